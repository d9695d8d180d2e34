/*
 * Holds a VIP task's assigned ad platform and the alternatives listed in ad_platform_info, and
 * lets callers check for and switch to another platform. canChangePlatform and changePlatform
 * apply the same filter: skip entries matching the current ad_platform, skip the two excluded
 * targets when the current platform is one of the two restricted ones, and require count >= 0.
 * changePlatform returns a new task for the first entry that passes, or null when none does.
 */
package com.jalbero.tasks.model;

import java.util.List;

public class LYVipTaskInfo {
    public String ad_platform;//ad_platform
    public int count;//任务总数
    public int max;//单次最大视频数
    public int task_type;

    public String ad_type;//ad_type
    public boolean ext;//ext
    public String reward;//奖励

    public List<PlatformInfo> ext_task_info;
    public List<PlatformInfo> ad_platform_info;


    public boolean download = true;
    public int secondCount = 6;

    //是否可以继续做
    public boolean canChangePlatform() {
        if (null != ad_platform_info && ad_platform_info.size() > 0) {
            //查找不是当前ad_platform
            for (PlatformInfo info : ad_platform_info) {
                // ad_platform must be non-null because equals is called on it. Example: current
                // "kuaishou" with entries [kuaishou count 3, shanhu count 5, toutiao count 0]
                // skips kuaishou as the same platform and shanhu as excluded, then accepts toutiao
                // because 0 >= 0.
                if (!info.ad_platform.equals(ad_platform) && !((ad_platform.equals("kuaishou") || ad_platform.equals("toutiao")) && (info.ad_platform.equals("shanhu") || info.ad_platform.equals("limobi")))) {
                    if (info.count >= 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //切换平台
    public LYVipTaskInfo changePlatform() {
        if (null != ad_platform_info && ad_platform_info.size() > 0) {
            //查找不是当前ad_platform
            for (PlatformInfo info : ad_platform_info) {
                if (!info.ad_platform.equals(ad_platform) && !((ad_platform.equals("kuaishou") || ad_platform.equals("toutiao")) && (info.ad_platform.equals("shanhu") || info.ad_platform.equals("limobi")))) {
                    if (info.count >= 0) {
                        // Fields not set below keep their defaults: ad_type is null so isVideoTask
                        // returns false, download is true and secondCount is 6.
                        LYVipTaskInfo lyAdInfo = new LYVipTaskInfo();

                        lyAdInfo.ad_platform = info.ad_platform;
                        lyAdInfo.reward = info.reward;
                        // Count and max carry over from the current task, not from the chosen
                        // entry; only platform and reward come from the entry.
                        lyAdInfo.count = count;
                        lyAdInfo.max = max;
                        // The same list reference is shared, so calling changePlatform on the
                        // result can select the previous platform again.
                        lyAdInfo.ad_platform_info = ad_platform_info;

                        return lyAdInfo;
                    }
                }
            }
        }

        return null;
    }

    public boolean isVideoTask () {
        return ad_type != null && ad_type.contains("video");
    }

    /**
     * One candidate platform entry; its count must be >= 0 for either switching method to pick it.
     */
    public static class PlatformInfo {
        public String ad_platform;//ad_platform
        public int count;//任务总数
        public int task_type;
        public String ad_type;//ad_type
        public String reward;//奖励

        public boolean download = true;
        public int secondCount = 6;

        public boolean isVideoTask () {
            return ad_type != null && ad_type.contains("video");
        }
    }

}
