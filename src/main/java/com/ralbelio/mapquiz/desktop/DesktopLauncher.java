package com.ralbelio.mapquiz.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.ralbelio.mapquiz.mapquiz;

/**
 * Starts the game in an 800x480 desktop window.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        new Lwjgl3Application(new mapquiz(new DesktopAdHandler()), config());
        System.exit(0); // the colour picker's Swing thread would keep the JVM alive
    }

    public static Lwjgl3ApplicationConfiguration config() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Map Quiz");
        config.setWindowedMode(800, 480);
        return config;
    }
}
