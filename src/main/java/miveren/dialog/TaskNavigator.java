package miveren.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;

import miveren.adapter.TaskListAdapter2;
import miveren.helper.TaskActionHandler;

/**
 * The task page of the piggy-bank model: every task, highest order first, each started through
 * TaskActionHandler. A task that leads to another page closes this one (navigate).
 */
public class TaskNavigator extends ListDialog {

    public static TaskNavigator current;

    public TaskListAdapter2 adapter;

    public TaskNavigator(Context context) {
        super(context);
        TaskActionHandler.getInstance().activity = (Activity) context;
    }

    @Override
    public View customPanel() {
        View view = inflateList("赚赚");
        ((TextView) view.findViewById(R.id.tv_content)).setText(
                "红包券：" + LYGameTaskManager.getInstance().getUserInfo().coin);
        adapter = new TaskListAdapter2(mContext);
        adapter.tasks = LYGameTaskManager.getInstance().getAllSortedTasks();
        setList(view, R.id.recycler, adapter);
        return view;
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
