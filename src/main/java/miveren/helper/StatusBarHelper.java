package miveren.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A view of the status bar's height laid over the top of a window whose status bar is
 * translucent, to colour it; statusBarAvailable tells whether the window has one.
 */
public class StatusBarHelper {

    public boolean statusBarAvailable;
    public View statusBarView;

    public StatusBarHelper(Activity activity) {
        Window window = activity.getWindow();
        statusBarAvailable = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        if (statusBarAvailable) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            statusBarView = new View(activity);
            statusBarView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
            statusBarView.setVisibility(View.GONE);
            ((ViewGroup) window.getDecorView()).addView(statusBarView);
        }
    }
}
