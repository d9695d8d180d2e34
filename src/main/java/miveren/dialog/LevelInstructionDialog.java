/*
 * Shows a centered, non-cancellable level-explanation dialog whose body is one styled text block
 * built from three instruction entries. The constructor sets up a translucent full-screen window
 * and customPanel inflates the layout and builds the text. onClick either just closes the dialog
 * or, when the user info allows it, logs an event and opens the reward retry dialog before
 * closing. The static current field is cleared in onDismissed.
 */
package miveren.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.utils.LYEventCommit;

import java.util.ArrayList;
import java.util.Map;

import miveren.log.UiHelper;

/**
 * Describe:专属等级信息
 */
public class LevelInstructionDialog extends LYBaseDialog implements View.OnClickListener {
    /**
     * Static handle to the dialog; onDismissed resets it to null.
     */
    public static LevelInstructionDialog current = null;
    public TextView contentText, titleText;

    public LevelInstructionDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
        // Status bar color and these layout flags exist only from Lollipop on, so older devices
        // keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            UiHelper.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            // The root view may not be found here; the null check skips the fits-system-windows
            // change in that case.
            View statusBarView = findViewById(R.id.root_layout);
            if (statusBarView != null) {
                statusBarView.setFitsSystemWindows(false);
            }
        }
        // Outside touches and the back key cannot close the dialog, so the user closes it through
        // the buttons handled in onClick.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View customPanel() {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_exculsive_instructions, null);
        View closeImageView = view.findViewById(R.id.close);
        closeImageView.setOnClickListener(this);
        TextView iknowText = (TextView) view.findViewById(R.id.iknow);
        // The same user_location_allowed flag decides in onClick whether this button does more
        // than close, so the label and the behaviour stay in step.
        if (LYGameTaskManager.getInstance().getUserInfo().user_location_allowed) {
            iknowText.setText("提升等级");
        }
        iknowText.setOnClickListener(this);
        contentText = (TextView) view.findViewById(R.id.content_text);
        titleText = (TextView) view.findViewById(R.id.title);
        // Each entry is read as a Map with "title" and "content" values; the casts in the loop
        // fail if an entry is not a Map.
        ArrayList list = new ArrayList<>();
        titleText.setText("等级说明");
        list.add(new FaqItem(this));
        list.add(new SecondInstructionEntry(this));
        list.add(new ThirdInstructionEntry(this));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // Each entry is its title at 1.4x, a blank-line gap at 0.714285714x (numerically
            // 1/1.4), then its content at 1.2x.
            spannableStringBuilder.append((CharSequence) ((Map) list.get(i)).get("title"), new RelativeSizeSpan(1.4f), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.append("\n\n", new RelativeSizeSpan(0.714285714f), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.append((CharSequence) ((Map) list.get(i)).get("content"), new RelativeSizeSpan(1.2f), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The 0.83333333x (1/1.2) separator goes only between entries: with three entries it
            // follows indices 0 and 1 but not 2, so the text has no trailing gap.
            if (list.size() - 1 != i) {
                spannableStringBuilder.append("\n\n\n", new RelativeSizeSpan(0.83333333f), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        contentText.setText(spannableStringBuilder);
        return view;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.close) {
            dismiss();
        } else if (i == R.id.iknow) { //提升等级 按钮
            // The event and the retry dialog fire only when allowed; dismiss runs in both cases.
            if (LYGameTaskManager.getInstance().getUserInfo().user_location_allowed) {
                LYEventCommit.commitEvent(mContext, LYEventCommit.event_tixian, "点击_提升等级");
                LYGameTaskManager.getInstance().showRewardRetryDialog(mContext);
            }
            dismiss();
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        current = null;
    }
}
