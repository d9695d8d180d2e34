/*
 * Ticks the countdown Chronometer that TaskListAdapter2 starts on video-type rows. On every tick
 * it trims the first character of the displayed time. Once less than a second is left, it ends the
 * countdown. It clears the adapter's countingDown flag, resets the scale of the second-row button,
 * stops the timer and shows the row's action button again.
 */
package miveren.adapter;

import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

public class CountdownTickListener implements Chronometer.OnChronometerTickListener {
    public final TaskListAdapter2 adapter;
    public final TaskListAdapter2.TaskListViewHolder holder;

    public CountdownTickListener(TaskListAdapter2 adapter, TaskListAdapter2.TaskListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        if (chronometer.getText().length() > 1) {
            chronometer.setText(chronometer.getText().toString().substring(1));
        }
        // The base was set to elapsedRealtime plus the remaining delay, so this difference is
        // negative while counting; for example, a 5000 ms delay reaches -1000 after about 4 s,
        // matching the adapter's own 1000 ms cut-off.
        if (SystemClock.elapsedRealtime() - chronometer.getBase() >= -1000) {
            TaskListAdapter2.countingDown(this.adapter, false);
            // secondButton is only set once a row at position 1 has been bound, so it can still be
            // null here.
            if (this.adapter.secondButton != null) {
                this.adapter.secondButton.setScaleX(1.0f);
                this.adapter.secondButton.setScaleY(1.0f);
            }
            chronometer.stop();
            chronometer.setText("");
            this.holder.actionButton.setVisibility(View.VISIBLE);
            this.holder.actionButton.setClickable(true);
            this.holder.timer.setVisibility(View.GONE);
        }
    }
}
