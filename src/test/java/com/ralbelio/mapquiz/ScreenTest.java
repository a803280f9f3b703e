package com.ralbelio.mapquiz;

import static com.ralbelio.mapquiz.GameDriver.field;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.ralbelio.mapquiz.desktop.DesktopAdHandler;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWKeyCallback;
import org.lwjgl.glfw.GLFWWindowIconifyCallback;

/** Search, net down and retry, the Back key, resume and ads on the map screen. */
class ScreenTest {
    @TempDir
    File prefs;

    static boolean shown(Object screen, String actor) {
        return ((Actor) field(screen, actor)).isVisible();
    }

    /** Touches stage point (x, y) down and up through the input processor. */
    static void tapAt(Stage stage, float x, float y) {
        Vector2 p = stage.stageToScreenCoordinates(new Vector2(x, y));
        Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
    }

    /** Taps row i of a list shown in a scroll pane. */
    static void tapRow(GameDriver game, List<?> list, int i) throws Exception {
        game.frames(2);
        game.run(() -> {
            Vector2 p = list.localToStageCoordinates(
                    new Vector2(list.getWidth() / 2, list.getHeight() - list.getItemHeight() * (i + 0.5f)));
            tapAt(list.getStage(), p.x, p.y);
        });
    }

    /** Escape as the window gets it: through the window's GLFW key callback, before a frame. */
    static void escape(GameDriver game) throws Exception {
        game.run(() -> Gdx.app.postRunnable(() -> {
            long window = ((Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowHandle();
            GLFWKeyCallback keys = GLFW.glfwSetKeyCallback(window, null);
            GLFW.glfwSetKeyCallback(window, keys);
            keys.invoke(window, GLFW.GLFW_KEY_ESCAPE, 9, GLFW.GLFW_PRESS, 0);
            keys.invoke(window, GLFW.GLFW_KEY_ESCAPE, 9, GLFW.GLFW_RELEASE, 0);
        }));
        game.frames(3);
    }

    static void answerRight(GameDriver game, Object s) throws Exception {
        game.until("the question", 30, () -> shown(s, "QQback") && !((Button[]) field(s, "BTNS"))[0].isDisabled());
        int right = game.call(() -> Integer.parseInt(((String[][]) field(s, "Net_QQ_list"))[(Integer) field(s, "CurrentQQ")][6]));
        game.tap(((Actor[]) field(s, "BTNS"))[right - 1]);
    }

    /** Opens the search panel with the globe, picks a country row and a player row, then searches. */
    static void search(GameDriver game, Object s, int country, int player) throws Exception {
        game.tap(game.call(() -> ((Stage) field(s, "stage_TopBar")).getActors()
                .select(a -> a.getClass().getSimpleName().equals("ImprovedButton")).iterator().next()));
        game.until("the search panel", 5, () -> shown(s, "ChercherBTN"));
        game.tap(field(s, "CountrySelectionBTN"));
        tapRow(game, field(s, "list_county"), country);
        game.tap(field(s, "PlayerSelectionBTN"));
        tapRow(game, field(s, "list_player"), player);
        if (player != 4) game.tap(field(s, "ChercherBTN"));
    }

    static int[] visibleCities(GameDriver game, Object s) throws Exception {
        return game.call(() -> {
            Actor[] cities = field(s, "cities");
            return IntStream.range(0, 339).filter(i -> cities[i].isVisible()).toArray();
        });
    }

    @Test
    void searchMovesToTheCountryAndShowsOnlyThePickedPlayersCities() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            server.get("register.php?name=other&pass=x&r=10&g=200&b=30");
            server.get("citywon.php?city=5&attacker=other&steps=2&first=1&last=13");
            server.get("citywon.php?city=20&attacker=other&steps=2&first=14&last=29");
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                AccountTest.register(game, "me", "pw");
                Object s = game.top();
                Stage map = field(s, "stage_Map");
                search(game, s, 2, 0); // country 2 (cities 14-29), all players
                game.until("the camera's move", 10, () -> !(Boolean) field(s, "movingCam"));
                float[] want = ((float[][]) field(s, "Coutrieszoom"))[2];
                game.run(() -> {
                    assertEquals(want[0], map.getCamera().position.x);
                    assertEquals(want[1], map.getCamera().position.y);
                    assertEquals(want[2], ((OrthographicCamera) map.getCamera()).zoom);
                });
                assertArrayEquals(IntStream.range(13, 29).toArray(), visibleCities(game, s));

                search(game, s, 0, 4); // the whole map, pick a player by tapping one of their cities
                game.tapCity(20);
                game.until("the picked player", 5, () -> shown(s, "ChercherBTN"));
                game.tap(field(s, "ChercherBTN"));
                game.until("the camera's move", 10, () -> !(Boolean) field(s, "movingCam"));
                assertArrayEquals(new int[] {4, 19}, visibleCities(game, s));

                search(game, s, 0, 0); // all players again
                game.until("the camera's move", 10, () -> !(Boolean) field(s, "movingCam"));
                assertEquals(339, visibleCities(game, s).length);
            });
        }
    }

    @Test
    void aCityTapWithTheServerDownShowsTheOverlayAndRetryResendsIt() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                AccountTest.register(game, "me", "pw");
                Object s = game.top();
                server.close();
                game.tapCity(5);
                game.until("the net-down overlay", 20, () -> shown(s, "NetRetryBTN") && shown(s, "NetDownIMG"));
                assertFalse(shown(s, "attack_Btn"));

                server.start(); // a new, empty server: the player comes back as registered
                server.get("register.php?name=me&pass=pw&r=" + mapquiz.r + "&g=" + mapquiz.g + "&b=" + mapquiz.b);
                game.tap(field(s, "NetRetryBTN"));
                game.until("the city panel", 20, () -> shown(s, "attack_Btn"));
                assertFalse(shown(s, "NetDownIMG"));
                assertTrue(shown(s, "QQboxWhite"));
                assertEquals(5, (int) field(s, "CurrentCity"));
            });
        }
    }

    @Test
    void escapeClosesTheQuestionThenTheLivesDialogThenTheCityPanelAndTheCoinsDialog() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                game.until("the login screen", 120, () -> game.topIs("UserLogin"));
                game.run(() -> { // one life left, as after eight wrong answers just now
                    Preferences timer = Gdx.app.getPreferences("Timer");
                    timer.putInteger("lives", 1);
                    timer.putLong("lastPlay", System.currentTimeMillis() / 1000);
                    timer.flush();
                });
                AccountTest.register(game, "me", "pw");
                Object s = game.top();
                game.tapCity(1);
                game.until("the city panel", 20, () -> shown(s, "attack_Btn"));
                game.tap(field(s, "attack_Btn"));
                game.until("the question", 20, () -> shown(s, "QQback"));

                escape(game); // question -> back to the city panel
                assertFalse(shown(s, "QQback"));
                game.until("the city panel", 20, () -> shown(s, "attack_Btn"));
                assertTrue(shown(s, "QQboxWhite"));

                game.tap(field(s, "attack_Btn")); // no life left
                game.until("the lives dialog", 5, () -> shown(s, "MoreLivesBack"));
                escape(game); // lives dialog -> city panel
                assertFalse(shown(s, "MoreLivesBack"));
                assertTrue(shown(s, "QQboxWhite"));
                escape(game); // city panel -> map
                assertFalse(shown(s, "QQboxWhite"));
                assertTrue(Gdx.input.getInputProcessor() instanceof InputMultiplexer);

                game.tap(field(s, "addLifeBTN")); // the coins dialog, from the top bar
                assertTrue(shown(s, "MoreCoinBack"));
                escape(game);
                assertFalse(shown(s, "MoreCoinBack"));
                assertTrue(Gdx.input.getInputProcessor() instanceof InputMultiplexer);
            });
        }
    }

    @Test
    void restoringTheWindowResyncsTheServerTime() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                AccountTest.register(game, "me", "pw");
                Object s = game.top();
                long before = game.call(() -> (Long) field(s, "serverTime"));
                game.until("a later second", 10, () -> System.currentTimeMillis() / 1000 > before);
                game.run(() -> Gdx.app.postRunnable(() -> { // the window's iconify callback, as GLFW calls it
                    long window = ((Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowHandle();
                    GLFWWindowIconifyCallback iconify = GLFW.glfwSetWindowIconifyCallback(window, null);
                    GLFW.glfwSetWindowIconifyCallback(window, iconify);
                    iconify.invoke(window, true);
                    iconify.invoke(window, false);
                }));
                game.until("the resynced server time", 30, () -> (Long) field(s, "serverTime") > before);
            });
        }
    }

    static class CountingAds extends DesktopAdHandler {
        final AtomicInteger ads = new AtomicInteger();

        @Override
        public void ShowAds() {
            ads.incrementAndGet();
            super.ShowAds();
        }
    }

    /** The ad after a country is won: CountryTest.winTheDefencesOfAProtectedCountry. */
    @Test
    void anAdShowsAfterTheMapLoadsAndAfterACityIsWon() throws Exception {
        CountingAds handler = new CountingAds();
        try (GameDriver.Server server = new GameDriver.Server()) {
            GameDriver.play(handler, prefs, game -> {
                AccountTest.register(game, "me", "pw");
                Object s = game.top();
                game.until("the first ad", 10, () -> handler.ads.get() == 1);
                game.tapCity(1);
                game.until("the city panel", 20, () -> shown(s, "attack_Btn"));
                game.tap(field(s, "attack_Btn"));
                answerRight(game, s); // one step of two
                game.until("the city panel", 20, () -> shown(s, "attack_Btn") && !shown(s, "QQback"));
                assertEquals(1, handler.ads.get());
                game.tap(field(s, "attack_Btn"));
                answerRight(game, s);
                game.until("the city won", 30, () -> "me".equals(((String[][]) field(s, "Net_Cities_list"))[0][2]));
                game.until("the second ad", 10, () -> handler.ads.get() == 2);
            });
        }
    }
}
