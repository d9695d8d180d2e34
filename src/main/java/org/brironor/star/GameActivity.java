/*
 * The full-screen game screen. It hosts the game through an AndroidApplication. When the task
 * manager reports a recycled process, onCreate hands off to the splash screen and sets up nothing.
 * Otherwise it stores the screen size and server time in GameAttribute, starts the game, and lays
 * a full-screen layer for floating reward balls over it. It also schedules an update check after
 * two seconds and reports a page-show event. Resume, pause, permission results and destroy are
 * forwarded to the task manager singleton, while back presses may be taken by the ad manager.
 */
package org.brironor.star;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYLog;
import com.jalbero.game.Star;
import com.jalbero.game.setting.GameAttribute;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYScreenUtils;

import org.brironor.star.permissions.PermissionsManager;

public class GameActivity extends AndroidApplication {

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplied whenever focus returns, since the system can clear these flags while the
            // window is unfocused.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            if (LYGameTaskManager.isRecycle()) {
                LYLog.d("GameActivity", "");
                // Returning before initialize leaves getApplicationListener null, which onDestroy
                // checks.
                startActivity(new Intent(this, SplashActivity.class));
                finish();
                return;
            }

        // Filled before the game object is created at initialize.
        GameAttribute.width = LYScreenUtils.getScreenWidth(getApplicationContext());
        GameAttribute.height = LYScreenUtils.getScreenRealHeight(getApplicationContext());
        GameAttribute.serviceTime = LYGameTaskManager.getWebTime();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        initialize(new Star(this), config);

        // the hub's reward balls float over the game
        FrameLayout floatBalls = new FrameLayout(this);
        // Added after initialize, so this layer stacks above the game's view.
        addContentView(floatBalls, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (LYGameTaskManager.getInstance() != null) {
            LYGameTaskManager.getInstance().showFloatBallView(this, floatBalls);
        }

        // The Handler binds to the main thread's looper, so the check runs on the UI thread 2000
        // ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LYGameTaskManager.checkAppUpdate(GameActivity.this, false);
            }
        }, 2000);

        LYEventCommit.commitShowEvent(this, LYEventCommit.PAGE_MAIN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LYGameTaskManager.getInstance() != null) {
            LYGameTaskManager.getInstance().onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (LYGameTaskManager.getInstance() != null) {
            LYGameTaskManager.getInstance().onPause();
        }
    }

    @Override
    public void onBackPressed() {
            // True means the ad manager showed its dialog and takes the back press; otherwise the
            // default back handling runs.
            boolean result = false;
            if (LYAdManagerFactory.getLYAdManager() != null) {
                result = LYAdManagerFactory.getLYAdManager().tryShowInstallDialogWhenExit(this);
            }
            LYLog.d("GameActivity", "tryShowInstallDialogWhenExit: " + result);
            if (!result) {
                super.onBackPressed();
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requests made from the task dialogs (e.g. the calendar reminder) wait for this answer.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a screen that handed a recycled process to the splash set up no game, and leaves the splash's hub be
        if (LYGameTaskManager.getInstance() != null && getApplicationListener() != null) {
            LYGameTaskManager.getInstance().destroy();
        }
    }
}
