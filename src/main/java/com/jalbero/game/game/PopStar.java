package com.jalbero.game.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalbero.game.Star;
import com.jalbero.game.setting.GameAttribute;

/**
 * The game's screen: the background, the score bars, the star board and the menu buttons on one
 * stage of GameAttribute.width x GameAttribute.height. The parts of the screen shown last are
 * reached through the static fields.
 */
public class PopStar extends Stage implements Screen {

    public static final int Mode_NewGame = 0;

    private static PopStar popStar;
    public static PopMenu popMenu;
    public static PopStarScore starScore;
    public static PopStarWorld starWorld;

    private PopStar() {
        super(new StretchViewport(GameAttribute.width, GameAttribute.height));
        Image background = new Image(Star.asstes.badlog);
        background.setBounds(0, 0, GameAttribute.width, GameAttribute.height);
        background.setTouchable(Touchable.disabled);
        addActor(background);
        starScore = new PopStarScore();
        addActor(starScore);
        starWorld = new PopStarWorld();
        addActor(starWorld);
        popMenu = new PopMenu(this);
        popMenu.create();
    }

    /** A new game: a fresh screen at the saved level and score, with a new board of stars. */
    public static void showScreen(int mode) {
        if (mode == Mode_NewGame) {
            exit();
            popStar = new PopStar();
            Star.screen.setScreen(popStar);
            starScore.loadSaveData();
            starWorld.birthGridStar();
            Star.player.playMusic();
        }
    }

    /** Disposes the screen shown and forgets its parts. */
    public static void exit() {
        if (popStar != null) {
            popStar.dispose();
        }
        popStar = null;
        popMenu = null;
        starScore = null;
        starWorld = null;
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void render(float delta) {
        act(delta);
        draw();
    }

    @Override
    public void resize(int width, int height) {
        getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        if (Gdx.input.getInputProcessor() == this) Gdx.input.setInputProcessor(null);
    }
}
