package com.jalbero.buttons;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.jalbero.game.Star;

/**
 * 漂浮红包: a red packet that floats 16 up and down, 1.5 s each way.
 */
public class FlotageRedPacket extends RedbaoGroup {

    public FlotageRedPacket() {
        super(Star.asstes.redbao4);
        addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.moveBy(0, 16, 1.5f),
                Actions.moveBy(0, -16, 1.5f))));
    }
}
