/*
 * A city button that takes a touch only where its texture's mask hits. The constructor reads the
 * texture's pixels into a mask sized to the button, sizeChanged keeps the mask's scale in step
 * with the button, and hit checks the mask before the usual hit test.
 */
package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * CityButton.java 城市按鈕，繼承Button。點擊遮罩與ImprovedTextButton相同，只有不透明的像素可點擊。
 */
public class CityButton extends Button {
    private ImprovedTextButton.Mask mask;

    public CityButton(ButtonStyle style, Texture texture) {
        super(style);
        // consumePixmap needs prepared texture data, so unprepared data is prepared first.
        if(!texture.getTextureData().isPrepared()) texture.getTextureData().prepare();
        Pixmap pixmap = texture.getTextureData().consumePixmap();
        mask = new ImprovedTextButton.Mask(pixmap);
        mask.setScaledDimension(getWidth(), getHeight());
        pixmap.dispose();
    }

    /** 點擊回饋: 短暫變透明，再自行恢復。 */
    public void GetTransparent() {
        // Clearing running actions and restoring full alpha lets a quick second tap restart the
        // flash instead of queuing another sequence. alpha(0.6f) with no duration applies at once,
        // then the button fades back over 0.2 s.
        clearActions();
        getColor().a = 1f;
        addAction(Actions.sequence(Actions.alpha(0.6f), Actions.alpha(1f, 0.2f)));
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // y is flipped for the mask because scene2d's y grows upward and a Pixmap's rows grow
        // downward; returning null passes the touch on to actors beneath.
        if (mask.hit(x, getHeight() - y)) {
            return super.hit(x, y, touchable);
        }
        return null;
    }

    @Override
    protected void sizeChanged() {
        // Button's constructor sets the size before mask is assigned, so this first runs with mask
        // still null.
        if (mask != null) mask.setScaledDimension(getWidth(), getHeight());
    }
}
