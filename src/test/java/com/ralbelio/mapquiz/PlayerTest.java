package com.ralbelio.mapquiz;

import static com.ralbelio.mapquiz.GameDriver.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.JsonReader;
import com.ralbelio.mapquiz.desktop.DesktopAdHandler;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The player's own actions on the map: colour, lives, buying coins. */
class PlayerTest {
    @TempDir
    File prefs;

    /** Taps city (0-based), then waits for its panel. */
    static void tapCity(GameDriver game, Object screen, int index) throws Exception {
        game.tapCity(index + 1);
        game.until("the city panel", 30, () -> ((Actor) field(screen, "QQboxWhite")).isVisible()
                && !(Boolean) field(screen, "WaitingNet"));
    }

    static String coinsText(Object screen) {
        return ((TextButton) field(screen, "addCoinsBTN")).getText().toString();
    }

    @Test
    void changeColourRetintsEveryOwnCityAndIsSavedAndCancelKeepsIt() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            server.get("register.php?name=nour&pass=pw&r=10&g=20&b=30");
            server.get("citywon.php?city=5&attacker=nour&steps=2&first=1&last=13");
            server.get("citywon.php?city=100&attacker=nour&steps=2&first=1&last=13");
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                Object screen = AccountTest.logIn(game, "nour", "pw");
                tapCity(game, screen, 4);
                Actor button = field(screen, "ChangeColorBTN");
                assertTrue(button.isVisible());
                game.tap(button);
                GameDriver.pickColour(new java.awt.Color(200, 100, 50));
                Color picked = new Color(200 / 255f, 100 / 255f, 50 / 255f, 1);
                Actor[] cities = field(screen, "cities");
                game.until("the retinted cities", 30, () -> cities[99].getColor().equals(picked)
                        && !(Boolean) field(screen, "WaitingNet"));
                game.run(() -> {
                    assertEquals(picked, cities[4].getColor());
                    assertEquals(Color.WHITE, cities[5].getColor());
                    Preferences login = Gdx.app.getPreferences("login");
                    assertEquals(200, login.getInteger("r"));
                    assertEquals(100, login.getInteger("g"));
                    assertEquals(50, login.getInteger("b"));
                });

                // Cancel leaves the colour as it is and the panel working: its close button shuts it.
                game.tap(button);
                GameDriver.pickColour(null);
                game.until("the input back", 30, () -> Gdx.input.getInputProcessor() != null && !(Boolean) field(screen, "WaitingNet"));
                game.tap(field(screen, "Close_CityInfo_BTN"));
                game.run(() -> {
                    assertFalse(((Actor) field(screen, "QQboxWhite")).isVisible());
                    assertEquals(picked, cities[99].getColor());
                });
            });
            String row = new JsonReader().parse(server.get("getcities.php?playername=nour&lostcoins=0"))
                    .get("Cities").get(99).toJson(com.badlogic.gdx.utils.JsonWriter.OutputType.json);
            assertTrue(row.contains("\"r\":\"200\"") && row.contains("\"g\":\"100\"") && row.contains("\"b\":\"50\""), row);
        }
    }

    @Test
    void livesComeBackWithTimeRunOutAndAreUnlimitedForAWhileForCoins() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            server.get("register.php?name=sara&pass=pw&r=1&g=2&b=3");
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                game.until("the login screen", 120, () -> game.topIs("UserLogin"));
                // No lives left, the last one lost 30 minutes (and 10 s) ago: one has come back meanwhile.
                game.run(() -> Gdx.app.getPreferences("Timer").putInteger("lives", 0)
                        .putLong("lastPlay", System.currentTimeMillis() / 1000 - 1810).flush());
                Object screen = AccountTest.logIn(game, "sara", "pw");
                assertEquals(1, (int) field(screen, "left_lives"));
                assertTrue(((TextButton) field(screen, "addLifeBTN")).getText().toString().startsWith("[#016dff]1 "));

                tapCity(game, screen, 4);
                Actor attack = field(screen, "attack_Btn"), question = field(screen, "QQback");
                game.tap(attack);
                game.until("the question", 30, () -> question.isVisible() && !(Boolean) field(screen, "WaitingNet"));
                assertEquals(0, game.call(() -> Gdx.app.getPreferences("Timer").getInteger("lives")));
                String[][] qq = field(screen, "Net_QQ_list");
                int right = Integer.parseInt(qq[(int) field(screen, "CurrentQQ")][6]);
                game.tap(((Actor[]) field(screen, "BTNS"))[right == 1 ? 1 : 0]);
                game.until("the city panel again", 30, () -> !question.isVisible() && attack.isVisible()
                        && !(Boolean) field(screen, "WaitingNet"));

                // Out of lives: the dialog with the time to the next life instead of a question.
                game.tap(attack);
                Label timeLeft = field(screen, "timeLeftLable");
                game.until("the no-more-lives dialog", 10, () -> ((Actor) field(screen, "MoreLivesBack")).isVisible());
                game.run(() -> {
                    assertFalse(question.isVisible());
                    assertTrue(timeLeft.isVisible());
                    assertTrue(timeLeft.getText().toString().matches("[0-2][0-9]:[0-5][0-9]"), timeLeft.getText().toString());
                });

                // 5 minutes of unlimited lives for 10 of the 20 coins.
                game.tap(field(screen, "ActivateTimeBTN"));
                game.tap(((Actor[]) field(screen, "AddLives"))[0]);
                assertTrue(coinsText(screen).endsWith("]10"), coinsText(screen));
                game.until("the 5 minute countdown", 10, () -> timeLeft.getText().toString().matches("04:5[0-8]"));
                game.tap(attack);
                game.until("a question with no lives", 30, () -> question.isVisible() && !(Boolean) field(screen, "WaitingNet"));
                assertEquals(0, game.call(() -> Gdx.app.getPreferences("Timer").getInteger("lives")));
            });
        }
    }

    /** The billing stand-in, paid once the test says so. */
    static class PaidHandler extends DesktopAdHandler {
        volatile boolean paid;

        @Override
        public void InAppBtn_Clicked(int code) {
            if (!paid) {
                super.InAppBtn_Clicked(code);
                return;
            }
            mapquiz.coins_to_add = code == 1000 ? 10 : code == 1001 ? 50 : 100;
            mapquiz.purchase_done = true;
        }
    }

    @Test
    void buyCoinsAddsThemOnlyWhenPaid() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            server.get("register.php?name=omar&pass=pw&r=1&g=2&b=3");
            PaidHandler billing = new PaidHandler();
            GameDriver.play(billing, prefs, game -> {
                Object screen = AccountTest.logIn(game, "omar", "pw");
                assertTrue(coinsText(screen).endsWith("]20"));
                game.tap(field(screen, "addCoinsBTN"));
                Actor[] buy = field(screen, "AddCoins");
                assertTrue(buy[1].isVisible());
                game.tap(buy[1]);
                game.frames(30);
                assertTrue(coinsText(screen).endsWith("]20"), coinsText(screen));
                billing.paid = true;
                game.tap(buy[1]);
                game.until("the bought coins", 30, () -> coinsText(screen).endsWith("]70")
                        && !(Boolean) field(screen, "WaitingNet"));
            });
            int coins = new JsonReader().parse(server.get("getcities.php?playername=omar&lostcoins=0"))
                    .get("Coins").get(0).getInt("coins");
            assertEquals(70, coins);
        }
    }
}
