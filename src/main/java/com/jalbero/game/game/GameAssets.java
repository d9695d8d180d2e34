/*
 * Creates and holds the game's textures, bitmap font, background music and sound effects as public
 * fields that other classes read through Star.asstes. Every field is built by its initializer as
 * soon as create() constructs an instance, so construction needs libGDX's files, graphics and
 * audio to be ready. That is why Star builds the instance inside its create(). loadAssets() must
 * then be called: it gathers the textures into a private list and gives each one Linear filtering.
 */
package com.jalbero.game.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;

public class GameAssets {

    /**
     * A plain factory with no caching. Every call builds a new instance and loads every file
     * again, producing another set of GPU textures and audio objects.
     */
    public static GameAssets create() {
        return new GameAssets();
    }

    /**
     * Filled only by loadAssets and read only by setFilter, so the filter can be applied to every
     * texture in one loop.
     */
    private ArrayList<Texture> textures = new ArrayList<>();

    //---------------------------纹理---------------------------
    public Texture bg_nav_top = new Texture("image/bg_nav_top.png");
    /**
     * Texture(String) resolves the path as an internal asset file. A missing or unreadable file
     * throws during construction, so create() fails before loadAssets runs.
     */
    public Texture bg_menu_bottom = new Texture("image/bg_menu_bottom.png");
    public Texture badlog = new Texture("image/background.jpg");
    public Texture bg = new Texture("image/ic_dialog_bg.png");
    public Texture star_blue = new Texture("image/blue.png");
    /**
     * Each *_heart texture loads the same image as its plain counterpart but is a separate Texture
     * object. Each colour is therefore uploaded to the GPU twice, and the two copies can be
     * filtered or disposed independently.
     */
    public Texture star_blue_heart = new Texture("image/blue.png");
    public Texture star_green = new Texture("image/green.png");
    public Texture star_green_heart = new Texture("image/green.png");
    public Texture star_purple = new Texture("image/purple.png");
    public Texture star_purple_heart = new Texture("image/purple.png");
    public Texture star_red = new Texture("image/red.png");
    public Texture star_red_heart = new Texture("image/red.png");
    public Texture star_yellow = new Texture("image/yellow.png");
    public Texture star_yellow_heart = new Texture("image/yellow.png");
    public Texture star_rosered = new Texture("image/rosered.png");
    public Texture star_rosered_heart = new Texture("image/rosered.png");
    public Texture star_select1 = new Texture("image/guide_bright.png");
    public Texture star_select2 = new Texture("image/guide_dark.png");
    /**
     * star is the only texture never added to the list in loadAssets, so it keeps libGDX's default
     * Nearest filtering while all the others become Linear.
     */
    public Texture star = new Texture("image/star.png");
    public Texture egg01 = new Texture("image/egg01.png");
    public Texture egg02 = new Texture("image/egg02.png");
    public Texture egg03 = new Texture("image/egg03.png");
    public Texture egg04 = new Texture("image/egg04.png");

    /**
     * VideoCoinGroup cuts these five frames into 162 by 162 regions from the top-left corner and
     * loops them.
     */
    public Texture coin_enter01 = new Texture("image/coin_enter01.png");
    public Texture coin_enter02 = new Texture("image/coin_enter02.png");
    public Texture coin_enter03 = new Texture("image/coin_enter03.png");
    public Texture coin_enter04 = new Texture("image/coin_enter04.png");
    public Texture coin_enter05 = new Texture("image/coin_enter05.png");

    public Texture tx_01 = new Texture("image/tx_01.png");
    public Texture tx_02 = new Texture("image/tx_02.png");
    public Texture tx_03 = new Texture("image/tx_03.png");

    public Texture piggy01 = new Texture("image/piggy01.png");
    public Texture piggy02 = new Texture("image/piggy02.png");
    public Texture piggy03 = new Texture("image/piggy03.png");
    public Texture piggy04 = new Texture("image/piggy04.png");
    public Texture piggy05 = new Texture("image/piggy05.png");
    public Texture piggy06 = new Texture("image/piggy06.png");
    public Texture piggy07 = new Texture("image/piggy07.png");

