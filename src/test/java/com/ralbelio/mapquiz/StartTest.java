package com.ralbelio.mapquiz;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralbelio.mapquiz.desktop.DesktopAdHandler;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    File prefs;

    @Test
    void startsOnTheSplashAndReachesTheLoginScreenWithEveryAssetLoaded() throws Exception {
        GameDriver.play(new DesktopAdHandler(), prefs, game -> {
            assertEquals("introduction", game.top().getClass().getSimpleName());
            game.until("the login screen", 120, () -> game.topIs("UserLogin"));
            game.run(() -> {
                assertEquals(1f, mapquiz.manager.getProgress());
                assertEquals(339, mapquiz.limits.length);
                assertEquals(9, mapquiz.fonts.length);
            });
        });
    }
}
