/*
 * A red-packet button that can run a persisted cooldown. show() stores an end time (web time plus
 * cdTime) under the actor's name, setName() reloads it, and act() refreshes a mm:ss label once per
 * second until it expires. Both the store and the reload key on getName(), so the name must be set
 * before show() and before a restored countdown can start. Each act() also sets visibility from
 * task 31's remaining count, so a set of named red-packet buttons shrinks as that count runs down.
 */
package com.jalbero.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.game.Star;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;

import java.io.Serializable;

public class BubblesGroup extends RedbaoGroup implements Serializable {

    private final String cacheString = "bubble_show_time";
    private String mTime = "";
    private BubbleCountDown countDown;
    /**
     * Absolute end time on the same clock as LYGameTaskManager.getWebTime(); countDown() treats
     * the difference as milliseconds.
     */
    private long nextTime = 0;
    /**
     * Seconds accumulated since the last label refresh.
     */
    private float duration = 0;
    private long cdTime;
    private boolean isShowTime = false;


    public BubblesGroup(Texture texture, long cdTime) {
        super(texture);
        countDown = new BubbleCountDown();
        addActor(countDown);
        countDown.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        countDown.setVisible(false);
        this.cdTime = cdTime;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isShowTime) {
            duration += delta;
            // Refreshes the label at most once per second; any time past 1 s is dropped when
            // duration resets to 0.
            if (duration >= 1) {
                countDown();
                duration = 0;
            }
        }
        // Visibility is recomputed every frame, overriding setVisible calls made elsewhere. With
        // remaining = max - count: 1 shows only redPacket1, 2 hides only redPacket3, 0 hides every
        // button, and any other value or missing info shows all of them.
        LYTaskInfo info = LYGameTaskManager.getInstance().getTaskInfoMaps().get(31);
        //红包组件显示判断逻辑
        if (info != null && info.max - info.count == 1) {
            if ("redPacket1".equals(getName())) {
                setVisible(true);
            } else {
                setVisible(false);
            }
        } else if (info != null && info.max - info.count == 2) {
            if ("redPacket3".equals(getName())) {
                setVisible(false);
            } else {
                setVisible(true);
            }
        } else if (info != null && info.max - info.count == 0) {
            setVisible(false);
        } else {
            setVisible(true);
        }
    }

    //显示气泡并开始倒计时
    public void show() {
        nextTime = LYGameTaskManager.getWebTime() + cdTime;
        isShowTime = true;
        countDown.setVisible(true);
        LYConfigUtils.setLong(Star.context, this.getName() + cacheString, nextTime);
    }

    //bubblesGroup添加名字后再读取缓存，记录并展示具体的按钮显示逻辑
    @Override
    public void setName(String name) {
        super.setName(name);
        nextTime = LYConfigUtils.getLong(Star.context, this.getName() + cacheString);
        // A stored end time that is still in the future resumes counting; the label becomes
        // visible at the first one-second tick.
        if ((nextTime - LYGameTaskManager.getWebTime()) > 0) {
            isShowTime = true;
        }
    }

    public void setCdTime(long cdTime) {
        this.cdTime = cdTime;
    }

    private void countDown() {
        long currentTime = nextTime - LYGameTaskManager.getWebTime();
        if (currentTime <= 0) {
            isShowTime = false;
            countDown.setVisible(false);
        } else {
            // Example: 125000 ms left gives m = 2 and s = 5, formatted as 02:05. Minutes are not
            // capped at 59.
            long m = currentTime / (1000 * 60);
            long s = (currentTime % (1000 * 60)) / 1000;
            mTime = (m >= 10 ? "" : "0") + m + ":" + (s >= 10 ? "" : "0") + s;
            countDown.setVisible(true);
        }
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    class BubbleCountDown extends Actor {
        private GlyphLayout glyphLayout = new GlyphLayout();
        private BitmapFont font = Star.asstes.white_font;

        public BubbleCountDown() {
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            font.getData().setScale(0.4f);
            font.setColor(Color.WHITE);
            glyphLayout.setText(font, BubblesGroup.this.mTime);
            // glyphLayout.width / 10f * 5 is half the text width, so the text is centred on the
            // parent's width. The shared white_font's scale and colour are reset on every draw
            // because other widgets change them too.
            font.draw(batch, glyphLayout, getParent().getWidth() / 2 - glyphLayout.width / 10f * 5, 0);
        }
    }
}
