/*
 * Forwards each of the three ad-report callback overloads to the task manager's matching report
 * method and passes every argument on unchanged. The three-argument form goes to reportAdEvent,
 * the five-argument form to reportAdEventWithPlatform and the six-argument form to
 * reportAdEventFull.
 */
package miveren.listener;

import com.jalbero.ads.impl.LYAdReportListener;
import com.jalbero.tasks.LYGameTaskManager;

public class TaskAdReportListener implements LYAdReportListener {

    public final LYGameTaskManager manager;

    public TaskAdReportListener(LYGameTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdReport(String adUnitId, String adSource, int reportType) {
        manager.reportAdEvent(adUnitId, adSource, reportType);
    }

    @Override
    public void onAdReport(String adUnitId, String adSource, int reportType, String extra1, int extra2) {
        manager.reportAdEventWithPlatform(adUnitId, adSource, reportType, extra1, extra2);
    }

    @Override
    public void onAdReport(String adUnitId, String adSource, int reportType, String extra1, String extra2, int extra3) {
        manager.reportAdEventFull(adUnitId, adSource, reportType, extra1, extra2, extra3);
    }
}
