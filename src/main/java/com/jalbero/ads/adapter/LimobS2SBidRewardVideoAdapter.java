/*
 * Adapts a server-side bid to the mediation layer's custom reward-video slot: load() looks up the
 * configured placements for the slot, getBiddingResponse() sends the GDT and Kuaishou bid
 * credentials to the bidding server, and the winning platform's SDK then loads the ad. The bid's
 * win URL and price, the loaded SDK ad object and the isLoadSuccess flag are kept on the instance
 * so that isReady() and showAd() can use them after loading finishes. SDK callbacks are forwarded
 * to the base class's call* methods. Failures are reported through loadFail() with codes 1001–1007
 * for setup and bidding, 10001–10002 for GDT and 20001–20002 for Kuaishou.
 */
package com.jalbero.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import melralio.text.TextBuilder;
import melralio.bidding.BiddingRequest;
import melralio.bidding.BiddingResponse;
import melralio.display.AdPlacement;
import melralio.manager.SlotManager;

public class LimobS2SBidRewardVideoAdapter extends GMCustomRewardAdapter  {

    public static final String TAG = TextBuilder.start("LimobBid_")
            .append(LimobS2SBidRewardVideoAdapter.class.getSimpleName())
            .toString();

    /**
     * Set to true by either SDK's load-success callback; isReady() returns it and showAd() does
     * nothing while it is false.
     */
    public boolean isLoadSuccess;

    /**
     * Win notification URL from the bid response; showAd() requests it in the background after
     * starting playback.
     */
    public String win_url;

    /**
     * Winning bid price from the server, reported to the mediation layer under client bidding and
     * passed to GDT as the bid eCPM when the ad is shown.
     */
    public float price;

    /**
     * Holds the Kuaishou ad picked from the loaded list; showAd() uses it only when
     * gdtRewardVideoAD is null.
     */
    public KsRewardVideoAd ksRewardVideoAd;

    /**
     * Created when the server picks GDT; showAd() checks it before the Kuaishou ad, so it takes
     * priority if both are set.
     */
    public RewardVideoAD gdtRewardVideoAD;

    /**
     * Builds the bid request from whichever slot ids are present, then routes the server's answer
     * to the matching SDK loader or to loadFail.
     */
    private void getBiddingResponse(final Context context,final String gdtSlotId, final String ksSlotId){
        BiddingRequest.ContextBiddingRequest request = new BiddingRequest.ContextBiddingRequest(context);
        // A platform with no slot id sends empty strings, so the server gets no credentials for
        // it; e.g. an empty gdtSlotId skips both GDT SDK calls.
        request.buyId = TextUtils.isEmpty(gdtSlotId)?"":getGDTBuyerId();
        request.sdkInfo =  TextUtils.isEmpty(gdtSlotId)?"":getGDTSDKInfo(gdtSlotId);
        // getKSBidRequestToken is only reached with a non-empty id, so Long.parseLong never sees
        // the empty string here.
        request.sdkToken =  TextUtils.isEmpty(ksSlotId)?"":getKSBidRequestToken(ksSlotId);
        BiddingRequest biddingRequest = new BiddingRequest(request.context,request);
        biddingRequest.request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse content) {

            }

