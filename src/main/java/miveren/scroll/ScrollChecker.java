/*
 * Decides whether content can scroll up or down at the last touch point, handing the question to a
 * chained checker when next is set. ScrollingBehavior.dispatchEvent stores the touch in lastEvent
 * before these checks run.
 */
package miveren.scroll;

import android.view.MotionEvent;
import android.view.View;

import miveren.task.WakeUpUtils;

public class ScrollChecker {

    public ScrollChecker next;

    public MotionEvent lastEvent;

    /**
     * Switches which WakeUpUtils test decides downward scrolling for this checker.
     */
    public boolean reverse = false;

    /**
     * Only the last checker in the chain, the one whose next is null, reads lastEvent and reverse.
     * Earlier checkers' own values are ignored.
     */
    public boolean checkScrollUp(View contentView) {
        // 有下一个判断器时交给它处理
        if (next != null) {
            return next.checkScrollUp(contentView);
        }

        boolean canScrollUp = WakeUpUtils.isContentAtTop(contentView, lastEvent);

        return canScrollUp;
    }

    public boolean checkScrollDown(View contentView) {
        if (next != null) {
            return next.checkScrollDown(contentView);
        }

        boolean canScrollDown;
        if (reverse) {
            // 反向判断时取反
            canScrollDown = !WakeUpUtils.dispatchTouchToScrollable(contentView, lastEvent);
        } else {
            canScrollDown = WakeUpUtils.isTouchInterceptedByScrollable(contentView, lastEvent);
        }

        return canScrollDown;
    }
}
