/*
 * Click listener that asks the task manager singleton to open the bank page, reading the URL from
 * the fragment each time a click happens.
 */
package miveren.fragment;

import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.fragment.LYTaskFragmentNew;

public class OpenBankClickListener implements View.OnClickListener {

    public final LYTaskFragmentNew fragment;

    public OpenBankClickListener(LYTaskFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LYGameTaskManager.getInstance().openBank(LYTaskFragmentNew.bankUrlOf(fragment));
    }
}
