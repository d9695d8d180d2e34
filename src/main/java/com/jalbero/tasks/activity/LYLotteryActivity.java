package com.jalbero.tasks.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.base.LYBaseFragmentActivity;
import com.jalbero.tasks.luck.LuckyMonkeyPanelView;
import com.jalbero.tasks.model.LYTaskInfo;

import java.util.ArrayList;
import java.util.List;

import miveren.activity.LotteryDrawCallback;
import miveren.activity.LotteryResponseCallback;
import miveren.activity.LotteryStartRunnable;
import miveren.lottery.LuckyItem;
import miveren.request.AddLotteryCountRequest;
import miveren.request.LotteryCountRequest;
import miveren.task.WakeUpUtils;
import miveren.log.UiHelper;

public class LYLotteryActivity extends LYBaseFragmentActivity implements View.OnClickListener {

    public LuckyMonkeyPanelView panel;
    public TextView luckyCountText;
    public ImageView drawButton;
    public List<LuckyItem> luckItems;
    public LYTaskInfo taskInfoTwo, taskInfoSeven;
    public ProgressBar progressBar;
    public View boxLayout;
    public ImageView box1Image, box2Image, box3Image, box4Image;
    public AnimatorSet animatorSet;
    public long lastDrawTime;
    public int[] coinSlotIndexes = {0, 2, 5, 7};
    public int[] giftSlotIndexes = {1, 3, 4, 6};
    public int pointCount = 0, pointGoal = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_activity_lottery);
        WakeUpUtils.setupTitleBar(activity, "");
        setStatusBarColor(getResources().getColor(R.color.red));
        setNavigationBarColor2(getResources().getColor(R.color.orange));
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_TASK_COUNT");
        appContext.registerReceiver(updateReceiver, filter);
        findViewById(R.id.iv_back).setOnClickListener(this);

        TextView tv_desc1 = findViewById(R.id.tv_desc1);
        TextView tv_desc2 = findViewById(R.id.tv_desc2);
        TextView tv_desc3 = findViewById(R.id.tv_desc3);
        tv_desc1.setText(String.format(getString(R.string.ly_lottery_desc1), getString(R.string.ly_coin1), getString(R.string.ly_coin2)));
        tv_desc2.setText(getString(R.string.ly_lottery_desc2));
        tv_desc3.setText(getString(R.string.ly_lottery_desc3));
    }

    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("UPDATE_TASK_COUNT".equals(intent.getAction())) {
                taskInfoTwo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(2);
                taskInfoSeven = LYGameTaskManager.getInstance().getTaskInfoMaps().get(7);
                refreshProgress();
                updateBoxButtons();
            }
        }
    };

    @Override
    public void initViewAndEvent() {
        taskInfoTwo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(2);
        taskInfoSeven = LYGameTaskManager.getInstance().getTaskInfoMaps().get(7);
        if (taskInfoTwo == null) finish();
        boxLayout = findViewById(R.id.ll_box);
        if (taskInfoSeven != null) {
            boxLayout.setVisibility(View.VISIBLE);
        } else {
            boxLayout.setVisibility(View.GONE);
        }

        panel = findViewById(R.id.lucky_panel);
        drawButton = findViewById(R.id.id_draw_btn);
        drawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pointCount >= pointGoal) return;
                if (!panel.isRunning()) {
                    drawButton.setEnabled(false);
                    lastDrawTime = System.currentTimeMillis();
                    panel.start();


                    AddLotteryCountRequest request = new AddLotteryCountRequest.Default(activity);
                    request.token = LYGameTaskManager.getInstance().getUserInfo().token;
                    new AddLotteryCountRequest(request.context, request).send(new LotteryDrawCallback(LYLotteryActivity.this));
                }
            }
        });

        panel.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        panel.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        setupLuckItems();
                    }
                });
        luckyCountText = findViewById(R.id.tv_lucky_count);
        progressBar = findViewById(R.id.lucky_progress);
        box1Image = findViewById(R.id.iv_box_1);
        box2Image = findViewById(R.id.iv_box_2);
        box3Image = findViewById(R.id.iv_box_3);
        box4Image = findViewById(R.id.iv_box_4);
        box1Image.setOnClickListener(this);
        box2Image.setOnClickListener(this);
        box3Image.setOnClickListener(this);
        box4Image.setOnClickListener(this);

        refreshProgress();
        updateBoxButtons();

        LotteryCountRequest.Builder builder = new LotteryCountRequest.Builder(activity);
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        builder.build().send(new LotteryResponseCallback(this));

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(drawButton, "scaleX", 1f, 0.8f, 1f);
        animator1.setRepeatCount(-1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(drawButton, "scaleY", 1f, 0.8f, 1f);
        animatorSet = UiHelper.createAnimatorSet(animator2, -1);
        animatorSet.play(animator1).with(animator2);
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    public final void updateBoxButtons() {
        box1Image.setEnabled(false);
        box2Image.setEnabled(false);
        box3Image.setEnabled(false);
        box4Image.setEnabled(false);
        if (taskInfoSeven != null) {
            if (pointCount >= 5 && taskInfoSeven.count < 1) {
                box1Image.setEnabled(true);
            }
            if (pointCount >= 15 && taskInfoSeven.count < 2) {
                box2Image.setEnabled(true);
            }
            if (pointCount >= 30 && taskInfoSeven.count < 3) {
                box3Image.setEnabled(true);
            }
            if (pointCount >= 50 && taskInfoSeven.count < 4) {
                box4Image.setEnabled(true);
            }
        }
    }

    public final void refreshProgress() {
        luckyCountText.setText(String.valueOf(pointGoal - pointCount));
        int progress = pointCount;
        if (progress > 5) {
            if (progress <= 15) {
                progress = progress - 3 + 5;
            } else if (progress <= 30) {
                progress = progress - 5 + 10;
            }
        }
        progressBar.setMax(pointGoal);
        progressBar.setProgress(progress);

        if (pointCount >= pointGoal) {
            drawButton.setEnabled(false);
        } else {
            drawButton.setEnabled(true);
        }
    }

    public final void showRewardVideo() {
        LYGameTaskManager.getInstance().loadAndShowRewardVideo((Activity) appContext, 7, true, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_box_1) {
            if (pointCount >= 5 && taskInfoSeven.count < 1) {
                showRewardVideo();
                v.setEnabled(false);
            }
        } else if (id == R.id.iv_box_2) {
            if (pointCount >= 15 && taskInfoSeven.count < 2) {
                showRewardVideo();
                v.setEnabled(false);
            }
        } else if (id == R.id.iv_box_3) {
            if (pointCount >= 30 && taskInfoSeven.count < 3) {
                showRewardVideo();
                v.setEnabled(false);
            }
        } else if (id == R.id.iv_box_4) {
            if (pointCount >= 50 && taskInfoSeven.count < 4) {
                showRewardVideo();
                v.setEnabled(false);
            }
        }
    }

    public final void setupLuckItems() {
        luckItems = new ArrayList<>();

        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.title = "";
        luckyItem1.imageRes = R.drawable.ic_lottery_coin;
        luckItems.add(luckyItem1);

        LuckyItem luckyItem12 = new LuckyItem();
        luckyItem12.title = "";
        luckyItem12.imageRes = R.drawable.ic_lottery_gift;
        luckItems.add(luckyItem12);


        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.title = "";
        luckyItem2.imageRes = R.drawable.ic_lottery_coin;
        luckItems.add(luckyItem2);

        LuckyItem luckyItem23 = new LuckyItem();
        luckyItem23.title = "";
        luckyItem23.imageRes = R.drawable.ic_lottery_gift;
        luckItems.add(luckyItem23);

        LuckyItem luckyItem22 = new LuckyItem();
        luckyItem22.title = "";
        luckyItem22.imageRes = R.drawable.ic_lottery_gift;
        luckItems.add(luckyItem22);

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.title = "";
        luckyItem3.imageRes = R.drawable.ic_lottery_coin;
        luckItems.add(luckyItem3);

        LuckyItem luckyItem33 = new LuckyItem();
        luckyItem33.title = "";
        luckyItem33.imageRes = R.drawable.ic_lottery_gift;
        luckItems.add(luckyItem33);

        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.title = "";
        luckyItem4.imageRes = R.drawable.ic_lottery_coin;
        luckItems.add(luckyItem4);

        panel.setLuckItems(luckItems);
        drawButton.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (animatorSet != null) animatorSet.cancel();
    }

    public final void showResultDelayed(int position) {
        long elapsedTime = System.currentTimeMillis() - lastDrawTime;
        // 保证抽奖面板有2.5秒的滚动时间
        long delayTime = elapsedTime < 2500 ? 2500 - elapsedTime : 0;
        new Handler().postDelayed(new LotteryStartRunnable(this, position), delayTime);
    }


}
