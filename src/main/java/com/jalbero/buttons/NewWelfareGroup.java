/*
 * Builds a fixed 124x48 entry badge from stacked actors: a background, a round button on the
 * right, a text pill with the new-user task text, a red-packet icon and, when sdkModelVersion is
 * 2, a second pill with the reward. The pills draw their text through callbacks that read
 * LYGameTaskManager's new-user task progress on each call, so the labels follow the current
 * progress. A transparent image added last covers the whole badge and receives every listener, so
 * a tap anywhere on it reaches the same handlers.
 */
package com.jalbero.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jalbero.game.Star;
import com.jalbero.tasks.LYGameTaskManager;

public class NewWelfareGroup extends Group {

    private Image bg;
    private Button button;
    private final Image click;

    public NewWelfareGroup() {
        setBounds(0, 0, 124, 48);
        // Version 2 uses a different background. It also shows desc in the first pill and the
        // reward in a second pill, while other versions show the reward in the first pill only.
        if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2) {
            bg = new Image(Star.asstes.video_enter_bg_null);
        } else {
            bg = new Image(Star.asstes.video_enter_bg);
        }
        bg.setBounds(0, 0, 124, 48);
        addActor(bg);
        button = new Button(new TextureRegionDrawable(new TextureRegion(Star.asstes.video_enter_btn)));
        // The button fills the rightmost 48 pixels of the badge, from x 76 to 124.
        button.setBounds(76, 0, 48, 48);
        addActor(button);
        TextRadiusGroup textRadiusGroup = new TextRadiusGroup();
        textRadiusGroup.setBounds(2, 6, 76, 16);
        textRadiusGroup.setFont(Star.asstes.white_font).setCallBack(new TextRadiusGroup.CallBack() {
            // One layout per callback, reused on every call.
            private GlyphLayout glyphLayout = new GlyphLayout();
            @Override
            public void onTextChanged(BitmapFont font, Batch batch, TextRadiusGroup textRadiusGroup) {
                font.getData().setScale(0.35f);
                font.setColor(Color.WHITE);
                // Without progress, remove() is called and the guard below skips drawing.
                if (LYGameTaskManager.getInstance().getNewUserTaskProgress() == null) {
                    remove();
                }
                if (LYGameTaskManager.getInstance().getNewUserTaskProgress() != null) {
                    String rewardText = "";
                    if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2){
                        rewardText = LYGameTaskManager.getInstance().getNewUserTaskProgress().desc;
                    }else {
                        rewardText = LYGameTaskManager.getInstance().getNewUserTaskProgress().reward;
                    }
                    glyphLayout.setText(font, rewardText);
                    // Centres the text in the pill by moving it left by half its width and adding
                    // half its height to y, because BitmapFont draws downward from y.
                    font.draw(batch, glyphLayout, textRadiusGroup.getX(Align.center) - glyphLayout.width / 2, textRadiusGroup.getY(Align.center) + glyphLayout.height / 2);
                }
            }
        });
        textRadiusGroup.setBg(Star.asstes.text_radius_bg);
        addActor(textRadiusGroup);
        Image redbao = new Image(Star.asstes.redbao1);
        redbao.setBounds(6, 28, 22, 26);
        addActor(redbao);
        if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2) {
            TextRadiusGroup textRadiusGroup2 = new TextRadiusGroup();
            // Placed to the right of the red-packet icon, which spans x 6 to 28.
            textRadiusGroup2.setBounds(30, 28, 41, 20);
            textRadiusGroup2.setFont(Star.asstes.white_font).setCallBack(new TextRadiusGroup.CallBack() {
                private GlyphLayout glyphLayout = new GlyphLayout();

                @Override
                public void onTextChanged(BitmapFont font, Batch batch, TextRadiusGroup textRadiusGroup) {
                    // Red text at scale 0.5, larger than the first pill's 0.35. Both callbacks set
                    // scale and colour on each call because they share the same font.
                    font.getData().setScale(0.5f);
                    font.setColor(Color.RED);
                    if (LYGameTaskManager.getInstance().getNewUserTaskProgress() == null) {
                        remove();
                    }
                    if (LYGameTaskManager.getInstance().getNewUserTaskProgress() != null) {
                        String rewardText = LYGameTaskManager.getInstance().getNewUserTaskProgress().reward;
                        glyphLayout.setText(font, rewardText);
                        font.draw(batch, glyphLayout, textRadiusGroup.getX(Align.center) - glyphLayout.width / 2, textRadiusGroup.getY(Align.center) + glyphLayout.height / 2);
                    }
                }
            });
            addActor(textRadiusGroup2);
        }
        // Added last, so as the top-most child it is hit first by input anywhere on the 124x48
        // badge.
        click = new Image();
        click.setBounds(0, 0, 124, 48);
        addActor(click);
    }

    public void setScaleAnimation(float startScale, float endScale, float duration) {
        // Each cycle scales to startScale over duration, then to endScale over duration, and
        // repeats until the action is removed; e.g. (1, 1.1, 0.5) pulses once per second.
        addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(startScale,startScale,duration), Actions.scaleTo(endScale,endScale,duration))));
    }

    @Override
    public boolean addListener(EventListener listener) {
        return click.addListener(listener);
    }
}
