/*
 * Click listener that asks the task manager singleton to open the H5 page, reading the URL from
 * the fragment each time a click happens.
 */
package miveren.fragment;

import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.fragment.LYTaskFragmentNew;

public class OpenH5ClickListener implements View.OnClickListener {

    public final LYTaskFragmentNew fragment;

    public OpenH5ClickListener(LYTaskFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LYGameTaskManager.getInstance().openH5Page(LYTaskFragmentNew.h5UrlOf(fragment));
    }
}
