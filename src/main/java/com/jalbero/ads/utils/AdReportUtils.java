/*
 * Keeps local ad statistics in Base64-encoded JSON files and reads them back for upload. For
 * gromore reward video only, reportAd first updates a persistent request/success counter, which
 * sets a next allowed request time when the fill rate is low. It then queues a task on the ad
 * manager's executor that adds the call to the current day's report, grouped by platform and ad
 * type, with eCPM values. getReportData hands over and deletes the previous day's report, while
 * getTodayReportData reads the current one. Paths come from getReportDirectory, and readFileText
 * and writeFileText do the file I/O, replacing the whole file on each write.
 */
package com.jalbero.ads.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.model.AdReportInfo;
import com.jalbero.base.utils.LYBase64;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYJson;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYMd5;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import melralio.common.StorageHelper;
import melralio.task.BackgroundTask;

import org.json.JSONObject;

public class AdReportUtils {
    /**
     * 广告上报数据
     * @param context
     * @param succeed 0失败，1成功
     * @param platform
     * @param adType
     * @param ecpm
     */
    public static void reportAd(Context context, int succeed, String platform, String adType, String ecpm) {
        LYLog.d("AdReportUtils", "report: platform="+platform+"|adType="+adType+"|ecpm="+ ecpm);
        // Without a manager nothing is recorded, not even the call count. platform and adType are
        // dereferenced right after this, so both must be non-null.
        if(LYAdManagerFactory.getLYAdManager() == null) return;
        if(platform.equals("gromore")) {
            if(adType.equals("reward_video")) {
                try {
                    // Fill-rate state lives in a single ad_fill_rate file that carries over
                    // between days, unlike the dated report files below.
                    String ad_fill_directory = StorageHelper.getStoragePath(context);
                    if(!new File(ad_fill_directory).exists()) {
                        new File(ad_fill_directory).mkdirs();
                    }
                    String filePath = new File(ad_fill_directory, "ad_fill_rate").getAbsolutePath();
                    // Re-checking after mkdirs detects a directory that could not be created. The
                    // file then goes to the app's private files area instead.
                    if(!new File(ad_fill_directory).exists()) {
                        filePath = context.getFileStreamPath("ad_fill_rate").getAbsolutePath();
                    }

                    // A missing file gives an empty string, so the counters start at zero and a
                    // fresh JSON object is used.
                    String readData = readFileText(filePath);
                    if(!TextUtils.isEmpty(readData)) {
                        readData = new String(LYBase64.decode(readData, 0));
                    }

                    int request = 0;
                    int success = 0;
                    JSONObject jsonObject = null;
                    if(!TextUtils.isEmpty(readData)) {
                        jsonObject = new JSONObject(readData);
                        request = jsonObject.optInt("request");
                        success = jsonObject.optInt("succeed");
                    } else {
                        jsonObject = new JSONObject();
                    }
                    // The current call is counted before the rate is computed, so request is at
                    // least 1 and the division below is never by zero.
                    request += 1;
                    if(succeed == 1) {
                        success += 1;
                    }
                    // This is an integer percent and is truncated: 2 successes in 3 requests gives
                    // 66.
                    int fill_rate = success*100/request;

                    int group_id = LYAdManagerFactory.getLYAdManager().groupId;
                    LYLog.d("AdFillRateUtils", "request="+request+"|succeed="+success+"|fillRate="+fill_rate+"|group_id="+group_id);
                    // By default the next allowed request time is now, meaning no delay. Only the
                    // throttle branches below push it forward.
                    long next_req_time = LYAdManagerFactory.getLYAdManager().getCurrentTime();
                    // Once at least 3 requests are counted with a rate under 60, the counters
                    // restart and a delay is chosen by rate band and group id. Example: stored
                    // request 2 and succeed 1, and this call fails, giving request 3, success 1
                    // and rate 33. The under-35 branch runs, and with group_id 3 the next time
                    // becomes now plus 120000 ms.
                    if(request>=3 & fill_rate<60) {
                        request = 0;
                        success = 0;
                        if(fill_rate==0) {
                            // The analytics event is sent only when that class is present at
                            // runtime, so the library is optional here.
                            if(StorageHelper.classExists("com.umeng.analytics.MobclickAgent")) {
                                MobclickAgent.onEvent(context, "ad_not_fill");
                            }
                            // Group ids 1, 2 and 3 each have their own delay in every band. Any
                            // other id takes the final else branch.
                            if(group_id==3) {
                                next_req_time = LYAdManagerFactory.getLYAdManager().getCurrentTime() + 180000; // 3分钟后再请求
                            } else if(group_id==1) {
                                next_req_time = LYAdManagerFactory.getLYAdManager().getCurrentTime() + 30000; // 30秒后再请求
                            } else  if(group_id==2) {
                                next_req_time = LYAdManagerFactory.getLYAdManager().getCurrentTime() + 90000; // 90秒后再请求
                            } else {
                                next_req_time = LYAdManagerFactory.getLYAdManager().getCurrentTime() + 60000; // 60秒后再请求
                            }
                        } else if(fill_rate<35) {
                            if(StorageHelper.classExists("com.umeng.analytics.MobclickAgent")) {
                                MobclickAgent.onEvent(context, "ad_fill_35");
                            }
                            if(group_id==3) {
                                next_req_time = LYAdManagerFactory.getLYAdManager().getCurrentTime() + 120000; // 2分钟后再请求
                            } else if(group_id==1) {
                                next_req_time = LYAdManagerFactory.getLYAdManager().getCurrentTime() + 30000; // 30秒后再请求
                            } else if(group_id==2) {
                                next_req_time = LYAdManagerFactory.getLYAdManager().getCurrentTime() + 60000; // 60秒后再请求
                            } else {
                                next_req_time = LYAdManagerFactory.getLYAdManager().getCurrentTime() + 30000; // 30秒后再请求
                            }
                        } else if(fill_rate<60) {
                            if(StorageHelper.classExists("com.umeng.analytics.MobclickAgent")) {
                                MobclickAgent.onEvent(context, "ad_fill_60");
                            }
                            if(group_id==3) {
                                next_req_time = LYAdManagerFactory.getLYAdManager().getCurrentTime() + 90000; // 90秒后再请求
                            } else if(group_id==1) {
                                next_req_time = LYAdManagerFactory.getLYAdManager().getCurrentTime() + 30000; // 30秒后再请求
                            } else if(group_id==2) {
                                next_req_time = LYAdManagerFactory.getLYAdManager().getCurrentTime() + 60000; // 60秒后再请求
                            } else {
                                next_req_time = LYAdManagerFactory.getLYAdManager().getCurrentTime() + 30000; // 30秒后再请求
                            }
                        }
                    }
                    // Counts are cleared after more than 30 requests or more than 10 successes,
                    // which keeps the window bounded. next_request_time is still written in that
                    // case.
                    if(request>30 ||success>10) {
                        request = 0;
                        success = 0;
                    }
                    // The object read from the file is reused, so any other keys it held are kept
                    // when it is written back.
                    jsonObject.put("request", request);
                    jsonObject.put("succeed", success);
                    jsonObject.put("next_request_time", next_req_time);

                    LYLog.d("AdFillRateUtils", "下次广告请求时间: "+LYDateUtils.parseLongTime(next_req_time));

                    String report_data = jsonObject.toString();
                    LYLog.d("AdFillRateUtils", "ad_fill_data: "+report_data);
                    // It is encoded with the same flag 0 that is used when decoding, so the next
                    // call can read it back.
                    report_data = LYBase64.encodeToString(report_data.getBytes(), 0);

                    writeFileText(filePath, report_data);
                } catch (Exception e) {
                    // Any failure in this block, such as malformed JSON or an I/O error, only
                    // skips the fill-rate update. The daily report below still runs.
                    e.printStackTrace();
                }
            }
        }

        // This is counted on the caller's thread for every call, before the file work is queued.
        LYAdManagerFactory.getLYAdManager().incrementCallCount();
        // The daily report is read, updated and rewritten as a whole on the manager's executor,
        // off the caller's thread.
        new BackgroundTask() {
            @Override
            public Object doInBackground(BackgroundTask task, Object param) {
                String diretory = getReportDirectory(context);
                if(!new File(diretory).exists()) {
                    new File(diretory).mkdirs();
                }

                // The file name carries the date of the manager's current time, so reports roll
                // over to a new file each day. getTodayReportData and getReportData build the same
                // name.
                String currDate = LYDateUtils.parseYearMonthDay(LYAdManagerFactory.getLYAdManager().getCurrentTime());
                String filePath = new File(diretory, "ad_report_"+currDate).getAbsolutePath();
                if(!new File(diretory).exists()) {
                    filePath = context.getFileStreamPath("ad_report_"+currDate).getAbsolutePath();
                }

                String reportData = readFileText(filePath);
                List<AdReportInfo> reportInfoList = null;

                if(!TextUtils.isEmpty(reportData)) {
                    reportData = new String(LYBase64.decode(reportData, 0));
                    // The decoded text is a JSON array of AdReportInfo, one per platform, each
                    // holding per-ad-type items.
                    reportInfoList = LYJson.parseArray(reportData, AdReportInfo[].class);
                }

                boolean isReport = false;
                // The first entry whose platform matches is updated in place. An existing item for
                // adType gets its counts raised; otherwise a new item is appended. isReport
                // records that a match was found.
                if(reportInfoList != null && reportInfoList.size()>0) {
                    for (int i=0; i<reportInfoList.size(); ++i) {
                        AdReportInfo reportInfo = reportInfoList.get(i);
                        if(platform.equals(reportInfo.platform)) {
                            List<AdReportInfo.Item> adReportInfos = reportInfo.list;
                            boolean isExist = false;
                            for (int j = 0; j < adReportInfos.size(); ++j) {
                                AdReportInfo.Item item = adReportInfos.get(j);
                                if(adType.equals(item.adType)) {
                                    isExist = true;
                                    item.request++;
                                    if(succeed == 1) { // 成功
                                        item.succeed ++;
                                    }
                                    // eCPM values are kept only for gromore and only when
                                    // non-empty, one list entry per report.
                                    if(platform.equals("gromore")) {
                                        if(!TextUtils.isEmpty(ecpm)) {
                                            item.ecpm.add(ecpm);
                                        }
                                    }
                                    break;
                                }
                            }

                            if(!isExist) {
                                AdReportInfo.Item item = new AdReportInfo.Item();
                                item.adType = adType;
                                item.request ++;
                                if(succeed == 1) { // 成功
                                    item.succeed ++;
                                }
                                if(platform.equals("gromore")) {
                                    if(!TextUtils.isEmpty(ecpm)) {
                                        item.ecpm.add(ecpm);
                                    }
                                }
                                adReportInfos.add(item);
                            }
                            reportInfo.list = adReportInfos;

                            isReport = true;
                            break;
                        }
                    }
                }
                // This covers a missing or empty file, so the copy below always starts from a
                // list.
                if(reportInfoList==null || reportInfoList.size()==0) {
                    reportInfoList = new ArrayList<>();

                }

                List<AdReportInfo> lists = new ArrayList<>(reportInfoList);

                // No entry exists for this platform yet, which includes the empty-file case. A new
                // platform entry holding one item with request 1 is appended.
                if(!isReport) {
                    AdReportInfo reportInfo = new AdReportInfo();
                    reportInfo.platform = platform;
                    reportInfo.list = new ArrayList<>();

                    AdReportInfo.Item item = new AdReportInfo.Item();
                    item.adType = adType;
                    if(platform.equals("gromore")) {
                        if(!TextUtils.isEmpty(ecpm)) {
                            item.ecpm.add(ecpm);
                        }
                    }
                    item.request = 1;
                    if(succeed == 1) {
                        item.succeed = 1;
                    }
                    reportInfo.list.add(item);
                    lists.add(reportInfo);
                }

                // 存本地
                String report_data = LYJson.toJson(lists);
                LYLog.d("AdReportUtils", "filePath: "+filePath);
                LYLog.d("AdReportUtils", "report_data: "+report_data);
                report_data = LYBase64.encodeToString(report_data.getBytes(), 0);
                LYLog.d("AdReportUtils", "base64_report_data: "+report_data);
                // The whole list overwrites the file, Base64-encoded like the fill-rate file.
                AdReportUtils.writeFileText(filePath, report_data);

                return task.taskId;
            }
        }
        .setCallback(new BackgroundTask.Callback() {
            @Override
            public void onComplete(BackgroundTask task, Object obj) {
                // The callback only logs. Nothing is passed back to reportAd's caller.
                if(task!=null) {
                    LYLog.d("AdReportUtils", "保存完成，任务id=: "+task.taskId);
                }
            }
        })
        .setExecutor(LYAdManagerFactory.getLYAdManager().getExecutor())
        .execute();

    }	


