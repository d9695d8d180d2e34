package miveren.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

import miveren.adapter.TaskListAdapter2;
import miveren.helper.TaskActionHandler;

/**
 * The task page of the piggy-bank model: every task, highest order first, each started through
 * TaskActionHandler. A task that leads to another page closes this one (navigate).
 */
public class TaskNavigator extends LYBaseDialog implements View.OnClickListener {

    public static TaskNavigator current;

    public TaskListAdapter2 adapter;

    public TaskNavigator(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
        TaskActionHandler.getInstance().activity = (Activity) context;
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_list, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_title)).setText("赚赚");
        ((TextView) view.findViewById(R.id.tv_content)).setText(
                "红包券：" + LYGameTaskManager.getInstance().getUserInfo().coin);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new TaskListAdapter2(mContext);
        adapter.tasks = LYGameTaskManager.getInstance().getAllSortedTasks();
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (current == this) {
            current = null;
        }
    }

    /**
     * Closes the task page when a task takes the user to another page.
     */
    public static void navigate() {
        if (current != null) {
            current.dismiss();
        }
    }
}
