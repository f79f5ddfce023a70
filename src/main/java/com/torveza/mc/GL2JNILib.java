package com.torveza.mc;

import android.content.res.AssetManager;

// Wrapper for native library
public class GL2JNILib {

     static {
         // Runs once when the class is first used, so every native method below is bound before
         // its first call.
         System.loadLibrary("ejoy2d");
     }

     /**
      * @param width the current view width
      * @param height the current view height
      */
     public static native void onsurfacechanged(int width, int height);
     public static native void onsurfacecreated();
     public static native void onupdateframe(float step);
     public static native void ondrawframe();
     public static native void ontouchevent(int id, int x, int y);
     public static native void onmsg(String msg);
     public static native void oncreate(String root, AssetManager asset);
     public static native void ondestroy();
     public static native void onpause();
     public static native void onresume();
}
