/*
 * Feeds a fixed list of fragments to a pager: the count is the list size and each position returns
 * the fragment at that index. The same list goes to the parent class and is kept here.
 */
package miveren.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalbero.tasks.activity.LYRetainedAdActivity;
import com.jalbero.tasks.base.LYBaseFragment;

import java.util.ArrayList;

public class TabFragmentAdapter extends LYRetainedAdActivity.RetainedAdPagerAdapter {
    public final ArrayList<LYBaseFragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, ArrayList<LYBaseFragment> fragments) {
        super(fm, fragments);
        this.fragments = fragments;
    }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
}
