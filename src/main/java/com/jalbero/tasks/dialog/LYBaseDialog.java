package com.jalbero.tasks.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Base of the task layer's dialogs. The window fills the screen with the given background colour;
 * the panel that customPanel() builds sits in it with the given gravity and size. A touch on the
 * background outside the panel closes the dialog unless setCancelableOnTouchMenuOutside(false).
 * The panel is built in the constructor, so subclasses may use its views right after super(...).
 */
public class LYBaseDialog extends Dialog {
    /** No show animation. */
    public static final int ANIM_NONE = -1;
    /** The panel slides up from the bottom. */
    public static final int ANIM_BOTTOM = 0;
    /** The panel grows from the centre. */
    public static final int ANIM_SCALE = 1;

    public Context mContext;
    public FrameLayout rootView;
    public View panelView;
    public int animType;
    public boolean cancelableOnTouchMenuOutside = true;

    public LYBaseDialog(Context context, int themeResId) {
        this(context, themeResId, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, ANIM_NONE);
    }

    public LYBaseDialog(Context context, int themeResId, int gravity, int width, int height, int animType) {
        this(context, themeResId, gravity, width, height, animType, true, android.R.color.transparent);
    }

    public LYBaseDialog(Context context, int themeResId, int gravity, int width, int height, int animType,
                        boolean cancelable, int bgColorRes) {
        super(context, themeResId);
        this.mContext = context;
        this.animType = animType;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        cancelableOnTouchMenuOutside = cancelable;

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(context.getResources().getColor(bgColorRes));
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && cancelableOnTouchMenuOutside) {
                    cancel();
                }
                return true;
            }
        });
        panelView = customPanel();
        if (panelView != null) {
            panelView.setClickable(true);
            rootView.addView(panelView, new FrameLayout.LayoutParams(width, height, gravity));
        }
        setContentView(rootView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                LYBaseDialog.this.onShow();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed();
            }
        });
    }

    /**
     * The dialog's content; null leaves only the background.
     */
    public View customPanel() {
        return null;
    }

    /**
     * Called once the dialog is on screen; plays the panel's show animation.
     */
    public void onShow() {
        if (panelView == null || animType == ANIM_NONE) {
            return;
        }
        Animation animation;
        if (animType == ANIM_BOTTOM) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        } else {
            animation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }
        animation.setDuration(200);
        panelView.startAnimation(animation);
    }

    /**
     * Called after the dialog has been dismissed, however it was closed.
     */
    public void onDismissed() {
    }

    /**
     * Whether a touch on the background outside the panel closes the dialog.
     */
    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        this.cancelableOnTouchMenuOutside = cancelable;
    }
}
