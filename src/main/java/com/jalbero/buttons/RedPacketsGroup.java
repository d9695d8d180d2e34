/*
 * Holds three floating red packet bubbles, each placed at a fixed spot inside the group and
 * bobbing up and down forever. Any listener added to the group is passed on to all three bubbles,
 * so a tap reaches whichever bubble was hit. All three bubbles use the same image but pass
 * different long values to BubblesGroup.
 */
package com.jalbero.buttons;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.jalbero.game.Star;
import com.jalbero.game.setting.DeviceUtil;

import java.util.ArrayList;

/**
 * 红包组合
 */

public class RedPacketsGroup extends Group{

    private int num = 3;
    private float mWidth = DeviceUtil.getActorX(274), mHeight = DeviceUtil.getActorY(80);

    private float childWidth = 48, childHeight = 48;

    /**
     * The initial capacity is num + 1 = 4, and the constructor adds exactly the three bubbles.
     */
    private ArrayList<RedbaoGroup> mLists = new ArrayList<>(num + 1);
    private final BubblesGroup redPacket1, redPacket2, redPacket3;

    public RedPacketsGroup() {
        setSize(mWidth, mHeight);
        // the listeners are the bubbles': the group's empty area passes taps to what lies beneath
        setTouchable(Touchable.childrenOnly);

        // Star.asstes must already be created and loaded. If it is null, this read throws a null
        // pointer before any child is added.
        redPacket1 = new BubblesGroup(Star.asstes.redbao4, 300000l);
        redPacket1.setBounds(30, mHeight * 2 / 5, childWidth, childHeight);
        redPacket1.setName("redPacket1");
        addActor(redPacket1);
        mLists.add(redPacket1);

        redPacket2 = new BubblesGroup(Star.asstes.redbao4, 600000l);
        redPacket2.setBounds(DeviceUtil.getActorX(116), 0, childWidth, childHeight);
        redPacket2.setName("redPacket2");
        addActor(redPacket2);
        mLists.add(redPacket2);

        redPacket3 = new BubblesGroup(Star.asstes.redbao4, 1200000l);
        redPacket3.setBounds(DeviceUtil.getActorX(186), DeviceUtil.getActorY(32), childWidth, childHeight);
        redPacket3.setName("redPacket3");
        addActor(redPacket3);
        mLists.add(redPacket3);

        // redPacket2 gets the opposite direction, so it moves down while the other two move up,
        // keeping the three out of step.
        redPacket1.addAction(moveAnimation(1));
        redPacket2.addAction(moveAnimation(-1));
        redPacket3.addAction(moveAnimation(1));
    }

    /**
     * Each cycle moves 16 one way over 1.5 s and 16 back over 1.5 s, so every 3 s the bubble is
     * back where setBounds put it. A direction of -1 starts downward.
     */
    private RepeatAction moveAnimation(int direction) {
        return Actions.repeat(-1,
                Actions.sequence(
                        Actions.moveBy(0, direction * 16, 1.5f),
                        Actions.moveBy(0, -direction * 16, 1.5f)
                )
        );
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public boolean addListener(EventListener listener) {
        redPacket1.addListener(listener);
        redPacket2.addListener(listener);
        redPacket3.addListener(listener);
        return true;
    }
}
