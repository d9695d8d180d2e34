/*
 * Shows coin records in a RecyclerView, one row per LYCoinItem with its title, date and coin
 * amount. onCreateViewHolder inflates the layout given to the constructor and finds the three text
 * views once; onBindViewHolder then fills them from the item at that position. The list passed to
 * the constructor is held as is, so changes to it show once the caller notifies the adapter.
 */
package miveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYCoinItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import miveren.log.UiHelper;

public class CoinRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<LYCoinItem> items = new ArrayList<>();
    public int layoutRes;

    public CoinRecordAdapter(Context context, int res, List<LYCoinItem> items) {
        this.context = context;
        this.items = items;
        this.layoutRes = res;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LYCoinItem coinItem = items.get(position);
            CoinRecordViewHolder h = (CoinRecordViewHolder) holder;
            try {
                // Titles are URL-decoded as UTF-8, so a stored "a%20b" shows as "a b"; if the
                // encoding is rejected, the raw title is shown instead.
                h.titleView.setText(URLDecoder.decode(coinItem.title, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                h.titleView.setText(coinItem.title);
            }
            h.dateView.setText(coinItem.date);
            // Only a record with status 1 and a positive amount is shown as a gain in red;
            // anything else, e.g. coin -50, shows 50 in dark blue.
            if ((coinItem.status == 1) && coinItem.coin > 0) {
                UiHelper.setTextWithInt(UiHelper.newBuilder(""), coinItem.coin, h.coinView);
                h.coinView.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                h.coinView.setText(UiHelper.newBuilder("").append(Math.abs(coinItem.coin)).toString());
                h.coinView.setTextColor(context.getResources().getColor(R.color.blue_dark));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p1, int p2) {
            View v = LayoutInflater.from(context).inflate(layoutRes, p1, false);
            CoinRecordAdapter.CoinRecordViewHolder h = new CoinRecordAdapter.CoinRecordViewHolder(v);
            // The views are looked up once per holder here, so binding only sets text and colour.
            h.dateView = v.findViewById(R.id.tv_date);
            h.titleView = v.findViewById(R.id.tv_name);
            h.coinView = v.findViewById(R.id.tv_point);
            return h;
        }

    public class CoinRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView, titleView, coinView;

        public CoinRecordViewHolder(View v) {
            super(v);
        }
    }
}
