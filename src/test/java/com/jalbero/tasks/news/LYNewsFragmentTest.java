package com.jalbero.tasks.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.jalbero.tasks.activity.LYNewsActivity;
import com.jalbero.tasks.fragment.LYNewsArticleFragment;
import com.jalbero.tasks.fragment.LYNewsVideoFragment;

import org.brironor.star.host.Hub;
import org.brironor.star.host.ShadowGifInfoHandle;
import org.brironor.star.host.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import miveren.adapter.TabFragmentAdapter;
import miveren.helper.TaskActionHandler;
import miveren.news.BaseNewsViewHolder;
import pl.droidsonroids.gif.GifDrawable;

/** The news page as the task page opens it: the feed's first page, load-more and pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")
public class LYNewsFragmentTest {

    /** A finger dragged on the view from y0 to y1, then lifted. */
    private static void drag(View view, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, y1, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static String title(LYNewsFragment feed, int i) {
        return ((IBasicCPUData) feed.listView.getAdapter().getItem(i)).getTitle();
    }

    @Test
    public void feedPagesAndRefreshes() {
        StandInServer.fresh();
        Hub.start(RuntimeEnvironment.getApplication()).showZhuanzhuanDialog(Robolectric.buildActivity(Activity.class).setup().get());
        Activity game = TaskActionHandler.getInstance().activity;
        TaskActionHandler.getInstance().openNews();
        LYNewsActivity news = Robolectric.buildActivity(LYNewsActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        LYNewsArticleFragment article = (LYNewsArticleFragment) ((TabFragmentAdapter) news.viewPager.getAdapter()).getItem(0);
        assertTrue(article.signButton.getDrawable() instanceof GifDrawable);
        LYNewsFragment feed = (LYNewsFragment) ((TabFragmentAdapter) article.viewPager.getAdapter()).getItem(0);
        Hub.await(() -> feed.listView.getAdapter() != null);
        assertEquals(10, feed.listView.getCount());
        assertEquals(title(feed, 0), ((BaseNewsViewHolder) feed.listView.getChildAt(0).getTag()).titleView.getText().toString());
        assertTrue(title(feed, 0).contains("page 1"));

        for (int i = 0; i < 20 && feed.pageNum == 1; i++) {
            drag(feed.refreshView, 300, 20); // up to the last row
        }
        assertEquals(20, feed.listView.getCount());
        assertTrue(title(feed, 19).contains("page 2"));

        for (int i = 0; i < 20 && feed.listView.getCount() == 20; i++) {
            drag(feed.refreshView, 20, 300); // back to the top, then pulled down
        }
        assertEquals(1, feed.pageNum);
        assertEquals(10, feed.listView.getCount());
        assertTrue(title(feed, 9).contains("page 1"));

        // Both pages build their view once: shown again, they keep their tabs and their one ad view.
        LYNewsVideoFragment video = (LYNewsVideoFragment) ((TabFragmentAdapter) news.viewPager.getAdapter()).getItem(1);
        int channels = article.channels.size();
        news.getSupportFragmentManager().beginTransaction().detach(article).detach(video).commitNow();
        news.getSupportFragmentManager().beginTransaction().attach(article).attach(video).commitNow();
        assertEquals(channels, article.channels.size());
        assertEquals(channels, article.viewPager.getAdapter().getCount());
        assertEquals(1, video.videoContainer.getChildCount());
    }
}
