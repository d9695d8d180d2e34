package miveren.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.maintask.LYMainTasksView;
import com.jalbero.tasks.model.LYSignDay;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.MainTaskInfo;

import org.brironor.star.host.Hub;
import org.brironor.star.host.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import miveren.adapter.SignDayAdapter;
import miveren.adapter.TaskListAdapter;
import miveren.adapter.TaskListAdapter2;
import miveren.dialog.RewardDialogsTest;

/** The task pages' lists and views: how their rows order and show, and what their taps and loads leave. */
@RunWith(RobolectricTestRunner.class)
public class TaskPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static LYTaskInfo task(int type, int count, int max, int status) {
        LYTaskInfo task = new LYTaskInfo();
        task.task_type = type;
        task.count = count;
        task.max = max;
        task.task_status = status;
        return task;
    }

    /** The daily list: claimable tasks first, claimed ones last, each group in task order. */
    @Test
    public void dailyTasksSortClaimableFirstAndClaimedLast() {
        StandInServer.fresh();
        LYGameTaskManager hub = Hub.start(app);
        hub.getDailyTaskMap().clear();
        int[][] tasks = {{2001, 0, 0}, {2002, 3, 1}, {2003, 3, 0}, {2004, 0, 0}, {2005, 3, 0}};
        for (int[] t : tasks) {
            hub.getDailyTaskMap().put(t[0], task(t[0], t[1], 3, t[2]));
        }
        TaskListAdapter adapter = new TaskListAdapter(activity);
        adapter.loadTasks(0);
        List<Integer> order = new ArrayList<>();
        for (LYTaskInfo task : adapter.tasks) {
            order.add(task.task_type);
        }
        assertEquals(List.of(2003, 2005, 2001, 2004, 2002), order);
    }

    /** A row of the task page that counted down to the next video shows its button for the next task. */
    @Test
    public void taskRowAfterAVideoCountdownShowsItsButton() {
        StandInServer.fresh();
        LYGameTaskManager hub = Hub.start(app);
        hub.getNextVideoTime(60_000); // a video was just watched
        TaskListAdapter2 adapter = new TaskListAdapter2(activity);
        adapter.tasks = List.of(task(2001, 0, 5, 0), task(2, 0, 1, 0));
        TaskListAdapter2.TaskListViewHolder row = (TaskListAdapter2.TaskListViewHolder) adapter.onCreateViewHolder(new RecyclerView(activity), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.GONE, row.actionButton.getVisibility());
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.actionButton.getVisibility());
        row.timer.stop();
    }

    /** A sign day row bound after the highlighted first unsigned day takes the layout's colour again. */
    @Test
    public void signDayRowDropsTheHighlightOfTheDayBefore() {
        SignDayAdapter adapter = new SignDayAdapter(activity);
        List<LYSignDay> days = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            LYSignDay day = new LYSignDay();
            day.money = "0.3";
            days.add(day);
        }
        adapter.setDays(days);
        SignDayAdapter.SignDayViewHolder row = (SignDayAdapter.SignDayViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(activity.getColor(R.color.red), row.coinView.getCurrentTextColor());
    }

    /** The audio task's button at today's last allowed count: the limit toast, no new task. */
    @Test
    public void audioTaskAtItsLimitSaysSo() {
        StandInServer.fresh();
        LYGameTaskManager hub = Hub.start(app);
        LYTaskInfo audio = hub.getTaskInfoMaps().get(54);
        audio.count = audio.max;
        SpeechVoiceTaskView view = new SpeechVoiceTaskView(activity);
        view.actionText.performClick();
        assertEquals("今日任务次数达到上限", RewardDialogsTest.toast());
    }

    /** The main task page reloading after a withdrawal keeps its ad and its task count updates. */
    @Test
    public void mainTasksReloadKeepsAdAndCountUpdates() {
        StandInServer.fresh();
        LYGameTaskManager hub = Hub.start(app);
        LYMainTasksView page = new LYMainTasksView(activity);
        Hub.await(() -> page.ad_container.getChildCount() > 0);
        MainTaskInfo shown = page.mainTaskInfo;
        page.withdrawalsSucceed();
        Hub.await(() -> page.mainTaskInfo != shown);
        ShadowLooper.idleMainLooper();
        assertTrue(hub.taskCountCallbacks.contains(page));
        assertEquals(1, page.ad_container.getChildCount());
        assertEquals(View.VISIBLE, page.ad_container.getVisibility());
    }
}
