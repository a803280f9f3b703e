/*
 * Tests the map view with two kinds of input: real OS mouse and keyboard events from an AWT Robot
 * for drags and Back, and touches sent straight to the input processor for pinches and city taps.
 * Helpers read the map stage's camera and the screen's private labels and flags by reflection on
 * the render thread, and call the screen's private getArab to build expected texts. One test pans
 * and zooms and checks the camera against worked values; the other changes a city on the server
 * after the map has loaded and checks the panel a tap opens.
 */
package com.ralbelio.mapquiz;

import static com.ralbelio.mapquiz.GameDriver.field;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralbelio.mapquiz.desktop.DesktopAdHandler;
import com.ralbelio.mapquiz.support.ArFont;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The map view: pan and zoom within the limits; a tapped city's panel, filled from refreshcity.php. */
class MapViewTest {
    @TempDir
    File prefs;

    /** Real mouse and keyboard events on the game window (XTest under Xvfb). */
    private static Robot robot;

    /**
     * Takes window-relative coordinates: the window position, read on the render thread, is added
     * before moving the OS cursor, and the call waits until libGDX reports exactly x, y, so the
     * game sees each move before the next.
     */
    private static void mouse(GameDriver game, int x, int y) throws Exception {
        int[] at = game.call(() -> {
            Lwjgl3Window w = ((Lwjgl3Graphics) Gdx.graphics).getWindow();
            return new int[] {w.getPositionX(), w.getPositionY()};
        });
        robot.mouseMove(at[0] + x, at[1] + y);
        game.until("the cursor", 20, () -> Gdx.input.getX() == x && Gdx.input.getY() == y);
    }

