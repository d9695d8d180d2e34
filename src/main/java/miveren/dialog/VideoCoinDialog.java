package miveren.dialog;

import android.content.Context;

import com.jalbero.tasks.model.LYGameAmountInfo;

/**
 * The red packet withdrawal dialog opened on one amount tier: it shows how far the user's video
 * coins are from the tier and offers the video that earns more.
 */
public class VideoCoinDialog extends RedPacketDialog {

    public VideoCoinDialog(Context context) {
        super(context);
    }

    public VideoCoinDialog setAmountInfo(LYGameAmountInfo amountInfo) {
        this.amountInfo = amountInfo;
        updateView();
        return this;
    }
}
