/*
 * Shows a full-screen web page in a non-cancellable dialog, with a progress bar, an error view and
 * a download ad loaded on show. Back presses, from the hardware key or the back icon, first walk
 * the page history, then may redirect once to configUrl through loadAd, and only then dismiss. The
 * close icon is visible only while history exists, and it dismisses at once. Downloads leave the
 * dialog for an external viewer, and onDismissed destroys the WebView and closes the ad.
 */
package miveren.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.DownloadAdUtils;
import com.jalbero.tasks.dialog.LYBaseDialog;

import java.util.Random;

import miveren.log.UiHelper;

/**
 * H5任务对话框
 */
public class H5TaskDialog extends LYBaseDialog implements View.OnClickListener {

    /**
     * Cleared in onDismissed.
     */
    public static H5TaskDialog current;
    public ImageView backImage;
    public ImageView closeImage;
    public TextView titleText;
    public ProgressBar progressBar;
    public WebView webView;
    public View errorLayout;
    public String tag;
    public ViewGroup adContainer;
    public DownloadAdUtils adUtils;
    public String url;
    /**
     * Set by loadAd when it redirects; later back presses then go only to history or to dismiss.
     */
    public boolean usingConfigUrl = false;
    /**
     * An empty value turns the redirect off whatever secondRate holds.
     */
    public String configUrl = "";
    /**
     * secondRate is a percentage: 30 gives about a 30% chance that leaving the page redirects to
     * configUrl.
     */
    public int firstRate = 0;
    public int secondRate = 0;

    /**
     * Every cancel path is turned off, so dismissal is left to the key listeners and icons set in
     * customPanel.
     */
    public H5TaskDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            UiHelper.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View statusBarView = findViewById(R.id.root_layout);
            if (statusBarView != null)
                statusBarView.setFitsSystemWindows(false);
        }

        setCancelableOnTouchMenuOutside(false);//触摸菜单以外的地方是否可以关闭弹窗
        setCanceledOnTouchOutside(false);//点击Dialog之外的区域是否可以关闭弹窗
        setCancelable(false);//按返回键是否可以关弹窗
    }

    @Override
    public View customPanel() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_h5_task, null);
        View content = v.findViewById(R.id.content_layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The content is sized to the device width and height explicitly, because the dialog
        // itself is wrap-content.
        params.width = LYDeviceUtils.getDeviceWidth(mContext);
        params.height = LYDeviceUtils.getDeviceHeight(mContext);
        content.setLayoutParams(params);

        backImage = v.findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);

        closeImage = v.findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this);

        titleText = v.findViewById(R.id.tv_title);
        errorLayout = v.findViewById(R.id.ll_error_page_layout);
        webView = v.findViewById(R.id.webview);
        progressBar = v.findViewById(R.id.pb_progress);
        // A max of 100 matches the 0–100 progress the WebChromeClient reports.
        progressBar.setMax(100);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //同样支持javascript打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //将图片调整到适合webview的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //支持保存数据
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // File URLs may not read other files or cross-origin content, although file access
            // itself is on.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, HTTPS pages may load HTTP resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new H5WebViewClient());
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN acts, so one press is not handled twice. With empty history,
                // any key and not only back tries the redirect, and returning true keeps the event
                // from the dialog listener.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {//只处理一次
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {//表示按返回键
                        webView.goBack();//后退
                        return true;//已处理
                    }
                    if (tryLoadAd(H5TaskDialog.this)) {
                        return true;//已处理
                    }
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LYLog.d("LYH5TaskDialog", "onProgressChanged: " + newProgress);
                progressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setDownloadListener(new DownloadStartListener());
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 物理按键监听
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // On release, page history is tried first, then the one-time redirect, then
                    // dismiss.
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else if (tryLoadAd(H5TaskDialog.this)) {
                        return true;
                    }
                    dismiss();
                }
                return false;
            }
        });
        adContainer = v.findViewById(R.id.ad_container);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Same order as the hardware back key: history, redirect, then dismiss.
        if (v.getId() == R.id.iv_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else if (tryLoadAd(this)) {
                return;
            } else {
                H5TaskDialog.this.dismiss();
            }
        } else if (v.getId() == R.id.iv_close) {
            // Close skips both history and the redirect.
            H5TaskDialog.this.dismiss();
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // After destroy the WebView cannot load pages, so a dismissed instance cannot show a page
        // again.
        if (webView != null) {
            webView.destroy();
        }
        if (adUtils != null) {
            adUtils.close();
        }
        current = null;
    }

    @Override
    public void onShow() {
        super.onShow();
        // The ad helper is created once and reused; each show loads an ad into adContainer.
        if (adUtils == null) {
            adUtils = new DownloadAdUtils(mContext);
        }
        adUtils.loadAd(adContainer);
    }

    public void setTitle(String title) {
        // A null or empty title keeps the current text.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * Redirects at most once per dialog, never when hide_main_view is set, and only with a
     * non-empty configUrl and a positive secondRate. nextInt(100) gives 0–99, so a secondRate of 100 or
     * more always redirects.
     */
    public final boolean loadAd() {
        if (LYGameTaskManager.getInstance().getUserInfo().hide_main_view) {
            return false;
        }
        if (usingConfigUrl) {
            return false;
        }
        if (!TextUtils.isEmpty(configUrl)) {
            if (secondRate > 0) {
                // Example: with secondRate 30, a draw of 12 redirects and returns true, while a
                // draw of 45 returns false and the caller then dismisses.
                if (new Random().nextInt(100) < secondRate) {
                    usingConfigUrl = true;
                    // The flag is set before loading, so a back press while the new page loads
                    // cannot redirect again.
                    webView.loadUrl(configUrl);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hands each download URL to whatever activity handles ACTION_VIEW. NEW_TASK is added because
     * mContext need not be an activity, and a failure such as no matching app is only printed.
     */
    public class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class H5WebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // When a page finishes, the close icon follows the new history state.
            UiHelper.logDebug("onPageFinished: ", url, "LYH5TaskDialog");
            refreshBackButton(H5TaskDialog.this);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            refreshBackButton(H5TaskDialog.this);
            // An error swaps the WebView for the error layout; a new click listener is attached on
            // each error.
            errorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            errorLayout.setOnClickListener(new ErrorPageClickListener(H5TaskDialog.this));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LYLog.d("LYH5TaskDialog", "shouldOverrideUrlLoading: " + url);
            // Only http and https URLs are loaded, in this same WebView. Other schemes are
            // dropped, since true is returned for every URL and the WebView never navigates on its
            // own.
            if (url.startsWith("http://") || url.startsWith("https://")) {//加载的url是http/https协议地址
                view.loadUrl(url);
            }
            // This runs before the new page loads, so it reflects history as it stood then;
            // onPageFinished updates it again.
            refreshBackButton(H5TaskDialog.this);
            return true;
        }
    }

    /**
     * 网页可后退时显示关闭按钮，否则隐藏
     */
    public static void refreshBackButton(H5TaskDialog dialog) {
        if (dialog.webView.canGoBack()) {
            dialog.closeImage.setVisibility(View.VISIBLE);
        } else {
            dialog.closeImage.setVisibility(View.GONE);
        }
    }

    /**
     * Static entry used by both key listeners and the back icon; it only delegates to loadAd.
     */
    public static boolean tryLoadAd(H5TaskDialog dialog) {
        return dialog.loadAd();
    }
}
