/*
 * Connects the libGDX application lifecycle to the game's static singletons. create builds the
 * screen, player and assets, loads the assets and opens a new game, and the later callbacks
 * forward to the screen. Other classes read these statics directly, so the assets are available
 * only between create and dispose.
 */
package com.jalbero.game;

import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.ApplicationAdapter;
import com.jalbero.base.utils.LYLog;
import com.jalbero.game.game.GameAssets;
import com.jalbero.game.game.GamePlayer;
import com.jalbero.game.game.GameScreen;
import com.jalbero.game.game.PopStar;
import com.jalbero.game.setting.GameAttribute;

public class Star extends ApplicationAdapter{

    private String TAG = "Star";

    public static GameScreen screen;
    public static GamePlayer player;
    public static GameAssets asstes;
    /**
     * Set by the constructor, before libGDX calls create.
     */
    public static Context context;

    public Star(Context context){
        Star.context = context;
    }

    @Override
    public void create() {
        screen = GameScreen.create();
        player = GamePlayer.create();
        // Assets are created and loaded before showScreen, so screens and actors that read
        // Star.asstes find their textures ready.
        asstes = GameAssets.create();
        asstes.loadAssets();
        PopStar.showScreen(PopStar.Mode_NewGame);
        LYLog.d(TAG, "create");
    }

    @Override
    public void render() {
        screen.render();
    }

    @Override
    public void pause() {
        screen.pause();
        LYLog.d(TAG, "pause");
    }

    @Override
    public void resume() {
        screen.resume();
        player.playMusic();
        Log.d(TAG, "resume: ");
    }

    @Override
    public void resize(int width, int height) {
        // The assignments inside the argument list overwrite the passed size, so the screen always
        // gets GameAttribute.width and height rather than the real window size.
        if (exist(screen)) screen.resize(width= GameAttribute.width, height=GameAttribute.height);
    }

    @Override
    public void dispose() {
        // After this, exist(screen) is false, so a later resize does nothing.
        screen = null;
        player = null;
        asstes = null;

        PopStar.exit();
    }

    public static boolean exist(Object t){
        return t != null;
    }
}
