package miveren.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import miveren.request.BaseRequest;
import miveren.request.WithdrawalsRecordRequest;
import miveren.response.MoneyResponse;

/**
 * The user's withdrawal records, newest first as the server lists them. A refused withdrawal
 * shows its reason when tapped.
 */
public class ReasonAdapter extends ListDialog {

    public static ReasonAdapter current;

    public List<Reason> reasons = new ArrayList<>();
    public RecordListAdapter listAdapter;
    public TextView summaryText;

    public ReasonAdapter(Context context) {
        super(context);
        WithdrawalsRecordRequest request = new WithdrawalsRecordRequest.WithdrawalsRecordRequestDefault(context);
        request.token = LYGameTaskManager.getInstance().getUserInfo().token;
        request.page = 1;
        request.size = 50;
        new WithdrawalsRecordRequest(request.context, request) {
            @Override
            public Class responseClass() {
                return RecordResponse.class;
            }
        }.send(new BaseRequest.RequestCallback() {
            @Override
            public void onResponse(LYBaseResponse response) {
            }

            @Override
            public void onSuccess(LYBaseResponse response) {
                reasons = ((RecordResponse) response).records;
                summaryText.setText(reasons.isEmpty() ? "暂无提现记录" : "共" + reasons.size() + "条提现记录");
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError2(Exception e) {
                summaryText.setText("网络异常，请稍后重试");
            }
        });
    }

    @Override
    public View customPanel() {
        View view = inflateList("提现记录");
        summaryText = view.findViewById(R.id.tv_content);
        summaryText.setText("加载中…");
        setList(view, R.id.recycler, listAdapter = new RecordListAdapter());
        return view;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (current == this) {
            current = null;
        }
    }

    public class RecordListAdapter extends RecyclerView.Adapter<ReasonViewHolder> {
        @Override
        public int getItemCount() {
            return reasons.size();
        }

        @NonNull
        @Override
        public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ReasonViewHolder(ItemViewHolder.inflate(parent));
        }

        @Override
        public void onBindViewHolder(@NonNull ReasonViewHolder holder, int position) {
            Reason reason = reasons.get(position);
            holder.titleText.setText("提现" + reason.money + "元");
            holder.descText.setText(reason.time);
            holder.actionButton.setText(reason.status == 1 ? "已到账" : reason.status == 2 ? "失败" : "审核中");
            holder.actionButton.setOnClickListener(TextUtils.isEmpty(reason.reason) ? null
                    : new ReasonClickListener(holder, position));
        }
    }

    public class ReasonViewHolder extends ItemViewHolder {
        public final ReasonAdapter adapter = ReasonAdapter.this;

        public ReasonViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One withdrawal: status 1 paid, 2 refused (reason says why), anything else under review.
     */
    public static class Reason {
        public String money;
        public String time;
        public int status;
        public String reason;
    }

    /**
     * The record request's answer with its "list" of records read.
     */
    public static class RecordResponse extends MoneyResponse {
        public List<Reason> records = new ArrayList<>();

        @Override
        public void parseData(String res) {
            super.parseData(res);
            try {
                JSONArray list = new JSONObject(res).optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    Reason reason = new Reason();
                    reason.money = item.optString("money");
                    reason.time = item.optString("create_time");
                    reason.status = item.optInt("status");
                    reason.reason = item.optString("reason");
                    records.add(reason);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
