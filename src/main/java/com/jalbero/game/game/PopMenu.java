/*
 * Builds the reward and task buttons shown by the PopStar passed to the constructor, and turns
 * taps on them into dialog requests. create must run first: it makes the GameMainHandler that
 * every tap, and the startup dialog, posts a Message to, with a DialogEnum in obj. The handler's
 * callbacks reach back into PopStar.popMenu, the player and the score. Which buttons exist depends
 * on flags and the sdkModelVersion read from LYGameTaskManager, so several fields may stay null.
 * handle dispatches touchUp events by comparing the listener actor, or its parent, with those
 * fields. Two animation methods fly reward actors towards the level-reward and withdraw buttons.
 */
package com.jalbero.game.game;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.jalbero.base.utils.LYLog;
import com.jalbero.buttons.BubblesGroup;
import com.jalbero.buttons.CashTaskGroup;
import com.jalbero.buttons.DownloadGroup;
import com.jalbero.buttons.EggAnimationGroup;
import com.jalbero.buttons.FlotageRedPacket;
import com.jalbero.buttons.FreeRecpacketGroup;
import com.jalbero.buttons.MainTaskAnimationGroup;
import com.jalbero.buttons.NewWelfareGroup;
import com.jalbero.buttons.PiggyBankGroup;
import com.jalbero.buttons.RedPacketsGroup;
import com.jalbero.buttons.RedbaoGroup;
import com.jalbero.buttons.TreasureBoxGroup;
import com.jalbero.buttons.VideoCoinGroup;
import com.jalbero.buttons.WithDrawGroup;
import com.jalbero.game.Star;
import com.jalbero.game.setting.DeviceUtil;
import com.jalbero.game.setting.GameAttribute;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.handler.DialogEnum;
import com.jalbero.tasks.handler.GameInfo;
import com.jalbero.tasks.handler.GameMainHandler;
import com.jalbero.tasks.model.LYTaskInfo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serves as the listener of every button, registered either as this or as the method reference
 * this::handle, so all touches end in handle.
 */
public class PopMenu implements EventListener {


    private String TAG = getClass().getSimpleName();

    /**
     * 提现
     */
    private WithDrawGroup withDrawGroup;
    /**
     * 关卡红包
     */
    public RedbaoGroup award;
    /**
     * 日常
     */
    private RedbaoGroup daily;
    /**
     * 成就
     */
    private RedbaoGroup achievement;
    /**
     * 每日抽奖
     */
    private RedbaoGroup dailyLottery;
    /**
     * cpl游戏
     */
    private RedbaoGroup cplView;
    /**
     * 签到
     */
    private RedbaoGroup dailAttendance;
    /**
     * 设置
     */
    private RedbaoGroup setting;
    /**
     * 点击红包
     */
    private FreeRecpacketGroup freeRecpacketGroup1;
    /**
     * 气泡红包
     */
    private RedPacketsGroup redPacketsGroup;
    /**
     * 邀请好友
     */
    private RedbaoGroup invite;
    /**
     * 限时福利
     */
    private NewWelfareGroup newWelfareGroup;
    /**
     * 视频币任务
     */
    private VideoCoinGroup videoCoinGroup;
    /**
     * 主线任务
     */
    private MainTaskAnimationGroup mainTaskAnimationGroup;

    /**
     * 现金红包
     */
    private CashTaskGroup cashTaskGroup;

    /**
     * 漂浮红包
     */
    private FlotageRedPacket flotageRedPacket;

    /**
     * 关卡数奖励动画
     */
    private RedbaoGroup customsPassAnimationActor;
    /**
     * 自由红包奖励动画
     */
    private RedbaoGroup freeAnimationActor;
    /**
     * 幸运宝箱
     */
    private TreasureBoxGroup treasureBoxGroup;
    /**
     * 下载任务
     */
    private DownloadGroup downloadGroup;

    private Actor currentActor = null;


    /**
     * Owner of the actors made here; each init method and both animations add their actor to it
     * with addActor.
     */
    private PopStar mStar;

