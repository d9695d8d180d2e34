package miveren.helper;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYEventCommit;

/**
 * The news feed's ad events: a click on an ad row and the return from the detail page it opened,
 * each committed as an event.
 */
public class AdManager {

    public static volatile AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void reportClick() {
        LYEventCommit.commitClickEvent(LYGameTaskManager.getInstance().getAppContext(), "资讯广告");
    }

    public void closeDetail() {
        LYEventCommit.commitEvent(LYGameTaskManager.getInstance().getAppContext(), LYEventCommit.event_page_show, "资讯详情页关闭");
    }
}
