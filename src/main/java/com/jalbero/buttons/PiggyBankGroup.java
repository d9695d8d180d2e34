/*
 * Loops a seven-frame piggy bank animation at 0.3 s per frame, so one cycle lasts 2.1 s.
 */
package com.jalbero.buttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalbero.game.Star;

public class PiggyBankGroup extends Group {
    private Animation mAnimation;
    private TextureRegion textureRegion;
    private int mWidth = 162;
    private int mHeight = 162;
    private float currentTime = 0;

    public PiggyBankGroup() {
        TextureRegion[] regionsMain = new TextureRegion[]{
                new TextureRegion(Star.asstes.piggy01, 0, 0, mWidth, mHeight),
                new TextureRegion(Star.asstes.piggy02, 0, 0, mWidth, mHeight),
                new TextureRegion(Star.asstes.piggy03, 0, 0, mWidth, mHeight),
                new TextureRegion(Star.asstes.piggy04, 0, 0, mWidth, mHeight),
                new TextureRegion(Star.asstes.piggy05, 0, 0, mWidth, mHeight),
                new TextureRegion(Star.asstes.piggy06, 0, 0, mWidth, mHeight),
                new TextureRegion(Star.asstes.piggy07, 0, 0, mWidth, mHeight)
        };
        mAnimation = new Animation(0.3f, regionsMain);
        mAnimation.setPlayMode(Animation.PlayMode.LOOP);
        // Only picks an initial frame; draw() replaces it every time.
        textureRegion = (TextureRegion) mAnimation.getKeyFrame(currentTime, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        textureRegion = (TextureRegion) mAnimation.getKeyFrame(currentTime);
        // The 162-pixel source frames are drawn at 54x54 with origin (54, 54), scaled by the
        // actor's scale around that origin.
        batch.draw(textureRegion, getX(), getY(),
                mWidth / 3, mHeight / 3,
                mWidth / 3, mHeight / 3,
                getScaleX(), getScaleY(), 0);
        // Time advances by the frame delta inside draw(), so the animation does not advance while
        // the actor is not drawn.
        currentTime += Gdx.graphics.getDeltaTime();
    }
}
