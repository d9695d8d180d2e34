package miveren.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.base.utils.LYImageLoader;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.impl.OnActivityActiveListener;
import com.jalbero.tasks.impl.OnCoinCallback;
import com.jalbero.tasks.model.LYCpdActiveInfo;
import com.jalbero.tasks.model.LYUpdateTaskInfo;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.NewCommitUtils;

import java.util.ArrayList;
import java.util.List;

import miveren.request.BaseRequest;
import miveren.request.GetActiveTaskRequest;
import miveren.task.WakeUpUtils;

/**
 * CPD activation tasks: apps the user downloaded through a task are opened and tried for 10
 * seconds, which commits the CPD task (27). The last row is the voice red packet.
 */
public class CpdActiveDialog extends ListDialog {

    public static CpdActiveDialog current;

    public List<LYCpdActiveInfo> items = new ArrayList<>();
    public LYCpdActiveInfo currentInfo;
    public ProgressDialog progressDialog;
    public long openAppTime;
    public TextView summaryText;
    public CpdAdapter adapter;

    public CpdActiveDialog(Context context) {
        super(context);
        GetActiveTaskRequest request = new GetActiveTaskRequest.DefaultActiveTaskRequest(context);
        request.token = LYGameTaskManager.getInstance().getUserInfo().token;
        new GetActiveTaskRequest(request.context, request).send(new BaseRequest.RequestCallback() {
            @Override
            public void onResponse(LYBaseResponse response) {
            }

            @Override
            public void onSuccess(LYBaseResponse response) {
                items.clear();
                if (response.isSuccess() && response.getListData() != null) {
                    for (Object data : response.getListData()) {
                        items.add(toActiveInfo((LYUpdateTaskInfo) data));
                    }
                }
                LYCpdActiveInfo voice = new LYCpdActiveInfo();
                voice.task_id = "-1";
                voice.app_name = "语音红包";
                voice.desc = "读出口令领取红包";
                items.add(voice);
                summaryText.setText(items.size() > 1 ? "打开APP试玩10秒即可领取奖励" : "暂无激活任务");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError2(Exception e) {
                summaryText.setText("网络异常，请稍后重试");
            }
        });
    }

    public final LYCpdActiveInfo toActiveInfo(LYUpdateTaskInfo task) {
        LYCpdActiveInfo info = new LYCpdActiveInfo();
        LYUpdateTaskInfo saved = WakeUpUtils.getCpdWakeUpInfo(mContext, task.package_name);
        info.package_name = task.package_name;
        info.task_id = task.task_id;
        info.lyUpdateTaskInfo = task;
        info.app_name = saved != null ? saved.app_name : LYPackageUtils.getAppName(mContext, task.package_name);
        info.path = saved != null ? saved.path : null;
        info.icon = saved != null ? saved.icon : null;
        info.desc = "打开试玩10秒";
        info.isInstall = LYPackageUtils.isInstall(mContext, task.package_name);
        return info;
    }

    @Override
    public View customPanel() {
        View view = inflateList("激活任务");
        summaryText = view.findViewById(R.id.tv_content);
        summaryText.setText("加载中…");
        setList(view, R.id.recycler, adapter = new CpdAdapter());
        return view;
    }

    /**
     * Commits the CPD task for the app the user came back from.
     */
    public void checkActive(final LYCpdActiveInfo info) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (info == null) {
            return;
        }
        LYGameTaskManager.commitTask(mContext, NewCommitUtils.Type.COMMIT_TASK, 27, new OnCoinCallback() {
            @Override
            public void onResult(int coin, int videoCoin) {
                info.isDone = true;
                adapter.notifyDataSetChanged();
                LYGameTaskManager.getInstance().showRewardResult(mContext, coin, videoCoin);
            }

            @Override
            public void onError(int code, String message) {
                LYToastUtils.show(mContext, message);
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        LYGameTaskManager.getInstance().setOnActivityActiveListener(new OnActivityActiveListener() {
            @Override
            public void onResume() {
                if (openAppTime <= 0) {
                    return;
                }
                if (System.currentTimeMillis() - openAppTime >= 10000) {
                    checkActive(currentInfo);
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    LYToastUtils.show(mContext, "试玩时间不足10秒");
                }
                openAppTime = 0;
                currentInfo = null;
            }

            @Override
            public void onPause() {
            }
        });
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        LYGameTaskManager.getInstance().setOnActivityActiveListener(null);
        if (current == this) {
            current = null;
        }
    }

    public class CpdAdapter extends RecyclerView.Adapter<ControllerHolder> {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public ControllerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ControllerHolder(ItemViewHolder.inflate(parent));
        }

        @Override
        public void onBindViewHolder(@NonNull ControllerHolder holder, int position) {
            LYCpdActiveInfo info = items.get(position);
            holder.titleText.setText(info.app_name);
            holder.descText.setText(info.isDone ? "已完成" : info.desc);
            if (info.icon != null) {
                LYImageLoader.with(mContext).load(info.icon).into(holder.iconView);
            }
            holder.actionButton.setText("");
            holder.actionButton.setBackgroundResource(info.isDone ? R.drawable.btn_task_end
                    : info.isInstall || "-1".equals(info.task_id) ? R.drawable.btn_open : R.drawable.btn_install);
            holder.actionButton.setOnClickListener(new CpdActiveClickListener(holder, info));
        }
    }

    public class ControllerHolder extends ItemViewHolder {
        public final CpdActiveDialog controller = CpdActiveDialog.this;

        public ControllerHolder(View itemView) {
            super(itemView);
        }
    }
}
