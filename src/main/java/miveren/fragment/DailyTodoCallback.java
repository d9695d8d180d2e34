/*
 * Item callback for the daily tasks view; its constructor keeps no reference to the fragment and
 * onTodo does nothing with the task id.
 */
package miveren.fragment;

import com.jalbero.tasks.fragment.LYTaskFragmentNew;
import com.jalbero.tasks.maintask.LYDailyTasksView;

public class DailyTodoCallback implements LYDailyTasksView.OnItemCallback {

    public DailyTodoCallback(LYTaskFragmentNew fragment) {
        
    }
    
    @Override
    public void onTodo(int taskId) {
    }
}
