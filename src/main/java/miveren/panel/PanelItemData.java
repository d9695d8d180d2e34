package miveren.panel;

import android.graphics.Bitmap;

/**
 * What a panel slot shows: a text and either an image resource or a bitmap.
 */
public class PanelItemData {
    public String text;
    public int imageResId;
    public Bitmap bitmap;
}
