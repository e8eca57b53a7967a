package com.hw.photomovie.filter;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.opengl.FrameBuffer;

/**
 * Stand-in for the photo-movie library's filter (the library is not served): instead of a shader,
 * a colour matrix that the platform's Canvas applies while copying one buffer into the other.
 */
public class Filter {
    private final ColorMatrix matrix;

    public Filter(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    /** Writes the filtered picture of src into dst; the movie and time do not change it. */
    public void apply(PhotoMovie movie, int time, FrameBuffer src, FrameBuffer dst) {
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        dst.getBitmap().eraseColor(0);
        new Canvas(dst.getBitmap()).drawBitmap(src.getBitmap(), 0, 0, paint);
    }

    /** Nothing to free: without GL there is no shader program. */
    public void release() {
    }
}
