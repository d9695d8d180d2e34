/*
 * Lists LYTaskInfo tasks in a layout chosen by the caller. setData takes either a ready list of
 * tasks or a single LYVipTaskInfo. It turns the latter into one synthetic task of type 27 and then
 * refreshes the whole list. Binding maps each task_type to an icon drawable and loads it through
 * LYImageLoader. It fills in the name, description and reward, sets the progress bar from count
 * and max, and colours the count part of a "count/max" label.
 */
package miveren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.base.utils.LYImageLoader;
import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYVipTaskInfo;

import java.util.ArrayList;

import miveren.log.UiHelper;

public class TaskAdapter extends RecyclerView.Adapter {

    /**
     * Empty until setData runs, so the list first renders with no rows.
     */
    public ArrayList<LYTaskInfo> tasks = new ArrayList();
    public Context context;
    public LayoutInflater inflater;
    /**
     * The layout given here must contain every view id that TaskViewHolder looks up, or those
     * fields are null and binding fails.
     */
    public int layoutId;

    public TaskAdapter(Context context, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView nameText;
        public TextView descText;
        public TextView goldText;
        public TextView progressText;
        public ProgressBar progressBar;

        public TaskViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.tv_task_icon);
            nameText = itemView.findViewById(R.id.tv_task_name);
            descText = itemView.findViewById(R.id.tv_task_desc);
            goldText = itemView.findViewById(R.id.tv_task_gold);
            progressText = itemView.findViewById(R.id.tv_task_progress);
            TextView clickText = itemView.findViewById(R.id.tv_task_click);
            progressBar = itemView.findViewById(R.id.pb_task_progress);
        }
    }

    /**
     * Any data that is neither an ArrayList nor an LYVipTaskInfo, null included, leaves tasks
     * unchanged but still triggers a full refresh.
     */
    public void setData(Object data) {
        if (data instanceof ArrayList) {
            // The list is stored as given, and its elements are assumed to be LYTaskInfo; a
            // different element type fails only later, at bind time.
            this.tasks = (ArrayList<LYTaskInfo>) data;
        } else if (data instanceof LYVipTaskInfo) {
            LYVipTaskInfo vipTaskInfo = (LYVipTaskInfo) data;
            LYTaskInfo info = new LYTaskInfo();
            info.task_name = "";
            info.count = vipTaskInfo.count;
            info.max = vipTaskInfo.max;
            info.task_desc = "下载游戏拿红包";
            // Type 27 makes onBindViewHolder pick the download-app icon for this synthetic row.
            info.task_type = 27;
            // parseInt throws NumberFormatException for a reward string that is not a plain
            // integer (for example "1.5"); it throws before tasks is replaced, so the old list
            // stays.
            info.reward = Integer.parseInt(vipTaskInfo.reward);
            ArrayList<LYTaskInfo> list = new ArrayList<>();
            list.add(info);
            this.tasks = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        TaskViewHolder holder = (TaskViewHolder) holder1;

        LYImageLoader loader = LYImageLoader.with(context);
        int iconRes;
        // Several codes share a drawable: 1 and 38, 27 and 28, 20 and 29, and 3, 1007 and 1009
        // each map to one icon, and 13 and 1008 share the boost icon; any unlisted code falls back
        // to the coin icon.
        switch (tasks.get(position).task_type) {
            case 1:
            case 38:
                iconRes = R.drawable.ic_task_news;
                break;
            case 2:
                iconRes = R.drawable.ic_task_lottery;
                break;
            case 3:
                iconRes = R.drawable.ic_task_video;
                break;
            case 4:
                iconRes = R.drawable.ic_task_shortvideo;
                break;
            case 12:
                iconRes = R.drawable.ic_task_clean;
                break;
            case 13:
                iconRes = R.drawable.ic_task_boost;
                break;
            case 14:
                iconRes = R.drawable.ic_task_cpu;
                break;
            case 15:
                iconRes = R.drawable.ic_task_wakeup;
                break;
            case 16:
                iconRes = R.drawable.ic_task_idiom;
                break;
            case 17:
                iconRes = R.drawable.ic_task_answer;
                break;
            case 27:
            case 28:
                iconRes = R.drawable.ic_task_download_app;
                break;
            case 20:
            case 29:
                iconRes = R.drawable.ic_task_cpl_duoyou;
                break;
            case 1006:
                iconRes = R.drawable.ic_task_bind_wechat;
                break;
            case 1007:
            case 1009:
                iconRes = R.drawable.ic_task_video;
                break;
            case 1008:
                iconRes = R.drawable.ic_task_boost;
                break;
            default:
                iconRes = R.drawable.ic_btn_coin;
                break;
        }
        loader.load(iconRes).setRoundedCorners(100).into(holder.icon);

        holder.nameText.setText(tasks.get(position).task_name);
        holder.descText.setText(tasks.get(position).task_desc);
        holder.goldText.setText(UiHelper.newBuilder("").append(String.valueOf(tasks.get(position).reward)).toString());
        // The bar gets max before progress, so the progress value is clamped against this task's
        // range and not against the range a recycled row had before.
        holder.progressBar.setMax(tasks.get(position).max);
        holder.progressBar.setProgress(tasks.get(position).count);
        // For count 3 and max 10 the label is "3/10"; the span below covers only the characters of
        // the count, here [0, 1), and for count 12 it covers [0, 2).
        SpannableString ss = new SpannableString(tasks.get(position).count + "/" + tasks.get(position).max);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, String.valueOf(tasks.get(position).count).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.progressText.setText(ss);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent with attachToRoot false, so the row gets the
        // RecyclerView's layout params but is not added to the parent here; RecyclerView adds it
        // itself.
        View view = inflater.inflate(layoutId, parent, false);
        return new TaskViewHolder(view);
    }
}
