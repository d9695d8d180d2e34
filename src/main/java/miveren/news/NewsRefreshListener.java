/*
 * Drives paging of the fragment's list: refresh resets pageNum to 1 and reloads, while load-more
 * advances it and loads that page.
 */
package miveren.news;

import com.jalbero.tasks.news.LYNewsFragment;
import com.jalbero.tasks.view.RefreshAndLoadMoreView;

public class NewsRefreshListener implements RefreshAndLoadMoreView.RefreshListener {

    public final LYNewsFragment fragment;

    public NewsRefreshListener(LYNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pageNum = 1;
        fragment.loadAds(fragment.pageNum);
    }

    @Override
    public void onLoadMore() {
        // Incremented before loading, e.g. page 3 requests page 4.
        fragment.pageNum++;
        fragment.loadAds(fragment.pageNum);
    }
}
