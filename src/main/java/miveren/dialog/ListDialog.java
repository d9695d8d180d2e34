package miveren.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

/**
 * A dialog of the list layout (ly_dialog_list): a title, a line of text, the lists of rows
 * (ItemViewHolder) and a close button; a click it gets dismisses it.
 */
public class ListDialog extends LYBaseDialog implements View.OnClickListener {

    public ListDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
    }

    /**
     * The list layout with the title, its close button on this dialog.
     */
    public final View inflateList(String title) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_list, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        return view;
    }

    /**
     * Shows the list of the id in the view with the adapter, one row under the other.
     */
    public final void setList(View view, int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = view.findViewById(id);
        list.setVisibility(View.VISIBLE);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * A list of plain rows.
     */
    public abstract static class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(ItemViewHolder.inflate(parent));
        }
    }
}