    /**
     * Returns the raw, still Base64-encoded report for the previous calendar day and deletes that
     * file, so a second call returns an empty string. Example: a current time of 00:30 on the 5th
     * is moved to midnight on the 5th, then back to the 4th, and the 4th's file is read.
     */
    public static String getReportData(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(LYAdManagerFactory.getLYAdManager().getCurrentTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Midnight today moved back one calendar day names yesterday's file.
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        String currDate = LYDateUtils.parseYearMonthDay(calendar.getTimeInMillis());
        // This uses the same directory and fallback rule as reportAd, so the path matches the file
        // that reportAd wrote.
        String directory = getReportDirectory(context);
        if(!new File(directory).exists()) {
            new File(directory).mkdirs();
        }
        String filePath = new File(directory, "ad_report_"+currDate).getAbsolutePath();
        if(!new File(directory).exists()) {
            filePath = context.getFileStreamPath("ad_report_"+currDate).getAbsolutePath();
        }
        LYLog.d("AdReportUtils", "getReportData filePath: "+filePath);

        // The content is read before the delete and is returned even if the delete does not
        // succeed.
        if(new File(filePath).exists()) {
            String readData = readFileText(filePath);
            try {
                new File(filePath).delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return readData;
        }
        return "";
    }


    /**
     * Reads the current day's report without deleting it, so it can be read repeatedly while
     * reportAd keeps adding to it. Returns an empty string when no report exists yet.
     */
    public static String getTodayReportData(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(LYAdManagerFactory.getLYAdManager().getCurrentTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        String currDate = LYDateUtils.parseYearMonthDay(calendar.getTimeInMillis());
        String directory = getReportDirectory(context);
        if(!new File(directory).exists()) {
            new File(directory).mkdirs();
        }
        String filePath = new File(directory, "ad_report_"+currDate).getAbsolutePath();
        if(!new File(directory).exists()) {
            filePath = context.getFileStreamPath("ad_report_"+currDate).getAbsolutePath();
        }
        LYLog.d("AdReportUtils", "getTodayReportData filePath: "+filePath);

        if(new File(filePath).exists()) {
            String readData = readFileText(filePath);
            return readData;
        }
        return "";
    }




    /**
     * 写入txt文件内容（覆盖原内容）
     * @param fileName 文件绝对路径名称
     */
    public static void writeFileText(String fileName, String fileContent) {
        // Any existing content is replaced, because FileWriter opens the file without append.
        // Errors are printed and never thrown, so callers cannot tell when a write failed.
        File file = new File(fileName);
        //判断文件所在目录是否存在
        File dir = file.getParentFile();
        if(!dir.exists()){
            //目录不存在则创建
            dir.mkdirs();
        }
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(fileName));
            out.write(fileContent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }

    }

    /**
     * 读取txt文件的内容
     * @param filePath 文件绝对路径
     * @return 返回文件内容
     */
    public static String readFileText(String filePath) {
        // Each line is re-joined with a trailing newline, so the result ends with one. A missing
        // or unreadable file is caught and yields an empty string.
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(filePath))));
            String str = null;
            while ((str = reader.readLine()) != null) {
                builder.append(str + "\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * With storage write permission, files go under external storage keyed by the plain package
     * name. Without it, they go under the app's private files dir keyed by the MD5 of the package
     * name. Both paths end with the manager's appId, so data written before a permission change
     * stays in the other location.
     */
    public static String getReportDirectory(Context context) {
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return new File(Environment.getExternalStorageDirectory(), ".liyanmobi/db/" +context.getPackageName()+"/"+LYAdManagerFactory.getLYAdManager().appId+"/").getAbsolutePath();
        }
        return new File(context.getFilesDir(), ".liyanmobi/db/" +LYMd5.md5(context.getPackageName())+"/"+LYAdManagerFactory.getLYAdManager().appId+"/").getAbsolutePath();
    }

}
