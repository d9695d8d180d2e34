/*
 * Modal consent dialog with a single sentence saying that tapping agree means the user has read
 * the user agreement and privacy policy, with both titles as tappable links. Construction, window
 * styling and the click flow follow PermissionTipsDialog. A button click stores the view and
 * dismisses the dialog, and onDismissed reports OK or cancel to the listener. The links here are
 * orange, and the status bar is painted in the translucent color.
 */
package org.brironor.star.permissions;

import android.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.utils.LYTextColorUtils;

import org.brironor.star.R;

/**
 * 权限提示框
 */
public class PermissionTipsDialog2 extends LYBaseDialog implements View.OnClickListener {

    private View view;
    private OnButtonClickListener onButtonClickListener;
    private TextView tv_note;

    public PermissionTipsDialog2(Context context, OnButtonClickListener onButtonClickListener) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER,
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, 1,
                false, R.color.translucent);
        this.onButtonClickListener = onButtonClickListener;
        // On Lollipop and later the window lays out behind the status bar, and root_layout is
        // changed only when it is found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.translucent));
            View view = findViewById(R.id.root_layout);
            if (view != null) {
                view.setFitsSystemWindows(false);
            }
        }
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        // Back press and outside touches are disabled, leaving the two buttons as the user's only
        // way out.
        setCancelable(false);
    }

    @Override
    public View customPanel() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_permission_tips_2, null);

        tv_note = mView.findViewById(R.id.tv_content_6);

        mView.findViewById(R.id.btn_ok).setOnClickListener(this);
        mView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        // initData writes into tv_note, so it must run after the findViewById above.
        initData();
        return mView;
    }

    private void initData() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("您点击“同意”，即表示您已阅读并同意《用户协议》和《隐私政策》");
        String content = buffer.toString();
        // Worked example: in this sentence 《用户协议》 starts at index 18 and ends at 24, and 《隐私政策》
        // spans 25 to 31. Rewording shifts these numbers, but indexOf recomputes them.
        int agreementStart = content.indexOf("《用户协议》");
        int agreementEnd = agreementStart + "《用户协议》".length();
        int color = mContext.getResources().getColor(R.color.orange);
        SpannableString span = LYTextColorUtils.setSpan(mContext, new SpannableString(content), true, color, agreementStart, agreementEnd, 14, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LYGameTaskManager.showProtocol(PermissionTipsDialog2.this.mContext);
            }
        });
        int privacyStart = content.indexOf("《隐私政策》");
        int privacyEnd = privacyStart + "《隐私政策》".length();
        // Applied on top of span so the first link is kept.
        SpannableString span2 = LYTextColorUtils.setSpan(mContext, span, true, color, privacyStart, privacyEnd, 14, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LYGameTaskManager.showPrivacy(PermissionTipsDialog2.this.mContext);
            }
        });
        tv_note.setText(span2);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        tv_note.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        this.view = v;
        // The dialog is dismissed first, and the button's callback runs from onDismissed.
        dismiss();
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (view != null) {
            if (R.id.btn_ok == view.getId()) {
                onButtonClickListener.onOkClick();
            } else if (R.id.btn_cancel == view.getId()) {
                onButtonClickListener.onCancelClick();
            }
        }
        // Reset so that a dismissal not caused by a button reports nothing.
        view = null;
    }

    public interface OnButtonClickListener {

        void onOkClick();

        void onCancelClick();
    }
}
