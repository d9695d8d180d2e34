package com.jalbero.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.jalbero.game.Star;

/**
 * The praise shown over the board after a large clear, or the level-passed notice when the count
 * is -1. It fades in, stays 1 s, fades out and removes itself, so an action added to it after
 * showTips() still runs for 1.5 s.
 */
public class TipsGroup extends Group {

    private int findStarSum;
    private final GlyphLayout glyphLayout = new GlyphLayout();
    private final BitmapFont font = Star.asstes.white_font;

    public TipsGroup() {
        setSize(240, 60);
        setTouchable(Touchable.disabled);
    }

    public void setFindStarSum(int findStarSum) {
        this.findStarSum = findStarSum;
    }

    /** Centres the tip on the parent and starts its fade in and out. */
    public void showTips(Group parent) {
        clearActions();
        setPosition(parent.getWidth() / 2, parent.getHeight() / 2, Align.center);
        getColor().a = 0;
        addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(1.0f), Actions.fadeOut(0.3f),
                Actions.removeActor()));
    }

    private String getText() {
        if (findStarSum < 0) return "STAGE CLEAR";
        if (findStarSum < 6) return "GOOD";
        if (findStarSum < 9) return "GREAT";
        return "EXCELLENT";
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The font is shared with other widgets, so its scale and colour are set on each draw.
        font.getData().setScale(0.8f);
        font.setColor(1f, 0.97f, 0.07f, getColor().a * parentAlpha);
        glyphLayout.setText(font, getText());
        font.draw(batch, glyphLayout, getX(Align.center) - glyphLayout.width / 2, getY(Align.center) + glyphLayout.height / 2);
    }
}
