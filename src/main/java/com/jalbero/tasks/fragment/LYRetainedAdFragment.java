package com.jalbero.tasks.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.DownloadAdUtils;
import com.jalbero.tasks.base.LYBaseFragment;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.ArrayList;
import java.util.List;

import miveren.fragment.ApkDownloadCallback;
import miveren.fragment.RetainedAdClickListener;
import miveren.fragment.RetainedAdInstallListener;
import miveren.fragment.TaskCompleteCallback;
import miveren.storage.RetainedAdDbUtils;

/**
 * The apps that ads downloaded. Page 0 (argument "pos") lists those not installed yet, to install
 * them; page 1 lists the installed ones, whose opening on the 1st, 2nd, 3rd and 7th day after
 * install pays the retention tasks 23 to 26.
 */
public class LYRetainedAdFragment extends LYBaseFragment {
    private static final long DAY = 24L * 60 * 60 * 1000;

    public int pos;
    public View placeholderView;
    public View contentView;
    public ViewGroup adContainer;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public final List<RetainedAdItem> items = new ArrayList<>();
    public RetainedAdItem currentItem;
    /** The retention task being committed, -1 when none. */
    public int pendingTaskId = -1;
    public ProgressDialog progressDialog;
    public DownloadAdUtils adUtils;

    /**
     * A downloaded app as the retained-ad store keeps it.
     */
    public static class RetainedAdItem {
        public String name;
        public String packageName;
        public String apkPath;
        public long downloadTime;
        public long installTime;
        public State state = new State();

        /** Which retention tasks this app has paid. */
        public static class State {
            public boolean done23;
            public boolean done24;
            public boolean done25;
            public boolean done26;
        }
    }

    /**
     * Installing a listed apk: RetainedAdInstallListener hands the page to ApkDownloadCallback,
     * which copies the apk out and starts its install.
     */
    public static class InstallHelper {
        public interface InstallListener {
        }

        public static void install(LYRetainedAdFragment fragment, RetainedAdItem item) {
            fragment.currentItem = item;
            fragment.progressDialog = new ProgressDialog(fragment.mContext);
            fragment.progressDialog.setMessage("安装中，请稍候");
            fragment.progressDialog.show();
            LYRxJavaUtil.run(new ApkDownloadCallback(new RetainedAdInstallListener(fragment)));
        }
    }

    public static Activity activityOf(LYRetainedAdFragment fragment) {
        return fragment.mActivity;
    }

    public static Context contextOf(LYRetainedAdFragment fragment) {
        return fragment.mContext;
    }

    public static Context appContextOf(LYRetainedAdFragment fragment) {
        return fragment.mContext.getApplicationContext();
    }

    public static Context toastContextOf(LYRetainedAdFragment fragment) {
        return fragment.mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pos = getArguments() == null ? 0 : getArguments().getInt("pos");
        View view = inflater.inflate(R.layout.ly_fragment_retained_ad, container, false);
        placeholderView = view.findViewById(R.id.ll_placeholder);
        contentView = view.findViewById(R.id.ll_content);
        adContainer = view.findViewById(R.id.ad_container);
        placeholderView.setOnClickListener(new RetainedAdClickListener(this));
        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Reads the page's apps from the store and shows an ad under them.
     */
    public void loadAd() {
        items.clear();
        items.addAll(RetainedAdDbUtils.queryItems(mContext, pos == 1));
        adapter.notifyDataSetChanged();
        if (adUtils == null) {
            adUtils = new DownloadAdUtils(mContext);
        }
        adUtils.loadAd(adContainer);
    }

    /**
     * @return the retention task due today for this app, or -1
     */
    public int dueTask(RetainedAdItem item) {
        long days = (System.currentTimeMillis() - item.installTime) / DAY;
        if (days == 1 && !item.state.done23) {
            return 23;
        } else if (days == 2 && !item.state.done24) {
            return 24;
        } else if (days == 3 && !item.state.done25) {
            return 25;
        } else if (days == 7 && !item.state.done26) {
            return 26;
        }
        return -1;
    }

    public void onItemClick(RetainedAdItem item) {
        if (pos == 0) {
            InstallHelper.install(this, item);
            return;
        }
        LYPackageUtils.openApp(mContext, item.packageName);
        int taskId = dueTask(item);
        if (taskId < 0 || pendingTaskId >= 0) {
            return;
        }
        pendingTaskId = taskId;
        currentItem = item;
        String transId = LYMd5.md5("retained_" + taskId + item.packageName
                + LYGameTaskManager.getInstance().getUserInfo().user_id);
        new LYTaskUtils(mContext).commitTask(taskId, transId, new TaskCompleteCallback(this));
    }

    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ly_item_retained_ad, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RetainedAdItem item = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.name);
            TextView actionText = holder.itemView.findViewById(R.id.tv_action);
            if (pos == 0) {
                actionText.setText("安装");
            } else {
                actionText.setText(dueTask(item) > 0 ? "打开领奖" : "打开");
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
