/*
 * Fills a news card row from a Baidu content item. After the base holder's binding, it loads the
 * first ad or news image into the cover. It then registers the row with the item so the SDK
 * handles interaction: the title (when present) and the cover go in the first view list, and
 * topTextLayout is the container. Most SDK callbacks only log; download progress drives the
 * inherited progress button, and performance events go to the inherited action callback.
 */
package miveren.news;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.jalbero.base.utils.LYImageLoader;
import com.jalbero.tasks.R;
import com.jalbero.tasks.view.CustomProgressButton;

import java.util.ArrayList;
import java.util.List;

public class NewsCardViewHolder extends BaseNewsViewHolder {
    /**
     * Log tag for every callback message, the class's simple name.
     */
    public String tag = NewsCardViewHolder.class.getSimpleName();
    public final LinearLayout topTextLayout;
    public final ImageView coverImage;

    public NewsCardViewHolder(View view) {
        super(view);
        this.topTextLayout = (LinearLayout) view.findViewById(R.id.top_text_view);
        this.coverImage = (ImageView) view.findViewById(R.id.image_cc);
    }

    @Override
    public void bindData(IBasicCPUData iBasicCPUData, int i) {
        // Base binding runs first; the image lists, title, context, progress button and action
        // callback used below are inherited fields.
        super.bindData(iBasicCPUData, i);
        // Ad items take their cover from adImageUrls, others from imageUrls; a news item without
        // images keeps an empty cover.
        if (iBasicCPUData.getType().equals("ad")) {
            LYImageLoader.with(context).load(adImageUrls.get(0)).into(coverImage);
        } else if (imageUrls != null && !imageUrls.isEmpty()) {
            LYImageLoader.with(context).load(imageUrls.get(0)).into(coverImage);
        }
        List<View> arrayList = new ArrayList<>();
        // Left empty and passed as the second view list at registration.
        List<View> arrayList2 = new ArrayList<>();
        // The title view is optional, so only the cover is sure to be in the first list.
        if (titleView != null) {
            arrayList.add(titleView);
        }
        arrayList.add(coverImage);
        iBasicCPUData.registerViewForInteraction(this.topTextLayout, arrayList, arrayList2, new IBasicCPUData.CpuNativeStatusCB() {
            @Override
            public void onAdDownloadWindowShow() {
                Log.d(tag,"onAdDownloadWindowShow: ");
            }

            @Override
            public void onAdStatusChanged(String pkg, int progress) {
                Log.d(tag,"pkg = "  + pkg + ", onAdStatusChanged: " + progress);
                CustomProgressButton customProgressButton = progressButton;
                if (customProgressButton != null) {
                    // Shown one above the SDK's value, e.g. progress 0 becomes 1.
                    customProgressButton.setProgress(progress + 1);
                }
            }

            @Override
            public void onNotifyPerformance(String event) {
                List<Integer> eventCodes = iBasicCPUData.getContentAttributesList();
                if (eventCodes != null && eventCodes.size() > 0) {
                    // read but not used
                    Integer firstEventCode = eventCodes.get(0);
                }
                // The event string is forwarded unchanged; nothing happens when no callback is
                // set.
                ItemActionCallback callback = actionCallback;
                if (callback != null) {
                    callback.onAction(event);
                }
            }

            @Override
            public void onPermissionClose() {
                Log.d(tag,"onPermissionClose: ");
            }

            @Override
            public void onPermissionShow() {
                Log.d(tag,"onPermissionShow: ");
            }

            @Override
            public void onPrivacyClick() {
                Log.d(tag,"onPrivacyClick: ");
            }

            @Override
            public void onPrivacyLpClose() {
                Log.d(tag,"onPrivacyLpClose: ");
            }


        });

    }

}
