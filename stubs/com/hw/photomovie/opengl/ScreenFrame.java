package com.hw.photomovie.opengl;

import android.graphics.Bitmap;

/**
 * Stand-in for the photo-movie library's on-screen frame (the library is not served): it draws
 * into the surface that the GLTextureView stand-in has made current on this thread, as a GL
 * screen target draws into the current EGL surface.
 */
public class ScreenFrame extends Frame {
    private static final ThreadLocal<Bitmap> surface = new ThreadLocal<>();

    public static void makeCurrent(Bitmap bitmap) {
        surface.set(bitmap);
    }

    @Override
    protected Bitmap getBitmap() {
        return surface.get();
    }
}
