package com.jalbero.buttons;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A text field on a rounded background. What it says is drawn by its CallBack on each draw, with
 * the font given here, so the text follows the data it shows.
 */
public class TextRadiusGroup extends Group {

    public interface CallBack {
        void onTextChanged(BitmapFont font, Batch batch, TextRadiusGroup textRadiusGroup);
    }

    private BitmapFont font;
    private CallBack callBack;
    private Texture bg;

    public TextRadiusGroup setFont(BitmapFont font) {
        this.font = font;
        return this;
    }

    public TextRadiusGroup setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void setBg(Texture bg) {
        this.bg = bg;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (bg != null) {
            batch.draw(bg, getX(), getY(), getWidth(), getHeight());
        }
        super.draw(batch, parentAlpha);
        if (callBack != null && font != null) {
            callBack.onTextChanged(font, batch, this);
        }
    }
}
