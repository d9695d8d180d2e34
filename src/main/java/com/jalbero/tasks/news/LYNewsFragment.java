/*
 * Shows a paged news feed loaded by NativeCPUManager in a ListView. onCreateView inflates and
 * caches rootView and builds the views, adapter, manager and request builder once, guarded by the
 * initialized flag. The first request is deferred: judgeLazyInit calls loadAds only when the
 * fragment is both resumed and user-visible, and only once until onDestroy clears the flags.
 * Results arrive through the CPUAdListener callbacks, which fill or trim the shared items list
 * that NewsAdapter renders with one of three layouts.
 */
package com.jalbero.tasks.news;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.baidu.mobads.sdk.api.ActionBarColorTheme;
import com.baidu.mobads.sdk.api.AppActivity;
import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.tasks.R;
import com.jalbero.tasks.base.LYBaseFragment;
import com.jalbero.tasks.view.RefreshAndLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import miveren.helper.AdManager;
import miveren.helper.OuterIdStore;
import miveren.news.BaseNewsViewHolder;
import miveren.news.ItemActionCallback;
import miveren.news.NewsCardViewHolder;
import miveren.news.NewsRefreshListener;
import miveren.news.NewsThreePicsViewHolder;
import miveren.news.NewsVideoViewHolder;

public class LYNewsFragment extends LYBaseFragment implements NativeCPUManager.CPUAdListener {
    /**
     * Shared by the adapter and the listener callbacks; onAdLoaded appends or replaces and
     * onDisLikeAdClick removes by index.
     */
    public List<IBasicCPUData> items = new ArrayList<>();
    public NewsAdapter adapter;
    public ListView listView;
    public ProgressBar progressBar;
    public View cpuDataContainer;
    public String appId = "";
    public RefreshAndLoadMoreView refreshView;
    public NativeCPUManager cpuManager;
    public CPUAdRequest.Builder requestBuilder;

    //是否恢复
    public boolean resumed = false;
    /**
     * Set once the first load has been requested, so later visibility or resume events do not
     * request again.
     */
    public boolean lazyInitDone = false;
    public boolean userVisible = false;
    //是否初始化
    public boolean initialized = false;
    //第几页
    public int pageNum = 1;
    //当前选中的字体
    public int fontSize = 18;
     //是否夜间模式
    public boolean darkMode;

    /**
     * Kept across onCreateView calls so the same view tree and initialized widgets are reused.
     */
    public View rootView;

    /**
     * Passed as the channel argument of every loadAd request.
     */
    public int channel;

    public LYNewsFragment (int channel) {
        this.channel = channel;
        // TAG is inherited from the base fragment and used for all log calls here.
        TAG = LYNewsFragment.class.getSimpleName();
    }

    public class NewsAdapter extends BaseAdapter {

        public LayoutInflater inflater;

        /**
         * -1 selects black titles with gray secondary text; any other value switches all of them
         * to light gray.
         */
        public int highlighted = -1;
        //当前选中的字体
        public int textSize = 18;

