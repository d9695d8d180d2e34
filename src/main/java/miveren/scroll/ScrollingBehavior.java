/*
 * Tracks whether a drag may move the content inside a refresh layout and scrolls the touched child
 * during animations. dispatchEvent copies each touch into lastEvent, shares it with the checker
 * and finds the scrollable child under it as scrollTarget. canScrollUp and canScrollDown combine
 * the app bar flags atTop and atBottom with the checker's answer. createScrollAnimator drives
 * scrollTarget from an animated value, and applyTranslation shifts the root, top and bottom views.
 * dispatchEvent should run first so that the checks and the animator see the current touch.
 */
package miveren.scroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ScrollingView;
import androidx.viewpager.widget.ViewPager;

import miveren.refresh.OnMultiPurposeListener;
import miveren.task.WakeUpUtils;

public class ScrollingBehavior implements OnMultiPurposeListener {

    public View contentView;
    public int minOffset = Integer.MAX_VALUE;
    public MotionEvent lastEvent;
    public View rootView;
    public View bottomView;
    public View topView;
    public View scrollTarget;
    public ScrollChecker checker;
    /**
     * Both flags start true, so until an AppBarOffsetListener updates them the checker alone
     * decides.
     */
    public boolean atTop = true;
    public boolean atBottom = true;

    // 判断一个View是否是标准可滚动布局
    public boolean isScrollable(View child) {
        // ViewPager counts as scrollable here, but findScrollTarget looks past it so that a
        // scrollable view inside a page can become the target.
        return child instanceof AbsListView
                || child instanceof ScrollView
                || child instanceof ScrollingView
                || child instanceof NestedScrollingChild
                || child instanceof NestedScrollingParent
                || child instanceof WebView
                || child instanceof ViewPager;
    }

    public boolean canScrollUp() {
        return this.atTop && this.checker.checkScrollUp(this.contentView);
    }

    public boolean canScrollDown() {
        return this.atBottom && this.checker.checkScrollDown(this.contentView);
    }

    // 获取可滚动的子View
    public View findScrollTarget(View view, MotionEvent evt, View def) {
        // Children are walked from last to first, so the topmost drawn child under the point wins.
        // Only that first hit is searched further: if it holds no scrollable view, def is returned
        // and its siblings are never tried.
        if (view instanceof ViewGroup && evt != null) {
            ViewGroup vg = (ViewGroup) view;
            int i = vg.getChildCount();
            PointF tmpPoint = new PointF();
            while (i > 0) {
                View child = vg.getChildAt(i - 1);
                if (WakeUpUtils.isPointInChild(vg, child, evt.getX(), evt.getY(), tmpPoint)) {
                    // ViewPager 不直接作为滚动目标，继续在其子View中查找
                    if (!(child instanceof ViewPager) && isScrollable(child)) {
                        // 如果是可滚动的View，则直接返回
                        return child;
                    }
                    // 否则检查是否有可滚动的子View
                    MotionEvent motionEvent = MotionEvent.obtain(evt);
                    // A copy is moved by the offset that isPointInChild wrote into tmpPoint, so
                    // evt keeps its coordinates while the search continues inside child.
                    motionEvent.offsetLocation(tmpPoint.x, tmpPoint.y);
                    return findScrollTarget(child, motionEvent, def);
                }
                i--;
            }
        }
        // 未找到时返回默认的滚动view
        return def;
    }

