/*
 * Plain data holder for an ad entry: its link, enable flag, start and end times, package, icon,
 * title and a nested Flags record, next to a separate Progress record type. It has no behavior.
 */
package miveren.task;

import android.graphics.Bitmap;

public class RetainedAdInfo {

    public static class Flags {
        public boolean downloaded;
        public boolean installed;
        public boolean clickable;
        public boolean visible;
        public boolean reported;
    }

    public static class Progress {
        public long total;
        public long downloaded;
        public int step;
        public boolean started;
        public boolean finished;
    }

    public String url;
    public boolean enabled;
    public long startTime;
    public long endTime;
    public String packageName;
    public Bitmap icon;
    public String title;
    public Flags flags;
}
