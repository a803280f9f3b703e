/*
 * Base of every screen: holds the state manager and an 800x480 orthographic camera, and declares
 * the input, update, render and dispose steps each screen supplies.
 */
package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * State Class 是所有畫面的父Class，確保該層Class 內的動作，所有子Render的畫面一定都有該動作。
 */

public abstract class State {

    protected OrthographicCamera cam; // 鏡頭
    protected GameStateManager gsm; // Render Flow 的管理者。

    protected State(GameStateManager gsm){
        this.gsm = gsm;
        cam = new OrthographicCamera(800, 480);
        // Centres the camera on the viewport so world (0,0) maps to the bottom-left corner.
        cam.position.set(800f/2,480f/2,0);
    }

    protected abstract void handleInput(); // 管理所有輸入事件
    public abstract void update(float dt); // 更新前一動作和畫面管理、切換。
    public abstract void render(SpriteBatch sb);
    public abstract void dispose();
}