    public ValueAnimator.AnimatorUpdateListener createScrollAnimator(final int offset) {
        // Returns null, meaning no scrolling, when there is no target, the offset is 0, or the
        // target cannot move that way. A negative offset needs canScrollDown and a positive one
        // needs canScrollUp.
        if (this.scrollTarget != null && offset != 0 && ((offset < 0 && WakeUpUtils.canScrollDown(this.scrollTarget)) || (offset > 0 && WakeUpUtils.canScrollUp(this.scrollTarget)))) {
            return new ValueAnimator.AnimatorUpdateListener() {
                // Each frame scrolls by the change since the previous value. With lastValue 100
                // and frames 80 then 50, the target scrolls by -20 and then -30.
                int lastValue = offset;
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final int value = (int) animation.getAnimatedValue();
                    try {
                        if (scrollTarget instanceof AbsListView) {
                            final AbsListView absListView = (AbsListView) scrollTarget;
                            int dy = value - lastValue;
                            // scrollListBy exists from API 19. On older systems a ListView is
                            // repositioned by moving its first visible row's top by -dy, so a top
                            // of -10 with dy 20 gives -30.
                            if (Build.VERSION.SDK_INT >= 19) {
                                absListView.scrollListBy(dy);
                            } else {
                                if (absListView instanceof ListView) {
                                    int listViewPos = absListView.getFirstVisiblePosition();
                                    if (listViewPos != ListView.INVALID_POSITION) {
                                        View childView = absListView.getChildAt(0);
                                        if (childView != null) {
                                            int posTop = childView.getTop() - dy;
                                            ((ListView) absListView).setSelectionFromTop(listViewPos, posTop);
                                        }
                                    }
                                } else {
                                    absListView.smoothScrollBy(dy, 0);
                                }
                            }
                        } else {
                            scrollTarget.scrollBy(0, value - lastValue);
                        }
                    } catch (Throwable error) {
                        // 滚动失败时忽略
                    }

                    // This is updated even when scrolling threw, so a failed frame's delta is not
                    // added to the next one.
                    lastValue = value;
                }
            };

        }
        return null;
    }

    /**
     * Measures against a parent of size 0. A positive layout height is applied exactly, and any
     * other height (0, WRAP_CONTENT, MATCH_PARENT) is measured unconstrained. A view without
     * params is treated as MATCH_PARENT wide and WRAP_CONTENT high.
     */
    public static int measureHeight(View convertView) {
        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int mWidthspec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int mHeightspec;
        if (layoutParams.height > 0) {
            mHeightspec = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
        } else {
            mHeightspec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        convertView.measure(mWidthspec, mHeightspec);

        return convertView.getMeasuredHeight();
    }

    public void applyTranslation(int offset) {
        // The root moves by the full offset, topView follows only positive offsets and bottomView
        // only negative ones. Offset 30 gives 30, 30 and 0; offset -30 gives -30, 0 and -30.
        rootView.setTranslationY((float) offset);
        if (topView != null) {
            topView.setTranslationY((float) Math.max(0, offset));
        }
        if (bottomView != null) {
            bottomView.setTranslationY((float) Math.min(0, offset));
        }
    }

    public ScrollingBehavior(Context rootView) {
        checker = new ScrollChecker();
        // A bare View built from the Context serves as both contentView and rootView.
        this.contentView = this.rootView = new View(rootView);
    }

    public ScrollingBehavior(View contentView) {
        checker = new ScrollChecker();
        this.contentView = this.rootView = contentView;
    }

    public void dispatchEvent(MotionEvent evt) {
        // 当布局为 contentView 时，evt 的坐标需要减去 contentView 的偏移量
        lastEvent = MotionEvent.obtain(evt);
        // With contentView at left 0 and top 100, a touch at (50, 300) becomes (50, 200).
        lastEvent.offsetLocation(-contentView.getLeft(), -contentView.getTop());

        // The checker chain reads this event in its next checks.
        checker.lastEvent = lastEvent;

        // 寻找滚动view
        scrollTarget = this.findScrollTarget(this.contentView, lastEvent, scrollTarget);
    }

    public void setChecker(ScrollChecker checker) {
        // The parameter is typed ScrollChecker, so any non-null value replaces the checker. A null
        // fails the instanceof test and clears the current checker's next instead.
        if (checker instanceof ScrollChecker) {
            this.checker = checker;
        } else {
            this.checker.next = checker;
        }
    }
}
