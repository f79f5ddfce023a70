/*
 * Checks that the activity and GL2JNIView pass lifecycle, frame, touch and back-key events on to
 * the engine, reading each call back as a line logged by ShadowGL2JNILib, in order.
 */
package com.torveza.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class GameViewTest extends GameTestBase {
    @Test public void lifeCycleReachesTheEngine() throws Exception {
        String root = activity.getFilesDir().getAbsolutePath();
        // The first call must be oncreate with the files directory and the AssetManager's
        // toString, as the shadow formats them.
        assertEquals("oncreate " + root + " " + activity.getAssets(), engineCalls().get(0));
        controller.pause().resume();
        List<String> calls = engineCalls();
        // The last two calls must be the pause and then the resume.
        assertEquals(Arrays.asList("onpause", "onresume"), calls.subList(calls.size() - 2, calls.size()));
        controller.pause().stop().destroy();
        assertTrue(logged(ShadowGL2JNILib.TAG).contains("ondestroy"));
    }

    @Test public void framesStepByTheTimeSinceThePreviousOne() throws Exception {
        // The renderer callbacks are called directly with null GL objects, which GL2JNIView never
        // reads.
        activity.mView.onSurfaceCreated(null, null);
        activity.mView.onSurfaceChanged(null, 640, 480);
        // ShadowSystemClock moves elapsedRealtimeNanos, so the steps are 40 ms and 250 ms, logged
        // as 0.04 and 0.25 seconds.
        ShadowSystemClock.advanceBy(Duration.ofMillis(40));
        activity.mView.onDrawFrame(null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        activity.mView.onDrawFrame(null);
        List<String> calls = engineCalls();
        // The sublist starts at onsurfacecreated to skip earlier calls such as oncreate.
        assertEquals(Arrays.asList("onsurfacecreated", "onsurfacechanged 640 480",
                "onupdateframe 0.04", "ondrawframe", "onupdateframe 0.25", "ondrawframe"),
                calls.subList(calls.indexOf("onsurfacecreated"), calls.size()));
    }

    @Test public void touchReachesTheEngineWithItsActionAndPosition() throws Exception {
        long now = SystemClock.uptimeMillis();
        // The int cast truncates x 12.7 to 12.
        activity.mView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 12.7f, 30f, 0));
        assertTrue(engineCalls().contains("ontouchevent " + MotionEvent.ACTION_MOVE + " 12 30"));
    }

    @Test public void backKeySendsBack() throws Exception {
        activity.onBackPressed();
        assertTrue(engineCalls().contains("onmsg BACK"));
    }
}
