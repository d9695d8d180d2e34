package miveren.dialog;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import miveren.log.UiHelper;

/**
 * 专享提现说明
 */
public class WithdrawInstructionsDialog extends LYBaseDialog {

    /**
     * A shared reference to a dialog instance; onDismissed sets it back to null.
     */
    public static WithdrawInstructionsDialog current;

    public TextView contentText;
    public TextView titleText;


    public WithdrawInstructionsDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            UiHelper.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));

            View childAt = findViewById(R.id.root_layout);
            if (childAt != null) {
                childAt.setFitsSystemWindows(false);
            }
        }

        // With back and outside taps disabled, only the two buttons in customPanel close the
        // dialog.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View customPanel() {
        //填充视图
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_exculsive_instructions, null);

        //注册监听
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentText = (TextView) view.findViewById(R.id.content_text);
        titleText = (TextView) view.findViewById(R.id.title);

        // Each tip is a map read through its "title" and "content" keys.
        List<Map<String, String>> tips = new ArrayList<>();
        titleText.setText("专享提现说明");

        tips.add(new WithdrawTipFirst(this));
        tips.add(new WithdrawTipSecond(this));
        tips.add(new WithdrawTipThird(this));

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < tips.size(); i++) {
            // The spans are inclusive, so each one keeps growing over all text appended after it,
            // and their scales multiply. That is why each gap carries the reciprocal of the size
            // before it. The title is 1.4, the newlines are 1.4 × 1/1.4 = 1.0, the content is 1.0
            // × 1.2 = 1.2, and the separator is 1.2 × 1/1.2 = 1.0. This brings the next title back
            // to 1.4.
            ssb.append(tips.get(i).get("title"), new RelativeSizeSpan(1.4f),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.append("\n\n", new RelativeSizeSpan(1.0f / 1.4f),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            ssb.append(tips.get(i).get("content"), new RelativeSizeSpan(1.2f),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // No separator follows the last tip, so the text ends right after its content.
            if (tips.size() - 1 != i) {
                ssb.append("\n\n\n", new RelativeSizeSpan(1.0f / 1.2f),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        contentText.setText(ssb);
        return view;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // Cleared here so the static field does not keep holding a closed dialog.
        current = null;
    }
}
