/*
 * Plays country-level situations through the map screen. The server is seeded with accounts, owned
 * cities and protections, and preferences with saved steps. The player then opens a city's panel,
 * presses its buttons and answers. Helpers capture the current screen before waiting, read its
 * fields by name and inspect the Net_Cities_list rows, the flag images and the count of managed
 * textures. The tests cover restarting or keeping saved steps, protecting a fully owned country, a
 * refused protection, breaking a protected country's defences and the seven-coin far country
 * attack.
 */
package com.ralbelio.mapquiz;

import static com.ralbelio.mapquiz.GameDriver.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ralbelio.mapquiz.desktop.DesktopAdHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Restart or keep after a wrong answer or a lost city; protecting a country; winning a protected country's defences. */
class CountryTest {
    @TempDir
    File prefs;

    /** Records every message the game shows. */
    static class Messages extends DesktopAdHandler {
        final List<String> shown = new ArrayList<>();
        @Override public void ShowMsg() { shown.add(mapquiz.msg); }
    }

    /** Taps city n (1-based) at a screen pixel where the map hits that city, then waits for its panel. */
    static void openCity(GameDriver game, int n) throws Exception {
        // The screen is captured once, so every wait checks that object and not whatever state is
        // on top later.
        Object screen = game.top();
        // Waits until the map takes taps again: no request pending and no panel open.
        game.until("the map's input", 30, () -> !busy(screen) && !shown(screen, "QQboxWhite"));
        game.tapCity(n);
        game.until("the panel of city " + n, 30, () -> shown(screen, "QQboxWhite") && !busy(screen));
    }

    /** Waits until the button shows and the panel takes input, then taps it. */
    static void press(GameDriver game, String button) throws Exception {
        Object screen = game.top();
        game.until(button, 30, () -> shown(screen, button) && !busy(screen));
        game.tap(field(screen, button));
    }

    /** Waits for the question, then taps the right answer or a wrong one. */
    static void answer(GameDriver game, boolean right) throws Exception {
        Object screen = game.top();
        Actor[] buttons = field(screen, "BTNS");
        game.until("the question", 30, () -> buttons[0].isVisible() && !busy(screen));
        // correct counts from 1; tapping correct % 4 picks another button (4 gives 0, 1 gives 1),
        // never correct - 1.
        int correct = game.call(() -> Integer.parseInt(((String[][]) field(screen, "Net_QQ_list"))[(Integer) field(screen, "CurrentQQ")][6]));
        game.tap(buttons[right ? correct - 1 : correct % 4]);
    }

    static boolean busy(Object screen) { return field(screen, "WaitingNet"); }

    static boolean shown(Object screen, String actor) { return ((Actor) field(screen, actor)).isVisible(); }

    /**
     * -1 when the file has no steps key.
     */
    static int steps(String file) { return Gdx.app.getPreferences(file).getInteger("steps", -1); }

    /**
     * Rows are indexed from 0 by city; the tests read column 1 as the city's steps and column 2 as
     * its owner.
     */
    static String cell(Object screen, int city, int col) { return ((String[][]) field(screen, "Net_Cities_list"))[city - 1][col]; }

    static String keepPrice(Object screen) { return ((TextButton) field(screen, "KeepBTN")).getText().toString(); }

    static Texture texture(String name) { return mapquiz.manager.get("countries/" + name + ".png", Texture.class); }

    /** The flag texture shown on the country, or null when hidden. */
    static Texture flag(Object screen, int country) {
        // CountiesImage is indexed from 0, so country 23 is slot 22.
        Image img = ((Image[]) field(screen, "CountiesImage"))[country - 1];
        return img.isVisible() ? ((TextureRegionDrawable) img.getDrawable()).getRegion().getTexture() : null;
    }

    static void register(GameDriver.Server server, String... names) throws Exception {
        // Accounts are made on the server only, all with colour 10, 20, 30 and the same password.
        for (String name : names) server.get("register.php?name=" + name + "&pass=pw&r=10&g=20&b=30");
    }

    /** Cities first..last of country 23 taken by name on the server, then protected if asked. */
    static void own(GameDriver.Server server, String name, int first, int last, boolean protect) throws Exception {
        // Each city is recorded with steps=2; protecting is a separate request made after all of
        // them.
        for (int c = first; c <= last; c++) server.get("citywon.php?city=" + c + "&attacker=" + name + "&steps=2&first=337&last=339");
        if (protect) server.get("protectcountry.php?playername=" + name + "&first=337&last=339");
    }

