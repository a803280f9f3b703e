/*
 * Plays the attack panel end to end through the map. Helpers read the top screen's fields by name,
 * tap cities and buttons, and wait on visibility and WaitingNet. The tests check the question
 * timer, lives and per-city steps kept in preferences, taking a city, the five-coin far attack and
 * the two coin-priced helpers. Coins are spent through the server before logging in, so each test
 * starts from a known balance.
 */
package com.ralbelio.mapquiz;

import static com.ralbelio.mapquiz.GameDriver.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ralbelio.mapquiz.desktop.DesktopAdHandler;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Attack a city, take it, attack a far city, and the question helpers, against the stand-in server. */
class AttackTest {
    static final int CITY = 5, NEAR = 6, FAR = 100; // 5 and 6 border each other in country 1; 100 is in country 4

    @TempDir
    File prefs;

    /**
     * Reads a field of whichever screen is on top at that moment; the result takes the type the
     * caller assigns it to, so a wrong type fails at that cast.
     */
    static <T> T get(GameDriver game, String name) {
        return field(game.top(), name);
    }

    static boolean shown(GameDriver game, String name) {
        return ((Actor) get(game, name)).isVisible();
    }

    static boolean idle(GameDriver game) {
        return !(Boolean) get(game, "WaitingNet");
    }

    /**
     * Ready means the button shows, no request is pending and the panel's stage owns input; a tap
     * made before the stage takes input would reach the map instead.
     */
    static boolean panelReady(GameDriver game, String button) {
        return shown(game, button) && idle(game) && Gdx.input.getInputProcessor() == get(game, "stage_buttons");
    }

    /**
     * BTNS holds the four answer buttons, indices 0 to 3.
     */
    static Button answer(GameDriver game, int k) {
        return ((Button[]) get(game, "BTNS"))[k];
    }

    static void attack(GameDriver game, int city, String button) throws Exception {
        game.tapCity(city);
        game.until("the " + button, 30, () -> panelReady(game, button));
        game.tap(get(game, button));
        // Waiting for the fourth answer button as well as the box means all four answers are up
        // before a test taps one.
        game.until("the question", 30, () -> shown(game, "QQbox") && answer(game, 3).isVisible() && idle(game));
    }

    /** Index into BTNS of the right answer. */
    static int right(GameDriver game) throws Exception {
        // Column 6 of the current question's row holds the right answer counted from 1, so a value
        // of 3 gives index 2.
        return game.call(() -> {
            String[][] q = get(game, "Net_QQ_list");
            return Integer.parseInt(q[(Integer) get(game, "CurrentQQ")][6]) - 1;
        });
    }

    /**
     * Compares by identity with the asset manager's loaded texture, which works because the
     * manager hands out one instance per file.
     */
    static boolean painted(Button b, String png) {
        return ((TextureRegionDrawable) b.getStyle().up).getRegion().getTexture() == mapquiz.manager.get(png, Texture.class);
    }

    /**
     * -1 means the key was never written.
     */
    static int pref(GameDriver game, String file, String key) throws Exception {
        return game.call(() -> Gdx.app.getPreferences(file).getInteger(key, -1));
    }

    static int coins(GameDriver game) throws Exception {
        return game.call(() -> get(game, "coins"));
    }

    /** Registers a player on the server who already spent coins there, then logs in on the login screen. */
    static void logIn(GameDriver game, GameDriver.Server server, String name, int spent, String... requests) throws Exception {
        // The tests assume a start of 20 coins, so lostcoins=17 leaves 3 and lostcoins=15 leaves
        // 5.
        server.get("register.php?name=" + name + "&pass=pw&r=200&g=10&b=10");
        server.get("getcities.php?playername=" + name + "&lostcoins=" + spent);
        for (String r : requests) server.get(r);
        AccountTest.logIn(game, name, "pw");
    }

