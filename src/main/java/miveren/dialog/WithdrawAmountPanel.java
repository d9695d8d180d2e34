package miveren.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.task.LYTaskUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The withdraw tiers of the reward-panel model (3), each with the user's video coin progress: a
 * tier short of video coins offers the video coin task (36), a reached one withdraws
 * (VideoCoinClickListener, WithdrawClickListener).
 */
public class WithdrawAmountPanel extends ListDialog {

    public List<LYGameAmountInfo> amounts = new ArrayList<>();
    public TextView titleText;
    public TextView coinText;
    public AmountAdapter adapter;

    public WithdrawAmountPanel(Context context) {
        super(context);
        refresh();
    }

    @Override
    public View customPanel() {
        View view = inflateList("提现");
        titleText = view.findViewById(R.id.tv_title);
        coinText = view.findViewById(R.id.tv_content);
        setList(view, R.id.recycler, adapter = new AmountAdapter());
        return view;
    }

    public final void refresh() {
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        coinText.setText("红包券：" + userInfo.coin + "≈" + LYTaskUtils.coinChangeYuan(userInfo.coin) + "元  视频币：" + userInfo.video_coin);
        amounts = new ArrayList<>(LYGameTaskManager.getInstance().getNormalGameAmountList());
        amounts.addAll(LYGameTaskManager.getInstance().getSpecialGameAmountList());
        adapter.notifyDataSetChanged();
    }

    /**
     * Plays the video coin task; the coins it adds move the tiers' progress.
     */
    public static void onVideoCoinClick(final WithdrawAmountPanel panel) {
        LYGameTaskManager.getInstance().loadAndShowRewardVideo((Activity) panel.mContext, 36, true, true, new OnSucceedListener() {
            @Override
            public void onSucceed() {
                panel.refresh();
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    public static void startWithdraw(final WithdrawAmountPanel panel, final LYGameAmountInfo amount) {
        WithdrawPanel.sendWithdrawal(panel.mContext, amount, amount.is_special == 1, new Runnable() {
            @Override
            public void run() {
                panel.refresh();
            }
        });
    }

    public class AmountAdapter extends RecyclerView.Adapter<RewardTaskHolder> {
        @Override
        public int getItemCount() {
            return amounts.size();
        }

        @NonNull
        @Override
        public RewardTaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RewardTaskHolder(ItemViewHolder.inflate(parent));
        }

        @Override
        public void onBindViewHolder(@NonNull RewardTaskHolder holder, int position) {
            LYGameAmountInfo amount = amounts.get(position);
            int videoCoin = Math.min(LYGameTaskManager.getInstance().getUserInfo().video_coin, amount.videoCoinNeed);
            holder.titleText.setText((amount.is_special == 1 ? "专享 " : "") + amount.money + "元");
            holder.descText.setText("视频币 " + videoCoin + "/" + amount.videoCoinNeed + "  需" + amount.coin + "红包券");
            if (videoCoin < amount.videoCoinNeed) {
                holder.actionButton.setText("看视频");
                holder.actionButton.setOnClickListener(new VideoCoinClickListener(holder));
            } else {
                holder.actionButton.setText("提现");
                holder.actionButton.setOnClickListener(new WithdrawClickListener(holder, amount));
            }
        }
    }

    public class RewardTaskHolder extends ItemViewHolder {
        public final WithdrawAmountPanel panel = WithdrawAmountPanel.this;

        public RewardTaskHolder(View itemView) {
            super(itemView);
        }
    }
}
