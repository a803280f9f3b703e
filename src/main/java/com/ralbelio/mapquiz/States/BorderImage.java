/*
 * A country flag image drawn over the cities with touch turned off, so taps reach the city buttons
 * beneath it.
 */
package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * BorderImage.java 國家旗幟，畫在城市之上，不接收點擊，讓城市仍可點選。
 */
public class BorderImage extends Image {
    public BorderImage(Texture texture) {
        super(texture);
        setTouchable(Touchable.disabled);
    }
}
