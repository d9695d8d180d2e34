package com.jalbero.game.game;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.jalbero.game.Star;
import com.jalbero.tasks.handler.GameSetting;

import java.util.HashMap;

/**
 * Plays the background music and the sound effects, each only while its switch in GameSetting is
 * on. The switches are read at creation and again on reset(), after the setting dialog changed
 * them.
 */
public class GamePlayer {

    private boolean musicEnable = true;
    private boolean soundEnable = true;

    public static GamePlayer create() {
        GamePlayer player = new GamePlayer();
        player.loadSetting();
        return player;
    }

    private void loadSetting() {
        HashMap<String, Boolean> setting = GameSetting.getMusicEnable(Star.context);
        musicEnable = setting.get("music");
        soundEnable = setting.get("sound");
    }

    /** Loops the background music, or stops it while music is off. */
    public void playMusic() {
        if (!Star.exist(Star.asstes)) return;
        Music music = Star.asstes.music_bgm;
        if (musicEnable) {
            music.setLooping(true);
            if (!music.isPlaying()) music.play();
        } else {
            music.pause();
        }
    }

    public void playSound(Sound sound) {
        if (soundEnable && Star.exist(sound)) {
            sound.play();
        }
    }

    /** Reads the switches again and starts or stops the music to match. */
    public void reset() {
        loadSetting();
        playMusic();
    }
}
