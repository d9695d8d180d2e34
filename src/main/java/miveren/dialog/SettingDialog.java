package miveren.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.dialog.callback.LYSettingCallBack;

import java.util.HashMap;

/**
 * Game settings: music and sound switches, the privacy policy and user agreement, and "退出"
 * which resets the game's settings. Each change goes to callBack.
 */
public class SettingDialog extends LYBaseDialog implements View.OnClickListener {

    public static SettingDialog current;

    public HashMap<String, Boolean> settings;
    public LYSettingCallBack callBack;
    public CompoundButton musicSwitch;
    public CompoundButton soundSwitch;

    public SettingDialog(Context context, HashMap<String, Boolean> settings) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1, true, R.color.translucent);
        this.settings = settings;
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_setting, null);
        musicSwitch = view.findViewById(R.id.sw_music);
        soundSwitch = view.findViewById(R.id.sw_sound);
        musicSwitch.setOnClickListener(this);
        soundSwitch.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_privacy).setOnClickListener(this);
        view.findViewById(R.id.tv_protocol).setOnClickListener(this);
        view.findViewById(R.id.btn_exit).setOnClickListener(this);
        return view;
    }

    /**
     * Switches report on taps only, so the manager setting their first state reports nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sw_music) {
            settings.put("music", musicSwitch.isChecked());
            if (callBack != null) {
                callBack.music(musicSwitch.isChecked());
            }
        } else if (id == R.id.sw_sound) {
            settings.put("sound", soundSwitch.isChecked());
            if (callBack != null) {
                callBack.sound(soundSwitch.isChecked());
            }
        } else if (id == R.id.tv_privacy) {
            LYGameTaskManager.showPrivacy(mContext);
        } else if (id == R.id.tv_protocol) {
            LYGameTaskManager.showProtocol(mContext);
        } else if (id == R.id.btn_exit) {
            dismiss();
            if (callBack != null) {
                callBack.exit();
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (current == this) {
            current = null;
        }
    }
}
