package miveren.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.impl.OnCoinUpdateListener;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.ArrayList;
import java.util.List;

import miveren.helper.CheatChecker;
import miveren.request.BaseRequest;
import miveren.request.GameWithdrawalsRequest;
import miveren.response.CoinResponse2;

/**
 * Withdraw page of the game models 1 and 2. Normal withdrawals go tier by tier, only the first
 * tier can be chosen; the special tiers open to users whose level allows it (MedalCheckClickListener).
 * A withdrawal needs the tier's coupons and video coins, a bound WeChat and, for a normal one, a
 * withdrawal left today or an unlocked extra one.
 */
public class WithdrawPanel extends ListDialog {

    public static WithdrawPanel current;

    public boolean showEnd;
    public TaskResultListener listener;
    public TextView coinText;
    public TextView normalButton;
    public TextView superButton;
    public WithdrawSection section;
    public WithdrawAdapter adapter;
    public LYGameAmountInfo currentSection;

    public WithdrawPanel(Context context) {
        super(context);
        refresh();
    }

    @Override
    public View customPanel() {
        View view = inflateList("提现");
        coinText = view.findViewById(R.id.tv_content);
        view.findViewById(R.id.ll_tabs).setVisibility(View.VISIBLE);
        normalButton = view.findViewById(R.id.tv_tab1);
        normalButton.setText("普通提现");
        normalButton.setOnClickListener(this);
        superButton = view.findViewById(R.id.tv_tab2);
        superButton.setText("专享提现");
        superButton.setOnClickListener(new MedalCheckClickListener(this));
        setList(view, R.id.recycler, section = new WithdrawSection());
        setList(view, R.id.recycler2, adapter = new WithdrawAdapter());
        TextView withdrawButton = view.findViewById(R.id.btn_ok);
        withdrawButton.setVisibility(View.VISIBLE);
        withdrawButton.setText("立即提现");
        withdrawButton.setOnClickListener(this);
        return view;
    }

    public void setListener(TaskResultListener listener) {
        this.listener = listener;
    }