            @Override
            public void onResponse(LYBaseResponse bean) {
                // The listener assumes the response object is a BiddingResponse; the cast ties
                // this callback to BiddingRequest.
                BiddingResponse biddingResponse = (BiddingResponse) bean;
                if(biddingResponse.isSuccess()){
                    String platform = biddingResponse.platform;
                    String token = biddingResponse.token;
                    // win_url and price are stored before the platform is checked, so they are
                    // updated even when the platform turns out to be unsupported or empty.
                    win_url = biddingResponse.winUrl;
                    price = biddingResponse.price;
                    if(!TextUtils.isEmpty(platform)){
                        // The platform strings must match the ones load() uses when reading
                        // placements ("gdt", "kuaishou").
                        if("gdt".equals(platform)){
                            // 加载广点通广告
                            loadGDTRewardVideo(context,gdtSlotId,token,price);
                        }else if("kuaishou".equals(platform)){
                            //加载快手广告
                            loadKSRewardVideo(context,ksSlotId,token,price);
                        }else{
                            // Any other platform value from the server fails with 1007 and the
                            // platform name appended.
                            loadFail(1007,"Limob广告未支持的广告平台_"+platform);
                        }
                    }else{
                        // An empty platform in a successful response means no fill (1006).
                        loadFail(1006,"Limob广告无填充");
                    }
                }else{
                    // An unsuccessful server result and a transport exception share code 1005; the
                    // message tells them apart.
                    loadFail(1005,biddingResponse.getResultCode()+"_"+biddingResponse.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                loadFail(1005,String.valueOf(e));
            }
        });
    }


    /**
     * 获取广点通投放者id
     * @return
     */
    private String getGDTBuyerId(){
        // When the GDT manager is unavailable an empty buyer id is sent instead of failing the
        // bid.
        if (GDTAdSdk.getGDTAdManger() != null) {
            return GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<String, String>());
        }
        return "";
    }

    /**
     * 获取广点通sdk信息
     * @param gdtSlotId
     * @return
     */
    private String getGDTSDKInfo(String gdtSlotId){
        if (GDTAdSdk.getGDTAdManger() != null) {
           return  GDTAdSdk.getGDTAdManger().getSDKInfo(gdtSlotId);
        }
        return "";
    }

    /**
     * 获取快手竞价请求token
     * @param ksSlotId
     * @return
     */
    private String getKSBidRequestToken(String ksSlotId){
        // The Kuaishou slot id must parse as a long; the scene built from it is used only to
        // obtain the bid request token.
        KsScene scene = new KsScene.Builder(Long.parseLong(ksSlotId)).build();
        KsLoadManager ksLoadManager = KsAdSDK.getLoadManager();
        if(ksLoadManager!=null){
            return ksLoadManager.getBidRequestToken(scene);
        }
        return "";
    }

    /**
     * Every failure path logs, then reports exactly one GMCustomAdError to the base class.
     */
    private void loadFail(final int errCode,String errMsg){
        LYLog.e(TAG,"loadFail  code = "+ errCode +"，error = "+errMsg);
        GMCustomAdError customAdError = new GMCustomAdError(errCode, errMsg);
        callLoadFail(customAdError);
    }

    /**
     * Fails with 10002 before creating the ad if the GDT manager is unavailable; otherwise creates
     * the ad with the server's bid token and starts loading.
     */
    private void loadGDTRewardVideo(final Context context, String slotId, String bidToken, final float price){
        //加载广点通广告
        if(GDTAdSdk.getGDTAdManger() == null){
            loadFail(10002,"优量汇SDK初始化异常");
            return;
        }
        gdtRewardVideoAD = new RewardVideoAD(context,slotId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LYLog.d(TAG,"loadGdt onADLoad");
                // isLoadSuccess is set before success is reported, so an isReady() call made from
                // within that report already sees true.
                isLoadSuccess = true;
                // Under client bidding (type 1) the server price is passed with the success so the
                // mediation layer can compare it; otherwise success is reported without a price.
                if(isClientBidding()){
                    callLoadSuccess(price);
                }else{
                    callLoadSuccess();
                }
            }

            @Override
            public void onVideoCached() {
                LYLog.d(TAG,"loadGdt onVideoCached");
                callAdVideoCache();
            }

            @Override
            public void onADShow() {
                LYLog.d(TAG,"loadGdt onADShow");
                callRewardedAdShow();
                // The float price is truncated to an int eCPM after the show is reported, e.g.
                // 12.9 becomes 12.
                gdtRewardVideoAD.setBidECPM((int)(price));
            }

            @Override
            public void onADExpose() {
                LYLog.d(TAG,"loadGdt onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LYLog.d(TAG,"loadGdt onReward");
                // Every GDT reward is reported as verified with a fixed amount of 10 and no custom
                // data; the SDK's map is not read.
                callRewardVerify(new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }

                    @Override
                    public float getAmount() {
                        return 10;
                    }

                    @Override
                    public String getRewardName() {
                        return "金币";
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }
                });
            }

            @Override
            public void onADClick() {
                LYLog.d(TAG,"loadGdt onADClick");
                callRewardClick();
            }

            @Override
            public void onVideoComplete() {
                LYLog.d(TAG,"loadGdt onVideoComplete");
                callRewardVideoComplete();
            }

            @Override
            public void onADClose() {
                LYLog.d(TAG,"loadGdt onADClose");
                callRewardedAdClosed();
            }

            @Override
            public void onError(AdError adError) {
                LYLog.d(TAG,"loadGdt onError: "+adError.getErrorCode() +"_"+adError.getErrorMsg());
                // GDT load errors become code 10001, with the SDK's own code and message joined by
                // an underscore.
                loadFail(10001,adError.getErrorCode() +"_"+adError.getErrorMsg());
            }
        },true,bidToken);

        gdtRewardVideoAD.loadAD();

    }


    /**
     * Fails with 20002 if the Kuaishou load manager is unavailable; otherwise loads with the bid
     * token and wires the interaction listener before reporting success.
     */
    private void loadKSRewardVideo(Context context, String slotId, String bidToken, final float price){
        //加载快手广告
        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
        if(mLoadManager == null){
            loadFail(20002,"快手SDK初始化异常");
            return;
        }
        KsScene scene = new KsScene.Builder(Long.parseLong(slotId)).build();
        // The bid response is attached only when the server sent a token; an empty token loads the
        // scene without it.
        if(!TextUtils.isEmpty(bidToken)){
            scene.setBidResponse(bidToken);
        }
        //请求 激励视频广告
        mLoadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                //加载失败
                LYLog.d(TAG,"loadKuaiShouAd onError: " +code + "_"+msg);
                loadFail(20001,code + "_"+msg);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                //加载广告成功
                if(adList!=null && adList.size()>0){
                    LYLog.d(TAG,"loadKuaiShouAd onRewardVideoAdLoad adList size: " +adList.size());
                    Random random = new Random();
                    // One ad is chosen at random when several are returned, e.g. a list of 3 gives
                    // an index from 0 to 2.
                    ksRewardVideoAd =adList.get(random.nextInt(adList.size()));
                    // The listener is attached before success is reported, so playback events are
                    // forwarded from the first show.
                    ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                        // 视频播放开始
                        @Override
                        public void onVideoPlayStart() {
                            LYLog.d(TAG,"loadKuaiShouAd onVideoPlayStart");
                            callRewardedAdShow();
                        }
                        // 视频播放失败
                        @Override
                        public void onVideoPlayError(int what, int extra) {
                            LYLog.d(TAG,"loadKuaiShouAd onVideoPlayError: " +what + "_"+extra);
                            callRewardVideoError();
                        }
                        // 视频播放到结束位置
                        @Override
                        public void onVideoPlayEnd() {
                            LYLog.d(TAG,"loadKuaiShouAd onVideoPlayEnd");
                            callRewardVideoComplete();
                        }
                        // 激励广告页面消失
                        @Override
                        public void onPageDismiss() {
                            LYLog.d(TAG,"loadKuaiShouAd onPageDismiss");
                            callRewardedAdClosed();
                        }
                        // 满足播放任务，激励有效
                        @Override
                        public void onRewardVerify() {
                            LYLog.d(TAG,"loadKuaiShouAd onRewardVerify");
                            // As with GDT, the reward is reported as verified with amount 10,
                            // independent of any reward data from the SDK.
                            callRewardVerify(new RewardItem() {
                                @Override
                                public boolean rewardVerify() {
                                    return true;
                                }

                                @Override
                                public float getAmount() {
                                    return 10;
                                }

                                @Override
                                public String getRewardName() {
                                    return "金币";
                                }

                                @Override
                                public Map<String, Object> getCustomData() {
                                    return null;
                                }
                            });
                         }
                        // 激励广告页面点击
                        @Override
                        public void onAdClicked() {
                            LYLog.d(TAG,"loadKuaiShouAd onAdClicked");
                            callRewardClick();
                        }
                        @Override
                        public void onVideoSkipToEnd(long playDuration) {
                            LYLog.d(TAG,"loadKuaiShouAd onVideoSkipToEnd: " +playDuration);
                            // A skip to the end is forwarded separately from completion;
                            // onVideoPlayEnd may still report completion.
                            callRewardSkippedVideo();
                        }

                        @Override
                        public void onRewardStepVerify(int taskType, int rewardCount) {
                            // Step rewards are only logged, and extra rewards below are ignored;
                            // neither reaches the mediation layer.
                            LYLog.d(TAG,"loadKuaiShouAd onRewardStepVerify: " +taskType+"+"+rewardCount);
                        }

                        @Override
                        public void onExtraRewardVerify(int rewardCount) {
                        }
                    });
                    isLoadSuccess = true;
                    if(isClientBidding()){
                        callLoadSuccess(price);
                    }else{
                        callLoadSuccess();
                    }
                }else{
                    // A null or empty list counts as a load failure with the same code, 20001, as
                    // an SDK error.
                    loadFail(20001,"广告加载失败");
                }

            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> adList) {
                // Only logged; loading is handled entirely in onRewardVideoAdLoad.
                LYLog.d(TAG,"loadKuaiShouAd onRewardVideoResult");
            }
        });
    }

    /**
     * Bidding type 1 is treated as client bidding; any other value makes the loaders report
     * success without a price.
     */
    public boolean isClientBidding(){
        Log.d(TAG,TextBuilder.start("isClientBidding = ").append(getBiddingType()).toString());
        return getBiddingType() == 1;
    }

    @Override
    public boolean isReady() {
        Log.d(TAG,TextBuilder.start("isReady = ").append(isLoadSuccess).toString());
        return isLoadSuccess;
    }

    @Override
    public void load(Context context, GMAdSlotRewardVideo gmAdSlotRewardVideo, GMCustomServiceConfig gmCustomServiceConfig) {
        LYLog.d(TAG,TextBuilder.start("load ADNNetworkName = ")
                .append(gmCustomServiceConfig.getADNNetworkName())
                .append("，slotId = ")
                .append(gmCustomServiceConfig.getADNNetworkSlotId())
                .toString());


        if(LYAdManagerFactory.getLYAdManager() == null){
            loadFail(1001,"Limob SDK未初始化");
            return;
        }

        String token = LYAdManagerFactory.getLYAdManager().userTag;
        LYAdManagerFactory.getLYAdManager().checkUserToken();
        if(TextUtils.isEmpty(token)){
            loadFail(1002,"用户token为空");
            return;
        }

        String adId = gmCustomServiceConfig.getADNNetworkSlotId();
        // If several placements share a platform, the last one in the list wins, e.g. two "gdt"
        // entries leave the second slotId in gdtSlotId.
        List<AdPlacement> slot2List = SlotManager.getInstance(context).getSelectableSlots(adId);
        if(slot2List!=null && slot2List.size() >0){
            String gdtSlotId = "";
            String ksSlotId = "";
            String bdSlotId = "";
            for(AdPlacement placement:slot2List){
                if("gdt".equals(placement.platform)){
                    //广点通
                    gdtSlotId = placement.slotId;
                }else if("kuaishou".equals(placement.platform)){
                    //快手
                    ksSlotId = placement.slotId;
                }else if("baidu".equals(placement.platform)){
                    //百度
                    bdSlotId = placement.slotId;
                }
            }
            // This fails only when all three ids are empty, so a list holding only a Baidu slot
            // still reaches bidding, with empty GDT and Kuaishou ids.
            if(TextUtils.isEmpty(gdtSlotId) && TextUtils.isEmpty(ksSlotId)&& TextUtils.isEmpty(bdSlotId)){
                loadFail(1004,"未找到快手、优量汇和百度广告位");
                return;
            }
            getBiddingResponse(context,gdtSlotId,ksSlotId);
        }else{
            loadFail(1003,"未找到Limob广告位");
        }
    }

    /**
     * 处理竞价结果回调
     * @param isWin
     * @param expectPrice
     * @param loseReason
     * @param map
     */
    @Override
    public void receiveBidResult(boolean isWin, double expectPrice, int loseReason ,Map<String,Object> map) {
        // Delegates to the base class and logs; no win or loss notice is sent to either SDK here.
        super.receiveBidResult(isWin, expectPrice, loseReason,map);
        LYLog.d(TAG,"receiveBidResult  win = "+isWin
                +"，winnerPrice = "+expectPrice
                +"，closeReason = "+loseReason
                +"，extra = "+map);
    }

    @Override
    public void showAd(Activity activity) {
        Log.d(TAG,"showAd");
        if(isLoadSuccess){
            if(gdtRewardVideoAD!=null){
                gdtRewardVideoAD.showAD(activity);
            }else if(ksRewardVideoAd!=null){
                // Passes null as the second argument, so the SDK's default play settings apply.
                ksRewardVideoAd.showRewardVideoAd(activity,null);
            }else {
                callRewardVideoError();
            }

            // The win URL is requested on a background thread each time showAd runs after a
            // successful load, independent of which ad was shown.
            if(!TextUtils.isEmpty(win_url)){
                LYRxJavaUtil.run(new LYRxJavaUtil.OnRxAndroidListener() {
                    @Override
                    public Object doInBackground() {
                        LYHttpUtils.okHttpGet(win_url);
                        // doInBackground returns 200 without reading the HTTP result, so
                        // onFinish's value does not reflect the request's status.
                        return 200;
                    }
                    @Override
                    public void onFinish(Object o) {
                        Integer code = (Integer)o;
                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                });

            }
        }
    }
}
