package miveren.dialog;

import android.content.Context;

/**
 * A web page in the H5 dialog, such as the privacy policy and the user agreement.
 */
public class WebPageDialog extends H5TaskDialog {

    public WebPageDialog(Context context) {
        super(context);
    }

    public static void show(Context context, String title, String url) {
        WebPageDialog dialog = new WebPageDialog(context);
        dialog.setTitle(title);
        dialog.webView.loadUrl(url);
        dialog.show();
    }
}
