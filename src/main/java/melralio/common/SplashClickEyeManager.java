/*
 * Shrinks a splash ad view into a small floating window in a lower corner of the screen. A lazily
 * created singleton holds the margins, the target size and the animation settings, all set from
 * the device in the constructor. updateSize takes the target size from the ad's own dp size when
 * `splashAd` is set; otherwise it uses a 9:16 fallback. moveToClickEye first lifts the view into
 * `topGroup` and animates it down to that size and corner. When the animation ends it places the
 * view inside a new wrapper, sized to the window, in `targetGroup`, translated so it stays where
 * the animation left it.
 */
package melralio.common;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYDeviceUtils;

public class SplashClickEyeManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile SplashClickEyeManager instance;
    public TTSplashAd splashAd;
    public View splashView;
    public int margin;
    public int bottomMargin;
    public int clickEyeWidth;
    public int clickEyeHeight;
    /**
     * 0 puts the window `margin` from the left edge; any other value puts it `margin` from the
     * right edge.
     */
    public int alignMode;
    public int animDuration;
    /**
     * These replace a `topGroup` width or height of zero, as when it is not yet laid out; they
     * start at zero.
     */
    public int fallbackWidth;
    public int fallbackHeight;
    public int[] location = new int[2];
    public boolean shown = false;

    public interface ClickEyeCallback {
        void animationStart(int duration);

        void animationEnd();
    }

    public SplashClickEyeManager() {
        // With no context every size, margin and the duration stay zero.
        Context context = LYAdManagerFactory.getLYAdManager().getContext();
        if (context != null) {
            // `splashAd` is still null here, so the fallback size is used until updateSize is
            // called again.
            updateSize(context);
            margin = LYDeviceUtils.dip2px(context, 16f);
            bottomMargin = LYDeviceUtils.dip2px(context, 100f);
            alignMode = 1;
            animDuration = 300;
        }
    }

    public static SplashClickEyeManager getInstance() {
        if (instance == null) {
            synchronized (SplashClickEyeManager.class) {
                if (instance == null) {
                    instance = new SplashClickEyeManager();
                }
            }
        }
        return instance;
    }

    public final void updateSize(Context context) {
        int screenHeight = LYDeviceUtils.getDeviceHeight(context);
        int screenWidth = LYDeviceUtils.getDeviceWidth(context);
        int min = Math.min(screenHeight, screenWidth);
        // Index 0 of the ad's dp size is the width and index 1 the height.
        if (splashAd != null && splashAd.getSplashClickEyeSizeToDp() != null) {
            clickEyeWidth = LYDeviceUtils.dip2px(context, splashAd.getSplashClickEyeSizeToDp()[0]);
            clickEyeHeight = LYDeviceUtils.dip2px(context, splashAd.getSplashClickEyeSizeToDp()[1]);
        } else {
            // Example: a 1080×2340 screen gives min 1080, width round(324) = 324, height 16·324/9
            // = 576.
            clickEyeWidth = Math.round(min * 0.3f);
            clickEyeHeight = Math.round(16 * clickEyeWidth / 9);
        }
    }

    public ViewGroup moveToClickEye(final View view, final ViewGroup topGroup,
                                    final ViewGroup targetGroup,
                                    final ClickEyeCallback callback) {
        // Returns null, with no animation, when the view or the target is missing.
        if (view == null || targetGroup == null) {
            return null;
        }
        // Captured before reparenting, so it holds the view's screen position from its old parent,
        // used to convert coordinates at the end.
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        final Context context = targetGroup.getContext();
        final int imageWidth = view.getWidth();
        final int imageHeight = view.getHeight();
        int topWidth = topGroup.getWidth();
        int topHeight = topGroup.getHeight();
        if (topWidth == 0) {
            topWidth = fallbackWidth;
        }
        if (topHeight == 0) {
            topHeight = fallbackHeight;
        }
        final float floatImageWidth = this.clickEyeWidth;
        final float floatImageHeight = this.clickEyeHeight;
        // Example: a 1080×2340 view shrinking to 324×576 gives scX 0.3 and scY about 0.246.
        final float scX = floatImageWidth / imageWidth;
        final float scY = floatImageHeight / imageHeight;
        // Example: topWidth 1080, margin 48 and width 324 give tranX 1080 − 48 − 324 = 708 for
        // right alignment.
        final float tranX = alignMode == 0 ? margin : (topWidth - margin - clickEyeWidth);
        final float tranY = (topHeight - bottomMargin - clickEyeHeight);
        // Moved into `topGroup` at its own size, so the shrink plays over that whole group instead
        // of being clipped by the old parent.
        removeFromParent(view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        topGroup.addView(view, params);
        final ViewGroup wrapper = new FrameLayout(context);
        // A top-left pivot keeps that corner on the x/y target while scaling, so the scaled view
        // ends exactly in the window rectangle.
        view.setPivotX(0);
        view.setPivotY(0);
        ViewPropertyAnimator animator = view.animate().scaleX(scX).scaleY(scY)
                .x(tranX).y(tranY).setInterpolator(new OvershootInterpolator(0)).setDuration(animDuration);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (callback != null) {
                    callback.animationStart(animDuration);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Scale and position are reset because from here the wrapper, not the view, sets
                // the small size and the place.
                removeFromParent(view);
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setX(0);
                view.setY(0);
                int[] srcLocation = new int[2];
                targetGroup.getLocationOnScreen(srcLocation);
                // Converts the `topGroup`-relative target into `targetGroup` coordinates, using
                // both screen positions; with both at the screen origin, endTranY stays 1464 for
                // the example sizes.
                float endTranX = tranX - srcLocation[0] + location[0];
                float endTranY = tranY - srcLocation[1] + location[1];
                wrapper.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(clickEyeWidth, clickEyeHeight);
                targetGroup.addView(wrapper, containerParams);
                wrapper.setTranslationX(endTranX);
                wrapper.setTranslationY(endTranY);
                if (callback != null) {
                    callback.animationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // The wrapper is returned at once but is attached to `targetGroup` only when the animation
        // ends.
        return wrapper;
    }

    /**
     * Does nothing for a null view or one whose parent is not a ViewGroup.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(view);
            }
        }
    }

    /**
     * In this class `shown` is written only here.
     */
    public void setShown(boolean shown) {
        this.shown = shown;
    }

}
