package org.brironor.star.host;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's part of libGDX's start: the host has no GPU to ask, so OpenGL ES 2.0 is there; and no
 * GL thread reports the surface's size, so the full-screen game's surface is the device's screen.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected int getWidth() {
        return screen().x;
    }

    @Implementation
    protected int getHeight() {
        return screen().y;
    }

    private static Point screen() {
        Point size = new Point();
        ((WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRealSize(size);
        return size;
    }
}
