package miveren.news;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.jalbero.base.utils.LYImageLoader;
import com.jalbero.tasks.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A news row with three pictures.
 */
public class NewsThreePicsViewHolder extends BaseNewsViewHolder {
    public final ImageView[] images;

    public NewsThreePicsViewHolder(View view) {
        super(view);
        images = new ImageView[]{view.findViewById(R.id.iv_pic1), view.findViewById(R.id.iv_pic2),
                view.findViewById(R.id.iv_pic3)};
    }

    @Override
    public void bindData(IBasicCPUData data, int position) {
        super.bindData(data, position);
        List<String> urls = "ad".equals(data.getType()) ? adImageUrls : imageUrls;
        for (int i = 0; i < images.length && urls != null && i < urls.size(); i++) {
            LYImageLoader.with(context).load(urls.get(i)).into(images[i]);
        }
        List<View> clickViews = new ArrayList<>();
        clickViews.add(itemView);
        data.registerViewForInteraction(itemView, clickViews, new ArrayList<View>(), null);
    }
}
