/*
 * Bottom-anchored, full-screen dialog that shows the user's coin and video-coin balances, a
 * three-column grid of withdrawal tiers, and progress toward the selected tier's video-coin
 * requirement. customPanel inflates the layout, binds the view fields, calls refreshViews and
 * starts a pulsing animation on the withdraw button. refreshViews rebuilds the tier list from
 * LYGameTaskManager, picks a default tier and renders it through showCoinNeed. It dereferences the
 * bound views, so it may only run after customPanel. onShow registers a receiver that calls
 * refreshViews on two user-update broadcasts, and onDismissed unregisters it and cancels the
 * animation. The withdraw button leads to withdraw, which checks video coins, coins, account
 * status and environment in that order before loading a video through WithdrawVideoListener.
 */
package miveren.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.base.utils.LYImageLoader;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnCoinUpdateListener;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.WithdrawalsTipsUtils;
import miveren.log.UiHelper;
import miveren.helper.CheatChecker;
import miveren.helper.SpanTextBuilder;
import miveren.task.WakeUpUtils;

import java.util.ArrayList;
import java.util.List;

public class WithdrawDialog extends LYBaseDialog implements View.OnClickListener {
    /**
     * Special tiers as returned by the task manager on the last refresh; they are appended after
     * the normal tier in amountList.
     */
    public List<LYGameAmountInfo> fetchedAmounts;
    public ImageView avatarView;//头像
    public TextView titleText;
    public TextView videoCoinText;//视频币
    public TextView coinInfoText;
    public TextView coin1InfoText;
    public TextView needCoinText;
    public TextView medalText;//等级
    public TextView moneyText;
    public TextView coinText;
    public TextView withdrawRecordText;
    public TextView ruleText;
    public TextView progressText;
    public TextView withdrawButton;
    public ProgressDialog progressDialog;
    public AnimatorSet animatorSet;
    /**
     * When true, dismissing the dialog opens SignGuideDialog if the user's signStatus is not 1.
     */
    public boolean withEnter;
    public RecyclerView recyclerView;
    public AmountAdapter amountAdapter;
    public ProgressBar progressBar;
    /**
     * Rebuilt on every refreshViews call and handed to the adapter as the same list instance. It
     * holds at most one normal tier, followed by every special tier.
     */
    public List<LYGameAmountInfo> amountList;
    public static WithdrawDialog current;

