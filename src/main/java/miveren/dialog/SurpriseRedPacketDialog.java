/*
 * Shows a full-screen surprise red-packet dialog with an animated image, a wobbling button that
 * plays the static reward video, and a give-up link that closes the dialog. customPanel sets up a
 * SoundPool, and onShow sets it up again if an earlier dismiss released it. A load listener
 * receives the dialog, and playSound plays a loaded sound and records streamId so the button click
 * and onDismissed can stop it. The static getRemainingTime and scheduleNextShow share a stored
 * next-show time that is compared against the task manager's webTime.
 */
package miveren.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYImageLoader;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

import miveren.log.UiHelper;

import java.util.HashMap;

/**
 * 领取红包弹框
 */

public class SurpriseRedPacketDialog extends LYBaseDialog {
    public static SurpriseRedPacketDialog current;
    /**
     * Shared across instances; the red-packet button shows this video only when it has been set.
     */
    public static LYRewardVideoView rewardVideo;
    public static boolean redPacketShown = false;

    public ObjectAnimator pulseAnimator;
    /**
     * Stream returned by the last playSound call; the button click and onDismissed stop it.
     */
    public int streamId;
    public ImageView redPacketButton;
    public ImageView redPacketImage;
    public ObjectAnimator wobbleAnimator;
    public SoundPool soundPool;
    /**
     * Maps key 1 to the loaded hbll sound. The map survives a release, and the entry is
     * overwritten when onShow reloads the sound.
     */
    public HashMap<Integer, Integer> soundIds;

    public SurpriseRedPacketDialog(Context context) {

        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, -1, false, R.color.black_70);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            UiHelper.setWindowFlags(window, 67108864, 1280, Integer.MIN_VALUE);
            window.setStatusBarColor(this.mContext.getResources().getColor(R.color.transparent));
            View rootLayout = this.findViewById(R.id.root_layout);
            if (rootLayout != null) {
                rootLayout.setFitsSystemWindows(false);
            }
        }
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Example: nextTime 5000 and webTime 3000 give 2000. Once webTime passes nextTime the result
     * is 0, so it is never negative.
     */
    public static long getRemainingTime(Context context) {
        long webTime = LYGameTaskManager.getInstance().webTime;
        long nextTime = LYConfigUtils.getLong(context, "surprise_red_packet_next_time");
        if (webTime > nextTime) return 0;
        return nextTime - webTime;
    }

    @Override
    public View customPanel() {
        View contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.ly_dialog_surprise_redpacket, null);
        View contentView1 = contentView.findViewById(R.id.content_view);
        // The content view is sized to the device's full width and height in pixels rather than
        // left to the layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int width = LYDeviceUtils.getDeviceWidth(mContext);
        int height = LYDeviceUtils.getDeviceHeight(mContext);
        layoutParams.width = width;
        layoutParams.height = height;
        contentView1.setLayoutParams(layoutParams);


        redPacketImage = (ImageView) contentView.findViewById(R.id.iv_hongbao);
        LYImageLoader.with(mContext)
                .loadGif(R.drawable.ic_hb_surprise)
                .into(redPacketImage);

        redPacketButton = (ImageView) contentView.findViewById(R.id.iv_hongbao_btn);
        redPacketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the looping sound before the video plays.
                soundPool.stop(streamId);
                if (rewardVideo != null) {
                    rewardVideo.showVideo();
                }
            }
        });
        TextView giveUpButton = (TextView) contentView.findViewById(R.id.btn_give_up);
        giveUpButton.getPaint().setAntiAlias(true);//抗锯齿
        giveUpButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        giveUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Allows up to four simultaneous streams on the music stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SurpriseSoundLoadListener(this));
        soundIds = new HashMap<>();
        soundIds.put(1, soundPool.load(mContext, R.raw.hbll, 1));


        return contentView;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (wobbleAnimator != null) {
            wobbleAnimator.cancel();
            wobbleAnimator = null;
        }
        if (soundPool != null) {
            try{
                soundPool.stop(streamId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Releasing and nulling the pool lets onShow detect that it must rebuild it if the
            // dialog is shown again.
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Rebuilds the pool released by a previous dismiss so a re-shown dialog plays sound again.
        if (soundPool == null) {
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SurpriseSoundLoadListener(this));
            soundIds.put(1, soundPool.load(mContext, R.raw.hbll, 1));
        }
        // Rotation keyframes 0, -5, 5, 0 are repeated three times within 1200 ms and restart
        // forever. A new animator is made on each show and cancelled in onDismissed.
        wobbleAnimator = ObjectAnimator.ofFloat(redPacketButton, "rotation", 0, -5, 5, 0, -5, 5, 0, -5, 5, 0);
        wobbleAnimator.setDuration(1200);
        wobbleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        wobbleAnimator.setRepeatMode(ObjectAnimator.RESTART);
        wobbleAnimator.start();
    }

    /**
     * Volume is the current music volume over its maximum; for example, 6 of 15 gives 0.4 on both
     * channels. num is passed as the loop count. soundId must be a key in soundIds, or unboxing
     * the missing value throws NullPointerException.
     */
    public static void playSound(SurpriseRedPacketDialog dialog, int soundId, int num) {
        AudioManager audioManager = (AudioManager) dialog.mContext.getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volume = (volumnCurrent / audioMaxVolumn);
        dialog.streamId = dialog.soundPool.play((Integer) dialog.soundIds.get(soundId), volume, volume, 1, num, 1.0f);
    }

    public static void scheduleNextShow(Context context) {
        // Stores webTime plus 35 × 60000 (2,100,000), which getRemainingTime then counts down to.
        LYConfigUtils.setLong(context, "surprise_red_packet_next_time", LYGameTaskManager.getInstance().webTime + 35 * 60000);
    }

}
