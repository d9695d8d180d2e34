/*
 * Loops a four-frame egg animation, holding each frame 0.4 s for a 1.6 s cycle.
 */
package com.jalbero.buttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalbero.game.Star;

public class EggAnimationGroup extends Group {
    private Animation mAnimation;
    private TextureRegion textureRegion;
    private int mWidth = 210;
    private int mHeight = 210;
    private float currentTime = 0;

    public EggAnimationGroup() {
        TextureRegion[] regionsMain = new TextureRegion[]{
                new TextureRegion(Star.asstes.egg01, 0, 0, mWidth, mHeight),
                new TextureRegion(Star.asstes.egg02, 0, 0, mWidth, mHeight),
                new TextureRegion(Star.asstes.egg03, 0, 0, mWidth, mHeight),
                new TextureRegion(Star.asstes.egg04, 0, 0, mWidth, mHeight)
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
        // The 210-pixel source frames are drawn at 70x70 with origin (70, 70), scaled by the
        // actor's scale.
        batch.draw(textureRegion, getX(), getY(),
                mWidth / 3, mHeight / 3,
                mWidth / 3, mHeight / 3,
                getScaleX(), getScaleY(), 0);
        // Time advances by the frame delta inside draw(), so the animation does not advance while
        // the actor is not drawn.
        currentTime += Gdx.graphics.getDeltaTime();
    }
}
