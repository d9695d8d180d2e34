/*
 * Click listener that ignores clicks; its constructor takes an adapter but keeps nothing.
 */
package miveren.adapter;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {
    public EmptyClickListener(DailyTaskAdapter adapter) {
    }

    @Override
    public void onClick(View v) {
    }
}
