package com.torveza.mc;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// The game's OpenGL ES 2 view: its renderer hands the engine its work on the GL thread.
class GL2JNIView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private long mLastFrame;

    public GL2JNIView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        setRenderer(this);
    }

    @Override public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mLastFrame = SystemClock.elapsedRealtimeNanos();
        GL2JNILib.onsurfacecreated();
    }

    @Override public void onSurfaceChanged(GL10 gl, int width, int height) {
        GL2JNILib.onsurfacechanged(width, height);
    }

    @Override public void onDrawFrame(GL10 gl) {
        // The step is the time in seconds since the previous frame.
        long now = SystemClock.elapsedRealtimeNanos();
        GL2JNILib.onupdateframe((now - mLastFrame) / 1e9f);
        mLastFrame = now;
        GL2JNILib.ondrawframe();
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // The engine has one touch call: the action tells a press, a move and a release apart.
        final int action = event.getActionMasked();
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                GL2JNILib.ontouchevent(action, x, y);
            }
        });
        return true;
    }

    @Override public void onPause() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                GL2JNILib.onpause();
            }
        });
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                GL2JNILib.onresume();
            }
        });
    }
}
