/*
 * Collects static shortcuts for string building, MD5 hashing, debug logging, text spans,
 * animators, window flags and broadcasts. Many take a StringBuilder owned by the caller and append
 * to it before using its text, which changes that builder as a side effect. The rest wrap one or
 * two framework calls. The class keeps no state of its own.
 */
package miveren.log;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.tasks.model.LYChannelInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class UiHelper {

    /**
     * Returns the builder's full length after appending, plus baseLength. For example, an empty
     * builder with "ab", "c" and 2 gives 5.
     */
    public static int appendAndMeasure(StringBuilder builder, String prefix, String suffix, int baseLength) {
        builder.append(prefix);
        builder.append(suffix);
        return builder.toString().length() + baseLength;
    }

    /**
     * The whole builder text is searched for, including anything it held before this call, and the
     * result is -1 when haystack does not contain it.
     */
    public static int indexOfAppended(StringBuilder builder, String prefix, String suffix, String haystack) {
        builder.append(prefix);
        builder.append(suffix);
        return haystack.indexOf(builder.toString());
    }

    /**
     * The animator only receives its repeat count. The returned AnimatorSet is newly created and
     * holds no animators.
     */
    public static AnimatorSet createAnimatorSet(ObjectAnimator animator, int repeatCount) {
        animator.setRepeatCount(repeatCount);
        AnimatorSet set = new AnimatorSet();
        return set;
    }

    /**
     * repeatCount is the number of extra runs after the first, so 0 plays the animation once.
     */
    public static ObjectAnimator createFloatAnimator(View view, String property, float[] values, long duration, int repeatCount) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, property, values);
        anim.setDuration(duration);
        anim.setRepeatCount(repeatCount);
        return anim;
    }

    /**
     * The color span covers the text from start to its end. The size span is only created and
     * returned; it is not set on s here.
     */
    public static RelativeSizeSpan applyRelativeSizeSpan(SpannableString s, ForegroundColorSpan span, int start, int spanFlags, float proportion) {
        s.setSpan(span, start, s.length(), spanFlags);
        return new RelativeSizeSpan(proportion);
    }

    /**
     * The color span covers start to end, and the underline span is returned to the caller without
     * being set on s.
     */
    public static UnderlineSpan applyUnderlineSpan(SpannableString s, ForegroundColorSpan span, int start, int end, int flags) {
        s.setSpan(span, start, end, flags);
        return new UnderlineSpan();
    }

    /**
     * Returns null when key is absent, or when the key maps to null.
     */
    public static Object logAndGet(String message, String suffix, String tag, HashMap map, String key) {
        LYLog.d(tag, message + suffix);
        return map.get(key);
    }

    public static String concat4(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String concat5(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    /**
     * The current time in milliseconds is appended first, so the same builder contents give
     * different digests across calls.
     */
    public static String md5WithTimestamp(StringBuilder sb) {
        sb.append(System.currentTimeMillis());
        return LYMd5.md5(sb.toString());
    }

    public static String md5Appended(StringBuilder sb, String suffix) {
        sb.append(suffix);
        return LYMd5.md5(sb.toString());
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder concatToBuilder(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * Sorts by natural order, so the elements must be mutually Comparable; otherwise the sort
     * throws ClassCastException.
     */
    public static ArrayList sortedList(Set set) {
        ArrayList list = new ArrayList(set);
        Collections.sort(list);
        return list;
    }

    /**
     * Flags are cleared before new ones are added, so a flag passed as both clearFlag and addFlag
     * ends up set.
     */
    public static void setWindowFlags(Window window, int clearFlag, int uiVisibility, int addFlag) {
        window.clearFlags(clearFlag);
        window.getDecorView().setSystemUiVisibility(uiVisibility);
        window.addFlags(addFlag);
    }

    public static void addChannel(String name, int id, ArrayList list) {
        list.add(new LYChannelInfo(name, id));
    }

    /**
     * The intent has no package or component set, so every receiver registered for the action can
     * get it.
     */
    public static void sendBroadcastAction(String action, Context context) {
        context.sendBroadcast(new Intent(action));
    }

    public static void logDebug(String message, String suffix, String tag) {
        LYLog.d(tag, message + suffix);
    }

    /**
     * For example, a builder holding "Coins: " with value 5 sets the text "Coins: 5".
     */
    public static void setTextWithInt(StringBuilder sb, int value, TextView view) {
        sb.append(value);
        view.setText(sb.toString());
    }

    public static void setTextWithIntAndString(StringBuilder sb, int value, String suffix, TextView view) {
        sb.append(value);
        sb.append(suffix);
        view.setText(sb.toString());
    }

    public static void setTextAppended(StringBuilder sb, String a, String b, TextView view) {
        sb.append(a);
        sb.append(b);
        view.setText(sb.toString());
    }

    public static void logAppended(StringBuilder sb, String suffix, String tag) {
        sb.append(suffix);
        LYLog.d(tag, sb.toString());
    }

}