    public Texture result_boom_01 = new Texture("image/result_boom_01.png");
    public Texture result_boom_02 = new Texture("image/result_boom_02.png");
    public Texture result_boom_03 = new Texture("image/result_boom_03.png");
    public Texture result_boom_04 = new Texture("image/result_boom_04.png");

    /**
     * These three images make up the flying box in TreasureBoxGroup. redbao4 below is the image
     * every floating bubble in RedPacketsGroup uses.
     */
    public Texture wing_box = new Texture("image/wing_box.png");
    public Texture wing_left = new Texture("image/wing_left.png");
    public Texture wing_right = new Texture("image/wing_right.png");

    /**
     * redbao1, redbao3 and redbao4 are each loaded from a differently named file, so the numbers
     * in the field names do not match the file names.
     */
    public Texture redbao1 = new Texture("image/hb_top.png");
    public Texture redbao3 =  new Texture("image/ic_withdraw.png");
    public Texture redbao4 =  new Texture("image/ic_float_hb.png");

    public Texture ic_hb_level =  new Texture("image/ic_hb_level.png");
    public Texture ic_hb_tag =  new Texture("image/ic_hb_tag.png");

    public Texture ic_tab_new =  new Texture("image/ic_tab_new.png");
    public Texture ic_tab_task =  new Texture("image/ic_tab_task.png");
    public Texture ic_tab_sign =  new Texture("image/ic_tab_sign.png");
    public Texture ic_tab_lottery =  new Texture("image/ic_tab_lottery.png");
    public Texture ic_tab_game =  new Texture("image/ic_tab_game.png");
    public Texture ic_tab_more = new Texture("image/ic_tab_more.png");
    public Texture ic_tab_set =  new Texture("image/ic_tab_set.png");
    public Texture ic_nav_set =  new Texture("image/ic_nav_set.png");

    public Texture menu_tag =  new Texture("image/menu_tag.png");

    /**
     * The free red packet images, including the progress foreground and background, are all added
     * to the filter list like every other texture except star.
     */
    public Texture hb_free_default = new Texture("image/hb_free_default.png");
    public Texture list_task_hb = new Texture("image/list_task_hb.png");
    public Texture text_radius_bg = new Texture("image/text_radius_bg.png");
    public Texture free_hb_big = new Texture("image/free_hb_big.png");
    public Texture free_hb_disable = new Texture("image/free_hb_disable.png");
    public Texture free_hb_bg = new Texture("image/free_hb_bg.png");
    public Texture free_progress_fg = new Texture("image/free_progress_fg.png");
    public Texture free_progress_bg = new Texture("image/free_progress_bg.png");

    public Texture bar_hb_end_01 = new Texture("image/bar_hb_end_01.png");
    public Texture bar_hb_end_02 = new Texture("image/bar_hb_end_02.png");
    public Texture bar_hb_end_03 = new Texture("image/bar_hb_end_03.png");

    public Texture invite_enter = new Texture("image/invite_enter.png");
    public Texture ic_task_cash_01 = new Texture("image/ic_task_cash_01.png");
    public Texture ic_task_cash_02 = new Texture("image/ic_task_cash_02.png");
    public Texture blank = new Texture("image/blank.png");
    public Texture withdraw_bg = new Texture("image/withdraw_bg.png");

    public Texture video_enter_bg = new Texture("image/video_enter_bg.png");
    public Texture video_enter_bg_null = new Texture("image/video_enter_bg_null.png");
    public Texture video_enter_btn = new Texture("image/video_enter_btn.png");


    //---------------------------字体---------------------------
    public BitmapFont white_font = new BitmapFont(Gdx.files.internal("font/white_font.fnt"), Gdx.files.internal("font/white_font.png"), false);

