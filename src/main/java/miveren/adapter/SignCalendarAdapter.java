/*
 * Shows a sign-in calendar, one cell per LYSignDay, with the day number and that day's reward.
 * Each day is drawn either as a coin reward or as a video reward, and signed days are drawn half
 * transparent.
 */
package miveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYSignDay;

import java.util.ArrayList;
import java.util.List;

public class SignCalendarAdapter extends RecyclerView.Adapter {
    public List<LYSignDay> days = new ArrayList<>();
    /**
     * View types 2 and 1 split unsigned and signed days; onCreateViewHolder ignores the type and
     * inflates one layout for both, so the split only keeps them in separate recycling pools.
     */
    public final Integer TYPE_UNSIGNED = 2;
    public final Integer TYPE_SIGNED = 1;
    public LayoutInflater inflater;

    public SignCalendarAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

        @Override
        public int getItemViewType(int position) {
            if (days.get(position).isSign) {
                return TYPE_SIGNED;
            } else return TYPE_UNSIGNED;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CalendarViewHolder h = (CalendarViewHolder) holder;
            LYSignDay day = days.get(position);
            // Day numbers count from 1, so position 0 is day 1.
            h.dayView.setText(String.format("", (position + 1)));
            // A day with neither flag set keeps whatever text and background the reused holder
            // last had.
            if (day.is_coin == 1) {//是金币
                h.coinView.setText(String.format("", day.reward));
                h.coinView.setBackgroundResource(R.mipmap.ly_coin1_icon);
            } else if (day.is_video_coin == 1) {//是视频
                h.coinView.setText("");
                h.coinView.setBackgroundResource(R.mipmap.ly_coin2_icon);
            }
            // Alpha is set in both branches because holders are reused across signed and unsigned
            // days.
            if (day.isSign) {
                h.coinView.setAlpha(0.5f);
            } else {
                h.coinView.setAlpha(1f);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p1, int p2) {
            // With a null parent, the inflated root gets no layout params from the RecyclerView at
            // this point.
            View v = inflater.inflate(R.layout.ly_adapter_sign_item2, null, false);
            return new SignCalendarAdapter.CalendarViewHolder(v);
        }

    public class CalendarViewHolder extends RecyclerView.ViewHolder {
        public TextView coinView, dayView;

        public CalendarViewHolder(View v) {
            super(v);
            coinView = v.findViewById(R.id.tv_coins);
            dayView = v.findViewById(R.id.tv_days);
            TextView titleView = v.findViewById(R.id.tv_title);
        }
    }
}
