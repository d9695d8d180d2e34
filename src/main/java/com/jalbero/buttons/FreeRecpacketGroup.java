package com.jalbero.buttons;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jalbero.game.Star;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;

/**
 * 点击红包: a red packet with a progress bar of MAX_PROGRESS taps under it. The packet grows big
 * once the bar is full, and turns grey once task 33 has reached its max.
 */
public class FreeRecpacketGroup extends Group {

    private static final int MAX_PROGRESS = 7;
    private static final float BAR_WIDTH = 60f;

    private int progress = 0;
    private float currentTime = 0;
    private final Image packet, barFg, barEnd;
    private final TextureRegionDrawable packetDrawable = new TextureRegionDrawable();
    private final TextureRegionDrawable endDrawable = new TextureRegionDrawable();
    private final Animation<TextureRegion> endAnimation;

    public FreeRecpacketGroup() {
        setSize(72, 72);
        setOrigin(Align.center);
        Image bg = new Image(Star.asstes.free_hb_bg);
        bg.setBounds(0, 0, 72, 72);
        addActor(bg);
        packet = new Image(packetDrawable);
        packet.setBounds(12, 18, 48, 48);
        addActor(packet);
        Image barBg = new Image(Star.asstes.free_progress_bg);
        barBg.setBounds(6, 4, BAR_WIDTH, 8);
        addActor(barBg);
        barFg = new Image(Star.asstes.free_progress_fg);
        barFg.setBounds(6, 4, 0, 8);
        addActor(barFg);
        endAnimation = new Animation<>(0.2f, new TextureRegion(Star.asstes.bar_hb_end_01),
                new TextureRegion(Star.asstes.bar_hb_end_02), new TextureRegion(Star.asstes.bar_hb_end_03));
        endAnimation.setPlayMode(Animation.PlayMode.LOOP);
        barEnd = new Image(endDrawable);
        barEnd.setSize(14, 14);
        addActor(barEnd);
        updateViews();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        currentTime += delta;
        updateViews();
    }

    private void updateViews() {
        Texture texture = progress >= MAX_PROGRESS ? Star.asstes.free_hb_big : Star.asstes.hb_free_default;
        LYTaskInfo task = LYGameTaskManager.getInstance() == null ? null
                : LYGameTaskManager.getInstance().getTaskInfoMaps().get(33);
        if (task != null && task.count >= task.max) texture = Star.asstes.free_hb_disable;
        if (packetDrawable.getRegion() == null || packetDrawable.getRegion().getTexture() != texture) {
            packetDrawable.setRegion(new TextureRegion(texture));
        }
        float width = BAR_WIDTH * Math.min(progress, MAX_PROGRESS) / MAX_PROGRESS;
        barFg.setWidth(width);
        barEnd.setPosition(6 + width, 8, Align.center);
        endDrawable.setRegion(endAnimation.getKeyFrame(currentTime));
    }

    /** A short squeeze of the whole button on a tap. */
    public void addClickAnimation() {
        addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setProgressAdd() {
        progress++;
    }
}
