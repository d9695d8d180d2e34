/*
 * Runs a treasure box with flapping wings that enters at the right screen edge, flies left off the
 * screen and returns on a timer read from LYGameTaskManager.getWebTime(). act() drives the
 * schedule through the shared fields time, delay, period and isClick. showAnimation resets the box
 * and starts the flight, and stopAnimation clears every action and parks the box just past the
 * right edge. Callers change the timing through setTimer and report taps through setClick.
 */
package com.jalbero.buttons;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jalbero.game.Star;
import com.jalbero.game.setting.GameAttribute;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;

public class TreasureBoxGroup extends Group {

    private Image left, right;
    private Button box;
    /**
     * The web-clock moment from which delay is counted. act() sets it each time the box is shown
     * or leaves the screen unclicked.
     */
    private long time = LYGameTaskManager.getWebTime();
    private long delay = 60 * 1000;//1分钟
    private long period = 300 * 1000;//5分钟
    private boolean isClick = false;//是否点击过宝箱

    public TreasureBoxGroup(){

        left = new Image(Star.asstes.wing_left);
        left.setBounds(0, 2, 36, 34);
        // Origins on the side facing the box make each wing pivot where it meets the box rather
        // than around its own centre.
        left.setOrigin(Align.right | Align.center);
        addActor(left);
        right = new Image(Star.asstes.wing_right);
        right.setBounds(62, 2, 36, 34);
        right.setOrigin(Align.left | Align.center);
        addActor(right);
        box = new Button(new TextureRegionDrawable(new TextureRegion(Star.asstes.wing_box)));
        box.setBounds(26, 0, 46, 38);
        addActor(box);
    }

    private void reset(){
        // Makes the group 118 by 38, while its images span x 0 to 98.
        setBounds(GameAttribute.width, getY(), 118, 38);
        setPosition(GameAttribute.width, getY());
    }

    private void startAnimation(){
        wingAnimation(left, 1);
        wingAnimation(right, -1);
        move();
    }

    public void stopAnimation(){
        left.clearActions();
        right.clearActions();
        clearActions();
        reset();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // stopAnimation puts the box back at x = GameAttribute.width, so this check holds for a
        // single frame per exit. After that, only the delay check below decides the next
        // appearance.
        if (getX(Align.right) <= 0) {//如果已经划出屏幕

            stopAnimation();
            if (!isClick) {
                delay = 10 * 1000;//设置10秒后再次出现
                time = LYGameTaskManager.getWebTime();
                return;
            }
            else{
                if (LYGameTaskManager.getWebTime() >= time + period){//5分钟后再次出现
                    isClick = false;
                    stopAnimation();
                    showAnimation();
                    time = LYGameTaskManager.getWebTime();
                }
            }
        }
        // Example with the 300 * 1000 period: a box shown at T sets delay = period, so it appears
        // again at T + 300000 on the web clock. If it leaves the screen unclicked first, the wait
        // is cut to 10 * 1000.
        if (LYGameTaskManager.getWebTime() >= time + delay){//延迟时间到后出现

            stopAnimation();
            showAnimation();
            time = LYGameTaskManager.getWebTime();
            delay = period;
        }
    }

    public void setTimer(long delay, long period){
        this.delay = delay;
        this.period = period;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    private void showAnimation(){
        stopAnimation();
        reset();
        startAnimation();
    }

    private void wingAnimation(Image image, int direction){
        // A duration of 0 snaps the rotation to 0 on the next act. clearActions stops a flap
        // mid-swing without undoing its angle, so without this step the next flapping would start
        // tilted.
        image.addAction(Actions.rotateTo(0, 0));
        image.addAction(
            Actions.repeat(-1,
                Actions.sequence(
                    Actions.rotateBy(direction * -45, 0.5f),
                    Actions.rotateBy(direction * 45, 0.5f)
                )
            )
        );
    }

    /**
     * Entry 37 is missing or its count has reached max: the box is removed from its parent, which
     * stops act() and ends the schedule. Otherwise the box moves 10 left every 0.25 s, which is 40
     * units per second.
     */
    private void move(){
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(37);
        if (taskInfo == null || taskInfo.max <= taskInfo.count)
            this.remove();
        else addAction(Actions.repeat(-1, Actions.moveBy(-10, 0, 0.25f)));
    }
}