    //---------------------------音效---------------------------
    public Music music_bgm = Gdx.audio.newMusic(Gdx.files.internal("sound/bgm.ogg"));
    /**
     * music_bgm above is a Music object, which libGDX streams while playing. These effects are
     * Sound objects decoded fully into memory, so they start at once and can overlap. Audio never
     * goes into the textures list.
     */
    public Sound sound_readygo = Gdx.audio.newSound(Gdx.files.internal("sound/readygo.ogg"));
    public Sound sound_pop = Gdx.audio.newSound(Gdx.files.internal("sound/pop.ogg"));
    public Sound sound_combo1 = Gdx.audio.newSound(Gdx.files.internal("sound/combo_1.ogg"));
    public Sound sound_combo2 = Gdx.audio.newSound(Gdx.files.internal("sound/combo_2.ogg"));
    public Sound sound_combo3 = Gdx.audio.newSound(Gdx.files.internal("sound/combo_3.ogg"));
    public Sound sound_select = Gdx.audio.newSound(Gdx.files.internal("sound/select.ogg"));

    /**
     * Must run once after construction. It loads nothing, because the field initializers have
     * already read every file; it only registers textures and sets their filters. The order of the
     * adds does not change the result. Calling it again appends every texture a second time and
     * sets the same filter again.
     */
    public void loadAssets(){
        textures.add(bg);
        textures.add(badlog);
        textures.add(bg_nav_top);
        textures.add(bg_menu_bottom);

        textures.add(result_boom_01);
        textures.add(result_boom_02);
        textures.add(result_boom_03);
        textures.add(result_boom_04);

        textures.add(wing_box);
        textures.add(wing_left);
        textures.add(wing_right);

        textures.add(redbao1);
        textures.add(redbao3);
        textures.add(redbao4);

        textures.add(ic_hb_level);
        textures.add(ic_hb_tag);

        textures.add(ic_tab_new);
        textures.add(ic_tab_task);
        textures.add(ic_tab_sign);
        textures.add(ic_tab_lottery);
        textures.add(ic_tab_game);
        textures.add(ic_tab_more);
        textures.add(ic_tab_set);
        textures.add(ic_nav_set);
        textures.add(menu_tag);

        textures.add(hb_free_default);
        textures.add(list_task_hb);
        textures.add(text_radius_bg);
        textures.add(free_hb_big);
        textures.add(free_hb_disable);
        textures.add(free_hb_bg);
        textures.add(free_progress_fg);
        textures.add(free_progress_bg);

        textures.add(bar_hb_end_01);
        textures.add(bar_hb_end_02);
        textures.add(bar_hb_end_03);

        textures.add(invite_enter);

        textures.add(ic_task_cash_01);
        textures.add(ic_task_cash_02);
        textures.add(blank);
        textures.add(withdraw_bg);

        textures.add(video_enter_bg);
        textures.add(video_enter_bg_null);
        textures.add(video_enter_btn);

        // The star-colour block includes every *_heart copy, so both uploads of each colour are
        // filtered. star itself is left out.
        textures.add(star_blue);
        textures.add(star_blue_heart);
        textures.add(star_green);
        textures.add(star_green_heart);
        textures.add(star_purple);
        textures.add(star_purple_heart);
        textures.add(star_red);
        textures.add(star_red_heart);
        textures.add(star_yellow);
        textures.add(star_yellow_heart);
        textures.add(star_rosered);
        textures.add(star_rosered_heart);
        textures.add(star_select1);
        textures.add(star_select2);
        textures.add(egg01);
        textures.add(egg02);
        textures.add(egg03);
        textures.add(egg04);

        textures.add(coin_enter01);
        textures.add(coin_enter02);
        textures.add(coin_enter03);
        textures.add(coin_enter04);
        textures.add(coin_enter05);

        textures.add(tx_01);
        textures.add(tx_02);
        textures.add(tx_03);

        textures.add(piggy01);
        textures.add(piggy02);
        textures.add(piggy03);
        textures.add(piggy04);
        textures.add(piggy05);
        textures.add(piggy06);
        textures.add(piggy07);

        // The font's glyph page is also a Texture, so adding it here gives text the same Linear
        // smoothing when drawn at a scale other than 1. getRegion returns the region of the font's
        // first page.
        textures.add(white_font.getRegion().getTexture());

        // Runs last, so every texture added above, including the font page, is already in the list
        // when the filter loop runs.
        setFilter();
    }

    /**
     * Linear for both minification and magnification blends neighbouring texels, so images resized
     * or scaled on screen look smooth instead of blocky.
     */
    private void setFilter(){
        for (Texture texture : textures){
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }
}
