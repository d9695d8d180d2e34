package com.jalbero.tasks.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalbero.tasks.R;
import com.jalbero.tasks.base.LYBaseFragmentActivity;

import miveren.activity.H5RetryClickListener;

/**
 * Shows an H5 task page (extra "url"); a failed load shows the error view with a retry button.
 */
public class LYH5TaskActivity extends LYBaseFragmentActivity {
    public WebView webView;
    public View errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_activity_h5_task);
    }

    @Override
    public void initViewAndEvent() {
        webView = findViewById(R.id.web_view);
        errorView = findViewById(R.id.ll_error_page_layout);
        findViewById(R.id.btn_retry).setOnClickListener(new H5RetryClickListener(this));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
