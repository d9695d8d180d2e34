package com.jalbero.tasks.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbero.base.utils.LYImageLoader;
import com.jalbero.tasks.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WechatPayActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_pay);
        TextView tv_coin = findViewById(R.id.tv_coin);
        TextView tv_time = findViewById(R.id.tv_time);
        TextView tv_name = findViewById(R.id.tv_name);
        ImageView iv_icon = findViewById(R.id.iv_icon);

        SimpleDateFormat df = new SimpleDateFormat("");
        String time = df.format(new Date());
        tv_time.setText(time);
        tv_coin.setText("" + MainTixianActivity.lastCoinYuan);
        tv_name.setText(getAppName(this));
        LYImageLoader loader = LYImageLoader.with(this);
        int iconRes = 0;
        try {
            iconRes = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        loader.load(iconRes).setRoundedCorners(1000).into(iv_icon);
    }


    public String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String name = "";
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), 0);
            name = info.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }
}