    static void answerAndBack(GameDriver game, boolean rightOne) throws Exception {
        // The wrong pick is the next button round: right index 3 gives 0, so it never equals k.
        int k = right(game), tapped = rightOne ? k : (k + 1) % 4;
        game.tap(answer(game, tapped));
        // A right tap paints itself green; a wrong tap paints itself red and the right answer is
        // still shown green.
        game.until("the colours", 10, () -> painted(answer(game, tapped), rightOne ? "btngreen.png" : "btnred.png")
                && painted(answer(game, k), "btngreen.png"));
        // Then waits for the box to close and the network to settle, so the next attack starts
        // from the panel.
        game.until("the panel", 30, () -> !shown(game, "QQbox") && idle(game));
    }

    @Test
    void attackShowsATimedQuestionARightAnswerSavesAStepAWrongOneShowsTheRightOne() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                AccountTest.register(game, "ali", "pw");
                // Owning no city, the player borders every city.
                attack(game, CITY, "attack_Btn");
                assertEquals(0, (int) game.call(() -> get(game, "CurrentQQ")), "the first question is the list's first");
                assertTrue(shown(game, "TimerBack"));
                assertEquals(8, pref(game, "Timer", "lives"));
                long start = System.nanoTime();
                game.until("the timer to end the question", 30, () -> !shown(game, "QQbox"));
                // 12 s rather than the full 15 s leaves slack for frame timing and for the waits
                // before start was taken.
                assertTrue(System.nanoTime() - start > 12e9, "the question ended before its 15 s");
                assertEquals(0, (int) game.call(() -> get(game, "time")));

                attack(game, CITY, "attack_Btn");
                answerAndBack(game, false);
                // Timing out cost no life; this wrong answer is what brings 8 down to 7.
                assertEquals(7, pref(game, "Timer", "lives"));
                // Steps are kept per city in a prefs file named by its 0-based index, so city 5's
                // file is "4".
                assertTrue(pref(game, "" + (CITY - 1), "steps") < 1);

