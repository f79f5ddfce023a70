/*
 * Gives each test a fresh GL2JNIActivity that setup() has taken through create, start, resume and
 * visible, as a launch would. Its helpers wait for the GL thread's queue to drain, then read the
 * engine calls that ShadowGL2JNILib logged under its tag.
 */
package com.torveza.mc;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// Starts GL2JNIActivity as the launcher would, and reads what reached the engine stand-in.
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    ActivityController<GL2JNIActivity> controller;
    GL2JNIActivity activity;

    @Before public void start() {
        controller = Robolectric.buildActivity(GL2JNIActivity.class).setup();
        activity = controller.get();
    }

    // Waits for the work queued on the GL thread so far.
    void waitForGlThread() throws InterruptedException {
        // GLSurfaceView runs queued events in order, so once this marker runs, all work queued
        // before it has run too; the assertion fails if that takes over ten seconds.
        final CountDownLatch done = new CountDownLatch(1);
        activity.mView.queueEvent(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Touch, pause and resume calls are queued on the GL thread, so the log is read only after
     * that queue drains.
     */
    List<String> engineCalls() throws InterruptedException {
        waitForGlThread();
        return logged(ShadowGL2JNILib.TAG);
    }
}
