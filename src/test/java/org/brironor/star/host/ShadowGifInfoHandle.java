package org.brironor.star.host;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;

/**
 * The device's GIF decoder, a native library the host can't load: a resource opens when it is a
 * GIF (its size read from the header, as one still frame) and fails as on a device when it is not.
 * Use with instrumentedPackages = "pl.droidsonroids.gif".
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    @RealObject
    private Object real;
    private int width;
    private int height;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        byte[] head = new byte[10];
        try (InputStream in = afd.createInputStream()) {
            if (in.read(head) < head.length || head[0] != 'G' || head[1] != 'I' || head[2] != 'F') {
                throw new IOException("not a GIF");
            }
        }
        width = (head[6] & 0xff) | (head[7] & 0xff) << 8;
        height = (head[8] & 0xff) | (head[9] & 0xff) << 8;
        ReflectionHelpers.setField(real, "gifInfoPtr", 1L);
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    @Implementation
    protected int getNumberOfFrames() {
        return 1;
    }

    /** No next frame: the still frame stays. */
    @Implementation
    protected long renderFrame(Bitmap frame) {
        return -1;
    }
}
