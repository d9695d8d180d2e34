/*
 * Shows the daily sign-in dialog. It has a seven-day reward strip, the tasks that must be done
 * before today's sign-in, and a pulsing sign button. customPanel builds the views and then either
 * uses the sign task group already held by LYGameTaskManager or requests it. updateSignState works
 * out the day in the cycle, fills both adapters and posts messages to the main-thread handler,
 * which refresh the day text and highlight the button. show registers a receiver for
 * UPDATE_TASK_COUNT that re-runs updateSignState, and onDismissed unregisters it, stops the
 * animations and clears the static current reference.
 */
package miveren.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.adapter.layoutmanager.PathRecyclerView;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYSignDay;
import com.jalbero.tasks.model.LYSignTaskGroup;
import com.jalbero.tasks.model.LYVipTaskInfo;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.ArrayList;
import java.util.List;

import miveren.adapter.DailyTaskAdapter;
import miveren.adapter.SignDayAdapter;
import miveren.helper.CheatChecker;
import miveren.log.UiHelper;
import miveren.request.GameSignInRequest;
import miveren.request.GameSignTaskListRequest;
import miveren.task.WakeUpUtils;

/**
 * 该类主要显示签到任务的内容
 */
public class DailySignDialog extends LYBaseDialog implements View.OnClickListener {

    /**
     * Static reference to the open dialog; onDismissed sets it back to null.
     */
    public static DailySignDialog current;
    public RecyclerView taskRecyclerView;
    public PathRecyclerView dailySignRecycler;
    public DailyTaskAdapter signTaskAdapter;
    public SignDayAdapter signDayAdapter;
    public TextView signButton;
    public TextView signDaysText;
    public ImageView titleImage;

    /**
     * Sign item whose tasks are bound to signTaskAdapter; it stays null while updateSignState
     * skips binding, and the receiver only refreshes once it is set.
     */
    public LYSignTaskGroup.LYSignTaskItem currentSignItem;
    public LYSignTaskGroup signTaskGroup;
    public LYVipTaskInfo vipTaskInfo;
    public ProgressDialog progressDialog;
    public Handler handler;
    /**
     * Day within the seven-day cycle, reduced to 1..7 once signTaskGroup.signDay exceeds 7; it
     * drives the strip, the day text and the item index.
     */
    public int signDay;

    //签到动画
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;
    public AnimatorSet animatorSet;

