package com.jalbero.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalbero.tasks.LYGameTaskManager;

/**
 * 提现: the withdraw entry, a background (textures[0]) with the withdraw icon (textures[1]) at its
 * left and the user's balance in yuan beside it. All touches go to a transparent overlay added
 * last, so a listener sees the overlay, whose parent is this group.
 */
public class WithDrawGroup extends Group {

    private final BitmapFont font;
    private final Image bg, icon, click;
    private final GlyphLayout glyphLayout = new GlyphLayout();

    public WithDrawGroup(Texture[] textures, BitmapFont font) {
        this.font = font;
        bg = new Image(textures[0]);
        addActor(bg);
        icon = new Image(textures[1]);
        addActor(icon);
        click = new Image();
        addActor(click);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        bg.setBounds(0, 0, getWidth(), getHeight());
        icon.setBounds(0, 0, getHeight(), getHeight());
        click.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (LYGameTaskManager.getInstance() == null) return;
        String text = LYGameTaskManager.coinChangeYuan(LYGameTaskManager.getInstance().getUserInfo().coin) + "元";
        // The font is shared with other widgets, so its scale and colour are set on each draw.
        font.getData().setScale(0.4f);
        font.setColor(Color.WHITE);
        glyphLayout.setText(font, text);
        float left = getX() + getHeight();
        font.draw(batch, glyphLayout, left + (getWidth() - getHeight() - glyphLayout.width) / 2,
                getY() + (getHeight() + glyphLayout.height) / 2);
    }

    @Override
    public boolean addListener(EventListener listener) {
        return click.addListener(listener);
    }
}
