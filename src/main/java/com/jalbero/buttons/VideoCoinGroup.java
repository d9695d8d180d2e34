/*
 * Plays a looping coin animation of five 162 by 162 frames, each shown for 0.2 s. The frames are
 * drawn at a third of their size on top of the group's children.
 */
package com.jalbero.buttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalbero.game.Star;

public class VideoCoinGroup extends Group {

    private TextureRegion textureRegion;
    private Animation mAnimation;
    private int mWidth = 162, mHeight = 162;
    private float currentTime = 0;

    public VideoCoinGroup() {
        TextureRegion[] coins = new TextureRegion[5];
        coins[0] = new TextureRegion(Star.asstes.coin_enter01, 0, 0, mWidth, mHeight);
        coins[1] = new TextureRegion(Star.asstes.coin_enter02, 0, 0, mWidth, mHeight);
        coins[2] = new TextureRegion(Star.asstes.coin_enter03, 0, 0, mWidth, mHeight);
        coins[3] = new TextureRegion(Star.asstes.coin_enter04, 0, 0, mWidth, mHeight);
        coins[4] = new TextureRegion(Star.asstes.coin_enter05, 0, 0, mWidth, mHeight);

        // Five frames at 0.2 s each give a 1 s loop. At currentTime 1.1, LOOP wraps to 0.1, which
        // is frame 0.
        mAnimation = new Animation<>(0.2f, coins);
        mAnimation.setPlayMode(Animation.PlayMode.LOOP);
        textureRegion = (TextureRegion) mAnimation.getKeyFrame(currentTime, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The clock advances only when this group is drawn, not in act, so the animation pauses
        // while the group is hidden or off the stage.
        textureRegion = (TextureRegion) mAnimation.getKeyFrame(currentTime);
        // 162 / 3 is exactly 54 in integer division, so the frame is drawn 54 by 54 at the group's
        // position. Scaling pivots on its top-right corner (54, 54), and rotation stays fixed at
        // 0.
        batch.draw(textureRegion, getX(), getY(), mWidth / 3, mHeight / 3, mWidth / 3, mHeight / 3,
                getScaleX(), getScaleY(), 0);

        currentTime += Gdx.graphics.getDeltaTime();
    }

}
