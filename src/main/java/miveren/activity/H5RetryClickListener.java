/*
 * Handles the retry button on the H5 task page: it hides the error view, reloads the WebView and
 * shows it again.
 */
package miveren.activity;

import android.view.View;

import com.jalbero.tasks.activity.LYH5TaskActivity;

public class H5RetryClickListener implements View.OnClickListener {

    public final LYH5TaskActivity activity;

    public H5RetryClickListener(LYH5TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setVisibility(View.GONE);
        activity.webView.reload();
        activity.webView.setVisibility(View.VISIBLE);
    }

}
