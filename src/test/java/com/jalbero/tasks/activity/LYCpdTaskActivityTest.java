package com.jalbero.tasks.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.jalbero.tasks.LYGameTaskManager;

import org.brironor.star.host.Hub;
import org.brironor.star.host.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import miveren.dialog.TaskNavigator;

/** The app-install task as the task page opens it: the server's partner app, downloaded, installed, tried, paid. */
@RunWith(RobolectricTestRunner.class)
public class LYCpdTaskActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void partnerAppDownloadsInstallsAndPays() throws Exception {
        StandInServer.fresh();
        LYGameTaskManager hub = Hub.start(app);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        hub.showZhuanzhuanDialog(game);
        TaskNavigator.current.adapter.onTaskClick(hub.getTaskInfoMaps().get(27));
        ActivityController<LYCpdTaskActivity> controller = Robolectric.buildActivity(LYCpdTaskActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        LYCpdTaskActivity cpd = controller.get();
        Hub.await(() -> cpd.taskInfo != null && cpd.nameText.getText().toString().equals("阅读助手"));
        assertEquals("点击下载", cpd.downloadButton.getText().toString());

        // As on a device, the app's files lie inside the external storage its FileProvider shares.
        File root = cpd.getExternalFilesDir(null);
        while (!root.getName().equals("Android")) {
            root = root.getParentFile();
        }
        ShadowEnvironment.setExternalStorageDirectory(root.getParentFile().toPath());
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        cpd.downloadButton.performClick();
        Hub.await(() -> cpd.taskInfo.status == 2);
        assertEquals("点击安装", cpd.downloadButton.getText().toString());
        Intent installer = shadowOf(cpd).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.example.reader", new String(Files.readAllBytes(new File(cpd.taskInfo.path).toPath())));

        // The installer puts the app on the device and tells the system.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.reader";
        shadowOf(app.getPackageManager()).installPackage(installed);
        ComponentName launcher = new ComponentName("com.example.reader", "com.example.reader.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.reader")));
        ShadowLooper.idleMainLooper();
        assertEquals("点击启动", cpd.downloadButton.getText().toString());

        cpd.downloadButton.performClick();
        assertEquals(launcher, shadowOf(cpd).getNextStartedActivity().getComponent());
        controller.pause().stop();
        cpd.openTime -= 11_000; // the partner app tried for 11 s (the page reads the wall clock)
        controller.restart().resume();
        assertEquals("领取奖励", cpd.downloadButton.getText().toString());

        int coin = hub.getUserInfo().coin;
        cpd.downloadButton.performClick();
        Hub.await(() -> cpd.isOpenable);
        assertEquals(coin + 500, hub.getUserInfo().coin);
        assertEquals("打开应用", cpd.downloadButton.getText().toString());
    }
}
