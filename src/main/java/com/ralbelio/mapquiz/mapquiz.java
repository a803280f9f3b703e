/*
 * Holds the static data every screen shares: assets, fonts, city tables, the player's name and
 * colour, and the flags the platform's threads raise. It also drives the state stack. The
 * constructor stores the platform handler, and create builds the asset manager, the batch and the
 * stack, then pushes introduction. Each frame clears to black, turns Back or Escape into
 * BackPressed, then updates and renders the top state, in that order.
 */
package com.ralbelio.mapquiz;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.ScreenUtils;
import com.ralbelio.mapquiz.States.GameStateManager;
import com.ralbelio.mapquiz.States.introduction;

/**
 * The game's application: holds what the states share and runs the top state every frame.
 */
public class mapquiz extends ApplicationAdapter {
    public static AssetManager manager;
    public static BitmapFont[] fonts;
    public static int[][] limits;
    public static String[][] citiesname;
    public static int[] CountryRang;
    public static String My_Name, pass, msg;
    public static String pack = "com.ralbelio.mapquiz";
    // Written by the platform's threads, read by the render thread: payload first, flag last.
    public static volatile int r, g, b, coins_to_add;
    public static volatile boolean BackPressed, Resuming, colorchanged, waiting_purchase, purchase_done;
    public static boolean Net_QQ_loaded, Font_loaded;
    public static AdHandler adHandler;

    private SpriteBatch batch;
    private GameStateManager gsm;

    public mapquiz(AdHandler handler) {
        adHandler = handler;
    }

    @Override
    public void create() {
        manager = new AssetManager();
        batch = new SpriteBatch();
        gsm = new GameStateManager();
        // Catching BACK keeps Android from closing the app on it, so the key reaches render as
        // input.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        gsm.push(new introduction(gsm));
    }

    @Override
    public void render() {
        ScreenUtils.clear(0, 0, 0, 1);
        // Back and Escape only raise BackPressed; nothing here clears it.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
            BackPressed = true;
        }
        gsm.update(Gdx.graphics.getDeltaTime());
        gsm.render(batch);
    }

    @Override
    public void resume() {
        Resuming = true;
    }

    @Override
    public void dispose() {
        batch.dispose();
        manager.dispose();
    }
}
