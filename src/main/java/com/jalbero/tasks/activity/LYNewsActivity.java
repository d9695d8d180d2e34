package com.jalbero.tasks.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jalbero.tasks.R;
import com.jalbero.tasks.base.LYBaseFragment;
import com.jalbero.tasks.base.LYBaseFragmentActivity;
import com.jalbero.tasks.fragment.LYNewsArticleFragment;
import com.jalbero.tasks.fragment.LYNewsVideoFragment;
import com.jalbero.tasks.model.LYChannelInfo;
import com.jalbero.tasks.third.magicindicator.MagicIndicator;
import com.jalbero.tasks.third.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.jalbero.tasks.view.ScaleTransitionPagerTitleView;

import java.util.ArrayList;

import miveren.adapter.TabFragmentAdapter;
import miveren.navigator.IndicatorView;
import miveren.navigator.TitleNavigatorAdapter;
import miveren.navigator.TitleView;
import miveren.task.WakeUpUtils;
import miveren.log.UiHelper;

public class LYNewsActivity extends LYBaseFragmentActivity {

    public ViewPager viewPager;
    public ArrayList<LYChannelInfo> channels = new ArrayList<>();
    public CommonNavigator navigator;
    public MagicIndicator indicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_activity_news);
        setNavigationBarColor2(appContext.getResources().getColor(R.color.white));
    }


    @Override
    public void initViewAndEvent() {
        UiHelper.addChannel("", 1022, channels);
        UiHelper.addChannel("", 1033, channels);
        viewPager = findViewById(R.id.vp_news);
        indicator = findViewById(R.id.mi_indicator);


        navigator = new CommonNavigator(activity);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new TitleNavigatorAdapter() {
            @Override
            public TitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.bright_gray));
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setText(channels.get(position).title);
                simplePagerTitleView.setTextSize(2, 20);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position, true);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public int getCount() {
                return channels.size();
            }

            @Override
            public IndicatorView getIndicator(Context context) {
                return null;
            }
        });

        indicator.setNavigator(navigator);

        viewPager.setOffscreenPageLimit(2);
        WakeUpUtils.bindIndicatorToPager(indicator, viewPager);

        ArrayList<LYBaseFragment> fragments = new ArrayList<>();
        fragments.add(new LYNewsArticleFragment());
        fragments.add(new LYNewsVideoFragment());
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments));
    }
}
