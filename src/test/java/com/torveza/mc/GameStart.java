package com.torveza.mc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

// The start (mvn -q test -Dtest=GameStart): Robolectric hosts the game, launched as Android's
// launcher would, with the log printed, then taken through pause, stop and destroy.
public class GameStart extends GameTestBase {
    @Before @Override public void start() {
        ShadowLog.stream = System.out;
        super.start();
    }

    @Test public void run() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        waitForGlThread();
        controller.pause().stop().destroy();
    }
}
