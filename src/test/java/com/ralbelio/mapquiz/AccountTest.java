/*
 * Drives the login screen as a player would. submit types into the name and password fields and
 * taps a button, while register and logIn wait for the map. The tests check that a taken name is
 * refused and that a saved login is filled in again on the next launch.
 */
package com.ralbelio.mapquiz;

import static com.ralbelio.mapquiz.GameDriver.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.ralbelio.mapquiz.desktop.DesktopAdHandler;
import com.ralbelio.mapquiz.support.ArFont;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Register and log in on the login screen, against the stand-in server. */
class AccountTest {
    /**
     * Two preference folders, so the second run starts without the first run's saved login.
     */
    @TempDir
    File prefs, otherPrefs;

    /** Fills the name and password fields by typing, then taps the button ("login" or "register"). */
    static void submit(GameDriver game, String name, String pass, String button) throws Exception {
        game.until("the login screen", 120, () -> game.topIs("UserLogin"));
        Object login = game.top();
        TextField nameField = field(login, "textFieldLogin"), passField = field(login, "textFieldPass");
        game.tap(nameField);
        // One backspace per character shown clears any remembered value before the new one is
        // typed.
        game.type("\b".repeat(nameField.getText().length()) + name);
        game.tap(passField);
        game.type("\b".repeat(passField.getText().length()) + pass);
        game.tap(field(login, button));
    }

    /** Registers a new player through the real login screen and waits for the loaded map. */
    static void register(GameDriver game, String name, String pass) throws Exception {
        submit(game, name, pass, "register");
        game.until("the map", 30, () -> mapLoaded(game));
    }

    /** Logs in a player the server knows through the real login screen and waits for the loaded map. */
    static Object logIn(GameDriver game, String name, String pass) throws Exception {
        submit(game, name, pass, "login");
        // Also waits out WaitingNet, so callers get a map that has finished its network load.
        game.until("the map", 60, () -> mapLoaded(game) && !(Boolean) field(game.top(), "WaitingNet"));
        return game.top();
    }

    static boolean mapLoaded(GameDriver game) {
        if (!game.topIs("GameScreen")) return false;
        Object[] cities = field(game.top(), "cities");
        // A filled slot 338 (city 339) is taken as the sign that the map has built its city
        // actors.
        return cities != null && cities[338] != null;
    }

    @Test
    void registerANewNameEntersTheMapAndATakenNameStays() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                register(game, "سامي", "pw1");
                assertEquals("سامي", mapquiz.My_Name);
            });
            GameDriver.play(new DesktopAdHandler(), otherPrefs, game -> {
                submit(game, "سامي", "other", "register");
                // Waits for any non-empty message, then ten frames, so a screen change would have
                // had time to happen.
                game.until("the server's answer", 10, () -> mapquiz.msg != null && !mapquiz.msg.isEmpty());
                game.frames(10);
                assertTrue(game.topIs("UserLogin"));
                assertTrue(mapquiz.msg.length() > 0);
            });
        }
    }

    @Test
    void logInWithTheRightPasswordOnlyAndFindTheFieldsFilledNextTime() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            // The account is made on the server directly with colour 10, 20, 30; the later check
            // of mapquiz.r shows that logging in loads the colour from there.
            server.get("register.php?pack=p&versioncode=3&name=lina&pass=secret&r=10&g=20&b=30");
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                mapquiz.msg = null;
                submit(game, "lina", "wrong", "login");
                game.until("the server's answer", 10, () -> mapquiz.msg != null);
                game.frames(10);
                assertTrue(game.topIs("UserLogin"));
                submit(game, "lina", "secret", "login");
                game.until("the map", 30, () -> game.topIs("GameScreen"));
                assertEquals(10, mapquiz.r);
            });
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                game.until("the login screen", 120, () -> game.topIs("UserLogin"));
                Object login = game.top();
                // On a fresh launch with the same prefs, the name field shows the saved name
                // shaped by ArFont and the screen holds the saved password, so the login tap alone
                // enters the map.
                assertEquals(new ArFont().getText("lina"), ((TextField) field(login, "textFieldLogin")).getText());
                assertEquals("secret", field(login, "pass"));
                game.tap(field(login, "login"));
                game.until("the map", 30, () -> game.topIs("GameScreen"));
            });
        }
    }
}
