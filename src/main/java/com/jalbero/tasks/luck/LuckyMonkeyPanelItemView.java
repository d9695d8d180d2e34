/*
 * A lottery panel cell that inflates its own layout, keeps its background, label and image views,
 * swaps the background drawable as panel focus moves onto or off it, and fills label and image
 * from a PanelItemData.
 */
package com.jalbero.tasks.luck;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbero.tasks.R;

import miveren.panel.FocusablePanelItem;
import miveren.panel.PanelItemData;

public class LuckyMonkeyPanelItemView extends RelativeLayout implements FocusablePanelItem {

    public View itemBg;
    public TextView itemName;
    public ImageView itemImage;


    public LuckyMonkeyPanelItemView(Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyMonkeyPanelItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.ly_view_panel_item, this);

        itemBg = findViewById(R.id.item_bg);
        itemName = findViewById(R.id.item_name);
        itemImage = findViewById(R.id.item_image);
    }

    /**
     * The focused cell gets the pass drawable and others the default; the null check skips layouts
     * without item_bg.
     */
    @Override
    public void setFocus(final boolean isFocus) {
        if (itemBg!= null) {
            itemBg.setBackgroundResource(isFocus? R.drawable.ic_lottery_gift_bg_pass : R.drawable.ic_lottery_gift_bg_default);
        }

    }

    /**
     * A positive imageResId wins over the bitmap; with neither set, the image shown before stays
     * in place.
     */
    public void setResource(PanelItemData data) {
        itemName.setText(data.text);
        if (data.imageResId > 0) {
            itemImage.setImageResource(data.imageResId);
        } else if (data.bitmap != null) {
            itemImage.setImageBitmap(data.bitmap);
        }
    }
}
