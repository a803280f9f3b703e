/*
 * Drives the login screen of the running game against a local server. One test picks a colour
 * through the swatch and then asks the server directly whether registering sent it; the other
 * swaps Gdx.net for a recorder to see which pages the privacy and register buttons open, before
 * and after a login rejected for its versioncode.
 */
package com.ralbelio.mapquiz;

import static com.ralbelio.mapquiz.GameDriver.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.ralbelio.mapquiz.desktop.DesktopAdHandler;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The login screen's colour swatch, privacy button and update button. */
class LoginScreenTest {
    /**
     * JUnit gives each test a fresh folder, so preferences saved by one test are not seen by the
     * next.
     */
    @TempDir
    File prefs;

    /** Gdx.net with openURI recorded instead of opening a browser. */
    static class RecordingNet implements Net {
        /**
         * Every call but openURI passes unchanged to this wrapped Net.
         */
        final Net real;
        /**
         * Written on the render thread and read on the script thread, hence a copy-on-write list;
         * URIs stay in the order they were opened.
         */
        final List<String> opened = new CopyOnWriteArrayList<>();

        RecordingNet(Net real) { this.real = real; }
        public void sendHttpRequest(HttpRequest r, HttpResponseListener l) { real.sendHttpRequest(r, l); }
        public void cancelHttpRequest(HttpRequest r) { real.cancelHttpRequest(r); }
        public ServerSocket newServerSocket(Protocol p, String h, int port, ServerSocketHints s) { return real.newServerSocket(p, h, port, s); }
        public ServerSocket newServerSocket(Protocol p, int port, ServerSocketHints s) { return real.newServerSocket(p, port, s); }
        public Socket newClientSocket(Protocol p, String h, int port, SocketHints s) { return real.newClientSocket(p, h, port, s); }
        /**
         * Records instead of opening, and returns true, as List.add does for a list.
         */
        public boolean openURI(String uri) { return opened.add(uri); }
    }

    @Test
    void theSwatchOpensThePickerIsRetintedAndTheColourGoesWithRegister() throws Exception {
        // Closed after play returns, which stops the server process.
        try (GameDriver.Server server = new GameDriver.Server()) {
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                game.until("the login screen", 120, () -> game.topIs("UserLogin"));
                Actor swatch = field(game.top(), "ColorImg");
                // Opens the launcher's Swing dialog; pickColour then waits for it on the script
                // thread while frames keep rendering.
                game.tap(swatch);
                GameDriver.pickColour(new java.awt.Color(12, 34, 56));
                // The AWT components 12, 34, 56 on 0 to 255 become libGDX components on 0 to 1,
                // e.g. 12 / 255 ≈ 0.047, with alpha 1.
                game.until("the retinted swatch", 10, () -> swatch.getColor().equals(new Color(12 / 255f, 34 / 255f, 56 / 255f, 1)));
                AccountTest.register(game, "painter", "pw");
                // Asked with the versioncode the client sends, 3; the reply must carry the picked
                // components as r, g and b.
                String reply = server.get("login.php?versioncode=3&name=painter&pass=pw");
                assertTrue(reply.contains("\"r\":12,\"g\":34,\"b\":56"), reply);
            });
        }
    }

    @Test
    void privacyOpensThePolicyAndALoginReplyWithId4Or3TurnsRegisterIntoTheStoreButton() throws Exception {
        // The stand-in requiring versioncode 4: the client sends 3.
        try (GameDriver.Server server = new GameDriver.Server("4")) {
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                game.until("the login screen", 120, () -> game.topIs("UserLogin"));
                Object login = game.top();
                // Gdx.net is read and replaced on the render thread, so the game's later requests
                // and openURI calls go through the recorder.
                RecordingNet net = game.call(() -> new RecordingNet(Gdx.net));
                game.run(() -> Gdx.net = net);
                Actor loginBTN = field(login, "login"), register = field(login, "register");
                // The privacy button is the ImprovedButton on the login stage that is neither
                // login nor register; with none, this gives null and the tap below fails.
                Actor privacy = game.call(() -> {
                    for (Actor a : ((Stage) field(login, "stage")).getActors())
                        if (a.getClass().getSimpleName().equals("ImprovedButton") && a != loginBTN && a != register) return a;
                    return null;
                });
                game.tap(privacy);
                // Checked straight after the tap with no wait, so the page has to be opened while
                // the touch is handled.
                assertEquals(List.of("http://mapquiz-server.example/mapquiz/Privacy.html"), net.opened);

                AccountTest.submit(game, "old", "pw", "login");
                // The rejected login hides the login button while register stays, now acting as
                // the update button.
                game.until("the update button", 20, () -> !loginBTN.isVisible());
                game.tap(register);
                // Index 1 is the second URI opened; index 0 is the privacy page.
                assertEquals("https://play.google.com/store/apps/details?id=com.ralbelio.mapquiz", net.opened.get(1));
                // Ten more frames, with the state still UserLogin and login still hidden, show the
                // update tap did not change screens.
                game.frames(10);
                assertTrue(game.topIs("UserLogin"));
                assertFalse(loginBTN.isVisible());

                game.run(() -> GameDriver.setField(login, "msgid", 3)); // what a reply with id 3 leaves
                game.tap(register);
                // Index 2: the same store page, now reached with msgid 3.
                assertEquals("https://play.google.com/store/apps/details?id=com.ralbelio.mapquiz", net.opened.get(2));
            });
        }
    }
}
