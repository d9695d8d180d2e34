package com.jalbero.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

/**
 * A button drawn as one texture over its bounds, turned and scaled about its origin. With
 * setPoint() it carries a badge at its top right corner that shows its count while the count is
 * above 0.
 */
public class RedbaoGroup extends Group {

    private final Texture texture;
    private int num = 0;
    private Texture pointTexture;
    private float pointWidth, pointHeight;
    private BitmapFont font;
    private float fontScale;
    private final GlyphLayout glyphLayout = new GlyphLayout();

    public RedbaoGroup(Texture texture) {
        this.texture = texture;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation(), 0, 0, texture.getWidth(), texture.getHeight(), false, false);
        batch.setColor(Color.WHITE);
        super.draw(batch, parentAlpha);
        if (pointTexture != null && num > 0) {
            float x = getX() + getWidth() - pointWidth / 2;
            float y = getY() + getHeight() - pointHeight / 2;
            batch.draw(pointTexture, x - pointWidth / 2, y - pointHeight / 2, pointWidth, pointHeight);
            // The font is shared with other widgets, so its scale and colour are set on each draw.
            font.getData().setScale(fontScale);
            font.setColor(Color.WHITE);
            glyphLayout.setText(font, String.valueOf(num));
            font.draw(batch, glyphLayout, x - glyphLayout.width / 2, y + glyphLayout.height / 2);
        }
    }

    /** The badge: its texture and size, and the font and scale of the count drawn on it. */
    public void setPoint(Texture texture, float width, float height, BitmapFont font, float fontScale) {
        this.pointTexture = texture;
        this.pointWidth = width;
        this.pointHeight = height;
        this.font = font;
        this.fontScale = fontScale;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /** One pulse: to startScale, to endScale and back to 1, duration seconds each. */
    public void setScaleAnimation(float startScale, float endScale, float duration) {
        addAction(Actions.sequence(Actions.scaleTo(startScale, startScale, duration),
                Actions.scaleTo(endScale, endScale, duration), Actions.scaleTo(1f, 1f, duration)));
    }

    /** Rocks between the two angles forever, duration seconds each way. */
    public void setRotateAnimation(float startRotation, float endRotation, float duration) {
        addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.rotateTo(startRotation, duration),
                Actions.rotateTo(endRotation, duration))));
    }
}