    /**
     * 监听任务变化的接收者
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("UPDATE_TASK_COUNT".equals(intent.getAction())) {
                    // A non-null item means updateSignState has already run, so signTaskGroup and
                    // the handler exist when the refresh repeats it.
                    if (currentSignItem != null) {
                        updateSignState();
                    }
                    LYVipTaskInfo vipTaskInfo = DailySignDialog.this.vipTaskInfo;
                }
            }
        }
    };

    public DailySignDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Configuration.ORIENTATION_PORTRAIT, false, R.color.translucent);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            UiHelper.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View rootLayout = this.findViewById(R.id.root_layout);
            if (rootLayout != null) {
                rootLayout.setFitsSystemWindows(false); //设置dialog填充整个屏幕
            }
        }
        // All three cancel paths are turned off, so the dialog closes only through the unsign
        // view, whose click calls dismiss.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View customPanel() {
        View root_main_view = LayoutInflater.from(mContext)
                .inflate(R.layout.ly_dialog_daily_task_sign, null);
        signButton = (TextView) root_main_view.findViewById(R.id.tv_daily_sign);
        signButton.setOnClickListener(this);
        View unsign = root_main_view.findViewById(R.id.unsign);
        unsign.setOnClickListener(this);
        View rule = root_main_view.findViewById(R.id.iv_rule_description);
        rule.setOnClickListener(this);
        root_main_view.findViewById(R.id.iv_close).setVisibility(View.GONE);
        signDaysText = (TextView) root_main_view.findViewById(R.id.tv_sign_days);
        titleImage = (ImageView) root_main_view.findViewById(R.id.iv_title_name);
        titleImage.setImageResource(R.drawable.head_qiandao);
        taskRecyclerView = (RecyclerView) root_main_view.findViewById(R.id.rv_task_daily);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        taskRecyclerView.setLayoutManager(linearLayoutManager);
        signTaskAdapter = new DailyTaskAdapter(mContext);
        taskRecyclerView.setAdapter(signTaskAdapter);
        dailySignRecycler = (PathRecyclerView) root_main_view.findViewById(R.id.rv_daily_sign);
        signDayAdapter = new SignDayAdapter(mContext, dailySignRecycler);
        dailySignRecycler.setAdapter(signDayAdapter);
        dailySignRecycler.setSize(root_main_view.getMeasuredWidth(), root_main_view.getMeasuredHeight());

        //设置按钮动画
        scaleXAnimator = ObjectAnimator.ofFloat(signButton, "scaleX", 1.0f, 1.1f, 1.0f); //scaleX
        scaleXAnimator.setDuration(500);
        // Only the X animator gets an infinite repeat count here; both play together from
        // animatorSet, each 500 ms cycle scaling the button to 110% and back.
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator = ObjectAnimator.ofFloat(signButton, "scaleY", 1.0f, 1.1f, 1.0f);//scaleY
        scaleYAnimator.setDuration(500);
        animatorSet = UiHelper.createAnimatorSet(scaleYAnimator, -1);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);

        // A main-looper handler keeps the view changes on the UI thread whichever thread calls
        // updateSignState. arg1 = -1 refreshes the day text; arg1 = 1 turns the button red with
        // white text and starts the pulse only while today is unsigned (signStatus 0).
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 == 1) {
                    signButton.setBackgroundResource(R.drawable.red_radius1);
                    signButton.setTextColor(Color.WHITE);
                    if (signTaskGroup.signStatus == 0) {
                        animatorSet.start();
                    }
                }

                if (msg.arg1 == -1) {
                    setSignDaysText();
                }
            }
        };

        // Uses the group the manager already holds; otherwise a request is sent and the view is
        // returned without waiting for its response.
        signTaskGroup = LYGameTaskManager.getInstance().signTaskGroup;
        if (signTaskGroup != null) {
            updateSignState();
        } else {
            //获取签到任务组
            GameSignTaskListRequest.GameSignTaskListRequestBuilder gameSignTaskListRequestBuilder = new GameSignTaskListRequest.GameSignTaskListRequestBuilder(mContext);
            gameSignTaskListRequestBuilder.build().send(new SignTaskGroupCallback(this));
        }

        return root_main_view;
    }

    /**
     * Must run after customPanel, since it uses the handler and both adapters, and it needs
     * signTaskGroup to be non-null.
     */
    public final void updateSignState() {
        signDay = signTaskGroup.signDay;
        // Maps counts past 7 back into 1..7: 8 gives 1, 9 gives (8 % 7) + 1 = 2, 14 gives 7;
        // values up to 7, 0 included, are kept as they are.
        signDay = signDay > 7 ? (signDay - 1) % 7 + 1 : signDay;
        Message message = Message.obtain();
        message.arg1 = -1;
        handler.sendMessage(message);

        List<LYSignDay> signDays = new ArrayList<>();
        int day = 1;
        // One strip entry per list item, numbered from 1; with signDay 3, days 1 to 3 are marked
        // signed and later days unsigned.
        for (LYSignTaskGroup.LYSignTaskItem signTaskItem : signTaskGroup.list) {
            LYSignDay lySignDay = new LYSignDay();
            lySignDay.day = day;
            lySignDay.money = signTaskItem.reward;
            lySignDay.isSign = signDay >= lySignDay.day;
            day++;
            signDays.add(lySignDay);
        }
        signDayAdapter.setDays(signDays);

        vipTaskInfo = LYGameTaskManager.getInstance().getVipTaskInfo();
        // When today is signed, VIP info exists and the manager shows the money task view, no item
        // is bound and currentSignItem keeps its earlier value.
        if (signTaskGroup.signStatus == 1 && vipTaskInfo != null && LYGameTaskManager.getInstance().showMoneyTaskGameView()) {
            //此时不绑定签到任务
        } else {
            // signDay counts signed days. After signing today, the current item is at index
            // signDay-1. Before signing, the next day's item is at index signDay, wrapping to the
            // first item after a full cycle, so signDay 2 unsigned picks the third item.
            if (signTaskGroup.signStatus == 1) {
                currentSignItem = signTaskGroup.list.get(signDay - 1);
            } else {
                // The modulo needs a non-empty list.
                currentSignItem = signTaskGroup.list.get(signDay % signTaskGroup.list.size());
            }
            signTaskAdapter.bindTasks(currentSignItem);
            // The button is only highlighted once every bound task is done; otherwise it keeps its
            // layout styling.
            if (signTaskAdapter.allDone) {
                Message message1 = Message.obtain();
                message1.arg1 = 1;
                handler.sendMessage(message1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        //签到
        if (viewId == R.id.tv_daily_sign) {
            // Clicks on the sign button do nothing once today is signed (signStatus other than 0).
            if (signTaskGroup.signStatus == 0) {
                if (signTaskAdapter.allDone) {
                    //事件埋点
                    LYEventCommit.commitEvent(mContext, LYEventCommit.event_qiandao, "点击_签到_已完成任务");
                    // The reward is read before the request so the result callback gets the amount
                    // of the item being signed.
                    String reward = currentSignItem.reward;
                    // When CheatChecker flags the environment, only a toast is shown and no
                    // request is sent.
                    if (CheatChecker.checkEnvironment(mContext)) {
                        LYToastUtils.show(mContext, "设备异常");
                    } else {
                        // A progress dialog the user can't cancel is shown before the sign-in
                        // request goes out with the user's token.
                        progressDialog = new ProgressDialog(mContext);
                        progressDialog.setMessage("签到中");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        WakeUpUtils.runTaskFifteen(mContext);
                        GameSignInRequest.GameSignInRequestBuilder builder = new GameSignInRequest.GameSignInRequestBuilder(mContext);
                        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
                        builder.build().send(new SignInResultCallback(this, reward));
                    }
                } else {
                    //事件埋点
                    LYEventCommit.commitEvent(mContext, LYEventCommit.event_qiandao, "点击_签到_未完成任务");
                    LYToastUtils.show(mContext, "请先完成今日任务，签到完成现金直接到账到微信");
                }
            }
        //关闭弹窗
        } else if (viewId == R.id.unsign) {
            dismiss();
        //规则介绍
        } else if (viewId == R.id.iv_rule_description) {
            showSignRuleDialog(mContext);
        }
    }

    //显示签到规则dialog
    private void showSignRuleDialog(Context context) {
        // Closes any rule dialog still held in the static instance before replacing it, so at most
        // one opened from here stays up.
        LYBaseDialog ruleDialog = SignRuleDialog.instance;
        if (ruleDialog != null) {
            ruleDialog.dismiss();
        }
        SignRuleDialog.instance = new SignRuleDialog(context);
        SignRuleDialog.instance.show();
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // Unregistering a receiver that show never registered throws, so the failure is caught and
        // only printed.
        try {
            mContext.unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (scaleXAnimator != null) {
            scaleXAnimator.cancel();
        }
        if (scaleYAnimator != null) {
            scaleYAnimator.cancel();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        current = null;
    }

    @Override
    public void show() {
        super.show();
        // Registration happens on each show and is undone in onDismissed.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_TASK_COUNT");
        try {
            mContext.registerReceiver(updateReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LYEventCommit.commitEvent(mContext, LYEventCommit.event_qiandao, "签到页面打开");
    }

    /**
     * Colors only the digits red. For signDay 3 the text is 已经连续签到3天 and 天 sits at index 7, so the
     * span covers index 6 up to 7.
     */
    public final void setSignDaysText() {
        String afterStr = "天";
        String beforeStr = UiHelper.newBuilder("已经连续签到").append(String.valueOf(signDay)).append(afterStr).toString();
        SpannableString spannableString = new SpannableString(beforeStr);
        spannableString.setSpan(new ForegroundColorSpan(0xffff0000), beforeStr.indexOf(afterStr) - String.valueOf(signDay).length(), beforeStr.indexOf(afterStr), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        signDaysText.setText(spannableString);
    }

}