    /**
     * The window flags let the layout draw under a translucent status bar. Turning off
     * fitsSystemWindows on root_layout stops the system from adding inset padding at the top.
     */
    public WithdrawDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.BOTTOM,
                -1, -1, 0);
        Window window = getWindow();
        UiHelper.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
        View rootView = findViewById(R.id.root_layout);
        if (rootView != null) {
            rootView.setFitsSystemWindows(false);
        }
    }

    /**
     * Both broadcast actions trigger the same full refresh of balances and tiers.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_UPDATE_USER_LEVEL".equals(intent.getAction())) {
                refreshViews();
            } else if ("UPDATE_USER_UI".equals(intent.getAction())) {
                refreshViews();
            }
        }
    };

    /**
     * Renders balances from the current LYUserInfo. The main coin is converted to yuan with
     * coinChangeYuan before formatting, while coinInfoText formats the raw coin count.
     */
    public final void updateCoinTexts(){
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        SpanTextBuilder coinBuilder = WakeUpUtils.createTextLayout((CharSequence) "");
        coinBuilder.textSize = 15;
        // The builder returned by appendText styles the appended value segment: red, size 30, then
        // bold. Sizes 15 and 30 set the small label and trailing part apart from the large amount.
        SpanTextBuilder coinValueBuilder = coinBuilder.appendText(String.format("", LYGameTaskManager.coinChangeYuan(userInfo.coin)));
        coinValueBuilder.foregroundColor = mContext.getResources().getColor(R.color.Bright_red);
        coinValueBuilder.textSize = 30;
        SpanTextBuilder coinUnitBuilder = coinValueBuilder.bold();
        coinUnitBuilder.applySpans();
        coinUnitBuilder.text = "";
        coinUnitBuilder.textSize = 15;
        coinText.setText(coinUnitBuilder.build());
        // The video-coin balance gets its own builder with the same red, size 30 and bold styling
        // as the coin value.
        SpanTextBuilder videoCoinBuilder = WakeUpUtils.createTextLayout(
                (CharSequence) String.format("", userInfo.video_coin));
        videoCoinBuilder.foregroundColor = mContext.getResources().getColor(R.color.Bright_red);
        videoCoinBuilder.textSize = 30;
        videoCoinText.setText(videoCoinBuilder.bold().build());
        coinInfoText.setText(String.format("",
                mContext.getString(R.string.ly_coin1), userInfo.coin));
        coin1InfoText.setText(mContext.getString(R.string.ly_coin2));
    }

    /**
     * Inflates the panel and wires every clickable view to this dialog's onClick.
     */
    @Override
    public View customPanel() {
        View root = LayoutInflater.from(mContext).inflate(
                R.layout.ly_dialog_baoxiang_tixian, null, false);
        root.findViewById(R.id.iv_close).setOnClickListener(this);
        root.findViewById(R.id.tv_withdrawal).setOnClickListener(this);
        root.findViewById(R.id.ll_root).setOnClickListener(this);
        // ll_container has no branch in onClick, but giving it a listener makes it consume taps.
        // Taps inside the panel therefore never reach ll_root, which dismisses the dialog.
        root.findViewById(R.id.ll_container).setOnClickListener(this);
        root.findViewById(R.id.speedup).setOnClickListener(this);
        root.findViewById(R.id.tv_djsm).setOnClickListener(this);
        root.findViewById(R.id.tv_txjl).setOnClickListener(this);
        root.findViewById(R.id.tv_qysm).setOnClickListener(this);


        avatarView = (ImageView) root.findViewById(R.id.tv_avatar);
        // titleText is the same view as the speedup click target, so its text is set in
        // refreshViews while taps on it open the task dialog.
        titleText = (TextView) root.findViewById(R.id.speedup);
        medalText = (TextView) root.findViewById(R.id.tv_djsm);
        medalText = root.findViewById(R.id.tv_djsm);
        withdrawRecordText = (TextView) root.findViewById(R.id.tv_txjl);
        ruleText = (TextView) root.findViewById(R.id.tv_qysm);
        moneyText = root.findViewById(R.id.tv_money);
        coinText = (TextView) root.findViewById(R.id.tv_coin);
        coinInfoText = root.findViewById(R.id.tv_coin_info);
        videoCoinText = (TextView) root.findViewById(R.id.tv_coin1);
        coin1InfoText = root.findViewById(R.id.tv_coin1_info);
        needCoinText = (TextView) root.findViewById(R.id.coin3);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        progressText = root.findViewById(R.id.tv_progress);

        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        amountAdapter = new AmountAdapter();
        recyclerView.setAdapter(amountAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Called before withdrawButton is looked up; refreshViews does not touch that field.
        refreshViews();

        withdrawButton = (TextView) root.findViewById(R.id.tv_withdrawal);


        // Reused if it already exists. onDismissed cancels it and sets it to null, so a later
        // customPanel call builds a fresh set.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        }
        // Each axis scales 1 → 1.3 → 1 over 1000 ms. A repeat count of -1 is
        // ValueAnimator.INFINITE, so the pulse loops until onDismissed cancels the set.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(withdrawButton, "scaleX", 1, 1.3f, 1).setDuration(1000);
        animator1.setRepeatCount(-1);
        animator1.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(withdrawButton, "scaleY", 1, 1.3f, 1).setDuration(1000);
        animator2.setRepeatCount(-1);
        animator2.setRepeatMode(ValueAnimator.RESTART);
        animatorSet.playTogether(animator1, animator2);
        animatorSet.start();

        return root;
    }

    @Override
    public void onClick(View v) {
        // ll_root is the area outside the inner container, so tapping outside the panel closes the
        // dialog just as the close icon does.
        if (v.getId() == R.id.iv_close || v.getId() == R.id.ll_root) {
            dismiss();
        } else if (v.getId() == R.id.speedup) {
            LYEventCommit.commitEvent(mContext, LYEventCommit.event_tixian, "");
            // Casts mContext to Activity, so the dialog must be created with an Activity context
            // for this branch.
            LYGameTaskManager.getInstance().showZhuanzhuanDialog((Activity) mContext);
            dismiss();
        } else if (v.getId() == R.id.tv_withdrawal) {
            // Without a WeChat openid, the user is sent to bind WeChat and no tier is processed.
            if (TextUtils.isEmpty(LYGameTaskManager.getInstance().getUserInfo().openid)) {
                LYGameTaskManager.getInstance().showBindingWeChat(mContext);
            } else if (!amountAdapter.amounts.isEmpty()) {

                LYGameAmountInfo info = amountAdapter.amounts.get(amountAdapter.selectedIndex);
                // Special tiers go straight to withdraw. Normal tiers are refused with a toast
                // when withdrawals_limit is 0. The boolean passed on records whether the tier is
                // special.
                if (info.is_special == 1) {
                    withdraw(info, true);
                } else {
                    if (LYGameTaskManager.getInstance().getUserInfo().withdrawals_limit == 0) {
                        LYToastUtils.show(mContext, "普通提现今日已达上限，请选择专享提现");
                    } else {
                        withdraw(info, false);
                    }
                }
            }
            LYEventCommit.commitEvent(mContext, LYEventCommit.event_tixian, "");
        } else if (v.getId() == R.id.tv_djsm) {
            LYGameTaskManager.getInstance().showLevelDescriptionDialog(mContext);
            LYEventCommit.commitEvent(mContext, LYEventCommit.event_tixian, "点击_等级说明");
        } else if (v.getId() == R.id.tv_txjl) {
            LYGameTaskManager.getInstance().showWithdrawDetail(mContext);
            LYEventCommit.commitEvent(mContext, LYEventCommit.event_tixian, "");
        } else if (v.getId() == R.id.tv_qysm) {
            LYGameTaskManager.getInstance().showRightsDescriptionDialog(mContext);
            LYEventCommit.commitEvent(mContext, LYEventCommit.event_tixian, "点击_权益说明");
        }
    }

    /**
     * Grid adapter whose amounts list and selectedIndex are replaced together by refreshViews.
     */
    public class AmountAdapter extends RecyclerView.Adapter {
        public final WithdrawDialog dialog = WithdrawDialog.this;
        public int selectedIndex;
        public List<LYGameAmountInfo> amounts = new ArrayList<>();

        @Override
        public int getItemCount() {
            return amounts.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AmountViewHolder viewHolder = (AmountViewHolder) holder;
            LYGameAmountInfo amountInfo = amounts.get(position);
            viewHolder.moneyLabel.setText(String.format("", amountInfo.money));
            viewHolder.needLabel.setText(String.format("", amountInfo.videoCoinNeed,mContext.getString(R.string.ly_coin2)));

            // The selected cell is disabled as well as marked selected, so a disabled view ignores
            // further taps on the current choice.
            if (position == selectedIndex) {
                //选中
                viewHolder.itemContainer.setSelected(true);
                viewHolder.selectIcon.setVisibility(View.VISIBLE);
                ((AmountViewHolder) holder).itemContainer.setEnabled(false);
            } else {
                viewHolder.itemContainer.setSelected(false);
                viewHolder.selectIcon.setVisibility(View.GONE);
                ((AmountViewHolder) holder).itemContainer.setEnabled(true);
            }

            // A special tier with max 0 uses the same tips3 badge as an exhausted normal tier; any
            // other max uses tips2.
            if (amountInfo.is_special == 1) {
                if (amountInfo.max == 0) {
                    viewHolder.countLabel.setText("");
                    viewHolder.countLabel.setBackgroundResource(R.drawable.ly_item_tips3);
                } else {
                    viewHolder.countLabel.setText("");
                    viewHolder.countLabel.setBackgroundResource(R.drawable.ly_item_tips2);
                }
                viewHolder.itemContainer.setBackgroundResource(R.drawable.ly_item_withdrawals_2);
                // A new listener is created on every bind and receives the adapter, the tier and
                // its position.
                viewHolder.itemContainer.setOnClickListener(new WithdrawTierClickListener(this, amountInfo, position));
            } else {
                // The badge count is 2 minus withdrawals_count. For example, a count of 0 shows 2
                // and a count of 1 shows 1. From 2 upward the badge switches to tips3.
                if (LYGameTaskManager.getInstance().getUserInfo().withdrawals_count < 2) {
                    viewHolder.countLabel.setText(String.format("", 2 - LYGameTaskManager.getInstance().getUserInfo().withdrawals_count));
                    viewHolder.countLabel.setBackgroundResource(R.drawable.ly_item_tips1);
                } else {
                    viewHolder.countLabel.setText("");
                    viewHolder.countLabel.setBackgroundResource(R.drawable.ly_item_tips3);
                }
                viewHolder.itemContainer.setBackgroundResource(R.drawable.ly_item_withdrawals);
                viewHolder.itemContainer.setOnClickListener(new WithdrawTierClickListener2(this, position));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.ly_item_tixian_new, parent, false);
            AmountViewHolder handler = new AmountViewHolder(rootView);
            return handler;
        }

        /**
         * Caches the five child views of one grid cell so binding avoids repeated lookups.
         */
        public class AmountViewHolder extends RecyclerView.ViewHolder {
            public final RelativeLayout itemContainer;
            public final ImageView selectIcon;
            public final TextView moneyLabel;
            public final TextView needLabel;
            public final TextView countLabel;

            public AmountViewHolder(@NonNull View rootView) {
                super(rootView);
                selectIcon = (ImageView) rootView.findViewById(R.id.iv_select);
                moneyLabel = (TextView) rootView.findViewById(R.id.tv_money);
                needLabel = (TextView) rootView.findViewById(R.id.tv_need);
                countLabel = (TextView) rootView.findViewById(R.id.tv_count);
                itemContainer = (RelativeLayout) rootView.findViewById(R.id.ll_withdrawals_amount);
            }
        }
    }

    /**
     * Undoes what onShow and customPanel started and optionally chains the sign guide.
     */
    @Override
    public void onDismissed() {
        super.onDismissed();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example when dismissal happens without a matching onShow. The exception
        // is caught and printed.
        try {
            mContext.unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancelling stops the infinite pulse animation so it does not keep running on a dismissed
        // view.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (withEnter) {
            if (LYGameTaskManager.getInstance().getUserInfo().signStatus != 1) {
                new SignGuideDialog(mContext).show();
            }
        }
    }

    /**
     * Static forwarder to refreshViews on the given dialog.
     */
    public static void refreshDialog(WithdrawDialog dialog) {
        dialog.refreshViews();
    }

    /**
     * Static forwarder to showCoinNeed; refreshViews uses it to render the default tier.
     */
    public static void updateCoinNeed(WithdrawDialog dialog, LYGameAmountInfo item) {
        dialog.showCoinNeed(item);
    }


    /**
     * Registers the update receiver on every show; the matching unregister happens in onDismissed.
     */
    @Override
    public void onShow() {
        super.onShow();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_USER_UI");
        intentFilter.addAction("ACTION_UPDATE_USER_LEVEL");
        mContext.registerReceiver(updateReceiver, intentFilter);
        LYEventCommit.commitEvent(mContext, LYEventCommit.event_tixian, "提现页面打开");
    }


    /**
     * Repaints header texts and balances, then rebuilds the tier list and default selection from
     * LYGameTaskManager.
     */
    public final void refreshViews() {
        titleText.setText(String.format("", mContext.getString(R.string.ly_coin2)));
        LYImageLoader.with(mContext).load(LYGameTaskManager.getInstance().getUserInfo().avatar).setRoundedCorners(1000).into(avatarView);
        medalText.setText(LYGameTaskManager.getInstance().getUserInfo().user_medal);
        withdrawRecordText.setText("");
        ruleText.setText("");
        updateCoinTexts();

        // Only the first normal tier whose max is above 0 is added, because the loop breaks there.
        // For example, normal max values [0, 3, 5] add only the second tier.
        amountList = new ArrayList<>();
        for (int j = 0; j < LYGameTaskManager.getInstance().getNormalGameAmountList().size(); j++) {
            if (LYGameTaskManager.getInstance().getNormalGameAmountList().get(j).max > 0) {
                amountList.add(LYGameTaskManager.getInstance().getNormalGameAmountList().get(j));
                break;
            }
        }
        fetchedAmounts = LYGameTaskManager.getInstance().getSpecialGameAmountList();
        amountList.addAll(fetchedAmounts);

        AmountAdapter amountAdapter = this.amountAdapter;
        List<LYGameAmountInfo> amounts = amountList;
        // Selection is reset to 0 and the new list is installed before the scan, so an empty list
        // leaves index 0 and nothing to render.
        int defaultSelected = 0;
        amountAdapter.selectedIndex = defaultSelected;
        amountAdapter.amounts = amounts;
        if (amounts.size() > 0) {
            // The default is the first special tier with max above 0, or the normal tier while
            // withdrawals_count is below 2. If nothing qualifies, it stays at 0. Example: [normal,
            // special max 0, special max 2] with withdrawals_count 2 selects index 2.
            for (int i = 0; i < amounts.size(); i++) {
                LYGameAmountInfo COIN = amounts.get(i);
                if (COIN.is_special == 1) {
                    if (COIN.max > 0) {
                        defaultSelected = i;
                        break;
                    }
                } else {
                    if (LYGameTaskManager.getInstance().getUserInfo().withdrawals_count < 2) {
                        defaultSelected = i;
                        break;
                    }
                }
            }
            amountAdapter.selectedIndex = defaultSelected;
            updateCoinNeed(this, amounts.get(defaultSelected));
        }
        // Called even for an empty list, so the grid is cleared when no tiers remain.
        amountAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the shortfall text, progress bar, percentage and tier money for the given tier. A null
     * tier leaves every view unchanged.
     */
    public final void showCoinNeed(LYGameAmountInfo item) {
        int coin = LYGameTaskManager.getInstance().getUserInfo().video_coin;//视频币
        if (item != null) {
            // Shortfall case. With videoCoinNeed 500 and video_coin 120, needCoin is 380, the bar
            // is 120 of 500, and the percentage is 120 * 100 / 500 = 24. Integer division rounds
            // down.
            if (item.videoCoinNeed > coin) {
                int needCoin = item.videoCoinNeed - coin;
                SpannableString spannableString = new SpannableString(String.valueOf(UiHelper.newBuilder("").append(needCoin).append(mContext.getString(R.string.ly_coin2))));
                // Red covers characters from offset 2 for as many characters as needCoin has
                // digits; for 380 that is offsets 2 to 5, exclusive.
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 2, (2 + String.valueOf(needCoin).length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                needCoinText.setText(spannableString);
                progressBar.setMax(item.videoCoinNeed);
                progressBar.setProgress(coin);
                int percentage = coin == 0 ? 0 : coin * 100 / item.videoCoinNeed;
                progressText.setText(mContext.getResources().getString(R.string.progressBar_progress, percentage));
            } else {
                // Enough video coins: the shortfall text is cleared and the bar and percentage
                // show a full 100.
                needCoinText.setText("");
                progressBar.setMax(100);
                progressBar.setProgress(100);
                progressText.setText(mContext.getResources().getString(R.string.progressBar_progress,100));
            }
            // The tier's money amount is rendered in red whether or not coins are short.
            SpanTextBuilder moneyBuilder = WakeUpUtils.createTextLayout((CharSequence) "")
                    .appendText(String.format("", item.money));
            moneyBuilder.foregroundColor = mContext.getResources().getColor(R.color.Bright_red);
            moneyText.setText(moneyBuilder.build());
        }
    }

    /**
     * Runs the withdrawal checks in order: video coins, then coins, then frozen status, then the
     * environment check. It starts the video flow only when every check passes.
     */
    public final void withdraw(LYGameAmountInfo item, boolean b) {
        if (item.videoCoinNeed > LYGameTaskManager.getInstance().getUserInfo().video_coin) {
            // Uses the task stored under key 36. Only while that task's count is below its max is
            // the user offered CoinUpdateDialog to earn the missing video coins; otherwise the
            // user is sent to the task dialog.
            LYTaskInfo activity = LYGameTaskManager.getInstance().getTaskInfoMaps().get(36);
            if (activity != null && activity.count < activity.max) {
                CoinUpdateDialog coinUpdateDialog = new CoinUpdateDialog(mContext);
                coinUpdateDialog.setVideoCoinNeed(item.videoCoinNeed);
                coinUpdateDialog.coinUpdateListener = new OnCoinUpdateListener() {
                    @Override
                    public void onUpdate() {
                        // After an update, the currently selected tier is re-rendered from the
                        // adapter state rather than the tier captured in this call, so a changed
                        // selection is respected.
                        WithdrawDialog.this.showCoinNeed(amountAdapter.amounts.get(amountAdapter.selectedIndex));
                        WithdrawDialog.this.updateCoinTexts();
                    }

                    @Override
                    public void onDismiss() {
                        WithdrawDialog.this.dismiss();
                    }
                };
                coinUpdateDialog.show();
            } else {
                LYToastUtils.show(mContext, "视频币不足，去任务页面做任务吧");
                LYGameTaskManager.getInstance().showZhuanzhuanDialog(mContext);
                dismiss();
            }
        } else {

            // Reached only when video coins suffice. The tier's coin cost is then compared with
            // the user's coin balance.
            if (item.coin > LYGameTaskManager.getInstance().getUserInfo().coin) {
                LYToastUtils.show(mContext, "红包券不足，去任务页面做任务吧~");
                LYGameTaskManager.getInstance().showZhuanzhuanDialog(mContext);
                dismiss();
            } else {
                if (LYGameTaskManager.getInstance().getUserInfo().status == LYUserInfo.user_status_freeze) {
                    LYToastUtils.show(mContext, "");
                    return;
                }
                //检查环境
                if (CheatChecker.checkEnvironment(mContext)) {
                    LYToastUtils.show(mContext, "");
                    return;
                }
                // The progress dialog is kept in a field while the withdraw video loads.
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setMessage("");
                progressDialog.show();
                // Casts mContext to Activity. The listener receives this dialog, the tier and the
                // special flag to continue the withdrawal after the video.
                WithdrawalsTipsUtils.loadWithdrawsVideo((Activity) mContext, new WithdrawVideoListener(this, item, b));
            }
        }
    }
}
