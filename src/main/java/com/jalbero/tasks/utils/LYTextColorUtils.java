package com.jalbero.tasks.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public class LYTextColorUtils {

    /**
     * Colours text[start, end) and sizes it in sp; with a listener the range is also a link
     * (the TextView needs LinkMovementMethod for it to take taps).
     */
    public static SpannableString setSpan(Context context, SpannableString text, boolean underline, final int color,
                                          int start, int end, int textSizeSp, final View.OnClickListener listener) {
        if (start < 0 || end > text.length() || start >= end) {
            return text;
        }
        text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(textSizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (listener != null || underline) {
            final boolean showUnderline = underline;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(showUnderline);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * Colours the first occurrence of part in text.
     */
    public static SpannableString highlightOnlyText(int color, String text, String part) {
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(part);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