                // After the list's last question the next one is its first again.
                game.run(() -> GameDriver.setField(game.top(), "CurrentQQ", ((String[][]) get(game, "Net_QQ_list")).length - 1));
                // With CurrentQQ on the last index, this attack moves it on and it wraps round to
                // 0.
                attack(game, CITY, "attack_Btn");
                assertEquals(0, (int) game.call(() -> get(game, "CurrentQQ")));
                answerAndBack(game, true);
                // One right answer on an unowned city saves a step of 1.
                assertEquals(1, pref(game, "" + (CITY - 1), "steps"));
                game.until("the attack button", 30, () -> panelReady(game, "attack_Btn"));
            });
        }
    }

    @Test
    void twoRightAnswersTakeAnUnownedCityInThePlayersColour() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                AccountTest.register(game, "sami", "pw");
                attack(game, CITY, "attack_Btn");
                answerAndBack(game, true);
                attack(game, CITY, "attack_Btn");
                answerAndBack(game, true);
                // Column 2 of the city's row turns into the player's name once the second right
                // answer takes the city.
                game.until("the city won", 30, () -> mapquiz.My_Name.equals(((String[][]) get(game, "Net_Cities_list"))[CITY - 1][2]) && idle(game));
                game.run(() -> {
                    // The taken city is tinted with mapquiz.r/g/b scaled from 0-255 to 0-1, with
                    // alpha 1.
                    Color mine = new Color(mapquiz.r / 255f, mapquiz.g / 255f, mapquiz.b / 255f, 1);
                    assertEquals(mine, ((Actor[]) get(game, "cities"))[CITY - 1].getColor());
                    assertTrue(shown(game, "protect_Btn") && shown(game, "ChangeColorBTN"));
                    assertFalse(shown(game, "attack_Btn") || shown(game, "attackFarCity_Btn"));
                });
                // The saved steps go back to 0 once the city is owned.
                assertEquals(0, pref(game, "" + (CITY - 1), "steps"));
            });
        }
    }

    @Test
    void farAttackCostsFiveCoinsAndWithTooFewOpensTheNoCoinsDialog() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                // 17 spent leaves 3 coins, and the extra request gives the player city 5 in
                // country 1 (cities 1 to 13).
                logIn(game, server, "far", 17, "citywon.php?city=" + CITY + "&attacker=far&steps=2&first=1&last=13");
                game.tapCity(NEAR);
                game.until("the attack button", 30, () -> panelReady(game, "attack_Btn"));
                // NEAR borders an owned city, so only the ordinary attack is offered.
                assertFalse(shown(game, "attackFarCity_Btn"));
                game.tap(get(game, "Close_CityInfo_BTN"));

                game.tapCity(FAR);
                game.until("the far attack button", 30, () -> panelReady(game, "attackFarCity_Btn"));
                // FAR borders nothing the player owns, so only the far attack is offered.
                assertFalse(shown(game, "attack_Btn"));
                game.tap(get(game, "attackFarCity_Btn"));
                // Three coins are fewer than the far attack's five, so the dialog opens, no
                // question starts and nothing is charged.
                game.until("the no-coins dialog", 10, () -> shown(game, "MoreCoinBack"));
                game.frames(10);
                assertFalse(shown(game, "QQbox"));
                assertEquals(3, coins(game));
                game.tap(get(game, "Close_MoreCoins_BTN"));
                game.tap(get(game, "Close_CityInfo_BTN"));

                // 3 + 10 gives 13 coins, so the far attack then leaves 13 - 5 = 8.
                server.get("addcoins.php?name=far&pass=pw&add=10"); // a paid purchase: 13 coins
                attack(game, FAR, "attackFarCity_Btn");
                assertEquals(8, coins(game));
                // Starting the question costs no life; lives stay at 8.
                assertEquals(8, pref(game, "Timer", "lives"));
            });
        }
    }

    @Test
    void deleteTwoWrongAnswersAndChangeTheQuestionCostCoinsOnlyWhileThereAreEnough() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                logIn(game, server, "help", 15); // 5 coins left
                attack(game, CITY, "attack_Btn");
                int k = right(game);
                // Deleting costs 3 of the 5 coins and hides exactly two answers, never the right
                // one.
                game.tap(get(game, "DeleteBTN"));
                game.run(() -> {
                    assertEquals(2, (int) get(game, "coins"));
                    int hidden = 0;
                    for (int i = 0; i < 4; i++) if (!answer(game, i).isVisible()) hidden++;
                    assertEquals(2, hidden);
                    assertTrue(answer(game, k).isVisible());
                });

                int question = game.call(() -> get(game, "CurrentQQ"));
                // Changing costs the last 2 coins, moves CurrentQQ on by one and shows all four
                // answers enabled again, undoing the hiding.
                game.tap(get(game, "ChangeBTN"));
                game.run(() -> {
                    assertEquals(0, (int) get(game, "coins"));
                    assertEquals(question + 1, (int) get(game, "CurrentQQ"));
                    for (int i = 0; i < 4; i++) assertTrue(answer(game, i).isVisible() && !answer(game, i).isDisabled());
                });

                // Too few coins: a message, nothing charged, the question stays as it is.
                for (String helper : new String[] {"DeleteBTN", "ChangeBTN"}) {
                    // Clearing msg first makes the check see only the message this tap raised.
                    mapquiz.msg = null;
                    game.tap(get(game, helper));
                    game.run(() -> {
                        assertEquals("العملات المتبقية غير كافية", mapquiz.msg, helper);
                        assertEquals(0, (int) get(game, "coins"));
                        assertEquals(question + 1, (int) get(game, "CurrentQQ"));
                        for (int i = 0; i < 4; i++) assertTrue(answer(game, i).isVisible(), helper);
                    });
                }
            });
        }
    }
}