    static String row(GameDriver.Server server, int city) throws Exception {
        // The reply is matched as text, looking for its "steps" and "player" entries.
        return server.get("refreshcity.php?city=" + city + "&playername=x&lostcoins=0");
    }

    /** Prefs of the player's progress on city index 99 (city 100): steps and the owner they were won against. */
    static void savedSteps(GameDriver game, int steps) throws Exception {
        game.run(() -> Gdx.app.getPreferences("99").putInteger("steps", steps).putString("CityOwner", "لا أحد").flush());
    }

    @Test
    void wrongAnswerOffersRestartWhichClearsTheSavedSteps() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                AccountTest.register(game, "ali", "pw");
                Object screen = game.top();
                savedSteps(game, 1); // one right answer already given on the free city 100 (it needs 2)
                openCity(game, 100);
                press(game, "attack_Btn");
                answer(game, false);
                // A wrong answer with a saved step opens the panel that offers Restart or Keep,
                // with the attack button hidden.
                game.until("the wrong-answer panel", 30, () -> shown(screen, "WrongAnswerIMG") && shown(screen, "RestartBTN"));
                game.run(() -> {
                    assertTrue(shown(screen, "KeepBTN") && !shown(screen, "attack_Btn"));
                    // With one saved step the Keep button is priced 1.
                    assertEquals("1", keepPrice(screen));
                    assertEquals(1, steps("99"));
                });
                // Restart drops the saved step to 0 and clears CityWrongAnswer, giving the attack
                // button back.
                press(game, "RestartBTN");
                game.run(() -> {
                    assertEquals(0, steps("99"));
                    assertFalse(Gdx.app.getPreferences("99").getBoolean("CityWrongAnswer"));
                    assertTrue(!shown(screen, "WrongAnswerIMG") && shown(screen, "attack_Btn"));
                });
            });
        }
    }

    @Test
    void cityTakenMeanwhileOffersKeepWhichCostsTheStepsAndKeepsThem() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            register(server, "ali", "omar");
            // Another player takes city 100 on the server, so the owner saved with the step no
            // longer matches.
            server.get("citywon.php?city=100&attacker=omar&steps=2&first=78&last=100");
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                savedSteps(game, 1); // ali had one step on city 100 while nobody owned it
                Object screen = AccountTest.logIn(game, "ali", "pw");
                openCity(game, 100);
                game.until("the other-player panel", 30, () -> shown(screen, "OtherPlayerIMG") && shown(screen, "KeepBTN"));
                game.run(() -> assertEquals("1", keepPrice(screen)));
                // Keeping costs the 1 shown: 20 coins become 19, the step stays, and the saved
                // owner becomes the new one.
                press(game, "KeepBTN");
                game.run(() -> {
                    assertEquals(19, (int) field(screen, "coins"));
                    assertEquals(1, steps("99"));
                    assertEquals("omar", Gdx.app.getPreferences("99").getString("CityOwner"));
                    assertTrue(!shown(screen, "OtherPlayerIMG") && shown(screen, "attack_Btn"));
                });
            });
        }
    }

    @Test
    void protectACountryWhoseEveryCityIsOwned() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            register(server, "ali");
            own(server, "ali", 337, 339, false);
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                Object screen = AccountTest.logIn(game, "ali", "pw");
                // No flag shows over country 23 before it is protected.
                assertNull(game.call(() -> flag(screen, 23)));
                openCity(game, 338);
                game.until("protect enabled", 30, () -> shown(screen, "protect_Btn") && !((Button) field(screen, "protect_Btn")).isDisabled());
                press(game, "protect_Btn");
                // Protection writes 10 into column 1; the two extra frames let the flag image
                // update before it is read.
                game.until("the protection", 30, () -> "10".equals(cell(screen, 338, 1)) && !shown(screen, "QQboxWhite"));
                game.frames(2);
                game.run(() -> {
                    assertEquals(texture("co_flag_closed"), flag(screen, 23));
                    // Protecting costs 10 of the 20 coins.
                    assertEquals(10, (int) field(screen, "coins"));
                });
                // Each of the three cities reads steps 10 on the server too.
                for (int c = 337; c <= 339; c++) assertTrue(row(server, c).contains("\"steps\":\"10\""));
            });
        }
    }

    @Test
    void protectWithoutEveryCityOnlySaysSo() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            register(server, "ali");
            // Only two of the three cities are owned.
            own(server, "ali", 337, 338, false);
            Messages messages = new Messages();
            GameDriver.play(messages, prefs, game -> {
                Object screen = AccountTest.logIn(game, "ali", "pw");
                openCity(game, 337);
                press(game, "protect_Btn");
                game.frames(5);
                game.run(() -> {
                    // The refused protect disables its button and shows the must-own-all message
                    // with the country name from citiesname row 336 (city 337). It changes neither
                    // the row nor the 20 coins.
                    assertTrue(((Button) field(screen, "protect_Btn")).isDisabled());
                    String expected = "يجب عليك إمتلاك جميع المدن في " + mapquiz.citiesname[336][1];
                    assertEquals(expected, messages.shown.get(messages.shown.size() - 1));
                    assertEquals("3", cell(screen, 337, 1));
                    assertEquals(20, (int) field(screen, "coins"));
                });
            });
        }
    }

    @Test
    void winTheDefencesOfAProtectedCountry() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            register(server, "omar", "ali");
            own(server, "omar", 337, 339, true);
            ScreenTest.CountingAds handler = new ScreenTest.CountingAds();
            GameDriver.play(handler, prefs, game -> {
                // Nine right answers already given against omar's defences.
                game.run(() -> Gdx.app.getPreferences("Country23").putInteger("steps", 9).putString("CountryOwner", "omar").flush());
                Object screen = AccountTest.logIn(game, "ali", "pw");
                // The closed flag marks the country as protected as soon as the map loads.
                game.run(() -> assertEquals(texture("co_flag_closed"), flag(screen, 23)));
                openCity(game, 339);
                press(game, "CountryAttack");
                answer(game, true);
                // Nine saved answers plus this right one win the defences: each row's steps become
                // 5 and the panel closes.
                game.until("the country won", 40, () -> "5".equals(cell(screen, 339, 1)) && !shown(screen, "QQboxWhite"));
                game.until("the ad after the map and the one after the win", 10, () -> handler.ads.get() == 2);
                game.run(() -> {
                    // The country's saved steps reset and the owner stays the same, while the flag
                    // turns to the open one; the server rows agree.
                    assertEquals(0, steps("Country23"));
                    assertEquals("omar", cell(screen, 339, 2));
                    assertEquals(texture("co_flag"), flag(screen, 23));
                });
                for (int c = 337; c <= 339; c++) {
                    String row = row(server, c);
                    assertTrue(row.contains("\"steps\":\"5\"") && row.contains("\"player\":\"omar\""), row);
                }
            });
        }
    }

    @Test
    void farCountryAttackCostsSevenCoinsForAPlayerWithNoCityNearby() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            register(server, "omar", "ali");
            own(server, "omar", 337, 339, true);
            // The player's only city is 5, in country 1, so none of the player's cities is near
            // country 23.
            server.get("citywon.php?city=5&attacker=ali&steps=2&first=1&last=13");
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                Object screen = AccountTest.logIn(game, "ali", "pw");
                openCity(game, 339);
                game.frames(2);
                // Counts managed textures while the country map shows; opening it again must end
                // on the same count.
                int textures = game.call(Texture::getNumManagedTextures);
                press(game, "Close_CityInfo_BTN");
                openCity(game, 339); // the country map once more: the one shown before is freed
                game.frames(2);
                assertEquals(textures, (int) game.call(Texture::getNumManagedTextures));
                // With no city nearby only the far country attack is offered.
                assertFalse(game.call(() -> shown(screen, "CountryAttack")));
                press(game, "FarCountryAttack");
                game.until("the question", 30, () -> ((Actor[]) field(screen, "BTNS"))[0].isVisible());
                game.run(() -> {
                    // The far country attack costs 7, so 20 coins become 13, and
                    // CountryWrongAnswer is already set while the question is up.
                    assertEquals(13, (int) field(screen, "coins"));
                    assertTrue(Gdx.app.getPreferences("Country23").getBoolean("CountryWrongAnswer"));
                });
            });
        }
    }
}
