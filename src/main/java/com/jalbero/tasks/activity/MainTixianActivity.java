package com.jalbero.tasks.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;

import miveren.dialog.WithdrawDialog;

public class MainTixianActivity extends Activity implements View.OnClickListener {

    public LinearLayout descLayout, withdrawLayout;
    public TextView item1Text, item2Text, item3Text;
    public TextView nameText, coinText, titleText;
    public View divider1, divider2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tixian);
        this.findViewById(R.id.tv_click).setOnClickListener(this);
        descLayout = findViewById(R.id.ll_desc);
        withdrawLayout = findViewById(R.id.ll_withdrawals);
        titleText = findViewById(R.id.tv_title);
        item1Text = findViewById(R.id.tv_item1);
        item2Text = findViewById(R.id.tv_item2);
        item3Text = findViewById(R.id.tv_item3);
        nameText = findViewById(R.id.tv_name);
        coinText = findViewById(R.id.tv_coin);
        divider1 = findViewById(R.id.view1);
        divider2 = findViewById(R.id.view2);
        descLayout.setVisibility(View.VISIBLE);
        withdrawLayout.setVisibility(View.GONE);

        nameText.setText(LYGameTaskManager.getInstance().getGameUserInfo().getUserName());
        int coin = (int) (300000 + (Math.random() * 100000));
        coinText.setText(LYGameTaskManager.coinChangeYuan(coin) + "");
        lastCoinYuan = LYGameTaskManager.coinChangeYuan(coin);
    }

    public static float lastCoinYuan;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_click) {
            descLayout.setVisibility(View.GONE);
            withdrawLayout.setVisibility(View.VISIBLE);
            animHandler.sendEmptyMessage(1);
            guideHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        animHandler.removeMessages(1);
        animHandler.removeMessages(2);
        animHandler.removeMessages(3);
        guideHandler.removeMessages(1);
        guideHandler.removeMessages(2);
        guideHandler.removeMessages(3);
        guideHandler.removeMessages(4);
    }

    public Handler animHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    titleText.setText("");
                    sendEmptyMessageDelayed(2, 300);
                    break;
                case 2:
                    titleText.setText("");
                    sendEmptyMessageDelayed(3, 300);
                    break;
                case 3:
                    titleText.setText("");
                    sendEmptyMessageDelayed(1, 300);
            }
        }
    };

    public Handler guideHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    item1Text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.guide_01, null), null, null, null);
                    divider1.setBackgroundColor(Color.parseColor(""));
                    sendEmptyMessageDelayed(2, 1500);
                    break;
                case 2:
                    item2Text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.guide_01, null), null, null, null);
                    divider2.setBackgroundColor(Color.parseColor(""));
                    sendEmptyMessageDelayed(3, 1500);
                    break;
                case 3:
                    item3Text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.guide_01, null), null, null, null);
                    sendEmptyMessageDelayed(4,800);
                    animHandler.removeMessages(1);
                    animHandler.removeMessages(2);
                    animHandler.removeMessages(3);
                    titleText.setText("");
                    break;
                case 4:
                    WithdrawDialog dialog = new WithdrawDialog(MainTixianActivity.this);
                    dialog.show();
                    break;
            }
        }
    };
}
