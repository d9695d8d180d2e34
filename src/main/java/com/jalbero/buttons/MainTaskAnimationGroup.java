/*
 * Loops a three-frame task icon animation at 0.4 s per frame, giving a 1.2 s cycle.
 */
package com.jalbero.buttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalbero.game.Star;

public class MainTaskAnimationGroup extends Group{
    private Animation mAnimation;
    private TextureRegion textureRegion;
    private int mWidth = 180;
    private int mHeight = 180;
    private float currentTime = 0;

    public MainTaskAnimationGroup() {
        TextureRegion[] regionsMain = new TextureRegion[]{
                new TextureRegion(Star.asstes.tx_01, 0, 0, mWidth, mHeight),
                new TextureRegion(Star.asstes.tx_02, 0, 0, mWidth, mHeight),
                new TextureRegion(Star.asstes.tx_03, 0, 0, mWidth, mHeight)
        };
        mAnimation = new Animation(0.4f, regionsMain);
        mAnimation.setPlayMode(Animation.PlayMode.LOOP);
        // Only picks an initial frame; draw() replaces it every time.
        textureRegion = (TextureRegion) mAnimation.getKeyFrame(currentTime, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        textureRegion = (TextureRegion) mAnimation.getKeyFrame(currentTime);
        // The 180-pixel source frames are drawn at 60x60 with origin (60, 60), scaled by the
        // actor's scale.
        batch.draw(textureRegion, getX(), getY(),
                mWidth / 3, mHeight / 3,
                mWidth / 3, mHeight / 3,
                getScaleX(), getScaleY(), 0);
        // Time advances only inside draw(), so the animation does not advance while the actor is
        // not drawn.
        currentTime += Gdx.graphics.getDeltaTime();
    }
}
