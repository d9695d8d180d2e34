package miveren.dialog;

import android.view.View;

/**
 * Tap on H5TaskDialog's error page: hides it and loads the page again.
 */
public class ErrorPageClickListener implements View.OnClickListener {

    public final H5TaskDialog dialog;

    public ErrorPageClickListener(H5TaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.errorLayout.setVisibility(View.GONE);
        dialog.webView.setVisibility(View.VISIBLE);
        dialog.webView.reload();
    }
}
