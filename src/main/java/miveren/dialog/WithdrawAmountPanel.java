package miveren.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.ArrayList;
import java.util.List;

import miveren.request.BaseRequest;
import miveren.request.GameWithdrawalsRequest;

/**
 * The withdraw tiers of the reward-panel model (3), each with the user's video coin progress: a
 * tier short of video coins offers the video coin task (36), a reached one withdraws
 * (VideoCoinClickListener, WithdrawClickListener).
 */
public class WithdrawAmountPanel extends LYBaseDialog implements View.OnClickListener {

    public List<LYGameAmountInfo> amounts = new ArrayList<>();
    public TextView titleText;
    public TextView coinText;
    public AmountAdapter adapter;
    public ProgressDialog progressDialog;

    public WithdrawAmountPanel(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
        refresh();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_list, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        titleText = view.findViewById(R.id.tv_title);
        titleText.setText("提现");
        coinText = view.findViewById(R.id.tv_content);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter = new AmountAdapter());
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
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
        panel.progressDialog = new ProgressDialog(panel.mContext);
        panel.progressDialog.setMessage("提现中，请稍候");
        panel.progressDialog.setCancelable(false);
        panel.progressDialog.show();
        GameWithdrawalsRequest.GameWithdrawalsRequestBuilder builder = new GameWithdrawalsRequest.GameWithdrawalsRequestBuilder(panel.mContext);
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        builder.withdrawalsId = amount.withdrawals_id;
        builder.build().send(new BaseRequest.RequestCallback() {
            @Override
            public void onResponse(LYBaseResponse response) {
            }

            @Override
            public void onSuccess(LYBaseResponse response) {
                panel.progressDialog.dismiss();
                if (WithdrawPanel.applyWithdrawal(panel.mContext, response, amount, amount.is_special == 1)) {
                    panel.refresh();
                }
            }

            @Override
            public void onError2(Exception e) {
                panel.progressDialog.dismiss();
                LYToastUtils.show(panel.mContext, "网络异常，请稍后重试");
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
