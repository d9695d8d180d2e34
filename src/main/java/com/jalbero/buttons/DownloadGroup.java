/*
 * A 50x50 button that uses scene2d actions to repeatedly slide sideways and back on a 30-second
 * cycle.
 */
package com.jalbero.buttons;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jalbero.game.Star;
import com.jalbero.game.setting.DeviceUtil;

public class DownloadGroup extends Group {

    private final Button button = new Button(new TextureRegionDrawable(new TextureRegion(Star.asstes.ic_tab_more)));
    private SequenceAction action;

    public DownloadGroup() {
        button.setBounds(0, 0, 50, 50);
        addActor(button);
        startActions();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Removes and resets the previous cycle before queuing a new one, so repeated calls keep a
     * single cycle sequence.
     */
    public void startActions() {
        if (action != null) {
            removeAction(action);
            action.restart();
        }
        // The delays run one after another. At 10 s the group slides right by four fifths of its
        // width over 0.5 s. At 30 s it returns to the device-scaled position (306, 370), and the
        // cycle starts again.
        action = Actions.sequence(
                Actions.delay(10, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        addAction(Actions.moveTo(getX(Align.left) + getWidth() / 5f * 4f, getY(Align.bottom), 0.5f));
                    }
                })),
                Actions.delay(20, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        addAction(Actions.moveTo(DeviceUtil.getActorX(306f), DeviceUtil.getActorY(370f), 0.5f));
                        startActions();
                    }
                }))
        );
        addAction(action);
    }

    /**
     * Restarts the 30-second timer and moves the group back to its home position within 0.1 s.
     */
    public void replace(){
        startActions();
        addAction(Actions.moveTo(DeviceUtil.getActorX(306f), DeviceUtil.getActorY(370f), 0.1f));
    }
}
