package melralio.text;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.impl.LYAdReportListener;
import com.jalbero.base.utils.LYLog;

/**
 * Small helpers of the ad views: log-text builders and the plain show/click report.
 */
public final class TextBuilder {

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /** Appends label and value to builder and logs the whole text under tag. */
    public static void appendAndLog(StringBuilder builder, String label, long value, String tag) {
        LYLog.d(tag, builder.append(label).append(value).toString());
    }

    /** Passes the event to the manager's report listener, if one is set. */
    public static void reportAd(String platform, String adType, int reportType) {
        LYAdReportListener listener = LYAdManagerFactory.getLYAdManager().getAdReportListener();
        if (listener != null) {
            listener.onAdReport(platform, adType, reportType);
        }
    }
}
