/*
 * Posted 5 seconds after the loading dialog opens; if that dialog is still showing, it becomes
 * cancelable so the user can dismiss it.
 */
package com.jalbero.ads.view;

import android.app.ProgressDialog;

public class RewardProgressTimeout implements Runnable {
    public final LYRewardVideoView view;

    public RewardProgressTimeout(LYRewardVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ProgressDialog progressDialog = this.view.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.view.progressDialog.setCancelable(true);
        }
    }
}
