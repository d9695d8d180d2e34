/*
 * Click listener for the retained-ad fragment: it shows the content view, hides the placeholder,
 * and then asks the fragment to load the ad.
 */
package miveren.fragment;

import android.view.View;

import com.jalbero.tasks.fragment.LYRetainedAdFragment;

public class RetainedAdClickListener implements View.OnClickListener {

    public final LYRetainedAdFragment fragment;

    public RetainedAdClickListener(LYRetainedAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.contentView.setVisibility(View.VISIBLE);
        fragment.placeholderView.setVisibility(View.GONE);
        fragment.loadAd();
    }
}
