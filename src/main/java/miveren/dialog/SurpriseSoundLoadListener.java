package miveren.dialog;

import android.media.SoundPool;

/**
 * Starts the surprise red packet's sound once SoundPool has loaded it. It loops until the red
 * packet is tapped or the dialog closes, both of which stop the stream.
 */
public class SurpriseSoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public final SurpriseRedPacketDialog dialog;

    public SurpriseSoundLoadListener(SurpriseRedPacketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // status 0 is a successful load.
        if (status == 0 && dialog.isShowing()) {
            SurpriseRedPacketDialog.playSound(dialog, 1, -1);
        }
    }
}
