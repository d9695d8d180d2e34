package com.jalbero.tasks.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.tasks.R;
import com.jalbero.tasks.base.LYBaseFragment;
import com.jalbero.tasks.base.LYBaseFragmentActivity;
import com.jalbero.tasks.fragment.LYRetainedAdFragment;
import com.jalbero.tasks.third.magicindicator.MagicIndicator;
import com.jalbero.tasks.third.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.jalbero.tasks.third.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.jalbero.tasks.third.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.ArrayList;

import miveren.navigator.IndicatorView;
import miveren.navigator.TitleNavigatorAdapter;
import miveren.navigator.TitleView;
import miveren.task.WakeUpUtils;

public class LYRetainedAdActivity extends LYBaseFragmentActivity {
    public ViewPager viewPager;
    public final ArrayList<LYBaseFragment> fragments = new ArrayList();
    public final ArrayList<String> titles = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_activity_retained_ad);
        WakeUpUtils.initTitleBar(activity,"", true, false);
    }

    @Override
    public void initViewAndEvent() {
        this.fragments.add(new LYRetainedAdFragment());
        LYRetainedAdFragment fragment = new LYRetainedAdFragment();
        Bundle b = new Bundle();
        b.putInt("pos", 1);
        fragment.setArguments(b);
        this.fragments.add(fragment);
        this.titles.add("");
        this.titles.add("");
        viewPager = findViewById(R.id.viewpager);
        this.viewPager.setOffscreenPageLimit(3);
        RetainedAdPagerAdapter mainPagerAdapter = new RetainedAdPagerAdapter(getSupportFragmentManager(),fragments);
        this.viewPager.setAdapter(mainPagerAdapter);
        MagicIndicator indicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this.appContext);
        if (this.titles.size() > 4) {
            commonNavigator.setAdjustMode(false);
        } else {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new TitleNavigatorAdapter() {
            @Override
            public int getCount() {
                return LYRetainedAdActivity.this.titles == null ? 0 : LYRetainedAdActivity.this.titles.size();
            }

            @Override
            public TitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView clipPagerTitleView = new ColorTransitionPagerTitleView(context);
                clipPagerTitleView.setNormalColor(LYRetainedAdActivity.this.getResources().getColor(R.color.secondary_textcolor));
                clipPagerTitleView.setSelectedColor(LYRetainedAdActivity.this.getResources().getColor(R.color.primary_textcolor));
                clipPagerTitleView.setText(LYRetainedAdActivity.this.titles.get(position));
                clipPagerTitleView.getPaint().setFakeBoldText(true);
                clipPagerTitleView.setTextSize(2, 16.0f);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (position != LYRetainedAdActivity.this.viewPager.getCurrentItem()) {
                            LYRetainedAdActivity.this.viewPager.setCurrentItem(position);
                        }
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IndicatorView getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setXOffset(LYDeviceUtils.dip2px(LYRetainedAdActivity.this.appContext, 20.0f));
                indicator.setRoundRadius(2.0f);
                indicator.setColors(LYRetainedAdActivity.this.getResources().getColor(R.color.main_banner_bg_color));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        WakeUpUtils.bindIndicatorToPager(indicator, this.viewPager);
        this.viewPager.setCurrentItem(0);
    }

    public static class RetainedAdPagerAdapter extends FragmentPagerAdapter {
        public final ArrayList<LYBaseFragment> fragments;

        public RetainedAdPagerAdapter(FragmentManager fm, ArrayList<LYBaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }
    }
}
