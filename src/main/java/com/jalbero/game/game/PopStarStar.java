package com.jalbero.game.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalbero.game.Star;
import com.jalbero.game.setting.GameAttribute;

/**
 * One star of the 10x10 board: its cell (gridX, gridY) and its colour, drawn with the colour's
 * texture, or its heart texture once picked for popping.
 */
public class PopStarStar extends Actor {

    private int gridX;
    private int gridY;
    private int starColor;
    private Texture texture;

    public PopStarStar() {
        setSize(GameAttribute.starWidth, GameAttribute.starHeight);
        setOrigin(Align.center);
    }

    private static Texture[] normalTextures() {
        return new Texture[]{Star.asstes.star_red, Star.asstes.star_yellow, Star.asstes.star_blue,
                Star.asstes.star_green, Star.asstes.star_purple};
    }

    private static Texture[] heartTextures() {
        return new Texture[]{Star.asstes.star_red_heart, Star.asstes.star_yellow_heart, Star.asstes.star_blue_heart,
                Star.asstes.star_green_heart, Star.asstes.star_purple_heart};
    }

    /** Brings the star back at a cell, with a random colour among the level's colours. */
    public void rebirth(int gridX, int gridY) {
        this.gridX = gridX;
        this.gridY = gridY;
        starColor = MathUtils.random(GameAttribute.getStarColorNum() - 1);
        reset();
        setVisible(true);
    }

    /** Stops the hint animation and shows the plain colour again. */
    public void reset() {
        clearActions();
        setScale(1f);
        texture = normalTextures()[starColor];
    }

    /** The hint: the star pulses until reset. */
    public void setAnimation() {
        addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.3f),
                Actions.scaleTo(1f, 1f, 0.3f))));
    }

    /** Marks the star as picked for popping. */
    public void showHert() {
        texture = heartTextures()[starColor];
    }

    /**
     * Shows the points of the number-th star popped in a group, 10 * number - 5, rising from the
     * star: the points of a group of n add up to the 5 * n * n that PopStarScore counts.
     */
    public void showScore(int number) {
        Label label = new Label("+" + (number * 10 - 5), new Label.LabelStyle(Star.asstes.white_font, Color.WHITE));
        label.setFontScale(0.4f);
        label.pack();
        label.setPosition(getX(Align.center), getY(Align.center), Align.center);
        label.setTouchable(Touchable.disabled);
        getParent().addActor(label);
        label.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, 30, 0.6f), Actions.fadeOut(0.6f)),
                Actions.removeActor()));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation(), 0, 0, texture.getWidth(), texture.getHeight(), false, false);
        batch.setColor(Color.WHITE);
    }

    public int getGridX() {
        return gridX;
    }

    public void setGridX(int gridX) {
        this.gridX = gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public void setGridY(int gridY) {
        this.gridY = gridY;
    }

    public int getStarColor() {
        return starColor;
    }
}
