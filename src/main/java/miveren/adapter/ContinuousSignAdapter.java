/*
 * Shows the user's continuous sign-in reward tiers as a RecyclerView list. Each row shows one
 * tier's day target and money, and compares that target with the user's current signDay, read
 * fresh from the LYGameTaskManager singleton on every bind. The row's action button gets its text
 * and background style from the days still missing and from the tier's is_reward flag. Button
 * clicks go to a SignInClickListener built with this adapter, the row's holder and the tier. The
 * items list is replaced from outside, and this adapter never notifies RecyclerView itself.
 */
package miveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYContinousSignInfo;
import com.jalbero.tasks.view.LYCustomSoundBtnView;

import java.util.ArrayList;
import java.util.List;

public class ContinuousSignAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Starts empty, so getItemCount is 0 until a caller assigns or fills it; whoever changes it
     * must trigger the RecyclerView refresh, since nothing here does.
     */
    public List<LYContinousSignInfo> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Caches the row views of ly_adapter_continous_sign once per inflated row; the action button
     * is the tv_click view, typed as LYCustomSoundBtnView.
     */
    public class SignViewHolder extends RecyclerView.ViewHolder {

        public TextView moneyText;
        public TextView titleText;
        public TextView progressText;
        public TextView maxText;
        public ProgressBar progressBar;
        public LYCustomSoundBtnView actionButton;

        public SignViewHolder(View itemView) {
            super(itemView);
            moneyText = itemView.findViewById(R.id.tv_money);
            titleText = itemView.findViewById(R.id.tv_title);
            progressText = itemView.findViewById(R.id.tv_progress);
            maxText = itemView.findViewById(R.id.tv_max);
            progressBar = itemView.findViewById(R.id.pb_progress);
            actionButton = itemView.findViewById(R.id.tv_click);

        }
    }

    public ContinuousSignAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // The cast holds because onCreateViewHolder only ever creates SignViewHolder instances.
        SignViewHolder holder = (SignViewHolder) holder1;
        LYContinousSignInfo info = this.items.get(position);
        holder.titleText.setText(String.format("", info.day));
        holder.moneyText.setText(info.money);
        // The bar's range is the tier's day target and its fill is the user's signDay; ProgressBar
        // clamps progress to max, so a 7-day tier with signDay 9 simply shows full.
        holder.progressBar.setMax(info.day);
        holder.progressBar.setProgress(LYGameTaskManager.getInstance().getUserInfo().signDay);
        holder.progressText.setText(String.format("", LYGameTaskManager.getInstance().getUserInfo().signDay));
        holder.maxText.setText(String.format("", info.day));
        // Days still needed for this tier, floored at 0: day 7 with signDay 3 gives 4, while
        // signDay 9 gives max(-2, 0) = 0 and takes the reached branch with style 1.
        int remainingDays = Math.max(info.day - LYGameTaskManager.getInstance().getUserInfo().signDay, 0);
        if (remainingDays == 0) {
            holder.actionButton.setText("");
            holder.actionButton.setBackgroundResources(1);
        } else {
            holder.actionButton.setText(String.format("", remainingDays));
            holder.actionButton.setBackgroundResources(2);
        }
        // Checked after the remaining-days branch on purpose, so a tier whose reward is already
        // taken always ends with background style 2 and its own text, whatever its day count.
        if (info.is_reward) {
            holder.actionButton.setText("");
            holder.actionButton.setBackgroundResources(2);
        }
        // A fresh listener is attached on every bind because holders are recycled and must not
        // keep a previous row's tier.
        holder.actionButton.setOnClickListener(new SignInClickListener(this, holder, info));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ly_adapter_continous_sign, parent, false);
        return new SignViewHolder(view);
    }
}