    public final void refresh() {
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        coinText.setText("红包券：" + userInfo.coin + "≈" + LYTaskUtils.coinChangeYuan(userInfo.coin) + "元  视频币：" + userInfo.video_coin);
        section.amounts = LYGameTaskManager.getInstance().getNormalGameAmountList();
        adapter.amounts = LYGameTaskManager.getInstance().getSpecialGameAmountList();
        currentSection = null;
        for (LYGameAmountInfo info : adapter.amounts) {
            if (currentSection == null || currentSection.max == 0 && info.max > 0) {
                currentSection = info;
            }
        }
        section.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tab1) {
            // Back to normal withdrawals: the special tiers lock again.
            normalButton.setSelected(true);
            superButton.setSelected(false);
            adapter.locked = true;
            adapter.notifyDataSetChanged();
        } else if (id == R.id.btn_ok) {
            // The special mode is on while the special tab is selected (MedalCheckClickListener);
            // choosing the first normal tier turns it off (WithdrawStepClickListener).
            boolean special = superButton.isSelected();
            LYGameAmountInfo amount = special ? currentSection
                    : section.stepChecked && section.amounts.size() > 0 ? section.amounts.get(0) : null;
            if (amount == null) {
                LYToastUtils.show(mContext, "请先选择提现档位");
            } else {
                withdraw(amount, special);
            }
        } else {
            dismiss();
        }
    }

    public final void withdraw(final LYGameAmountInfo amount, final boolean special) {
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        if (TextUtils.isEmpty(userInfo.openid)) {
            LYGameTaskManager.getInstance().showBindingWeChat(mContext);
        } else if (userInfo.status == LYUserInfo.user_status_freeze) {
            LYToastUtils.show(mContext, "账号异常，暂时无法提现");
        } else if (amount.coin > userInfo.coin) {
            LYToastUtils.show(mContext, "红包券不足，完成日常任务可获得大量红包券~");
        } else if (amount.videoCoinNeed > userInfo.video_coin) {
            CoinUpdateDialog dialog = new CoinUpdateDialog(mContext);
            dialog.setVideoCoinNeed(amount.videoCoinNeed);
            dialog.coinUpdateListener = new OnCoinUpdateListener() {
                @Override
                public void onUpdate() {
                    refresh();
                }

                @Override
                public void onDismiss() {
                }
            };
            dialog.show();
        } else if (!special && userInfo.withdrawals_limit <= 0 && (userInfo.extra_withdrawals <= 0 || userInfo.extra_withdrawals_used)) {
            // No normal withdrawal left today: the unlock task grants an extra one.
            UnlockWithdrawDialog.showDialog(mContext, null, 1);
        } else if (CheatChecker.checkEnvironment(mContext)) {
            LYToastUtils.show(mContext, "设备异常");
        } else {
            sendWithdrawal(mContext, amount, special, new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    /**
     * Sends the withdrawal of the tier behind a progress dialog; once it is applied
     * (applyWithdrawal), refresh runs.
     */
    public static void sendWithdrawal(final Context context, final LYGameAmountInfo amount, final boolean special, final Runnable refresh) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("提现中，请稍候");
        progressDialog.setCancelable(false);
        progressDialog.show();
        GameWithdrawalsRequest.GameWithdrawalsRequestBuilder builder = new GameWithdrawalsRequest.GameWithdrawalsRequestBuilder(context);
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        builder.withdrawalsId = amount.withdrawals_id;
        builder.build().send(new BaseRequest.RequestCallback() {
            @Override
            public void onResponse(LYBaseResponse response) {
            }

            @Override
            public void onSuccess(LYBaseResponse response) {
                progressDialog.dismiss();
                if (applyWithdrawal(context, response, amount, special)) {
                    refresh.run();
                }
            }

            @Override
            public void onError2(Exception e) {
                progressDialog.dismiss();
                LYToastUtils.show(context, "网络异常，请稍后重试");
            }
        });
    }

    /**
     * Applies a withdrawal's answer: the balances the server returns, and one use of the special
     * tier or of today's normal (or extra) withdrawals. Returns whether it succeeded; a refusal
     * shows the server's message.
     */
    public static boolean applyWithdrawal(Context context, LYBaseResponse response, LYGameAmountInfo amount, boolean special) {
        if (!response.isSuccess()) {
            LYToastUtils.show(context, response.getMsg());
            return false;
        }
        CoinResponse2 coinResponse = (CoinResponse2) response;
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        if (coinResponse.getData() != null) {
            userInfo.coin = (Integer) coinResponse.getData();
        }
        if (coinResponse.videoCoin >= 0) {
            userInfo.video_coin = coinResponse.videoCoin;
        }
        userInfo.isWithdrawals = true;
        if (special) {
            amount.max--;
        } else {
            userInfo.withdrawals_count++;
            if (userInfo.withdrawals_limit > 0) {
                userInfo.withdrawals_limit--;
            } else {
                userInfo.extra_withdrawals_used = true;
            }
        }
        context.sendBroadcast(new Intent("UPDATE_COIN"));
        LYToastUtils.show(context, "提现成功，" + amount.money + "元将发放至微信零钱");
        return true;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (current == this) {
            current = null;
        }
        if (showEnd && LYGameTaskManager.getInstance().getUserInfo().signStatus != 1) {
            LYGameTaskManager.getInstance().showDailySignDialog(mContext);
        }
    }

    /**
     * The normal tiers. Only the first can be chosen (checked); the others wait for it.
     */
    public class WithdrawSection extends ItemAdapter {
        public final WithdrawPanel panel = WithdrawPanel.this;
        public List<LYGameAmountInfo> amounts = new ArrayList<>();
        public boolean stepChecked;

        public static void setStepChecked(WithdrawSection section, boolean checked) {
            section.stepChecked = checked;
        }

        @Override
        public int getItemCount() {
            return amounts.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            LYGameAmountInfo amount = amounts.get(position);
            holder.titleText.setText(amount.money + "元");
            holder.descText.setText("需" + amount.coin + "红包券、" + amount.videoCoinNeed + "视频币");
            holder.actionButton.setText(position > 0 ? "未解锁" : stepChecked && !superButton.isSelected() ? "已选择" : "选择");
            holder.actionButton.setOnClickListener(new WithdrawStepClickListener(this, position));
        }
    }

    /**
     * The special tiers, locked until the level check opens them; an open tier with uses left
     * today can be chosen.
     */
    public class WithdrawAdapter extends ItemAdapter {
        public final WithdrawPanel panel = WithdrawPanel.this;
        public List<LYGameAmountInfo> amounts = new ArrayList<>();
        public boolean locked = true;

        @Override
        public int getItemCount() {
            return amounts.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            final LYGameAmountInfo amount = amounts.get(position);
            holder.titleText.setText("专享 " + amount.money + "元");
            holder.descText.setText("今日剩余" + amount.max + "次");
            holder.actionButton.setText(locked ? "未解锁" : amount == currentSection && superButton.isSelected() ? "已选择" : "选择");
            holder.actionButton.setOnClickListener(locked ? new WithdrawBlockClickListener(this) : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (amount.max == 0) {
                        LYToastUtils.show(mContext, "该档位明日可继续提现");
                    } else {
                        currentSection = amount;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Handed to the withdraw page by its openers.
     */
    public interface TaskResultListener {
    }
}
