package miveren.indicator;

import androidx.viewpager.widget.ViewPager;

import com.jalbero.tasks.third.magicindicator.MagicIndicator;

/**
 * Hands the pager's page changes on to the indicator.
 */
public class IndicatorPagerListener implements ViewPager.OnPageChangeListener {

    public final MagicIndicator indicator;

    public IndicatorPagerListener(MagicIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // the scroll callbacks already carry the page, also for a jump without smooth scroll
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
