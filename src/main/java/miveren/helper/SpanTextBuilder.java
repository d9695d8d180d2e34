package miveren.helper;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Builds styled text a piece at a time: set text and its style (textSize in dp, foregroundColor,
 * bold; 0 and false leave the default), then applySpans or appendText to start the next piece.
 */
public class SpanTextBuilder {

    public final SpannableStringBuilder builder;
    public CharSequence text;
    public int textSize;
    public int foregroundColor;
    public boolean isBold;

    public SpanTextBuilder(CharSequence text, SpannableStringBuilder builder) {
        this.text = text;
        this.builder = builder == null ? new SpannableStringBuilder() : builder;
    }

    /**
     * Adds the current piece with its style, and resets text and style for the next one.
     */
    public void applySpans() {
        int start = builder.length();
        if (text != null) {
            builder.append(text);
        }
        int end = builder.length();
        if (end > start) {
            if (textSize > 0) {
                builder.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (foregroundColor != 0) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (isBold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        text = null;
        textSize = 0;
        foregroundColor = 0;
        isBold = false;
    }

    public SpanTextBuilder appendText(CharSequence next) {
        applySpans();
        text = next;
        return this;
    }

    public SpanTextBuilder bold() {
        isBold = true;
        return this;
    }

    public SpannableStringBuilder build() {
        applySpans();
        return builder;
    }
}
