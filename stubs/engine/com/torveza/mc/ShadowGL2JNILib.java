/*
 * Replaces each engine call with one log line under TAG for tests to read back, and empties the
 * class's static initializer.
 */
package com.torveza.mc;

import android.content.res.AssetManager;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Stand-in for the native engine libejoy2d, which is not rebuilt here: a Robolectric shadow of
// GL2JNILib that loads no library and logs each native call with its arguments, doing nothing else.
@Implements(GL2JNILib.class)
public class ShadowGL2JNILib {
    public static final String TAG = "ejoy2d-stand-in";

    @Implementation protected static void __staticInitializer__() {
    }

    @Implementation protected static void onsurfacechanged(int width, int height) {
        Log.i(TAG, "onsurfacechanged " + width + " " + height);
    }

    @Implementation protected static void onsurfacecreated() {
        Log.i(TAG, "onsurfacecreated");
    }

    @Implementation protected static void onupdateframe(float step) {
        Log.i(TAG, "onupdateframe " + step);
    }

    @Implementation protected static void ondrawframe() {
        Log.i(TAG, "ondrawframe");
    }

    @Implementation protected static void ontouchevent(int id, int x, int y) {
        Log.i(TAG, "ontouchevent " + id + " " + x + " " + y);
    }

    @Implementation protected static void onmsg(String msg) {
        Log.i(TAG, "onmsg " + msg);
    }

    @Implementation protected static void oncreate(String root, AssetManager asset) {
        Log.i(TAG, "oncreate " + root + " " + asset);
    }

    @Implementation protected static void ondestroy() {
        Log.i(TAG, "ondestroy");
    }

    @Implementation protected static void onpause() {
        Log.i(TAG, "onpause");
    }

    @Implementation protected static void onresume() {
        Log.i(TAG, "onresume");
    }
}
