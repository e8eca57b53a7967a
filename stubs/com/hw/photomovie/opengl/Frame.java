package com.hw.photomovie.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Stand-in for the photo-movie library's GL drawing target (the library is not served): drawing
 * goes through the platform's Canvas into a bitmap, or into the framebuffer bound on this thread.
 */
public class Frame {
    private Bitmap bitmap;

    public Frame() {
    }

    /** A frame that draws into the given bitmap. */
    public Frame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Nothing to set: drawing goes into a bitmap that has its own size. */
    public void setSize(int width, int height) {
    }

    /** Where drawing lands when no framebuffer is bound. */
    protected Bitmap getBitmap() {
        return bitmap;
    }

    private Canvas canvas() {
        FrameBuffer buffer = FrameBuffer.bound();
        Bitmap target = buffer != null ? buffer.getBitmap() : getBitmap();
        return target == null ? null : new Canvas(target);
    }

    /** Draws the bitmap scaled into dst with the alpha (0..255), turned by rotate degrees. */
    public void drawBitmap(Bitmap source, RectF dst, int alpha, float rotate) {
        Canvas canvas = canvas();
        if (canvas == null) {
            return;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(alpha);
        canvas.rotate(rotate, dst.centerX(), dst.centerY());
        canvas.drawBitmap(source, null, dst, paint);
    }

    public void drawFrameBuffer(FrameBuffer buffer, int x, int y, int width, int height) {
        drawBitmap(buffer.getBitmap(), new RectF(x, y, x + width, y + height), 255, 0);
    }

    /** The renderer saves right after binding its caller's framebuffer back: drawing returns here. */
    public void save() {
        FrameBuffer.unbind();
    }

    public void restore() {
    }

    /** Nothing to free: without GL the frame holds no textures. */
    public void releaseResources() {
    }
}
