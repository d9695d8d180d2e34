package miveren.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.WakeupAdInfo;
import com.jalbero.tasks.model.LYUpdateTaskInfo;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.ArrayList;
import java.util.List;

import miveren.download.Downloader;

/**
 * "More games": the apps of the download list. An installed app opens; any other downloads, its
 * row showing the progress (AppDownloadCallback), and installs when done. One download runs at a
 * time: position and button are the row being downloaded.
 */
public class DownloadHolder extends ListDialog {

    public static DownloadHolder current;

    public List<LYUpdateTaskInfo> items = new ArrayList<>();
    public int position = -1;
    public TextView button;
    public GameAdapter adapter;

    public DownloadHolder(Context context) {
        super(context);
        for (WakeupAdInfo adInfo : LYGameTaskManager.getInstance().getDownloadList()) {
            LYUpdateTaskInfo item = new LYUpdateTaskInfo();
            item.app_name = adInfo.appName;
            item.package_name = adInfo.packageName;
            item.download_url = adInfo.url;
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View customPanel() {
        View view = inflateList("更多游戏");
        ((TextView) view.findViewById(R.id.tv_content)).setText("下载试玩更多好玩的游戏");
        setList(view, R.id.recycler, adapter = new GameAdapter());
        return view;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (current == this) {
            current = null;
        }
    }

    public final void download(int index, TextView actionButton) {
        LYUpdateTaskInfo item = items.get(index);
        if (LYPackageUtils.isInstall(mContext, item.package_name)) {
            LYPackageUtils.openApp(mContext, item.package_name);
            return;
        }
        if (position >= 0 && items.get(position).status == 1) {
            LYToastUtils.show(mContext, "正在下载，请稍候");
            return;
        }
        position = index;
        button = actionButton;
        Downloader downloader = new Downloader(mContext);
        downloader.listener = new AppDownloadCallback(this);
        downloader.url = item.download_url;
        try {
            downloader.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class GameAdapter extends ItemAdapter {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemViewHolder holder, int index) {
            LYUpdateTaskInfo item = items.get(index);
            holder.titleText.setText(item.app_name);
            holder.descText.setText("下载试玩");
            holder.actionButton.setText("");
            holder.actionButton.setBackgroundResource(LYPackageUtils.isInstall(mContext, item.package_name)
                    ? R.drawable.btn_open : R.drawable.btn_download);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download(holder.getAdapterPosition(), holder.actionButton);
                }
            });
        }
    }
}
