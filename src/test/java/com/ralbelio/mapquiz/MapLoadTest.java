/*
 * Checks that the map screen recovers from failed city loads. A wrapper around Gdx.net answers the
 * first getcities.php request with an empty 503 and, on the second, puts the real Net back and
 * stops the server, so that request fails. Each failure must show the retry button; after the
 * server is restarted and its players and a won city are put back, one more retry must load the
 * map with that city in its owner's colour.
 */
package com.ralbelio.mapquiz;

import static com.ralbelio.mapquiz.GameDriver.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.ralbelio.mapquiz.desktop.DesktopAdHandler;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The map loads from getcities.php; when the server is busy or away, the net-down overlay retries. */
class MapLoadTest {
    @TempDir
    File prefs;

    /**
     * A canned reply: status 503, empty body, no headers, and null for any header name.
     */
    static Net.HttpResponse busy() {
        return new Net.HttpResponse() {
            public byte[] getResult() { return new byte[0]; }
            public String getResultAsString() { return ""; }
            public java.io.InputStream getResultAsStream() { return new java.io.ByteArrayInputStream(new byte[0]); }
            public HttpStatus getStatus() { return new HttpStatus(HttpStatus.SC_SERVICE_UNAVAILABLE); }
            public String getHeader(String name) { return null; }
            public java.util.Map<String, java.util.List<String>> getHeaders() { return java.util.Map.of(); }
        };
    }

    @Test
    void mapLoadsTintedCitiesAndCoinsAfterARetryOnceTheServerIsBack() throws Exception {
        try (GameDriver.Server server = new GameDriver.Server()) {
            GameDriver.play(new DesktopAdHandler(), prefs, game -> {
                // The map's first request is answered 503 (server busy); right before the second
                // one, the server stops.
                Net real = game.call(() -> Gdx.net);
                game.run(() -> Gdx.net = new LoginScreenTest.RecordingNet(real) {
                    // Counts only getcities.php requests; all other requests go straight to the
                    // real Net.
                    int mapRequests;

                    @Override
                    public void sendHttpRequest(HttpRequest request, HttpResponseListener listener) {
                        if (request.getUrl().contains("getcities.php")) {
                            if (++mapRequests == 1) {
                                // Answered at once, on the thread that made the request, without
                                // reaching the network.
                                listener.handleHttpResponse(busy());
                                return;
                            }
                            // Swapped back first, so Gdx.net == real later tells the test this
                            // second request was made; later map requests skip the wrapper.
                            Gdx.net = real;
                            try {
                                // Blocks the requesting thread until the process has ended, so the
                                // request below goes to a server that is gone.
                                server.close();
                            } catch (InterruptedException e) {
                                throw new AssertionError(e);
                            }
                        }
                        real.sendHttpRequest(request, listener);
                    }
                });
                AccountTest.submit(game, "rami", "pw", "register");
                // Registering leads to GameScreen; the retry button showing there is the overlay
                // caused by the 503.
                game.until("the net-down overlay after the 503", 60, () -> game.topIs("GameScreen")
                        && ((Actor) field(game.top(), "NetRetryBTN")).isVisible());
                Object screen = game.top();
                game.tap(field(screen, "NetRetryBTN"));
                // Both must hold: the second request was made and it failed, showing the overlay
                // again.
                game.until("the net-down overlay with the server away", 60, () -> Gdx.net == real
                        && ((Actor) field(screen, "NetRetryBTN")).isVisible());
                assertFalse(AccountTest.mapLoaded(game));

                // Runs on the same port with the same options, so the proxy still reaches it.
                server.start(); // a new, empty server: the players come back as they registered
                server.get("register.php?name=rami&pass=pw&r=0&g=0&b=255");
                server.get("register.php?name=owner&pass=x&r=10&g=200&b=30");
                // City 5 won by owner, whose colour is 10, 200, 30.
                server.get("citywon.php?city=5&attacker=owner&steps=2&first=1&last=13");
                game.tap(field(screen, "NetRetryBTN"));
                game.until("the map", 30, () -> AccountTest.mapLoaded(game));
                game.run(() -> {
                    assertFalse(((Actor) field(screen, "NetDownIMG")).isVisible());
                    Actor[] cities = field(screen, "cities");
                    // cities is zero-based, so index 4 is city 5.
                    assertEquals(new Color(10 / 255f, 200 / 255f, 30 / 255f, 1), cities[4].getColor());
                    for (int i = 0; i < 339; i++) {
                        // All of the first 339 cities but city 5 stay white; the message gives the
                        // 1-based number.
                        if (i != 4) assertEquals(Color.WHITE, cities[i].getColor(), "city " + (i + 1));
                    }
                    // Only the ending of the button text is checked: it must end in 20.
                    assertTrue(((TextButton) field(screen, "addCoinsBTN")).getText().toString().endsWith("20"));
                });
            });
        }
    }
}
