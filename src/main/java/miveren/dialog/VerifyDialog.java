/*
 * Keeps a per-day verify counter in config storage: syncVerifyDay resets the count to 0 whenever
 * the day of month of the task manager's webTime differs from the stored day, and getVerifyCount
 * reads it, so syncVerifyDay runs first to get today's value.
 */
package miveren.dialog;

import android.content.Context;
import android.view.View;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.LYBaseDialog;

import java.util.Calendar;

public class VerifyDialog extends LYBaseDialog {

    public static void syncVerifyDay(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(LYGameTaskManager.getInstance().webTime);
        // Only the day of month is compared, so two dates a month apart with the same day number
        // count as the same day.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int vDay = LYConfigUtils.getInt(context, "verfy_day");
        if(day != vDay) {
            LYConfigUtils.setInt(context, "verfy_day", day);
            LYConfigUtils.setInt(context, "verfy_count", 0);
        }
    }

    public static int getVerifyCount(Context context) {
        return LYConfigUtils.getInt(context, "verfy_count");
    }

    protected VerifyDialog() {
        super(null, 0);
    }
}