    /**
     * 存钱罐
     */
    private PiggyBankGroup piggyBankGroup;

    /**
     * Only stores the game; nothing is built until create is called.
     */
    public PopMenu(PopStar game) {
        this.mStar = game;
    }


    /**
     * 初始化按钮
     */
    public void create() {
        // The handler is made before the early returns below, so mHandler exists even when no
        // button is built. Its callbacks run the customs-pass animation through PopStar.popMenu,
        // reshow a bubble, exit or reset, and reload the saved score.
        mHandler = new GameMainHandler(Star.context, new GameMainHandler.OnGameHandlerCallBack() {
            @Override
            public void showCustomsPassAnimation() {
                PopStar.popMenu.addCustomsPassAnimation();
            }

            @Override
            public void hidePopView(Bundle bundle) {
                // The bubble arrives in the Bundle under the key "actor", the same key handle uses
                // when it posts a BUBBLES message.
                BubblesGroup bubblesGroup = (BubblesGroup) bundle.getSerializable("actor");
                bubblesGroup.show();
            }

            @Override
            public void settingChange(int position) {
                // Position 0 exits through the libGDX Application and position 1 resets the
                // player; any other position does nothing.
                if (position == 0) {//退出
                    ((Application) Star.context).exit();
                } else if (position == 1) {//重置
                    Star.player.reset();
                }
            }

            @Override
            public void loginSuccess() {
                // A successful login reloads the saved score data.
                PopStar.starScore.loadSaveData();
            }
        });
        // When rewards are hidden or lushipin() is true, create stops here: no button is built and
        // no startup dialog is posted.
        if (LYGameTaskManager.getInstance().isHideRewardView()) {
            return;
        }
        if (LYGameTaskManager.lushipin()) {
            return;
        }
        // Version 2 gets only the new-welfare group and version 3 gets video coin, egg and main
        // task. Any other version adds the cash task to those three.
        if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2) {
            initNewWelfare();//新人任务
        } else if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 3) {
            initVideoCoin();
            initEggView();
            initMainTask();//主线任务
        } else {
            initVideoCoin();
            initEggView();

            initCashTask();//现金任务
            initMainTask();//主线任务
        }

        initSetting();//设置
        initWithdraw();
        initLevelRewards();
        initWelfare();
        initAchievements();
        initDailyAttendance();
        initDailyLottery();
        // Only one of cplView and freeRecpacketGroup1 is built here; the other keeps its earlier
        // value.
        if (LYGameTaskManager.getInstance().getGameUserInfo().showCplView()) {
            initCplView();
        } else {
            initFree();
        }
        init4RedPacket();
        initInvite();
        initTreasureBox();
        initPiggyBank();

        // The download button appears only when the download list has at least one entry.
        if (LYGameTaskManager.getInstance().getDownloadList().size() > 0) {
            initDownloadButton();
        }

        // The startup dialog is posted once per create with arg1 set to 1. It is daily attendance
        // on the "sign1" channel and the new red packet otherwise.
        if ("sign1".equals(LYGameTaskManager.getInstance().getChannel())) {
            Message message = mHandler.obtainMessage();
            message.obj = DialogEnum.DAILYATTENDANCE;
            message.arg1 = 1;
            mHandler.sendMessage(message);
        } else {
            Message message = mHandler.obtainMessage();
            message.obj = DialogEnum.NEW_REDPACKET;
            message.arg1 = 1;
            mHandler.sendMessage(message);
        }


    }

    /**
     * Public so other code can post dialogs; it is null until create runs, and every tap branch in
     * handle posts to it.
     */
    public GameMainHandler mHandler;

    @Override
    public boolean handle(Event event) {
        // Name resolution only feeds the log: an unnamed listener actor falls back to its parent's
        // name.
        boolean isInputEvent = event instanceof InputEvent;
        if (isInputEvent && event.getListenerActor() != null) {
            String buttonName = event.getListenerActor().getName();
            if (TextUtils.isEmpty(buttonName) && event.getListenerActor().getParent() != null) {
                buttonName = event.getListenerActor().getParent().getName();
            }
            LYLog.d("PopMenu", "buttonName=" + buttonName + "_eventType=" + ((InputEvent) event).getType());
        }

        // Only touchUp triggers actions. Branches compare object identity against the button
        // fields, and the first matching branch wins.
        if (isInputEvent && ((InputEvent) event).getType() == InputEvent.Type.touchUp) {
            // Matches by parent, so this branch fires for listener actors that are children of
            // withDrawGroup.
            if (event.getListenerActor().getParent() == withDrawGroup) {//提现
                Message message = mHandler.obtainMessage();
                message.obj = DialogEnum.WITHDRAW;
                mHandler.sendMessage(message);
            } else if (event.getListenerActor() == freeRecpacketGroup1) {//点击红包
                // Task 33 gates the click red packet: when the task is missing, or its count has
                // reached max, the tap is ignored and handle returns false.
                LYTaskInfo tasks = LYGameTaskManager.getInstance().getTaskInfoMaps().get(33);
                if (tasks == null) return false;
                if (tasks.count >= tasks.max) return false;

                freeRecpacketGroup1.addClickAnimation();
                // The tap that finds progress at 7 or more pays out: it starts the chain of flying
                // packets at 5, resets progress to 0 and posts FREE. Every other tap calls
                // setProgressAdd. If each add raises progress by one from 0, the eighth tap pays.
                if (freeRecpacketGroup1.getProgress() >= 7) {
                    addFreeRedPacketAnimation(5);
                    freeRecpacketGroup1.setProgress(0);
                    Message message = mHandler.obtainMessage();
                    message.obj = DialogEnum.FREE;
                    mHandler.sendMessage(message);

                } else {
                    freeRecpacketGroup1.setProgressAdd();
                }

            } else if (event.getListenerActor() == award) {//关卡数奖励
                // Task 32 gates level rewards: once count reaches max, the tap posts UPPER instead
                // and returns false.
                LYTaskInfo tasks = LYGameTaskManager.getInstance().getTaskInfoMaps().get(32);
                if (tasks == null) return false;
                if (tasks.max <= tasks.count) {
                    Message message = mHandler.obtainMessage();
                    message.obj = DialogEnum.UPPER;
                    mHandler.sendMessage(message);
                    return false;
                }
                // award's number counts pending rewards. initLevelRewards loads it from saved
                // data, addCustomsPassAnimation raises it, and this branch lowers it by one for
                // each CUSTOMSPASS dialog; a count of 0 posts nothing.
                if (award.getNum() != 0) {
                    Message message = mHandler.obtainMessage();
                    message.obj = DialogEnum.CUSTOMSPASS;
                    mHandler.sendMessage(message);
                    award.setNum(PopStar.popMenu.award.getNum() - 1);
                }

            } else if (event.getListenerActor().getParent() == redPacketsGroup) {//气泡红包

                // Only BubblesGroup children react, and only while isShowTime() is false. The
                // actor itself goes into the Bundle so that hidePopView can call show on it later.
                Actor actor = event.getListenerActor();
                if (actor instanceof BubblesGroup) {
                    BubblesGroup bubblesGroup = (BubblesGroup) actor;
                    if (!bubblesGroup.isShowTime()) {
                        Message message = mHandler.obtainMessage();
                        message.obj = DialogEnum.BUBBLES;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("actor", (Serializable) actor);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                }


            } else if (event.getListenerActor() == achievement) {//成就
                // achievement and daily open the same ACHIEVEMENT dialog, told apart by arg1: 1
                // for achievement, 2 for daily.
                Message message = mHandler.obtainMessage();
                message.obj = DialogEnum.ACHIEVEMENT;
                message.arg1 = 1;
                mHandler.sendMessage(message);
            } else if (event.getListenerActor() == daily) {//日常
                Message message = mHandler.obtainMessage();
                message.obj = DialogEnum.ACHIEVEMENT;
                message.arg1 = 2;
                mHandler.sendMessage(message);
            } else if (event.getListenerActor() == dailyLottery) {//每日抽奖
                Message message = mHandler.obtainMessage();
                message.obj = DialogEnum.DAILYLOTTERY;
                mHandler.sendMessage(message);
            } else if (event.getListenerActor() == dailAttendance) {//签到
                Message message = mHandler.obtainMessage();
                message.obj = DialogEnum.DAILYATTENDANCE;
                mHandler.sendMessage(message);
            } else if (event.getListenerActor() == cplView) {//cpl游戏
                Message message = mHandler.obtainMessage();
                message.obj = DialogEnum.CPL_DUOYOU;
                mHandler.sendMessage(message);
            } else if (event.getListenerActor() == setting) {//设置
                Message message = mHandler.obtainMessage();
                message.obj = DialogEnum.SETTING;
                mHandler.sendMessage(message);
            } else if (event.getListenerActor() == invite) {//邀请好友
                Message message = mHandler.obtainMessage();
                message.obj = DialogEnum.INVITE_SECOND;
                mHandler.sendMessage(message);
            } else if (event.getListenerActor() == treasureBoxGroup) {//幸运宝箱
                // The box is marked clicked and its animation stopped before the dialog is
                // requested.
                treasureBoxGroup.setClick(true);
                treasureBoxGroup.stopAnimation();
                Message message = mHandler.obtainMessage();
                message.obj = DialogEnum.TREASUREBOX;
                mHandler.sendMessage(message);
            } else if (event.getListenerActor() == cashTaskGroup) {//现金任务
                Message message = mHandler.obtainMessage();
                message.obj = DialogEnum.CASHTASK;
                mHandler.sendMessage(message);
            } else if (event.getListenerActor() == eggAnimationGroup) {//h5任务
                Message message = mHandler.obtainMessage();
                message.obj = DialogEnum.H5TASK;
                mHandler.sendMessage(message);
            } else if (event.getListenerActor() == piggyBankGroup) {//存钱罐
                Message message = mHandler.obtainMessage();
                message.obj = DialogEnum.BANK;
                mHandler.sendMessage(message);
            } else if (event.getListenerActor() == mainTaskAnimationGroup || event.getListenerActor().getParent() == newWelfareGroup) {//新人任务、主线任务
                Message message = mHandler.obtainMessage();
                message.obj = DialogEnum.NAIN_TASK;
                mHandler.sendMessage(message);
            } else if (event.getListenerActor() == videoCoinGroup) {//视频币任务
                Message message = mHandler.obtainMessage();
                message.obj = DialogEnum.CPD_ACTIVE;
                mHandler.sendMessage(message);
            } else if (event.getListenerActor() == downloadGroup) {//下载任务
                Message message = mHandler.obtainMessage();
                message.obj = DialogEnum.DOWNLOAD;
                mHandler.sendMessage(message);
                downloadGroup.replace();
            }


        }


        if (isInputEvent && ((InputEvent) event).getType() == InputEvent.Type.touchDown) {
            // Every touchDown on a listened actor plays the sound, whether or not the following
            // touchUp does anything. The touch focus brings that touchUp back to this listener.
            InputEvent inputEvent = (InputEvent) event;
            inputEvent.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), inputEvent.getPointer(), inputEvent.getButton());
            Star.player.playSound(Star.asstes.sound_select);
        }
        // Returning true marks the event handled, so the stage reports the input as consumed; the
        // task-limit branches above return false instead.
        return true;
    }

    private void initWithdraw() {
        Texture[] textures = new Texture[]{Star.asstes.withdraw_bg, Star.asstes.redbao3};
        withDrawGroup = new WithDrawGroup(textures, Star.asstes.white_font);
        withDrawGroup.setName("提现");
        // Sizes are fixed, while positions go through DeviceUtil.getActorX and getActorY; the
        // other buttons follow the same pattern.
        withDrawGroup.setBounds(DeviceUtil.getActorX(13), DeviceUtil.getActorY(604), 154, 32);
        mStar.addActor(withDrawGroup);
        // Registers the method reference this::handle, a separate listener object, while
        // initLevelRewards registers this itself; both end in handle.
        withDrawGroup.addListener(this::handle);
    }

    private void initLevelRewards() {
        Texture texture = Star.asstes.ic_hb_level;
        award = new RedbaoGroup(texture);
        award.setName("关卡红包");
        award.setBounds(DeviceUtil.getActorX(306), DeviceUtil.getActorY(550), 42, 42);
        award.setPoint(Star.asstes.ic_hb_tag, 18, 18, Star.asstes.white_font, 0.35f);
        // The saved pass count defaults to "0" when the manager, the map or the entry is missing,
        // or when the text is empty. Any other non-numeric text makes Integer.parseInt throw.
        String gradeNum = "0";
        if (LYGameTaskManager.getInstance() != null) {
            HashMap<String, String> hashMap = LYGameTaskManager.getInstance().getGameDataHashMap();
            if (hashMap != null && hashMap.get(GameInfo.custompass) != null) {
                gradeNum = hashMap.get(GameInfo.custompass);
            }
        }
        if (TextUtils.isEmpty(gradeNum)) gradeNum = "0";

        award.setNum(Integer.parseInt(gradeNum));
        mStar.addActor(award);
        award.addListener(this);
        // The raised z-index draws the badge above its siblings. The centred origin makes
        // setScaleAnimation pulse it around its middle.
        award.setZIndex(100);
        award.setOrigin(award.getWidth() / 2, award.getHeight() / 2);
    }


    private void initWelfare() {
        Texture texture = Star.asstes.ic_tab_new;
        daily = new RedbaoGroup(texture);
        daily.setName("日常");
        daily.setBounds(DeviceUtil.getActorX(12), DeviceUtil.getActorY(10), 60, 60);
        mStar.addActor(daily);
        daily.addListener(this::handle);

        // The swinging tag is added to the daily tab only in sdkModelVersion 2.
        if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion != 2) {
            return;
        }
        Image imgNewTask = new Image(new TextureRegionDrawable(new TextureRegion(Star.asstes.menu_tag)), Scaling.fit);
        imgNewTask.setBounds(0f, 0f, 0f, 0f);
        imgNewTask.setSize(36f, 12f);
        // Centres the 36x12 tag just above the tab. With a 60-high tab its centre is at 60 + 1.33
        // + 6 = 67.33, so its bottom edge sits 1.33 above the top.
        imgNewTask.setPosition(daily.getWidth() / 2, daily.getHeight() + 1.33f + imgNewTask.getHeight() / 2, Align.center);
        // Swings between 5 and -5 degrees, 0.5 s each way, forever; the origin set below makes it
        // swing about its own centre.
        imgNewTask.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.rotateTo(5f, 0.5f),
                Actions.rotateTo(-5f, 0.5f))));

        imgNewTask.setOrigin(Align.center);

        daily.addActor(imgNewTask);

    }

    private void initAchievements() {
        Texture texture = Star.asstes.ic_tab_task;
        achievement = new RedbaoGroup(texture);
        achievement.setName("成就");
        achievement.setBounds(DeviceUtil.getActorX(81), DeviceUtil.getActorY(10), 60, 60);
        mStar.addActor(achievement);
        achievement.addListener(this::handle);
    }

    private void initDailyAttendance() {
        Texture texture = Star.asstes.ic_tab_sign;
        dailAttendance = new RedbaoGroup(texture);
        dailAttendance.setName("签到");
        dailAttendance.setBounds(DeviceUtil.getActorX(150), DeviceUtil.getActorY(10), 60, 60);
        mStar.addActor(dailAttendance);
        dailAttendance.addListener(this::handle);

        // The same swinging tag as on the daily tab, but added in every version.
        Image imgNewTask = new Image(new TextureRegionDrawable(new TextureRegion(Star.asstes.menu_tag)), Scaling.fit);
        imgNewTask.setBounds(0f, 0f, 0f, 0f);
        imgNewTask.setSize(36f, 12f);
        imgNewTask.setPosition(dailAttendance.getWidth() / 2, dailAttendance.getHeight() + 1.33f + imgNewTask.getHeight() / 2, Align.center);
        imgNewTask.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.rotateTo(5f, 0.5f),
                Actions.rotateTo(-5f, 0.5f))));

        imgNewTask.setOrigin(Align.center);

        dailAttendance.addActor(imgNewTask);

    }

    private void initDailyLottery() {
        Texture texture = Star.asstes.ic_tab_lottery;
        dailyLottery = new RedbaoGroup(texture);
        dailyLottery.setName("抽奖");
        dailyLottery.setBounds(DeviceUtil.getActorX(219), DeviceUtil.getActorY(10), 60, 60);
        mStar.addActor(dailyLottery);
        dailyLottery.addListener(this::handle);
    }

    private void initCplView() {
        Texture texture = Star.asstes.ic_tab_game;
        cplView = new RedbaoGroup(texture);
        cplView.setName("cpl游戏");
        cplView.setBounds(DeviceUtil.getActorX(288), DeviceUtil.getActorY(10), 60, 60);
        mStar.addActor(cplView);
        cplView.addListener(this::handle);

        // The same swinging tag as on the attendance tab.
        Image imgNewTask = new Image(new TextureRegionDrawable(new TextureRegion(Star.asstes.menu_tag)), Scaling.fit);
        imgNewTask.setBounds(0f, 0f, 0f, 0f);
        imgNewTask.setSize(36f, 12f);
        imgNewTask.setPosition(cplView.getWidth() / 2, cplView.getHeight() + 1.33f + imgNewTask.getHeight() / 2, Align.center);
        imgNewTask.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.rotateTo(5f, 0.5f),
                Actions.rotateTo(-5f, 0.5f))));

        imgNewTask.setOrigin(Align.center);

        cplView.addActor(imgNewTask);
    }

    private void initSetting() {
        Texture texture = Star.asstes.ic_nav_set;
        setting = new RedbaoGroup(texture);
        setting.setName("设置");
        // Smaller than the 60x60 tabs, and placed near the top of the design area at 608.
        setting.setBounds(DeviceUtil.getActorX(325), DeviceUtil.getActorY(608), 23, 23);
        mStar.addActor(setting);
        setting.addListener(this::handle);
    }

    private void init4RedPacket() {
        redPacketsGroup = new RedPacketsGroup();
        redPacketsGroup.setName("气泡红包");

        // Align.center places the group's centre, so adding half its height puts its bottom edge
        // at getActorY(468). Horizontally it is centred on GameAttribute.width / 2.
        redPacketsGroup.setPosition(GameAttribute.width / 2, DeviceUtil.getActorY(468) + redPacketsGroup.getHeight() / 2, Align.center);
        mStar.addActor(redPacketsGroup);
        redPacketsGroup.addListener(this::handle);
    }

    private void initFree() {
        freeRecpacketGroup1 = new FreeRecpacketGroup();
        freeRecpacketGroup1.setName("点击红包");
        // Align.bottomRight anchors the right edge at GameAttribute.width and the bottom edge at
        // getActorY(10).
        freeRecpacketGroup1.setPosition(GameAttribute.width, DeviceUtil.getActorY(10), Align.bottomRight);
        freeRecpacketGroup1.addListener(this::handle);
        mStar.addActor(freeRecpacketGroup1);
    }

    /**
     * 新人任务
     */
    private void initNewWelfare() {
        // Skipped on the "sign1" channel, which leaves newWelfareGroup null.
        if ("sign1".equals(LYGameTaskManager.getInstance().getChannel()))
            return;
        newWelfareGroup = new NewWelfareGroup();
        newWelfareGroup.setName("限时福利");
        newWelfareGroup.setY(DeviceUtil.getActorY(550f));
        // Only Y is set, so X stays as the group sets it. The origin at the left middle makes the
        // 0.9 to 1.0 pulse grow from the left edge.
        newWelfareGroup.setOrigin(0f, newWelfareGroup.getHeight() / 2f);
        newWelfareGroup.setScaleAnimation(0.9f, 1.0f, 0.5f);
        mStar.addActor(newWelfareGroup);
        newWelfareGroup.addListener(this::handle);
    }

    /**
     * 主线任务
     */
    private void initMainTask() {
        if ("sign1".equals(LYGameTaskManager.getInstance().getChannel()))
            return;

        mainTaskAnimationGroup = new MainTaskAnimationGroup();
        mainTaskAnimationGroup.setName("主线任务");
        // Both branches set the same 54x54 bounds at design (0, 545).
        if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 3) {
            mainTaskAnimationGroup.setBounds(DeviceUtil.getActorX(0), DeviceUtil.getActorY(545), 54, 54);
        } else {
            mainTaskAnimationGroup.setBounds(DeviceUtil.getActorX(0), DeviceUtil.getActorY(545), 54, 54);

        }
        mStar.addActor(mainTaskAnimationGroup);
        mainTaskAnimationGroup.addListener(this::handle);
    }

    /**
     * 邀请好友
     */
    private void initInvite() {
        // Built only when showInviteView() is true; the rotate animation swings it about the
        // centre set just before.
        if (!LYGameTaskManager.getInstance().showInviteView())
            return;
        invite = new RedbaoGroup(Star.asstes.invite_enter);
        invite.setName("邀请好友");
        invite.setBounds(DeviceUtil.getActorX(12), DeviceUtil.getActorY(485), 54, 54);
        invite.setOrigin(Align.center);
        invite.setRotateAnimation(-5f, 5f, 0.5f);
        mStar.addActor(invite);
        invite.addListener(this::handle);
    }


    /**
     * 视频币任务
     */
    private void initVideoCoin() {
        videoCoinGroup = new VideoCoinGroup();
        videoCoinGroup.setName("视频币任务");
        videoCoinGroup.setBounds(DeviceUtil.getActorX(12), DeviceUtil.getActorY(490), 48, 48);
        mStar.addActor(videoCoinGroup);
        videoCoinGroup.addListener(this::handle);
    }

    /**
     * 游戏主页面存钱罐
     */
    private void initPiggyBank() {
        piggyBankGroup = new PiggyBankGroup();
        piggyBankGroup.setName("存钱罐");
        // The bank sits at design Y 500 in sdkModelVersion 2 and at 430 otherwise.
        if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2) {
            piggyBankGroup.setBounds(DeviceUtil.getActorX(12), DeviceUtil.getActorY(500), 54, 54);
        } else {
            piggyBankGroup.setBounds(DeviceUtil.getActorX(12), DeviceUtil.getActorY(430), 54, 54);
        }
        mStar.addActor(piggyBankGroup);
        piggyBankGroup.addListener(this::handle);
    }


    /**
     * 现金任务
     */
    private void initCashTask() {
        cashTaskGroup = new CashTaskGroup();
        cashTaskGroup.setName("现金红包");
        cashTaskGroup.setBounds(DeviceUtil.getActorX(294), DeviceUtil.getActorY(486), 60, 60);
        mStar.addActor(cashTaskGroup);
        cashTaskGroup.addListener(this::handle);
    }

    private EggAnimationGroup eggAnimationGroup;

    /**
     * h5任务
     */
    private void initEggView() {

        // Built only when an H5 task exists; otherwise eggAnimationGroup stays null.
        if (!LYGameTaskManager.getInstance().hasH5Task())
            return;
        eggAnimationGroup = new EggAnimationGroup();
        eggAnimationGroup.setName("砸蛋动画");

        eggAnimationGroup.setBounds(DeviceUtil.getActorX(288), DeviceUtil.getActorY(420), 60, 60);
        mStar.addActor(eggAnimationGroup);
        eggAnimationGroup.addListener(this::handle);
    }

    /**
     * 漂浮红包
     */
    private void initFloatRedpacket() {
        // Places a 48x48 floating packet at design (100, 100) and routes its taps to handle.
        flotageRedPacket = new FlotageRedPacket();
        flotageRedPacket.setName("漂浮红包");
        flotageRedPacket.setBounds(DeviceUtil.getActorX(100), DeviceUtil.getActorY(100), 48, 48);
        mStar.addActor(flotageRedPacket);
        flotageRedPacket.addListener(this::handle);
    }

    /**
     * 初始化幸运宝箱
     */
    private void initTreasureBox() {
        treasureBoxGroup = new TreasureBoxGroup();
        treasureBoxGroup.setName("幸运宝箱");

        // X comes from GameAttribute.width + 10 passed through getActorX. Y is half of
        // GameAttribute.height and is not converted.
        treasureBoxGroup.setPosition(DeviceUtil.getActorX(GameAttribute.width + 10), GameAttribute.height / 2);
        mStar.addActor(treasureBoxGroup);
        treasureBoxGroup.addListener(this::handle);
    }

    /**
     * 下载任务入口
     */
    private void initDownloadButton() {
        downloadGroup = new DownloadGroup();
        downloadGroup.setName("下载任务");
        downloadGroup.setBounds(DeviceUtil.getActorX(306), DeviceUtil.getActorY(370), 50, 50);
        mStar.addActor(downloadGroup);
        downloadGroup.addListener(this::handle);
    }

    /**
     * 游戏界面通关奖励动画
     */
    public void addCustomsPassAnimation() {
        // Called through the showCustomsPassAnimation callback. award must already exist, and
        // create only builds it when it does not return early.
        customsPassAnimationActor = new RedbaoGroup(Star.asstes.redbao1);
        // Captured in a final local because the field is replaced on each call, so each runnable
        // removes its own actor even when several animations overlap.
        final RedbaoGroup passActor = customsPassAnimationActor;
        mStar.addActor(customsPassAnimationActor);
        customsPassAnimationActor.setBounds(GameAttribute.width / 2, GameAttribute.height / 2, 110, 130);
        // For 0.8 s the packet moves its bottom-left corner from the screen centre to award's
        // centre while shrinking to zero. Then award pulses, and 0.2 s later award's count rises
        // by one and the packet is removed, about 1.0 s after the start.
        customsPassAnimationActor.addAction(
                Actions.parallel(
                        Actions.sequence(
                                Actions.moveTo(award.getX(Align.center), award.getY(Align.center), 0.8f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        award.setScaleAnimation(0.9f, 1.1f, 0.2f);
                                    }
                                }),
                                Actions.delay(0.2f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        award.setNum(award.getNum() + 1);
                                        passActor.remove();
                                    }
                                }))),
                        Actions.scaleTo(0, 0, 0.8f)
                )
        );

    }

    /**
     * 添加游戏界面点击红包自由红包动画
     */
    public void addFreeRedPacketAnimation(int num) {
        // Each call spawns one packet at freeRecpacketGroup1's position and, 0.1 s later, recurses
        // with num - 1 while num is 0 or more. Starting at 5 gives calls with 5, 4, 3, 2, 1, 0 and
        // -1: seven packets 0.1 s apart, and the last one does not recurse.
        freeAnimationActor = new RedbaoGroup(Star.asstes.list_task_hb);
        // Kept in a final local for the same reason as passActor: later calls overwrite the field.
        final RedbaoGroup freeActor = freeAnimationActor;
        mStar.addActor(freeAnimationActor);
        freeAnimationActor.setBounds(freeRecpacketGroup1.getX(), freeRecpacketGroup1.getY(), 58, 58);
        // Each packet reaches a point one packet-width left of the withdraw group's centre in 0.5
        // s. It shrinks to zero over 0.8 s and is removed 0.8 s after that, 1.6 s after it
        // appeared.
        freeAnimationActor.addAction(
                Actions.parallel(
                        Actions.moveTo(withDrawGroup.getX(Align.center) - freeAnimationActor.getWidth(), withDrawGroup.getY(Align.center), 0.5f),
                        Actions.sequence(
                                Actions.scaleTo(0f, 0f, 0.8f),
                                Actions.delay(0.8f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        freeActor.remove();
                                    }
                                }))
                        ),
                        Actions.delay(0.1f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if (num >= 0) {
                                    int num0 = num - 1;
                                    addFreeRedPacketAnimation(num0);
                                }
                            }
                        }))
                )
        );
    }


}