    /** A left-button drag with the real mouse, in small steps, between two window points. */
    private static void drag(GameDriver game, int x0, int y0, int x1, int y1) throws Exception {
        mouse(game, x0, y0);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Waits for the press to reach the game before moving, so the moves that follow are seen
        // with the button held.
        game.until("the press", 20, () -> Gdx.input.isButtonPressed(Input.Buttons.LEFT));
        // Ten evenly spaced moves using integer division; e.g. from (600, 300) to (300, 200) the
        // first lands at (570, 290) and the tenth at (300, 200).
        for (int i = 1; i <= 10; i++) mouse(game, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        game.until("the release", 20, () -> !Gdx.input.isButtonPressed(Input.Buttons.LEFT));
    }

    /** Two fingers through the input processor: down `from` px apart, the second moved to `to` apart, up. */
    private static void pinch(GameDriver game, int from, int to, int moves) throws Exception {
        game.run(() -> {
            InputProcessor in = Gdx.input.getInputProcessor();
            // All within one step, so in a single frame; finger 0 stays at x 50 and finger 1
            // starts from px to its right, both at y 240.
            in.touchDown(50, 240, 0, Input.Buttons.LEFT);
            in.touchDown(50 + from, 240, 1, Input.Buttons.LEFT);
            for (int i = 0; i < moves; i++) in.touchDragged(50 + to, 240, 1);
            in.touchUp(50 + to, 240, 1, Input.Buttons.LEFT);
            // Finger 1 lifts before finger 0.
            in.touchUp(50, 240, 0, Input.Buttons.LEFT);
        });
    }

    private static float[] camera(GameDriver game, Object screen) throws Exception {
        return game.call(() -> {
            // The array holds x, y and zoom of the stage_Map camera, read on the render thread.
            OrthographicCamera cam = (OrthographicCamera) ((Stage) field(screen, "stage_Map")).getCamera();
            return new float[] {cam.position.x, cam.position.y, cam.zoom};
        });
    }

    @Test
    void dragPansOnlyWhenZoomedInAndSpreadZoomsWithinTheLimits() throws Exception {
        // A Robot needs a display; it is kept in a static field for the helpers.
        robot = new Robot();
        try (GameDriver.Server server = new GameDriver.Server()) {
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                AccountTest.register(game, "panner", "pw");
                Object screen = game.top();
                // At zoom 1 the whole map is in view, centred at (400, 240).
                assertArrayEquals(new float[] {400, 240, 1}, camera(game, screen));
                drag(game, 600, 300, 300, 200);
                // The drag, 300 px left and 100 px up, leaves the camera where it was.
                assertArrayEquals(new float[] {400, 240, 1}, camera(game, screen), "no pan at full view");

                pinch(game, 100, 5100, 10); // 5000 px wider: 0.5 off, however many moves report it
                assertArrayEquals(new float[] {400, 240, 0.5f}, camera(game, screen), 1e-4f);
                drag(game, 500, 200, 300, 300); // first step (20, 10) starts the drag; 180 x 90 px at 0.5
                // 180 px left at zoom 0.5 moves the camera 90 right, 400 + 90 = 490; 90 px down
                // moves it 45 up, 240 + 45 = 285.
                assertArrayEquals(new float[] {490, 285, 0.5f}, camera(game, screen), 1e-3f);
                drag(game, 700, 50, 50, 450); // far past the edges: the view stays on the map
                // The clamp lands at 400 + 800 / 4 = 600 and 240 + 480 / 4 = 360, the centre's
                // limit for a half-size view over an 800 by 480 map.
                assertArrayEquals(new float[] {600, 360, 0.5f}, camera(game, screen), 1e-3f);

                // Fingers together, each time 7% further out (700 px in map units): back to the whole map, centred.
                for (int i = 0; i < 11; i++) pinch(game, 700, 0, 30);
                // Eleven inward pinches must end exactly at zoom 1 and recentre, since this check
                // has no tolerance.
                assertArrayEquals(new float[] {400, 240, 1}, camera(game, screen));
                pinch(game, 100, 50000, 1); // far apart: as close as the map goes
                // 0.01 is the closest zoom the view reaches, here in a single move.
                assertEquals(0.01f, camera(game, screen)[2], 1e-6f);
            });
        }
    }

    /**
     * Calls the screen's private getArab(text, max) by reflection; an exception thrown inside it
     * is reported as its own cause, not as the reflection wrapper.
     */
    private static String arab(Object screen, String text, int max) {
        try {
            Method m = screen.getClass().getDeclaredMethod("getArab", String.class, int.class);
            m.setAccessible(true);
            return (String) m.invoke(screen, text, max);
        } catch (InvocationTargetException e) {
            throw new AssertionError("getArab(\"" + text + "\", " + max + ") threw", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Object screen, String label) {
        // The label's current text as a plain String.
        return ((Label) field(screen, label)).getText().toString();
    }

    private static boolean panelOpen(GameDriver game, Object screen) {
        // Open means the white box shows and the screen no longer waits on the network; WaitingNet
        // is unboxed, so it must not be null.
        return ((Actor) field(screen, "QQboxWhite")).isVisible() && !(Boolean) field(screen, "WaitingNet");
    }

    @Test
    void tappedCityShowsTheServersOwnerAndAttackerAndCloseOrBackShutsIt() throws Exception {
        robot = new Robot();
        try (GameDriver.Server server = new GameDriver.Server()) {
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                AccountTest.register(game, "seer", "pw");
                Object screen = game.top();
                // Taken and attacked after the map loaded: only refreshcity.php can tell.
                server.get("register.php?name=owner&pass=x&r=10&g=200&b=30");
                server.get("register.php?name=raider&pass=x&r=200&g=10&b=30");
                // City 5 won by owner in 2 steps, then attacked by raider, for the panel to show.
                server.get("citywon.php?city=5&attacker=owner&steps=2&first=1&last=13");
                server.get("attack.php?city=5&attacker=raider&lostcoins=0");

                // tapCity picks a pixel where city 5 takes the touch despite overlapping cities
                // and the top bar.
                game.tapCity(5);
                // Waiting for owner in the player name means the panel was filled by the refreshed
                // reply, not the data the map loaded with.
                game.until("the city panel", 30, () -> panelOpen(game, screen) && text(screen, "PlayerMapName").contains("owner"));
                game.run(() -> {
                    String[][] names = mapquiz.citiesname;
                    // citiesname rows are zero-based: row 4 holds city 5's name and country,
                    // shaped here by getArab with a limit of 30.
                    assertEquals(arab(screen, names[4][0], 30), text(screen, "CityName"));
                    assertEquals(arab(screen, names[4][1], 30), text(screen, "CountryName"));
                    // The time label must contain the shaped form of the word given here through
                    // ArFont.
                    assertTrue(text(screen, "LastAttackTime").contains(new ArFont().getText("منذ")));
                    assertTrue(((Actor) field(screen, "LastAttacker")).isVisible());
                    assertTrue(text(screen, "LastAttacker").contains("raider"));
                    int shown = 0;
                    for (Actor step : (Actor[]) field(screen, "Steps")) shown += step.isVisible() ? 1 : 0;
                    assertEquals(3, shown, "the steps citywon set");
                });
                game.tap(field(screen, "Close_CityInfo_BTN"));
                // Two frames after the close tap, the box must be hidden.
                game.frames(2);
                assertFalse(((Actor) field(screen, "QQboxWhite")).isVisible());

                game.tapCity(5);
                game.until("the city panel again", 30, () -> panelOpen(game, screen));
                // Escape from the real keyboard reaches the game through its window and stands for
                // Back here.
                robot.keyPress(KeyEvent.VK_ESCAPE);
                robot.keyRelease(KeyEvent.VK_ESCAPE);
                game.until("Back to close the panel", 20, () -> !((Actor) field(screen, "QQboxWhite")).isVisible());
                // Closing by Back also hides the attacker line.
                assertFalse(((Actor) field(screen, "LastAttacker")).isVisible());

                // getArab wraps at the limit and keeps every word (it once dropped "f" and threw on "ab abcdef").
                ArFont ar = new ArFont();
                // With limit 4, "a bcde" would be 6 characters, so bcde starts a new line, and
                // "bcde f" would be 6 too, so f gets its own.
                assertArrayEquals(new String[] {ar.getText("a"), ar.getText("bcde"), ar.getText("f")},
                        game.call(() -> arab(screen, "a bcde f", 4).split("\n")));
                // abcdef alone is longer than the limit, and it must stay whole on its own line
                // rather than be split.
                assertArrayEquals(new String[] {ar.getText("ab"), ar.getText("abcdef")},
                        game.call(() -> arab(screen, "ab abcdef", 4).split("\n")));
            });
        }
    }
}
