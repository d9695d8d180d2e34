/*
 * Adapter for the tab strip of the news article fragment. It supplies one title per entry in the
 * fragment's channel list, and tapping a title switches the view pager to that index. It also
 * supplies a single red line indicator. The count and titles are read from the fragment's channels
 * on each call, so they follow whatever list the fragment holds at that moment.
 */
package miveren.fragment;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.tasks.R;
import com.jalbero.tasks.fragment.LYNewsArticleFragment;
import com.jalbero.tasks.third.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.jalbero.tasks.view.ScaleTransitionPagerTitleView;

import miveren.navigator.IndicatorView;
import miveren.navigator.TitleNavigatorAdapter;
import miveren.navigator.TitleView;

public class TaskTabAdapter extends TitleNavigatorAdapter {

    public final LYNewsArticleFragment fragment;

    public TaskTabAdapter(LYNewsArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The count follows the channel list size, so an empty list yields no tabs.
        return fragment.channels.size();
    }

    @Override
    public TitleView getTitleView(Context context, final int index) {
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
        titleView.setNormalColor(fragment.getResources().getColor(R.color.bright_gray));
        titleView.setSelectedColor(Color.BLACK);
        titleView.setText(fragment.channels.get(index).title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // The click handler captures the final index, so each title moves the pager to its own
        // page with a smooth scroll.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.viewPager.setCurrentItem(index, true);
            }
        });
        return titleView;
    }

    @Override
    public IndicatorView getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Line width, line height and corner radius are all passed through dip2px with the
        // fragment's activity before being set.
        indicator.setLineWidth(LYDeviceUtils.dip2px(fragment.mActivity, 10));
        indicator.setLineHeight(LYDeviceUtils.dip2px(fragment.mActivity, 5));
        indicator.setColors(Color.RED);
        indicator.setRoundRadius(LYDeviceUtils.dip2px(fragment.mActivity, 5));
        indicator.setMode(2);
        return indicator;
    }
}
