package com.hw.photomovie.opengl;

import android.graphics.Bitmap;

/**
 * Stand-in for the photo-movie library's GL framebuffer (the library is not served): a bitmap.
 * Without GL there is no binding to watch, so asking for the id (which is asked only to bind the
 * buffer for drawing) binds it for frames drawing on this thread, until a frame's save(), which
 * the renderer calls once it has bound the previous framebuffer back.
 */
public class FrameBuffer {
    private static final ThreadLocal<FrameBuffer> bound = new ThreadLocal<>();
    private static int lastId;

    private int id;
    private Bitmap bitmap;

    public void create(int width, int height) {
        synchronized (FrameBuffer.class) {
            id = ++lastId;
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public int getId() {
        bound.set(this);
        return id;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void release() {
        if (bound.get() == this) {
            bound.remove();
        }
        bitmap = null;
    }

    static FrameBuffer bound() {
        return bound.get();
    }

    static void unbind() {
        bound.remove();
    }
}
