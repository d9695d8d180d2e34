package miveren.helper;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back arrow: closes the page.
 */
public class BackClickListener implements View.OnClickListener {

    public final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
