package miveren.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.R;

/**
 * One row of the list dialogs (ly_item_list): an icon, a title, a description and an action
 * button.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public final ImageView iconView;
    public final TextView titleText;
    public final TextView descText;
    public final TextView actionButton;

    public ItemViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.iv_icon);
        titleText = itemView.findViewById(R.id.tv_title);
        descText = itemView.findViewById(R.id.tv_desc);
        actionButton = itemView.findViewById(R.id.tv_action);
    }

    public static View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_list, parent, false);
    }
}
