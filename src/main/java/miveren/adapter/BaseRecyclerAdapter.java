/*
 * Abstract RecyclerView adapter base that keeps the given context and a LayoutInflater made from
 * it for subclasses to inflate item views with.
 */
package miveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    public Context context;
    public LayoutInflater inflater;

    public BaseRecyclerAdapter(Context context, int res) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

}
