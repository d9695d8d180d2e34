package com.jalbero.tasks.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.tasks.R;
import com.jalbero.tasks.utils.LYToastUtils;

/**
 * Real-name certification asked once before play: a name and an 18-character ID number.
 */
public class CertificationDialog extends LYBaseDialog implements View.OnClickListener {
    public OnResultListener listener;
    public EditText nameEdit;
    public EditText idEdit;

    public interface OnResultListener {
        /** Certified: go on. */
        void onNextPage();

        /** The user leaves instead. */
        void onExit();
    }

    public CertificationDialog(Context context, OnResultListener listener) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.black_70);
        this.listener = listener;
    }

    /**
     * Shows the dialog unless the user is already certified.
     *
     * @return whether it is shown; when not, the caller goes on itself
     */
    public static boolean showDialog(Activity activity, OnResultListener listener) {
        if (LYConfigUtils.getBoolean(activity, "certified")) {
            return false;
        }
        new CertificationDialog(activity, listener).show();
        return true;
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_certification, null);
        nameEdit = view.findViewById(R.id.et_name);
        idEdit = view.findViewById(R.id.et_id_number);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
            listener.onExit();
            return;
        }
        String name = nameEdit.getText().toString().trim();
        String idNumber = idEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || !idNumber.matches("\\d{17}[\\dXx]")) {
            LYToastUtils.show(mContext, "请输入正确的姓名和身份证号");
            return;
        }
        LYConfigUtils.setBoolean(mContext, "certified", true);
        dismiss();
        listener.onNextPage();
    }
}