        public NewsAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemViewType(int position) {
            IBasicCPUData cpuData = items.get(position);
            String materialType = cpuData.getType();
            List<String> imgs = cpuData.getImageUrls();
            List<String> smallImgs = cpuData.getSmallImageUrls();
            // getType must return non-null here. Video items, or ads with a non-empty video URL,
            // use type 1; for example an ad with an empty video URL and three small images falls
            // through to type 0.
            if (materialType.equals("video") || (materialType.equals("ad") && !TextUtils.isEmpty(cpuData.getVUrl()))) {
                return 1;
            }
            // Three or more images in either list selects layout 0; any other count uses layout 2.
            if (smallImgs != null && smallImgs.size() >= 3 || (imgs != null && imgs.size() >= 3)) {
                return 0;
            } else {
                return 2;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must cover types 0 to 2 so the ListView only recycles a view into a position of the
            // same type, which keeps the tag casts below valid.
            return 3;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            int type = getItemViewType(i);
            BaseNewsViewHolder holder = null;
            if (view == null) {
                switch (type) {
                    case 0:
                        view = inflater.inflate(R.layout.cpu_item_threepics, parent, false);
                        holder = new NewsThreePicsViewHolder(view);
                        view.setTag(holder);
                        break;
                    case 1:
                        view = inflater.inflate(R.layout.cpu_item_video2, parent, false);
                        holder = new NewsVideoViewHolder(view);
                        view.setTag(holder);
                        break;
                    case 2:
                        view = inflater.inflate(R.layout.cpu_item_onepic, parent, false);
                        holder = new NewsCardViewHolder(view);
                        view.setTag(holder);
                        break;
                    default:
                        throw new IllegalStateException("数据与布局不匹配");
                }
            } else {
                switch (type) {
                    case 0:
                        holder = (NewsThreePicsViewHolder) view.getTag();
                        break;
                    case 1:
                        holder = (NewsVideoViewHolder) view.getTag();
                        break;
                    case 2:
                        holder = (NewsCardViewHolder) view.getTag();
                        break;
                    default:
                        throw new IllegalStateException("数据与布局不匹配");
                }
            }
            IBasicCPUData basicCPUData = items.get(i);
            // 数据绑定
            holder.bindData(basicCPUData, i);
            //调整文字大小
            int item = highlighted;
            int textSize1 = textSize;
            // Sizes other than 13, 18 or 23 leave the recycled view's previous scale in place.
            switch (textSize1) {
                case 13:
                    holder.itemView.setScaleX(0.7f);
                    holder.itemView.setScaleY(0.7f);
                    break;
                case 18:
                    holder.itemView.setScaleX(1f);
                    holder.itemView.setScaleY(1f);
                    break;
                case 23:
                    holder.itemView.setScaleX(1.5f);
                    holder.itemView.setScaleY(1.5f);
                    break;
            }
            // For the default 18 this gives title 18sp, source 12sp, time and info 14sp, and
            // label-type views 10sp.
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1);
            holder.sourceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1 - 6);
            holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1 - 4);
            holder.infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1 - 4);

            //根据模式调整字体颜色
            int titleColor;
            int minorColor;
            if (item == -1) {
                titleColor = 0xff000000;
                minorColor = 0xff888888;
            } else {
                titleColor = 0xffcbcbcb;
                minorColor = 0xffcbcbcb;
            }
            holder.titleView.setTextColor(titleColor);
            holder.timeView.setTextColor(minorColor);
            holder.infoView.setTextColor(minorColor);

            // These views are null-checked because not every layout has them, while title, source,
            // time and info views are used unconditionally.
            if (holder.labelView != null) {
                holder.labelView.setTextColor(minorColor);
                holder.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1 - 8);
            }
            if (holder.adTagView != null) {
                holder.adTagView.setTextColor(minorColor);
                holder.adTagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1 - 8);
            }
            if (holder.countView != null) {
                holder.countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1 - 8);
            }
            if (holder.badgeView != null) {
                holder.badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1 - 8);
            }
            if (holder.extraView != null) {
                holder.extraView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1 - 8);
            }

            // A new callback is set on each bind, replacing the one left on a recycled holder. On
            // "CLICK" the report is posted 500 ms later through a Handler bound to the calling
            // thread's Looper.
            holder.actionCallback = new ItemActionCallback() {
                @Override
                public void onAction(String action) {
                    if ("CLICK".equals(action)) {
                        Handler handler = new Handler();
                        handler.postAtTime(new Runnable() {
                            @Override
                            public void run() {
                                AdManager.getInstance().reportClick();
                            }
                        }, SystemClock.uptimeMillis() + 500);
                    }
                }
            };
            return view;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only on the first call; later calls return the cached tree.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.ly_load_news_fragment, container, false);
        }

        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // Setup runs once per fragment instance, so loadAds can rely on cpuManager and
        // requestBuilder existing after the first onCreateView.
        if (!initialized) {
            /*
             * 1、生成CPU信息流视图的容器
             * */
            progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
            cpuDataContainer = rootView.findViewById(R.id.cpuDataContainer);
            refreshView = (RefreshAndLoadMoreView) rootView.findViewById(R.id.native_list_view);
            refreshView.setLoadAndRefreshListener(new NewsRefreshListener(this));
            listView = refreshView.getListView();
            listView.setCacheColorHint(0xffffffff);
            // mContext and mActivity come from the base fragment and must be set before this
            // point.
            adapter = new NewsAdapter(mContext);
            /*
             * 2、设置信息流广告的视觉配置
             * */
            cpuDataContainer.setVisibility(View.GONE);
            // 头条信息流详情页主题设置
            AppActivity.setActionBarColorTheme(ActionBarColorTheme.ACTION_BAR_GREEN_THEME);
            AppActivity.setIsShowActionBarTitle(true);
            // The app id comes from the "baidu_appid" configuration value and is passed to the
            // manager along with this fragment as listener.
            appId = LYConfigUtils.getString(mContext, "baidu_appid");
            cpuManager = new NativeCPUManager(mActivity, appId, this);

            // A single builder is kept and reconfigured on every loadAds call.
            requestBuilder = new CPUAdRequest.Builder();
            fontSize = 18;
            initialized = true;
        }

        return rootView;
    }

    /**
     * Attaching the adapter is repeated on every successful load, and the progress bar stays
     * visible until the first non-empty result.
     */
    public void showList() {
        progressBar.setVisibility(View.GONE);
        cpuDataContainer.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
    }

    @Override
    public void onAdError(String s, int i) {
        //确保控件隐藏
        refreshView.onLoadComplete();
        Log.w(TAG, "onAdError reason:" + s);
    }

    @Override
    public void onAdLoaded(List<IBasicCPUData> list) {
        Log.d(TAG, "onAdLoaded: ");
        // A refresh replaces the list; otherwise the new page is appended.
        boolean isRefresh = refreshView.isRefreshing();
        if (isRefresh) {
            items.clear();
        }
        // Size before appending, used to position the list after a load-more.
        int itemCount = items.size();
        if (null != list && list.size() > 0) {
            items.addAll(list);
            if (items.size() == list.size()) {
                adapter.notifyDataSetChanged();
            }

            showList();
        }

        refreshView.onLoadComplete();
        // Example: with 20 items a load-more of 10 selects position 19, the last previously shown
        // item; after a refresh itemCount is 0, so position 0.
        listView.setSelection(Math.max(itemCount - 1, 0));
    }

    @Override
    public void onLpCustomEventCallBack(HashMap<String, Object> extraData, NativeCPUManager.DataPostBackListener callBackListener) {
        Log.d(TAG, "onLpCustomEventCallBack: " + extraData);
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onDisLikeAdClick(int i, String reasons) {
        //某些条目不喜欢，界面移除
        items.remove(i);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onExitLp() {
        //退出sdk详情页
        Log.d(TAG, "onExitLp: " + "退出sdk详情页");
        // Leaving the SDK's detail page is forwarded to AdManager.
        AdManager.getInstance().closeDetail();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both this and setUserVisibleHint feed userVisible, covering show/hide transactions as
        // well as pager visibility.
        userVisible = !hidden;
        judgeLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        judgeLazyInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing all three flags lets a later resume and visibility pair request again.
        lazyInitDone = false;
        userVisible = false;
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        judgeLazyInit();
    }

    /**
     * 避免重复请求
     * */
    public final void judgeLazyInit() {
        if (lazyInitDone) return;
        if (userVisible && resumed) {
            Log.d(TAG, "judgeLazyInit: ");
            loadAds(pageNum);
            lazyInitDone = true;
        }
    }

    /**
     * 请求广告
     */
    public void loadAds(int pageNum) {
        requestBuilder.setDownloadAppConfirmPolicy(1);

        //发送保存的字体大小
        switch (fontSize) {
            case 13:
                requestBuilder.setLpFontSize(CpuLpFontSize.SMALL);
                break;
            case 18:
                requestBuilder.setLpFontSize(CpuLpFontSize.REGULAR);
                break;
            case 23:
                requestBuilder.setLpFontSize(CpuLpFontSize.LARGE);
                break;
        }

        requestBuilder.setLpFontSize(CpuLpFontSize.REGULAR);
        requestBuilder.setLpDarkMode(darkMode);
        // 读取保存的用户外部id，没有则生成并保存
        OuterIdStore store = OuterIdStore.getInstance();
        // The id is stored under "outerId"; on first use it is the first 16 of the 32 hex
        // characters of a random UUID with dashes removed, saved with apply so every later request
        // sends the same id.
        String outerId = store.preferences.getString("outerId", "");
        if (TextUtils.isEmpty(outerId)) {
            outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            store.editor.putString("outerId", outerId);
            store.editor.apply();
        }
        requestBuilder.setCustomUserId(outerId);
        requestBuilder.addExtra("locknews", "0");
        // Builds the request from the builder's current settings and hands it to the manager
        // before loading.
        cpuManager.setRequestParameter(requestBuilder.build());

        cpuManager.setRequestTimeoutMillis(5000);
        cpuManager.loadAd(pageNum, channel, true);
    }

}
