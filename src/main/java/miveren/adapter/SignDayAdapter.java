/*
 * Shows up to nine sign-in days in a row, each with a day number, a money amount and an icon.
 * Signed days get a different text colour and the open award icon, while unsigned days keep red
 * text. setDays replaces the list and resets selectedIndex, so the first-unsigned branch is taken
 * again on the next binds. Which day takes that branch depends on bind order, not on position.
 */
package miveren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.adapter.layoutmanager.PathRecyclerView;
import com.jalbero.tasks.model.LYSignDay;

import java.util.ArrayList;
import java.util.List;

import miveren.log.UiHelper;

public class SignDayAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<LYSignDay> days = new ArrayList<>();
    /**
     * -1 means no unsigned day has been bound since the last setDays call.
     */
    public int selectedIndex = -1;

    public SignDayAdapter(Context context, PathRecyclerView view) {
        this.context = context;
    }

    public void setDays(List<LYSignDay> data) {
        this.days = data;
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Caps the rows at nine, so fourteen days show only the first nine.
        return Math.min(9, days.size());
    }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SignDayAdapter.SignDayViewHolder h = (SignDayAdapter.SignDayViewHolder) holder;
            h.dayView.setText((position + 1) + "");
            // Shows the day's money through UiHelper.setTextAppended, starting from an empty
            // builder.
            UiHelper.setTextAppended(new StringBuilder(), days.get(position).money, "", h.coinView);
            // a recycled holder starts again from the item layout's colour and empty icon
            h.coinView.setTextColor(context.getResources().getColor(R.color.red));
            h.iconView.setBackgroundResource(0);
            if (days.get(position).isSign) {
                h.coinView.setTextColor(Color.parseColor(""));
                h.iconView.setBackgroundResource(R.drawable.ic_sign_crash_open);
            } else if (selectedIndex == -1) {
                // only the first unsigned day is highlighted
                selectedIndex = 1;
                h.coinView.setTextColor(Color.RED);
            }
        }

        /**
         * Builds the adapter from a context alone; the two-argument constructor also stores only
         * the context.
         */
        public SignDayAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p1, int p2) {
            RecyclerView.ViewHolder holder = new SignDayAdapter.SignDayViewHolder(LayoutInflater.from(context).inflate(R.layout.ly_item_daily_sign_clear, p1, false));
            // Each cell is a seventh of the RecyclerView's measured width, e.g. 700 px gives 100
            // px cells; a parent not yet measured gives 0.
            holder.itemView.getLayoutParams().width = p1.getMeasuredWidth() / 7;
            return holder;
        }

    public class SignDayViewHolder extends RecyclerView.ViewHolder {
        public TextView dayView, coinView;
        public ImageView iconView;

        public SignDayViewHolder(View view) {
            super(view);
            dayView = view.findViewById(R.id.tv_sign_days);
            coinView = view.findViewById(R.id.tv_sign_coin);
            iconView = view.findViewById(R.id.iv_sign_award);
        }
    }
}
