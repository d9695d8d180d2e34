/*
 * Shows the reason text of one list entry as a toast when its row is clicked, reading the entry
 * from the adapter's list at the position fixed when the listener was made.
 */
package miveren.dialog;

import android.view.View;

import com.jalbero.tasks.utils.LYToastUtils;

public
class ReasonClickListener implements View.OnClickListener {
    public final ReasonAdapter.ReasonViewHolder holder;

    public final int position;

    public ReasonClickListener(ReasonAdapter.ReasonViewHolder holder, int position) {
        super();
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LYToastUtils.show(holder.adapter.mContext, holder.adapter.reasons.get(position).reason);
    }
}
