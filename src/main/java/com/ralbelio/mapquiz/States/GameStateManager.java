package com.ralbelio.mapquiz.States;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Stack;

/**
 * Render Flow 的管理者: only the top state runs. A state pushes the next one from its own render
 * and disposes itself, so push disposes nothing.
 */
public class GameStateManager {
    private final Stack<State> states = new Stack<State>();

    public void push(State state) {
        states.push(state);
    }

    public void update(float dt) {
        states.peek().update(dt);
    }

    public void render(SpriteBatch sb) {
        states.peek().render(sb);
    }
}
