/*
 * Builds a tabbed news screen that shows the user's coin balance, a few action buttons and one
 * LYNewsFragment page per channel in a ViewPager, with a MagicIndicator kept in step with the
 * pager. The root view is inflated once and cached, and the viewInflated flag limits all wiring to
 * the first onCreateView, so later calls return the same view with its pager, listeners and child
 * pages intact. Every click first finishes the host activity, then most buttons open a dialog
 * through LYGameTaskManager or start LYLotteryActivity.
 */
package com.jalbero.tasks.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalbero.base.utils.LYImageLoader;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.activity.LYLotteryActivity;
import com.jalbero.tasks.base.LYBaseFragment;
import com.jalbero.tasks.model.LYChannelInfo;
import com.jalbero.tasks.news.LYNewsFragment;
import com.jalbero.tasks.third.magicindicator.MagicIndicator;
import com.jalbero.tasks.third.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;

import miveren.adapter.TabFragmentAdapter;
import miveren.helper.SpanTextBuilder;
import miveren.fragment.TaskTabAdapter;
import miveren.task.WakeUpUtils;
import miveren.log.UiHelper;

public class LYNewsArticleFragment extends LYBaseFragment implements View.OnClickListener {
    public View articleView;
    public boolean viewInflated = false;
    public CommonNavigator navigator;
    public MagicIndicator indicator;
    public ViewPager viewPager;
    public ImageView signButton;
    public ImageView rewardButton;
    public ImageView lotteryButton;
    public TextView coinText;
    /**
     * List order sets page order: the pager gets one LYNewsFragment per entry, created in this
     * order, so page i belongs to channels.get(i).
     */
    public ArrayList<LYChannelInfo> channels = new ArrayList<>();

    public LYNewsArticleFragment() {
        new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once per fragment instance; later calls reuse this view instead of
        // building a new tree.
        if (articleView == null) {
            articleView = inflater.inflate(R.layout.ly_article_fragment, container, false);
        }
        ViewGroup root = (ViewGroup) articleView.getParent();
        if (root != null) {
            // Clear the old parent so the cached view can be attached again
            root.removeAllViewsInLayout();
        }
        // Guards the one-time setup so listeners, channels and pages are not added again when the
        // cached view is returned a second time.
        if (!viewInflated) {
            articleView.findViewById(R.id.ll_withdrawal).setOnClickListener(this);
            articleView.findViewById(R.id.iv_back).setOnClickListener(this);

            signButton = (ImageView) articleView.findViewById(R.id.iv_sign);
            rewardButton = (ImageView) articleView.findViewById(R.id.iv_reward);
            lotteryButton = (ImageView) articleView.findViewById(R.id.iv_lottery);
            coinText = (TextView) articleView.findViewById(R.id.tv_coin);
            // The balance text is built from spans: the coin count at text size 20, then appended
            // text at size 10, and the builder returned by appendText is the one built into the
            // TextView.
            SpanTextBuilder coinBuilder = WakeUpUtils.createTextLayout("" + LYGameTaskManager.getInstance().getUserInfo().coin);
            coinBuilder.textSize = 20;
            SpanTextBuilder yuanBuilder = coinBuilder.appendText(String.format("", LYGameTaskManager.coinChangeYuan(LYGameTaskManager.getInstance().getUserInfo().coin)));
            yuanBuilder.textSize = 10;
            coinText.setText(yuanBuilder.build());

            LYImageLoader.with(mContext).loadGif(R.drawable.sign_go).into(signButton);
            signButton.setOnClickListener(this);
            LYImageLoader.with(mContext).loadGif(R.drawable.coin_go).into(rewardButton);
            rewardButton.setOnClickListener(this);
            LYImageLoader.with(mContext).loadGif(R.drawable.lottery_go).into(lotteryButton);
            lotteryButton.setOnClickListener(this);

            indicator = (MagicIndicator) articleView.findViewById(R.id.mi_indicator);
            viewPager = (ViewPager) articleView.findViewById(R.id.vp_content);

            // Channels are appended in this exact order, which the pager and tabs then follow.
            UiHelper.addChannel("", 1022, channels);
            UiHelper.addChannel("", 1033, channels);
            UiHelper.addChannel("", 1043, channels);
            UiHelper.addChannel("", 1001, channels);
            UiHelper.addChannel("", 1012, channels);
            UiHelper.addChannel("", 1021, channels);
            UiHelper.addChannel("", 1060, channels);
            UiHelper.addChannel("", 1062, channels);
            UiHelper.addChannel("", 1081, channels);
            UiHelper.addChannel("", 1042, channels);
            UiHelper.addChannel("", 1035, channels);
            UiHelper.addChannel("", 1040, channels);
            UiHelper.addChannel("", 1007, channels);
            UiHelper.addChannel("", 1006, channels);
            UiHelper.addChannel("", 1013, channels);
            UiHelper.addChannel("", 1025, channels);
            UiHelper.addChannel("", 1068, channels);
            UiHelper.addChannel("", 1002, channels);
            UiHelper.addChannel("", 1009, channels);
            UiHelper.addChannel("", 1034, channels);
            UiHelper.addChannel("", 1047, channels);
            UiHelper.addChannel("", 1055, channels);
            UiHelper.addChannel("", 1036, channels);
            UiHelper.addChannel("", 1005, channels);
            // The last channel is added directly rather than through UiHelper.
            channels.add(new LYChannelInfo("", 1008));

            navigator = new CommonNavigator(mActivity);
            navigator.setAdapter(new TaskTabAdapter(this));
            indicator.setNavigator(navigator);

            // Keeps up to 10 pages on each side of the current one alive, instead of the ViewPager
            // default of 1, so nearby channel pages are not torn down and rebuilt on swipes.
            viewPager.setOffscreenPageLimit(10);
            WakeUpUtils.bindIndicatorToPager(indicator, viewPager);

            ArrayList<LYBaseFragment> fragments = new ArrayList<>();
            for (LYChannelInfo channel : channels) {
                fragments.add(new LYNewsFragment(channel.channel));
            }

            // Uses the child fragment manager so the channel pages are nested under this fragment.
            viewPager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), fragments));
            // Set only after every step above has run, so the setup block is entered once per
            // instance.
            viewInflated = true;
        }

        return articleView;
    }

    @Override
    public void onClick(View v) {
        int i1 = v.getId();
        if (i1 == R.id.iv_sign) {
            // The host activity is finished first; the dialog is then shown on LYGameTaskManager's
            // own activity reference, not on mActivity, which is closing.
            mActivity.finish();
            LYGameTaskManager.getInstance().showTixian1000Dialog(LYGameTaskManager.getInstance().activity);
        } else if (i1 == R.id.iv_reward) {
            mActivity.finish();
            LYGameTaskManager.getInstance().showZhuanzhuanDialog(LYGameTaskManager.getInstance().activity);
        } else if (i1 == R.id.iv_lottery) {
            mActivity.finish();
            // mActivity still serves as the Intent context here even though finish() was just
            // called on it.
            startActivity(new Intent(mActivity, LYLotteryActivity.class));
        } else if (i1 == R.id.ll_withdrawal) {
            mActivity.finish();
            LYGameTaskManager.getInstance().showBaoxiangTixianDialog(LYGameTaskManager.getInstance().activity, false);
        } else if (i1 == R.id.iv_back) {
            mActivity.finish();
        }
    }
}
