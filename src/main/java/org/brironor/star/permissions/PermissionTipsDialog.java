/*
 * Modal dialog that shows a permission notice listing storage and phone-state permissions with
 * their purposes, in which the user agreement and privacy policy titles are tappable links. Back
 * press and outside touches cannot dismiss it, so the user can close it only with the OK or cancel
 * button. A button click records the clicked view and dismisses the dialog. onDismissed then
 * reports OK or cancel to the OnButtonClickListener, so the callback fires after the dialog is
 * gone.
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
public class PermissionTipsDialog extends LYBaseDialog implements View.OnClickListener {

    private View view;
    private OnButtonClickListener onButtonClickListener;
    private TextView tv_content;

    public PermissionTipsDialog(Context context, OnButtonClickListener onButtonClickListener) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER,
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, 1,
                false, R.color.translucent);
        this.onButtonClickListener = onButtonClickListener;
        // On Lollipop and later the window lays out behind the status bar and paints it
        // transparent. The null check skips the fitsSystemWindows change when root_layout is not
        // found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View view = findViewById(R.id.root_layout);
            if (view != null) {
                view.setFitsSystemWindows(false);
            }
        }
        // All three cancel paths are turned off, so the user can leave only through the two
        // buttons.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View customPanel() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_permission_tips, null);

        tv_content = mView.findViewById(R.id.tv_content);
        mView.findViewById(R.id.btn_ok).setOnClickListener(this);
        mView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        StringBuffer buffer = new StringBuffer();
        buffer.append("亲爱的用户，感谢你使用本软件。").append("\n");
        buffer.append("我们依据最新的监管要求制定了《用户协议》与《隐私政策》，请您仔细阅读。").append("\n");
        buffer.append("为保障软件都正常运行，我们需要需要向您申请以下权限：").append("\n");
        buffer.append("1. 设备存储权限；").append("\n");
        buffer.append("   设备存储权限用于软件更新，应用数据保存，缓存网络图片来降低流量消耗。").append("\n");
        buffer.append("2. 手机状态权限；").append("\n");
        buffer.append("   为保证帐号唯一性，需要获取手机唯一识别码（IMEI、IMSI、MAC地址、AndroidID，设备序列号）、手机品牌、型号、系统版本等信息。").append("\n");
        buffer.append("\n");
        buffer.append("我们会采用先进的加密方式保护您的信息安全，并承诺绝不滥用。");
        buffer.append("未经您授权，我们不会向第三方提供您的信息。");
        buffer.append("您可点击上方的用户协议和隐私政策查看完整版。");
        String content = buffer.toString();
        // Link ranges come from indexOf on the built text, so they stay aligned when the wording
        // changes as long as each bracketed title still appears. The end is the start plus the
        // title length, which is six characters here.
        int agreementStart = content.indexOf("《用户协议》");
        int agreementEnd = agreementStart + "《用户协议》".length();
        int color = mContext.getResources().getColor(R.color.yellow);
        SpannableString span = LYTextColorUtils.setSpan(mContext, new SpannableString(content), true, color, agreementStart, agreementEnd, 14, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LYGameTaskManager.showProtocol(PermissionTipsDialog.this.mContext);
            }
        });
        int privacyStart = content.indexOf("《隐私政策》");
        int privacyEnd = privacyStart + "《隐私政策》".length();
        // The second span is applied to the already-styled text, so span2 carries both links.
        SpannableString span2 = LYTextColorUtils.setSpan(mContext, span, true, color, privacyStart, privacyEnd, 14, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LYGameTaskManager.showPrivacy(PermissionTipsDialog.this.mContext);
            }
        });
        tv_content.setText(span2);
        // LinkMovementMethod is what lets clickable spans in a TextView respond to taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        return mView;
    }

    @Override
    public void onClick(View v) {
        // Only remembers which button was pressed; the listener is called later from onDismissed.
        this.view = v;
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
        // Cleared so that a later dismissal without a button click reports nothing.
        view = null;
    }

    public interface OnButtonClickListener {

        void onOkClick();

        void onCancelClick();
    }
}
