package com.jalbero.tasks.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.base.LYBaseFragment;
import com.jalbero.tasks.model.LYSignTaskGroup;
import com.jalbero.tasks.model.LYTaskInfo;

import miveren.fragment.SignCallback;
import miveren.fragment.SignResponseCallback;
import miveren.request.GameSignInRequest;
import miveren.request.GameSignTaskListRequest;

/**
 * The sign-in page of the game model: today's sign state, the tasks to do before signing, and
 * the sign button.
 */
public class LYTaskFragment extends LYBaseFragment implements View.OnClickListener {
    public LYSignTaskGroup signTaskGroup;
    public ProgressDialog progressDialog;
    public TextView signText;
    public TextView tasksText;

    public static Activity activityOf(LYTaskFragment fragment) {
        return fragment.mActivity;
    }

    public static Context contextOf(LYTaskFragment fragment) {
        return fragment.mContext;
    }

    /**
     * Fetches the sign group again; SignResponseCallback shows it.
     */
    public static void refreshData(LYTaskFragment fragment) {
        new GameSignTaskListRequest.GameSignTaskListRequestBuilder(fragment.mContext).build()
                .send(new SignResponseCallback(fragment));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_fragment_task, container, false);
        signText = view.findViewById(R.id.tv_sign);
        tasksText = view.findViewById(R.id.tv_tasks);
        view.findViewById(R.id.btn_sign).setOnClickListener(this);
        signTaskGroup = LYGameTaskManager.getInstance().signTaskGroup;
        refreshSign();
        refreshTasks();
        refreshData(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (signTaskGroup == null || signTaskGroup.signStatus == 1) {
            return;
        }
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("签到中");
        progressDialog.setCancelable(false);
        progressDialog.show();
        GameSignInRequest.GameSignInRequestBuilder builder = new GameSignInRequest.GameSignInRequestBuilder(mContext);
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        builder.build().send(new SignCallback(this, "sign_" + signTaskGroup.signDay));
    }

    public void refreshSign() {
        if (signText == null || signTaskGroup == null) {
            return;
        }
        signText.setText((signTaskGroup.signStatus == 1 ? "今日已签到，" : "今日未签到，")
                + "已连续签到" + signTaskGroup.signDay + "天");
    }

    /**
     * Lists the tasks of the next day to sign, each with its progress.
     */
    public void refreshTasks() {
        if (tasksText == null || signTaskGroup == null || signTaskGroup.list == null
                || signTaskGroup.signDay >= signTaskGroup.list.size()) {
            return;
        }
        LYSignTaskGroup.LYSignTaskItem item = signTaskGroup.list.get(signTaskGroup.signDay);
        StringBuilder builder = new StringBuilder("签到奖励：").append(item.reward);
        if (item.tasks != null) {
            for (LYSignTaskGroup.LYSignTaskItem.Task task : item.tasks) {
                LYTaskInfo record = LYGameTaskManager.getInstance().getTaskInfoMaps().get(task.task_type);
                int count = record == null ? 0 : Math.min(record.count, task.count);
                builder.append('\n').append(task.task_name).append(' ').append(count).append('/').append(task.count);
            }
        }
        tasksText.setText(builder.toString());
    }
}
