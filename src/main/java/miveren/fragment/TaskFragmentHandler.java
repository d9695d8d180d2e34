/*
 * Handler bound to the given looper that refreshes the task fragment's data when a message arrives
 * with arg1 equal to -1; it ignores messages with any other arg1.
 */
package miveren.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalbero.tasks.fragment.LYTaskFragment;

public class TaskFragmentHandler extends Handler {

    public final LYTaskFragment fragment;

    public TaskFragmentHandler(LYTaskFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.arg1==-1){
            LYTaskFragment.refreshData(fragment);
        }
    }
}
