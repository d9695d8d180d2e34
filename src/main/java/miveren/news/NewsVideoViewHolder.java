package miveren.news;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.jalbero.base.utils.LYImageLoader;
import com.jalbero.tasks.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A video row: its cover picture; a tap opens the video.
 */
public class NewsVideoViewHolder extends BaseNewsViewHolder {
    public final ImageView coverImage;

    public NewsVideoViewHolder(View view) {
        super(view);
        coverImage = view.findViewById(R.id.iv_cover);
    }

    @Override
    public void bindData(IBasicCPUData data, int position) {
        super.bindData(data, position);
        List<String> urls = "ad".equals(data.getType()) ? adImageUrls : imageUrls;
        if (urls != null && !urls.isEmpty()) {
            LYImageLoader.with(context).load(urls.get(0)).into(coverImage);
        }
        List<View> clickViews = new ArrayList<>();
        clickViews.add(itemView);
        data.registerViewForInteraction(itemView, clickViews, new ArrayList<View>(), null);
    }
}
