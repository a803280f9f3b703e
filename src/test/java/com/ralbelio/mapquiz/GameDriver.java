/*
 * Drives the real game from a JUnit test: play runs the desktop application on the calling thread
 * with the launcher's window setup and a given preferences folder, and once the game is created a
 * daemon thread runs the test script. The script does not touch game objects itself; call and the
 * helpers built on it queue a step that the render loop runs after a frame, at most one per frame,
 * and block until that step is done, so until, frames, tap and the key helpers each take at least
 * one frame. Reflection helpers read the game's private state, pickColour answers a Swing colour
 * chooser, and Server runs a local game server process with this JVM's HTTP proxy pointed at it.
 */
package com.ralbelio.mapquiz;

import static org.junit.jupiter.api.Assertions.fail;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.ralbelio.mapquiz.desktop.DesktopLauncher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Runs the real game (mapquiz with the launcher's configuration) in a window on the test thread,
 * while a script on a second thread acts between frames: each step runs on the render thread,
 * right after a frame.
 */
public class GameDriver {
    /**
     * The test body; it runs on the script thread, and whatever it throws makes play fail with it.
     */
    public interface Script {
        void run(GameDriver game) throws Exception;
    }

    /**
     * Filled from the script thread and drained by the render thread one entry per frame, hence a
     * concurrent queue; a step still queued when the loop ends is never run.
     */
    private final ConcurrentLinkedQueue<Runnable> steps = new ConcurrentLinkedQueue<>();
    /**
     * Cleared once the application loop returns, so a call still waiting for its step gives up
     * instead of waiting forever.
     */
    private volatile boolean running = true;
    /** Runs on the render thread before every frame, while set. */
    public volatile Runnable beforeFrame;
    /**
     * The game under test; the listener in play forwards every lifecycle callback to it.
     */
    private mapquiz game;

    /** Plays the script against a fresh game; preferences live in prefsDir. Fails with whatever failed. */
    public static void play(AdHandler handler, File prefsDir, Script script) throws Exception {
        GameDriver driver = new GameDriver();
        driver.game = new mapquiz(handler);
        // Completed by the script thread: normally when the script returns, exceptionally with
        // whatever it threw.
        CompletableFuture<Void> done = new CompletableFuture<>();
        ApplicationListener hook = new ApplicationListener() {
            public void create() {
                // The game is created before the script thread starts, so the script's first step
                // finds it set up.
                driver.game.create();
                Thread t = new Thread(() -> {
                    try {
                        script.run(driver);
                        done.complete(null);
                    } catch (Throwable e) {
                        done.completeExceptionally(e);
                    }
                    // Queued whether the script passed or failed, so the window closes and the
                    // constructor below returns; it runs after any step queued before it.
                    driver.steps.add(() -> Gdx.app.exit());
                });
                // A daemon, so a script stuck outside a step does not keep the JVM alive.
                t.setDaemon(true);
                t.start();
            }
            public void resize(int width, int height) { driver.game.resize(width, height); }
            public void render() {
                // Read once into a local because the script thread may clear the volatile field
                // between the null check and the call.
                Runnable before = driver.beforeFrame;
                if (before != null) before.run();
                driver.game.render();
                // Polled after the game's own frame, so a step sees the state that frame just
                // produced.
                Runnable step = driver.steps.poll();
                if (step != null) step.run();
            }
            public void pause() { driver.game.pause(); }
            public void resume() { driver.game.resume(); }
            public void dispose() { driver.game.dispose(); }
        };
        Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
        // Preferences go to the given folder as an absolute path; given a fresh folder, the game
        // starts with no saved preferences.
        config.setPreferencesConfig(prefsDir.getAbsolutePath(), Files.FileType.Absolute);
        try {
            // Blocks this thread for as long as the game runs; the loop ends through the exit step
            // above or when the window closes.
            new Lwjgl3Application(hook, config);
        } finally {
            // In finally, so waiting calls also stop when the loop ends with an exception.
            driver.running = false;
        }
        try {
            // Exit is queued only after the script completes, so done is normally set by now; if
            // the script is still running after five seconds, get throws TimeoutException and the
            // test fails.
            done.get(5, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            // Checked and runtime exceptions are rethrown as they are; an Error such as a failed
            // assertion is wrapped in a new AssertionError with it as the cause.
            if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
            throw new AssertionError(e.getCause());
        }
    }

    /** Runs the call on the render thread after the next frame and returns its result. */
    public <T> T call(Callable<T> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        steps.add(() -> {
            try {
                // Runs on the render thread; any Throwable, even an Error, is carried back to the
                // script thread through the future.
                result.complete(call.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        // Waits in 100 ms slices rather than once, so when the loop has stopped and the step will
        // never run, the call fails with "the game stopped" within about 100 ms.
        while (true) {
            try {
                return result.get(100, TimeUnit.MILLISECONDS);
            } catch (java.util.concurrent.TimeoutException e) {
                if (!running) throw new AssertionError("the game stopped");
            } catch (java.util.concurrent.ExecutionException e) {
                if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
                throw new AssertionError(e.getCause());
            }
        }
    }

    public void run(Runnable step) throws Exception {
        // Still waits for the step to finish, so anything thrown inside it is rethrown here.
        call(() -> {
            step.run();
            return null;
        });
    }

    /** Waits, a frame at a time, until the condition (checked on the render thread) holds. */
    public void until(String what, double seconds, BooleanSupplier condition) throws Exception {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        // Each check is one call, so the condition is tried once per frame; the deadline is tested
        // only after a false result, so the first check made after the deadline still counts if it
        // is true.
        while (!call(condition::getAsBoolean)) {
            if (System.nanoTime() > end) fail("timed out waiting for " + what);
        }
    }

    public void frames(int count) throws Exception {
        // Each empty call waits for one frame, so count frames pass; zero or a negative count
        // returns at once.
        for (int i = 0; i < count; i++) call(() -> null);
    }

    /** The state the game runs now. */
    public Object top() {
        // Reads the game's private gsm, then its private Stack states, and peeks at the top entry;
        // an empty stack throws EmptyStackException.
        return ((Stack<?>) field(field(game, "gsm"), "states")).peek();
    }

    public boolean topIs(String stateClass) {
        // Compares simple class names, so a state is named without its package, e.g. "UserLogin".
        return top().getClass().getSimpleName().equals(stateClass);
    }

    /** A touch down and up at the actor's centre, through the input processor. */
    public void tap(Actor actor) throws Exception {
        run(() -> {
            // The centre in the actor's own coordinates goes to stage and then to screen
            // coordinates, whose y points down as the input processor expects.
            Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            actor.getStage().stageToScreenCoordinates(p);
            // Down and up on pointer 0 in the same frame, handed straight to the current input
            // processor rather than through the window's event queue.
            Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
            Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        });
    }

    /**
     * Taps city n (1-based) of the map at a screen pixel where that city takes the touch: the
     * cities overlap, and the top bar covers some of them.
     */
    public void tapCity(int n) throws Exception {
        run(() -> {
            // The stages and the cities array are private fields of the current state, so that
            // state must be on top when this runs.
            Stage map = field(top(), "stage_Map"), bar = field(top(), "stage_TopBar");
            Actor city = ((Actor[]) field(top(), "cities"))[n - 1];
            // The city's corners (0, 0) and (width, height) in screen pixels; y flips between
            // stage and screen, which is why the loops take min and max.
            Vector2 a = map.stageToScreenCoordinates(city.localToStageCoordinates(new Vector2(0, 0)));
            Vector2 b = map.stageToScreenCoordinates(city.localToStageCoordinates(new Vector2(city.getWidth(), city.getHeight())));
            // Scans column by column from the left, each column from the smallest screen y, and
            // taps the first pixel that passes the check below.
            for (int x = (int) Math.min(a.x, b.x); x <= Math.max(a.x, b.x); x++) {
                for (int y = (int) Math.min(a.y, b.y); y <= Math.max(a.y, b.y); y++) {
                    Vector2 m = map.screenToStageCoordinates(new Vector2(x, y)), t = bar.screenToStageCoordinates(new Vector2(x, y));
                    // hit with touchable true gives the topmost touchable actor, so a pixel where
                    // a neighbouring city lies over this one, or where any top-bar actor lies, is
                    // skipped.
                    if (map.hit(m.x, m.y, true) != city || bar.hit(t.x, t.y, true) != null) continue;
                    Gdx.input.getInputProcessor().touchDown(x, y, 0, Input.Buttons.LEFT);
                    Gdx.input.getInputProcessor().touchUp(x, y, 0, Input.Buttons.LEFT);
                    return;
                }
            }
            // Thrown on the render thread and rethrown on the script thread by call.
            throw new AssertionError("no visible point on city " + n);
        });
    }

    public void type(String text) throws Exception {
        run(() -> {
            // Only keyTyped is sent for each character, without keyDown or keyUp, all within one
            // frame.
            for (char c : text.toCharArray()) Gdx.input.getInputProcessor().keyTyped(c);
        });
    }

    public void key(int keycode) throws Exception {
        run(() -> {
            // Down then up in the same frame, with no keyTyped.
            Gdx.input.getInputProcessor().keyDown(keycode);
            Gdx.input.getInputProcessor().keyUp(keycode);
        });
    }

    /** Waits for the launcher's Swing colour chooser, picks the colour there and presses OK (null: Cancel), on the Swing thread. */
    public static void pickColour(java.awt.Color colour) throws Exception {
        // Runs on the script thread, not as a step, so the game keeps rendering while the dialog
        // is awaited; the deadline is 30 seconds in nanoseconds.
        long end = System.nanoTime() + 30_000_000_000L;
        JDialog dialog = null;
        while (dialog == null) {
            // Scans every window on each 50 ms pass; a later matching window in the same pass
            // replaces an earlier one.
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isVisible() && find(w, JColorChooser.class, null) != null) dialog = (JDialog) w;
            if (System.nanoTime() > end) throw new AssertionError("no colour chooser opened");
            Thread.sleep(50);
        }
        JDialog picker = dialog;
        // The dialog is changed and clicked on the Swing event thread, and invokeAndWait returns
        // only after doClick has run the button's listeners.
        SwingUtilities.invokeAndWait(() -> {
            if (colour != null) find(picker, JColorChooser.class, null).setColor(colour);
            // The button is picked by action command: "OK" after setting the colour, "cancel" when
            // the colour is null.
            find(picker, AbstractButton.class, colour != null ? "OK" : "cancel").doClick();
        });
    }

    static <T extends Component> T find(Component c, Class<T> type, String actionCommand) {
        // Checks a component before its children and returns the first match, or null; a non-null
        // actionCommand casts the match to AbstractButton, so type must then be a button type or
        // the cast throws.
        if (type.isInstance(c) && (actionCommand == null || actionCommand.equals(((AbstractButton) c).getActionCommand())))
            return type.cast(c);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type, actionCommand);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Reads a field (private ones too) of the object, or of its class when it is a Class. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // A Class owner reads a static field; getDeclaredField looks only at that exact class,
            // so an inherited field is not found and the call fails.
            Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            // A static field takes null as the receiver.
            return (T) f.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            // Reflection failures, such as a wrong field name, become AssertionError and fail the
            // test.
            throw new AssertionError(e);
        }
    }

    public static void setField(Object owner, String name, Object value) {
        try {
            // Looks only at the object's runtime class, with no Class-owner case; Field.set
            // unboxes as needed, e.g. an Integer for an int field.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The stand-in game server (stubs/MapQuizServer.java) started as the README starts it, with
     * this JVM's HTTP proxy pointed at it.
     */
    public static class Server implements AutoCloseable {
        /**
         * Picked free by the OS once and kept for every start, so the proxy setting stays valid
         * across restarts.
         */
        public final int port;
        /**
         * The current server process; each start replaces it.
         */
        private Process process;

        /**
         * Kept so that a restart passes the same arguments.
         */
        private final String[] options;

        /** Options follow the port on the stand-in's command line (e.g. its lowest versioncode). */
        public Server(String... options) throws IOException {
            this.options = options;
            // Port 0 lets the OS choose a free port; the socket is closed at once so the server
            // process can bind it.
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            // JVM-wide settings: later plain HTTP requests made through java.net go to the local
            // server whatever host their URL names.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            start();
        }

        public void start() throws IOException {
            String java = System.getProperty("java.home") + "/bin/java";
            // The server's source file is launched directly by the same Java installation, with a
            // path relative to the working directory.
            List<String> command = new ArrayList<>(List.of(java, "stubs/MapQuizServer.java", String.valueOf(port)));
            command.addAll(List.of(options));
            process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Blocks until the server prints its first line, which must mention "listening"; end
            // of stream or any other line means it did not start.
            String line = out.readLine();
            if (line == null || !line.contains("listening")) throw new IOException("server did not start: " + line);
            // The rest of its output is read and discarded on a daemon thread, so the child never
            // blocks on a full output pipe.
            Thread drain = new Thread(() -> {
                try {
                    while (out.readLine() != null) { }
                } catch (IOException ignored) {
                }
            });
            drain.setDaemon(true);
            drain.start();
        }

        /** Sends a request as the client does, e.g. get("register.php?name=a&pass=b&r=1&g=2&b=3"). */
        public String get(String request) throws IOException {
            // Sent through the proxy set in the constructor, so the request reaches the local
            // server.
            java.net.URL url = new java.net.URL("http://game-server.example/mapquiz/" + request);
            // Reads the whole body as UTF-8; a reply with an error status makes getInputStream
            // throw IOException.
            try (java.io.InputStream in = url.openConnection().getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        }

        @Override
        public void close() throws InterruptedException {
            process.destroy();
            // Blocks until the process has ended, so its port is free before a later start binds
            // it again.
            process.waitFor();
        }
    }
}
