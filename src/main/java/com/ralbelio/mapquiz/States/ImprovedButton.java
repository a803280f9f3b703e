/*
 * A Button built straight from a style, adding nothing to it.
 */
package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * ImprovedButton.java 圖片按鈕，繼承Button。
 */
public class ImprovedButton extends Button {
    public ImprovedButton(ButtonStyle style) {
        super(style);
    }
}
