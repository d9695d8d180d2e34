package com.jalbero.tasks.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYAmountInfo;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.List;

import miveren.dialog.AmountSelectListener;
import miveren.request.BaseRequest;
import miveren.request.WithdrawalsRequest;

/**
 * Withdrawal of what the CPL games (task 20) paid: pick an amount, then withdraw it.
 */
public class LYCplWithdrawMoneyDialog extends LYBaseDialog implements View.OnClickListener {
    public List<LYAmountInfo> amountList;
    public MoneyAdapter adapter;

    public LYCplWithdrawMoneyDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, true, R.color.black_70);
    }

    public static void showCplWithDrawMoney(Context context) {
        new LYCplWithdrawMoneyDialog(context).show();
    }

    @Override
    public View customPanel() {
        amountList = LYGameTaskManager.getInstance().getAmountList();
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_cpl_withdraw, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_amount);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new MoneyAdapter(this);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.btn_withdraw).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
            return;
        }
        LYAmountInfo selected = null;
        for (LYAmountInfo amount : amountList) {
            if (amount.selected) {
                selected = amount;
            }
        }
        if (selected == null) {
            LYToastUtils.show(mContext, "请选择提现金额");
            return;
        }
        WithdrawalsRequest request = new WithdrawalsRequest.WithdrawalsRequestDefault(mContext);
        request.token = LYGameTaskManager.getInstance().getUserInfo().token;
        request.withdrawalsId = selected.withdrawals_id;
        new WithdrawalsRequest(mContext, request).send(new BaseRequest.RequestCallback() {
            @Override
            public void onSuccess(LYBaseResponse response) {
                if (response.isSuccess()) {
                    LYToastUtils.show(mContext, "提现申请已提交");
                    dismiss();
                } else {
                    LYToastUtils.show(mContext, response.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                LYToastUtils.show(mContext, "网络异常请重试");
            }
        });
    }

    public static class MoneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final LYCplWithdrawMoneyDialog outer;
        public int lastSelected = -1;

        public MoneyAdapter(LYCplWithdrawMoneyDialog outer) {
            this.outer = outer;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(outer.mContext).inflate(R.layout.ly_item_cpl_amount, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LYAmountInfo amount = outer.amountList.get(position);
            TextView moneyText = holder.itemView.findViewById(R.id.tv_money);
            moneyText.setText(amount.money + "元");
            holder.itemView.setSelected(amount.selected);
            holder.itemView.setOnClickListener(new AmountSelectListener(this, position));
        }

        @Override
        public int getItemCount() {
            return outer.amountList.size();
        }
    }
}
