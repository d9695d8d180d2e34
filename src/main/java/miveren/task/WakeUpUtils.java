package miveren.task;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYUpdateTaskInfo;
import com.jalbero.tasks.third.magicindicator.MagicIndicator;
import com.jalbero.tasks.utils.LYEventCommit;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import miveren.storage.CpdWakeUpDbHelper;
import miveren.storage.RetainedAdDbHelper;
import miveren.storage.WakeupTaskDbHelper;
import miveren.helper.BackClickListener;
import miveren.helper.EventUtil;
import miveren.helper.SpanTextBuilder;
import miveren.helper.StatusBarHelper;
import miveren.indicator.IndicatorPagerListener;
import miveren.path.PathSegment;
import miveren.position.IndicatorPosition;
import miveren.log.UiHelper;

public class WakeUpUtils {

    public static void bindIndicatorToPager(MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new IndicatorPagerListener(indicator));
    }

    public static SpanTextBuilder createTextLayout(CharSequence text) {
        return new SpanTextBuilder(text, null);
    }

    public static boolean isTouchInterceptedByScrollable(View view, MotionEvent ev) {
        if (!canScrollDown(view) && canScrollUp(view) && view.getVisibility() == View.VISIBLE) {
            return true;
        }

        if (view instanceof ViewGroup && ev != null) {
            ViewGroup viewGroup = (ViewGroup) view;
            final int childCount = viewGroup.getChildCount();
            final PointF tempPoint = new PointF();
            for (int i = 0; i < childCount; ++i) {
                View child = viewGroup.getChildAt(i);
                if (isPointInChild(viewGroup, child, ev.getX(), ev.getY(), tempPoint)) {
                    MotionEvent cloneEvent = MotionEvent.obtain(ev);
                    cloneEvent.offsetLocation(tempPoint.x, tempPoint.y);
                    return isTouchInterceptedByScrollable(child, cloneEvent);
                }
            }
        }

        return false;
    }

    public static boolean dispatchTouchToScrollable(View view, MotionEvent ev) {
        if (canScrollDown(view) && view.getVisibility() == View.VISIBLE) {
            return true;
        }

        if (view instanceof ViewGroup && ev != null) {
            ViewGroup viewGroup = (ViewGroup) view;
            final int childCount = viewGroup.getChildCount();
            final PointF tempPoint = new PointF();
            for (int i = 0; i < childCount; ++i) {
                View child = viewGroup.getChildAt(i);
                if (isPointInChild(viewGroup, child, ev.getX(), ev.getY(), tempPoint)) {
                    MotionEvent cloneEvent = MotionEvent.obtain(ev);
                    cloneEvent.offsetLocation(tempPoint.x, tempPoint.y);
                    return dispatchTouchToScrollable(child, cloneEvent);
                }
            }
        }

        return false;
    }

    // 从最上层的子View开始查找触点所在的View，判断是否已滚动到顶部
    public static boolean isContentAtTop(View view, MotionEvent ev) {
        if (canScrollUp(view) && view.getVisibility() == View.VISIBLE) {
            return false;
        }

        if (view instanceof ViewGroup && ev != null) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            final PointF tempPoint = new PointF();
            for (; childCount > 0; childCount--) {
                View child = viewGroup.getChildAt(childCount - 1);
                if (isPointInChild(viewGroup, child, ev.getX(), ev.getY(), tempPoint)) {
                    MotionEvent cloneEvent = MotionEvent.obtain(ev);
                    cloneEvent.offsetLocation(tempPoint.x, tempPoint.y);
                    return isContentAtTop(child, cloneEvent);
                }
            }
        }

        return true;
    }


    public static boolean isPointInChild(ViewGroup parent, View child, float x, float y, PointF tempPoint) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        } else {
            float[] localXY = {x, y};
            localXY[0] += parent.getScrollX() - child.getLeft();
            localXY[1] += parent.getScrollY() - child.getTop();
            float localX = localXY[0];
            float localY = localXY[1];
            float width = (float) child.getWidth();
            float height = (float) child.getHeight();
            boolean isInChild = localX >= -0.0F && localY >= -0.0F && localX < 0.0F + width && localY < 0.0F + height;
            if (isInChild && tempPoint != null) {
                tempPoint.set(localXY[0] - x, localXY[1] - y);
            }

            return isInChild;
        }
    }

    public static boolean canScrollUp(View view) {
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0 && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        } else {
            return view.canScrollVertically(-1);
        }
    }

    public static boolean canScrollDown(View view) {
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0 && (absListView.getLastVisiblePosition() < absListView.getChildCount() - 1 || absListView.getChildAt(absListView.getChildCount() - 1).getBottom() > absListView.getPaddingBottom());
            } else {
                return view.getScrollY() < 0;
            }
        } else {
            return view.canScrollVertically(1);
        }
    }

    /*获取DDi方法*/
    public static String getQueryId(Context context, String time) {


        String ddi = "";
        Class<?> clazz = null;
        try {
            clazz = Class.forName("cn.shuzilm.core.Main");
            Method method = clazz.getDeclaredMethod("getQueryID", Context.class, String.class, String.class);
            ddi = (String) method.invoke(clazz, context, time, "");
            LYLog.d("SMDeviceUtils", "device_ddi: " + ddi);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ddi;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        try {
            return ((BitmapDrawable) drawable).getBitmap();
        } catch (Exception e) {
            // 不是BitmapDrawable时改为绘制到画布
        }

        try {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatDate(long time) {
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(time));
    }

    public static long parseDateToMillis(String date) {
        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            return sdf.parse(date).getTime();
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }

        return 0;
    }

    public static SQLiteDatabase getRetainedAdDb(Context context) {
        SQLiteDatabase sqLiteDatabase;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                File file = new File(Environment.getExternalStorageDirectory(), UiHelper.newBuilder(".vendorapp/db/").append(context.getPackageName()).append("/").toString());
                if (!file.exists()) {
                    File f = new File(Environment.getExternalStorageDirectory(), UiHelper.newBuilder(".vendorapp/db/").append(context.getPackageName()).append("/").toString());
                    f.mkdirs();
                }

                sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.vendorapp/db/" + context.getPackageName() + "/retained_ad.db", null);
                int version = sqLiteDatabase.getVersion();
                if (version != 2) {
                    sqLiteDatabase.execSQL("create table if not exists retained_ad(" +
                            "name TEXT," +
                            "packageName TEXT," +
                            "path TEXT, " +
                            "task TEXT," +
                            "downloadTime TEXT," +
                            "installTime TEXT," +
                            "icon BLOB)");
                    sqLiteDatabase.execSQL("create table if not exists third_wake_ad(" +
                            "packageName TEXT," +
                            "installTime LONG," +
                            "status INTEGER)");
                    sqLiteDatabase.setVersion(2);
                }
            } else {
                sqLiteDatabase = new RetainedAdDbHelper(context).getWritableDatabase();
            }
        } else {
            sqLiteDatabase = new RetainedAdDbHelper(context).getWritableDatabase();
        }

        return sqLiteDatabase;
    }

    public static String formatRelativeTime(String timeStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Date date = sdf.parse(timeStr);
            if (date == null) {
                return timeStr;
            }
            long pastMillis = date.getTime();
            long nowMillis = System.currentTimeMillis();
            if (nowMillis < pastMillis) {
                return timeStr;
            }
            long diffSeconds = (nowMillis - pastMillis) / 1000;

            // 规则
            if (diffSeconds < 60) { // 1分钟内
                return "刚刚";
            } else if (diffSeconds < 3600) { // 1小时内
                int minutes = (int) (diffSeconds / 60);
                return minutes + "分钟前";
            } else if (diffSeconds < 86400) { // 24小时内
                int hours = (int) (diffSeconds / 3600);
                return hours + "小时前";
            } else if (diffSeconds < 2592000) { // 30天内
                int days = (int) (diffSeconds / 86400);
                return days + "天前";
            } else if (diffSeconds < 31536000) { // 1年内
                int months = (int) (diffSeconds / 2592000);
                return months + "月前";
            } else {
                int years = (int) (diffSeconds / 31536000);
                return years + "年前";
            }
        } catch (Throwable ignored) {
            return timeStr;
        }
    }

    public static void reportTrackingUrls(Context context, LYUpdateTaskInfo cpdWakeUpInfo, int type, OnSucceedListener onSucceedListener) {
        List<String> cpdWakeUpTrackingUrls = cpdWakeUpInfo.trackingUrls.get(type);
        if (cpdWakeUpTrackingUrls != null) {
            LYRxJavaUtil.run(new CpdReportTask(cpdWakeUpTrackingUrls, type, cpdWakeUpInfo, onSucceedListener));
        } else {
            if (onSucceedListener != null) {
                onSucceedListener.onSucceed();
            }
        }


        if (type == 1002) {
            //将最新点到的一条更新到sqlite
            UiHelper.logAppended(UiHelper.newBuilder("addCpdWakeUpAd: ").append(cpdWakeUpInfo.app_name).append("_"), cpdWakeUpInfo.package_name, "CpdWakeUpDBUtils");
            SQLiteDatabase sqLiteDatabase = null;
            Cursor retainedAdCursor = null;
            try {
                sqLiteDatabase = getCpdWakeUpDb(context);
                retainedAdCursor = sqLiteDatabase.rawQuery("select * from cpd_wakeup where packageName=?", new String[]{cpdWakeUpInfo.package_name});
                if (retainedAdCursor == null || retainedAdCursor.getCount() == 0) {
                    sqLiteDatabase.execSQL("insert into cpd_wakeup (name,packageName,path,icon,status) values(?,?,?,?,?)", new Object[]{cpdWakeUpInfo.app_name, cpdWakeUpInfo.package_name, cpdWakeUpInfo.path, cpdWakeUpInfo.icon, 0});
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (retainedAdCursor != null) {
                    retainedAdCursor.close();
                }

                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        }


    }

    public static SQLiteDatabase getCpdWakeUpDb(Context context) {
        SQLiteDatabase sqLiteDatabase;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                File file = new File(Environment.getExternalStorageDirectory(), ".vendorapp/db/");
                if (!file.exists()) {
                    File f = new File(Environment.getExternalStorageDirectory(), ".vendorapp/db/");
                    f.mkdirs();
                }

                sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.vendorapp/db/cpd_wakeup2.db", null);
                int version = sqLiteDatabase.getVersion();
                if (version != 1) {
                    sqLiteDatabase.execSQL("create table if not exists cpd_wakeup(" +
                            "name TEXT," +
                            "packageName TEXT," +
                            "path TEXT, " +
                            "icon TEXT ," +
                            "status INTEGER)");
                    sqLiteDatabase.setVersion(1);
                }
            } else {
                sqLiteDatabase = new CpdWakeUpDbHelper(context).getWritableDatabase();
            }
        } else {
            sqLiteDatabase = new CpdWakeUpDbHelper(context).getWritableDatabase();
        }

        return sqLiteDatabase;
    }

    public static int dpToPx(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5D);
    }

    synchronized public static String getAppName(Context context) {
        String appName = null;

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            int id = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(id);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return appName;
    }

    public static int lerp(float end, float start, float fraction) {
        return Math.round((1.0F - fraction) * start + end * fraction);
    }

    public static IndicatorPosition getItemExtrapolated(List<IndicatorPosition> positionList, int index) {
        if ((index >= 0) && (index <= positionList.size() - 1)) {
            return positionList.get(index);
        }
        IndicatorPosition result = new IndicatorPosition();
        int offset;
        IndicatorPosition reference;
        if (index < 0) {
            offset = index;
            reference = positionList.get(0);
        } else {
            offset = index - positionList.size() + 1;
            reference = positionList.get(positionList.size() - 1);
        }
        int left = reference.left;
        result.left = (left + offset * reference.width());
        result.top = reference.top;
        int right = reference.right;
        result.right = (right + offset * reference.width());
        result.bottom = reference.bottom;
        int contentLeft = reference.contentLeft;
        result.contentLeft = (contentLeft + offset * reference.width());
        result.contentTop = reference.contentTop;
        int contentRight = reference.contentRight;
        result.contentRight = (contentRight + offset * reference.width());
        result.contentBottom = reference.contentBottom;
        return result;
    }

    public static int interpolateColor(float fraction, int startColor, int endColor) {

        int startA = startColor >> 24 & 0xFF;
        int startR = startColor >> 16 & 0xFF;
        int startG = startColor >> 8 & 0xFF;
        int startB = startColor & 0xFF;
        int endA = endColor >> 24 & 0xFF;
        int endR = endColor >> 16 & 0xFF;
        int endG = endColor >> 8 & 0xFF;
        int endB = endColor & 0xFF;
        int alpha = (startA + (int)(fraction * (endA - startA))) << 24;
        int red = alpha | (startR + (int)(fraction * (endR - startR))) << 16;
        int green = red | (startG + (int)(fraction * (endG - startG))) << 8;
        int blueDelta = (int)(fraction * (endB - startB));
        return green | startB + blueDelta;
    }

    public static PathSegment[] parsePathString(String pathData) {
        if (pathData == null) {
            return null;
        }
        ArrayList<PathSegment> segments = new ArrayList<>();
        int end = 1;
        int start = 0;
        for (; end < pathData.length(); end++) {
            // 找到下一个命令字母，e/E属于数字的指数部分
            for (; end < pathData.length(); end++) {
                char c = pathData.charAt(end);
                if (((c - 90) * (c - 65) <= 0 || (c - 122) * (c - 97) <= 0) && c != 'e' && c != 'E') {
                    break;
                }
            }
            String segment = pathData.substring(start, end).trim();
            if (segment.length() > 0) {
                float[] values;
                if (segment.charAt(0) == 'z' | segment.charAt(0) == 'Z') {
                    values = new float[0];
                } else {
                    try {
                        float[] buffer = new float[segment.length()];
                        int length = segment.length();
                        int numberStart = 1;
                        int count = 0;
                        while (numberStart < length) {
                            int pos = numberStart;
                            boolean startsNextNumber = false;
                            boolean seenDot = false;
                            boolean afterExponent = false;
                            boolean endOfNumber = false;
                            for (; pos < segment.length(); pos++) {
                                char c = segment.charAt(pos);
                                if (c != ' ') {
                                    if (c != 'E' && c != 'e') {
                                        switch (c) {
                                            case ',':
                                                afterExponent = false;
                                                endOfNumber = true;
                                                break;
                                            case '-':
                                                if (pos != numberStart && !afterExponent) {
                                                    startsNextNumber = true;
                                                    afterExponent = false;
                                                    endOfNumber = true;
                                                    break;
                                                }
                                                afterExponent = false;
                                                break;
                                            case '.':
                                                if (!seenDot) {
                                                    seenDot = true;
                                                    afterExponent = false;
                                                    break;
                                                }
                                                startsNextNumber = true;
                                                afterExponent = false;
                                                endOfNumber = true;
                                                break;
                                            default:
                                                afterExponent = false;
                                                break;
                                        }
                                    } else {
                                        afterExponent = true;
                                    }
                                } else {
                                    afterExponent = false;
                                    endOfNumber = true;
                                }
                                if (endOfNumber) {
                                    break;
                                }
                            }
                            if (numberStart < pos) {
                                buffer[count] = Float.parseFloat(segment.substring(numberStart, pos));
                                count++;
                            }
                            if (startsNextNumber) {
                                numberStart = pos;
                            } else {
                                numberStart = pos + 1;
                            }
                        }
                        if (count < 0) {
                            throw new IllegalArgumentException();
                        }
                        int bufferLength = buffer.length;
                        if (bufferLength < 0) {
                            throw new ArrayIndexOutOfBoundsException();
                        }
                        values = new float[count];
                        System.arraycopy(buffer, 0, values, 0, Math.min(count, bufferLength));
                    } catch (NumberFormatException e) {
                        throw new RuntimeException("error in parsing \"" + segment + "\"", e);
                    }
                }

                char command = segment.charAt(0);
                segments.add(new PathSegment(command, values));
            }

            start = end;
        }

        if (end - start == 1 && start < pathData.length()) {
            char command = pathData.charAt(start);
            float[] values = new float[0];
            segments.add(new PathSegment(command, values));
        }

        return segments.toArray(new PathSegment[segments.size()]);
    }

    public static boolean setMeizuDarkStatusBar(Window window, boolean isFontColorDark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field field = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                field.setAccessible(true);
                meizuFlags.setAccessible(true);
                int darkFlag = field.getInt(null);
                int oldFlags = meizuFlags.getInt(lp);
                if (isFontColorDark) {
                    oldFlags |= darkFlag;
                } else {
                    oldFlags &= ~darkFlag;
                }
                meizuFlags.setInt(lp, oldFlags);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    public static boolean setMiuiStatusBarDark(Activity activity, boolean darkmode) {
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {
                return false;
            }
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (darkmode) {
                        //状态栏显示icon为深色，字体为黑色
                        activity.getWindow().getDecorView()
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            } catch (Exception e) {

            }
            return true;
        }
        return false;
    }

    public static void setTransparentStatusBar(Activity activity) {
        // 5.0以上修改statusbar的颜色
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置statusBar为透明色
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //4.4 到5.0的透明状态栏 会使状态栏变暗
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setStatusBarColor2(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.setStatusBarColor(statusColor);
        } else if (Build.VERSION.SDK_INT >= 19) {
            setTransparentStatusBar(activity);
            StatusBarHelper statusBarHelper = new StatusBarHelper(activity);
            if (statusBarHelper.statusBarAvailable) {
                statusBarHelper.statusBarView.setVisibility(View.VISIBLE);
            }

            if (statusBarHelper.statusBarAvailable) {
                statusBarHelper.statusBarView.setBackgroundColor(statusColor);
            }
        }
    }

    public static void setupTitleBar(Activity activity, String title) {
        initTitleBar(activity, title, true, false);
    }

    public static void initTitleBar(Activity activity, String title, boolean showBackView, boolean showBottomLine) {
        TextView mainTitleTextview = activity.findViewById(R.id.tv_main_title);
        mainTitleTextview.setVisibility(View.GONE);
        TextView tvTitle = activity.findViewById(R.id.tv_activity_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);

        ImageView ivBack = activity.findViewById(R.id.iv_back);
        if (showBackView) {
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(new BackClickListener(activity));
        } else {
            ivBack.setVisibility(View.GONE);
        }

        if (showBottomLine) {
            activity.findViewById(R.id.banner_line).setVisibility(View.VISIBLE);
        }
    }

    public static String formatDuration(long totalSeconds) {
        long hours = totalSeconds / 3600L;
        long minutes = totalSeconds % 3600L / 60L;
        long seconds = totalSeconds % 60L;
        String result;
        if (hours == 0L) {
            result = "";
        } else if (hours < 10L) {
            result = "0" + hours + ":";
        } else {
            result = hours + ":";
        }

        if (minutes < 10L) {
            result = result + "0" + minutes + ":";
        } else {
            result = result + minutes + ":";
        }

        if (seconds < 10L) {
            result = result + "0" + seconds;
        } else {
            result = result + seconds;
        }

        return result;
    }

    public static void showToast(final Context context, final String message, final int timeLeft) {
        View view = LayoutInflater.from(context).inflate(R.layout.ly_toast_layout, null);
        TextView titleView = view.findViewById(R.id.toast_message_textview);
        titleView.setText(message);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, LYDeviceUtils.dip2px(context, 150.0f));
        toast.setDuration(timeLeft);
        toast.setView(view);
        toast.show();
    }

    public static boolean isHbErrorUnderLimit(Context context) {
        String key_day = "hb_day";
        String today = LYDateUtils.getToday();
        boolean isToday = today.equals(LYConfigUtils.getString(context, key_day, ""));
        if (!isToday) {
            //不是当天就设置参数为今日并将次数赋值为0
            LYConfigUtils.setString(context, key_day, today);
            LYConfigUtils.setInt(context, "hb_error_count", 0);
        }
        return LYConfigUtils.getInt(context, "hb_error_count") < 3;
    }

    public static void incrementHbErrorCount(Context context) {
        String key_day = "hb_day";
        String today = LYDateUtils.getToday();
        boolean isToday = today.equals(LYConfigUtils.getString(context, key_day, ""));
        if (!isToday) {
            //不是当天就设置参数为今日并将次数赋值为0
            LYConfigUtils.setString(context, key_day, today);
            LYConfigUtils.setInt(context, "hb_error_count", 0);
        }
        //次数加1
        int requestErrorCount = LYConfigUtils.getInt(context, "hb_error_count");
        LYConfigUtils.setInt(context, "hb_error_count", requestErrorCount + 1);

    }

    public static SQLiteDatabase getWakeUpTaskDb(Context context) {
        SQLiteDatabase sqLiteDatabase;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                File file = new File(Environment.getExternalStorageDirectory(), UiHelper.newBuilder(".vendorapp/db/").append(context.getPackageName()).append("/").toString());
                if (!file.exists()) {
                    File f = new File(Environment.getExternalStorageDirectory(), UiHelper.newBuilder(".vendorapp/db/").append(context.getPackageName()).append("/").toString());
                    f.mkdirs();
                }

                sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.vendorapp/db/" + context.getPackageName() + "/wakeup_task.db", null);
                int version = sqLiteDatabase.getVersion();
                if (version != 1) {
                    sqLiteDatabase.execSQL("create table if not exists ad_task (packageName TEXT,task_day INTEGER)");
                    sqLiteDatabase.setVersion(1);
                }
            } else {
                sqLiteDatabase = new WakeupTaskDbHelper(context).getWritableDatabase();
            }
        } else {
            sqLiteDatabase = new WakeupTaskDbHelper(context).getWritableDatabase();
        }

        return sqLiteDatabase;
    }

    // 判断任务是不是做完了
    synchronized public static boolean isTaskDone(Context context, String pkName, int needTask) {
        LYLog.d("checkTaskDone", "packageName: " + pkName + "_day=" + needTask);

        boolean isTaskDone = false;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor retainedAdCursor = null;
        try {
            sqLiteDatabase = getWakeUpTaskDb(context);
            retainedAdCursor = sqLiteDatabase.rawQuery("select * from ad_task where packageName=? and task_day=?", new String[]{pkName, String.valueOf(needTask)});

            isTaskDone = retainedAdCursor != null && retainedAdCursor.getCount() > 0;

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (retainedAdCursor != null) {
                retainedAdCursor.close();
            }

            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return isTaskDone;
    }

    synchronized public static void saveWakeUpTask(Context context, String packageName, int currentCount) {
        //将包名和任务天数存到sqlite
        UiHelper.logDebug("addTask: ", packageName, "WakeUpTaskDBUtils");
        SQLiteDatabase sqLiteDatabase = null;
        Cursor updateTaskCursor = null;
        try {
            sqLiteDatabase = getWakeUpTaskDb(context);
            updateTaskCursor = sqLiteDatabase.rawQuery("select * from ad_task where packageName=?", new String[]{packageName});
            if (updateTaskCursor != null && updateTaskCursor.getCount() > 0) {
                sqLiteDatabase.execSQL("update ad_task set task_day=? where packageName=?", new Object[]{currentCount, packageName});
            } else {
                sqLiteDatabase.execSQL("insert into ad_task (packageName,task_day) values(?,?)", new Object[]{packageName, currentCount});
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (updateTaskCursor != null) {
                updateTaskCursor.close();
            }

            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
    }

    public static List<String> getThirdWakeUpAdList(Context context) {
        LYLog.d("ThirdAdWakeUpDBUtils", "getThirdWakeUpAdList");
        List<String> packageList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor thirdWakeUpCursor = null;
        try {
            sqLiteDatabase = getRetainedAdDb(context);
            thirdWakeUpCursor = sqLiteDatabase.rawQuery("select * from third_wake_ad where status=?", new String[]{String.valueOf(0)});
            if (thirdWakeUpCursor != null && thirdWakeUpCursor.getCount() > 0) {
                while (thirdWakeUpCursor.moveToNext()) {
                    String packageName = thirdWakeUpCursor.getString(thirdWakeUpCursor.getColumnIndex("packageName"));
                    if (LYPackageUtils.isInstall(context, packageName)) {
                        final long installTime = thirdWakeUpCursor.getLong(thirdWakeUpCursor.getColumnIndex("installTime"));
                        long currentTime = LYGameTaskManager.getInstance().webTime;
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(installTime);
                        calendar.set(11, 0);
                        calendar.set(12, 0);
                        calendar.set(13, 0);
                        calendar.set(14, 0);
                        calendar.setTimeInMillis(calendar.getTimeInMillis() + 24 * 60 * 60 * 1000);
                        long startTime = calendar.getTimeInMillis();
                        calendar.setTimeInMillis(calendar.getTimeInMillis() + 2 * 24 * 60 * 60 * 1000);
                        long endTime = calendar.getTimeInMillis();
                        LYLog.d("ThirdAdWakeUpDBUtils", "packageName=" + packageName + "|" + "appName=" + LYPackageUtils.getAppName(context, packageName));
                        LYLog.d("ThirdAdWakeUpDBUtils", "拉活任务时间：" + LYDateUtils.parseLongTime(startTime) + " ~ " + LYDateUtils.parseLongTime(endTime));
                        LYLog.d("ThirdAdWakeUpDBUtils", "当前时间: " + LYDateUtils.parseLongTime(LYGameTaskManager.getInstance().webTime));
                        if (currentTime >= startTime && currentTime <= endTime) {
                            // 时间戳符合
                            packageList.add(packageName);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (thirdWakeUpCursor != null) {
                thirdWakeUpCursor.close();
            }

            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }

        return packageList;
    }

    public static void markThirdWakeUpDone(Context context, String packageName) {
        // 要把这个状态标1
        UiHelper.logDebug("updateThirdWakeUpAd: ", packageName, "ThirdAdWakeUpDBUtils");
        SQLiteDatabase sqLiteDatabase = null;
        Cursor thirdAdWakeUpCursor = null;
        try {
            sqLiteDatabase = getRetainedAdDb(context);
            thirdAdWakeUpCursor = sqLiteDatabase.rawQuery("select * from third_wake_ad where packageName=?", new String[]{packageName});
            if (thirdAdWakeUpCursor != null && thirdAdWakeUpCursor.getCount() > 0) {
                sqLiteDatabase.execSQL("update third_wake_ad set status=? where packageName=?", new Object[]{1, packageName});
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (thirdAdWakeUpCursor != null) {
                thirdAdWakeUpCursor.close();
            }

            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
    }

    public static boolean isCpdWakeUpDone(Context context, String packageName) {
        UiHelper.logDebug("isDone: ", packageName, "CpdWakeUpDBUtils");

        boolean isDone = false;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor retainedAdCursor = null;
        try {
            sqLiteDatabase = getCpdWakeUpDb(context);
            retainedAdCursor = sqLiteDatabase.rawQuery("select * from cpd_wakeup where packageName=?", new String[]{packageName});

            if (retainedAdCursor != null && retainedAdCursor.getCount() > 0) {
                retainedAdCursor.moveToFirst();
                int cpdWakeUpStatus = retainedAdCursor.getInt(retainedAdCursor.getColumnIndex("status"));
                int currentDay = getDayOfMonth(LYGameTaskManager.getInstance().webTime);
                if (cpdWakeUpStatus == currentDay) {
                    // 之前已经有过拉活任务了
                    isDone = true;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (retainedAdCursor != null) {
                retainedAdCursor.close();
            }

            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }

        return isDone;
    }

    public static int getDayOfMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static LYUpdateTaskInfo getCpdWakeUpInfo(Context context, String pkName) {
        LYUpdateTaskInfo retained = null;
        UiHelper.logDebug("hasApp: ", pkName, "CpdWakeUpDBUtils");
        SQLiteDatabase sqLiteDatabase = null;
        Cursor retainedAdCursor = null;
        try {
            sqLiteDatabase = getCpdWakeUpDb(context);
            retainedAdCursor = sqLiteDatabase.rawQuery("select * from cpd_wakeup where packageName=?", new String[]{pkName});

            if (retainedAdCursor != null && retainedAdCursor.getCount() > 0) {
                // 有该包名记录
                retainedAdCursor.moveToFirst();
                retained = new LYUpdateTaskInfo();

                retained.path = retainedAdCursor.getString(retainedAdCursor.getColumnIndex("path"));
                retained.app_name = retainedAdCursor.getString(retainedAdCursor.getColumnIndex("name"));
                retained.package_name = retainedAdCursor.getString(retainedAdCursor.getColumnIndex("packageName"));
                retained.icon = retainedAdCursor.getString(retainedAdCursor.getColumnIndex("icon"));
            } else {
                return null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (retainedAdCursor != null) {
                retainedAdCursor.close();
            }

            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }

        return retained;
    }

    public static void runTaskFifteen(Context context) {
        LYTaskInfo lyTaskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(15);
        if (lyTaskInfo == null) {
            // 没有生效
            return;
        }

        LYRxJavaUtil.run(new WakeUpAdTask(context));
    }

    public static void wakeUpRandomApp(Context context) {
        List<String> thirdPackages = WakeUpUtils.getThirdWakeUpAdList(context);

        // 拉完了 标记这个包名拉完了
        if (thirdPackages.size() > 0) {
            Collections.shuffle(thirdPackages);
            String thirdPackageName = thirdPackages.get(0);

            LYPackageUtils.openApp(context, thirdPackageName);
            markThirdWakeUpDone(context, thirdPackageName);
            LYLog.d("LYWakeUpUtils", "wakeup: " + thirdPackageName);
            LYEventCommit.commitWakeUpEvent(context, "广告SDK");
        }
    }

    public static void logRemoveTips() {
        Log.d("LYadAddTips", "removeTips: ");
    }

    public static void logAddTips() {
        Log.d("LYadAddTips", "addTips: ");
    }

    public static boolean isClassAvailable(String className) {
        Class<?> homeClass = null;

        try {
            homeClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return homeClass != null;
    }

    public static void openLinkOrScheme(Context context, String url) {
        if (url.startsWith("vendorapp://")) {
            EventUtil.evaluateUri(context, url.replace("vendorapp://", ""));
        } else {
            Intent dialIntent = new Intent(Intent.ACTION_VIEW);
            dialIntent.setData(Uri.parse(url));
            try {
                dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(dialIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
