/*
 * Reflects one app download in a list row: each download event sets the status of the item at the
 * holder's position and updates the row button's label and background, and a finished download
 * starts installing the file.
 */
package miveren.dialog;

import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.tasks.R;

import miveren.download.Downloader;

public
class AppDownloadCallback implements Downloader.DownloadListener2 {

    public final DownloadHolder holder;

    public AppDownloadCallback(DownloadHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel() {
        // Cancel marks the item -1 like an error but leaves the button unchanged.
        holder.items.get(holder.position).status = -1;
    }

    @Override
    public void onError() {
        holder.button.setText("");
        holder.button.setBackgroundResource(R.drawable.btn_download);
        holder.items.get(holder.position).status = -1;
    }

    @Override
    public void onProgress(int progress) {
        holder.items.get(holder.position).status = 1;
        holder.button.setText(progress + "%");
        holder.button.setBackgroundResource(R.drawable.btn_task_go_bg);
    }

    @Override
    public void onDownloaded(String file) {
        holder.items.get(holder.position).status = 2;
        holder.button.setText("");
        holder.button.setBackgroundResource(R.drawable.btn_install);
        // Status 2 is set before the install starts, so the row already reads as downloaded.
        LYPackageUtils.installApp(holder.mContext, file);
    }
}
