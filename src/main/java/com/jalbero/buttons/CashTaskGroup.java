/*
 * Draws a two-frame cash icon animation, but only while LYGameTaskManager reports that the
 * money-task view should show.
 */
package com.jalbero.buttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalbero.game.Star;
import com.jalbero.tasks.LYGameTaskManager;

public class CashTaskGroup extends Group {
    private Animation mAnimation;
    private TextureRegion textureRegion;
    private int mWidth = 180;
    private int mHeight = 180;
    private float currentTime = 0;

    public CashTaskGroup() {
        TextureRegion[] regionsMain = new TextureRegion[]{
                new TextureRegion(Star.asstes.ic_task_cash_01, 0, 0, mWidth, mHeight),
                new TextureRegion(Star.asstes.ic_task_cash_02, 0, 0, mWidth, mHeight)
        };
        mAnimation = new Animation(0.4f, regionsMain);
        // With two frames of 0.4 s each, ping-pong alternates between them every 0.4 s.
        mAnimation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        textureRegion = (TextureRegion) mAnimation.getKeyFrame(currentTime, true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // When the check fails nothing is drawn and currentTime stops, so the animation later
        // resumes from the same frame.
        if(LYGameTaskManager.getInstance().showMoneyTaskGameView()){
            textureRegion = (TextureRegion) mAnimation.getKeyFrame(currentTime);
            // Drawn at 60x60, a third of the 180-pixel source frames, and scaled by the actor's
            // scale around the given origin; the actor's own size is not used.
            batch.draw(textureRegion, getX(), getY(),
                    mWidth, mHeight / 3,
                    mWidth / 3, mHeight / 3,
                    getScaleX(), getScaleY(), 0);
            currentTime += Gdx.graphics.getDeltaTime();
        }
    }
}
