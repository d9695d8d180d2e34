package miveren.news;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.jalbero.tasks.R;
import com.jalbero.tasks.view.CustomProgressButton;

import java.util.List;

/**
 * The parts every news row shows: title, source, time and the ad mark. The optional views
 * (label, count, badge, extra, progress button) are null where the row's layout lacks them.
 */
public class BaseNewsViewHolder {
    public final View itemView;
    public final Context context;
    public TextView titleView, sourceView, timeView, infoView;
    public TextView labelView, adTagView, countView, badgeView, extraView;
    public CustomProgressButton progressButton;
    public ItemActionCallback actionCallback;
    /** The pictures of a content row (small first) and of an ad row (large first). */
    public List<String> imageUrls, adImageUrls;

    public BaseNewsViewHolder(View view) {
        itemView = view;
        context = view.getContext();
        titleView = view.findViewById(R.id.tv_title);
        sourceView = view.findViewById(R.id.tv_source);
        timeView = view.findViewById(R.id.tv_time);
        infoView = view.findViewById(R.id.tv_info);
        progressButton = view.findViewById(R.id.btn_progress);
    }

    public void bindData(IBasicCPUData data, int position) {
        boolean ad = "ad".equals(data.getType());
        titleView.setText(data.getTitle());
        sourceView.setText(data.getAuthor());
        timeView.setText(data.getUpdateTime());
        infoView.setText(ad ? "广告" : "");
        imageUrls = pick(data.getSmallImageUrls(), data.getImageUrls());
        adImageUrls = pick(data.getImageUrls(), data.getSmallImageUrls());
        if (progressButton != null) {
            progressButton.setVisibility(ad ? View.VISIBLE : View.GONE);
        }
    }

    public static List<String> pick(List<String> first, List<String> second) {
        return first != null && !first.isEmpty() ? first : second;
    }
}
