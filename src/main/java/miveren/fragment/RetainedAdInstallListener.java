/*
 * Install listener that only holds the retained-ad fragment; ApkDownloadCallback reaches that
 * fragment's current item and progress dialog through this field.
 */
package miveren.fragment;

import com.jalbero.tasks.fragment.LYRetainedAdFragment;

public class RetainedAdInstallListener implements LYRetainedAdFragment.InstallHelper.InstallListener {

    public final LYRetainedAdFragment fragment;

    public RetainedAdInstallListener(LYRetainedAdFragment fragment) {
        this.fragment = fragment;
    }
}
