/*
 * Shows a non-cancelable dialog that lists the sign-in rules, with parts of some rules in red.
 * customPanel inflates the layout, wires two close controls to onClick and attaches a vertical
 * RecyclerView. It then builds four SpannableStrings, colors character ranges in three of them and
 * hands the list to RulesAdapter, which binds one string per row. onDismissed resets the static
 * instance.
 */
package miveren.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

import java.util.ArrayList;

import miveren.log.UiHelper;

public class SignRuleDialog extends LYBaseDialog implements View.OnClickListener {
    public View contentView;
    public RecyclerView rulesList;
    public RulesAdapter adapter;

    /**
     * onDismissed sets this back to null.
     */
    public static SignRuleDialog instance;

    public SignRuleDialog(Context mContext) {
        super(mContext, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                1, false, R.color.translucent);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // draw behind a transparent status bar
            UiHelper.setWindowFlags(window,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, 1280,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View root = findViewById(R.id.root_layout);
            if (root != null) {
                root.setFitsSystemWindows(false);
            }
        }
        // Outside taps and the back key are all disabled, so iv_close and tv_close are the only
        // ways out.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View customPanel() {
        LayoutInflater flater = LayoutInflater.from(mContext);
        contentView = flater.inflate(R.layout.ly_dialog_daily_task_sign_rule, null);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        contentView.findViewById(R.id.tv_close).setOnClickListener(this);
        rulesList = contentView.findViewById(R.id.rv_rules);
        rulesList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter is stored in a field here so the rule list built below can be assigned to
        // it.
        rulesList.setAdapter(adapter = new RulesAdapter());

        ArrayList<SpannableString> rules = new ArrayList<>();
        SpannableString rule1 = new SpannableString("1. 每天需要完成今日任务，才可以成功签到");
        SpannableString rule2 = new SpannableString("2. 需要连续9天不间断签到，才可以获得5元红包，红包奖励秒到账！");
        SpannableString rule3 = new SpannableString("3. 出现漏签、断签将无法进行补签，用户需要从当前日重新计算签到天数");
        SpannableString rule4 = new SpannableString("4. 所有金币满0.3元即可提现，欢迎各位用户监督");

        // This one span object is reused for rule1 and rule4. rule2 creates a new span for each
        // range because setting the same span twice on one Spannable moves it instead of adding a
        // second range.
        ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#ff0000"));
        // Offsets are char indices that include the numbered prefix, so editing a rule's text
        // moves its red range. Any start past the string length makes setSpan throw
        // IndexOutOfBoundsException.
        rule1.setSpan(color, 9, rule1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        rules.add(rule1);
        // Three separate red ranges are set in rule2: [5,9), [20,24) and [29,end).
        rule2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 5, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        rule2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 20, 24, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        rule2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 29, rule2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        rules.add(rule2);
        // rule3 is added with no span and shows in the default text color.
        rules.add(rule3);
        rule4.setSpan(color, 7, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        rules.add(rule4);
        // The adapter's list is replaced rather than appended to, so each customPanel call shows
        // exactly these four rows.
        adapter.items = rules;
        adapter.notifyDataSetChanged();

        return contentView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both close controls share this listener, and clicks from any other id are ignored.
        if (id == R.id.iv_close || id == R.id.tv_close) {
            dismiss();
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        instance = null;
    }

    /**
     * Uses the raw Adapter type, so onBindViewHolder must cast. The cast holds because
     * onCreateViewHolder creates only RuleViewHolder. Inflation uses the enclosing dialog's
     * mContext.
     */
    public class RulesAdapter extends RecyclerView.Adapter {
        public ArrayList<SpannableString> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.ly_item_rules, viewGroup, false);
            return new RuleViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            RuleViewHolder vh = (RuleViewHolder) viewHolder;
            // Passing the SpannableString directly keeps its color spans in the TextView.
            vh.descView.setText(items.get(i));
        }

        public class RuleViewHolder extends RecyclerView.ViewHolder {
            public TextView descView;

            public RuleViewHolder(View itemView) {
                super(itemView);
                descView = itemView.findViewById(R.id.tv_desc);
            }
        }

    }
}
