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
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralbelio.mapquiz.desktop.DesktopAdHandler;
import com.ralbelio.mapquiz.support.ArFont;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Method;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The map view: pan and zoom within the limits; a tapped city's panel, filled from refreshcity.php. */
class MapViewTest {
    @TempDir
    File prefs;

    /** Real mouse and keyboard events on the game window (XTest under Xvfb). */
    private static Robot robot;

    private static void mouse(GameDriver game, int x, int y) throws Exception {
        int[] at = game.call(() -> {
            Lwjgl3Window w = ((Lwjgl3Graphics) Gdx.graphics).getWindow();
            return new int[] {w.getPositionX(), w.getPositionY()};
        });
        robot.mouseMove(at[0] + x, at[1] + y);
        game.frames(3);
    }

    /** A left-button drag with the real mouse, in small steps, between two window points. */
    private static void drag(GameDriver game, int x0, int y0, int x1, int y1) throws Exception {
        mouse(game, x0, y0);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        game.frames(3);
        for (int i = 1; i <= 10; i++) mouse(game, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        game.frames(3);
    }

    /** Two fingers through the input processor: down `from` px apart, the second moved to `to` apart, up. */
    private static void pinch(GameDriver game, int from, int to, int moves) throws Exception {
        game.run(() -> {
            InputProcessor in = Gdx.input.getInputProcessor();
            in.touchDown(50, 240, 0, Input.Buttons.LEFT);
            in.touchDown(50 + from, 240, 1, Input.Buttons.LEFT);
            for (int i = 0; i < moves; i++) in.touchDragged(50 + to, 240, 1);
            in.touchUp(50 + to, 240, 1, Input.Buttons.LEFT);
            in.touchUp(50, 240, 0, Input.Buttons.LEFT);
        });
    }

    private static float[] camera(GameDriver game, Object screen) throws Exception {
        return game.call(() -> {
            OrthographicCamera cam = (OrthographicCamera) ((Stage) field(screen, "stage_Map")).getCamera();
            return new float[] {cam.position.x, cam.position.y, cam.zoom};
        });
    }

    @Test
    void dragPansOnlyWhenZoomedInAndSpreadZoomsWithinTheLimits() throws Exception {
        robot = new Robot();
        try (GameDriver.Server server = new GameDriver.Server()) {
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                AccountTest.register(game, "panner", "pw");
                Object screen = game.top();
                assertArrayEquals(new float[] {400, 240, 1}, camera(game, screen));
                drag(game, 600, 300, 300, 200);
                assertArrayEquals(new float[] {400, 240, 1}, camera(game, screen), "no pan at full view");

                pinch(game, 100, 600, 10); // 500 px wider, ten moves: 0.05 each
                assertArrayEquals(new float[] {400, 240, 0.5f}, camera(game, screen), 1e-4f);
                drag(game, 500, 200, 300, 300); // first step (20, 10) starts the drag; 180 x 90 px at 0.5
                assertArrayEquals(new float[] {490, 285, 0.5f}, camera(game, screen), 1e-3f);
                drag(game, 700, 50, 50, 450); // far past the edges: the view stays on the map
                assertArrayEquals(new float[] {600, 360, 0.5f}, camera(game, screen), 1e-3f);

                pinch(game, 700, 0, 30); // fingers together: back to the whole map, centred
                assertArrayEquals(new float[] {400, 240, 1}, camera(game, screen));
                pinch(game, 100, 50000, 1); // far apart: as close as the map goes
                assertEquals(0.01f, camera(game, screen)[2], 1e-6f);
            });
        }
    }
}
