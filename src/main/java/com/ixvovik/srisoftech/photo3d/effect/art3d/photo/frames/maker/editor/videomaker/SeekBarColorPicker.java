/*
 * A SeekBar whose position picks a color. The track is painted with a horizontal gradient sized to
 * the view, and each user move turns the progress into an opaque color that is passed to the
 * registered ColorChangedListener. The bar is its own change listener, so setting another
 * OnSeekBarChangeListener on it would stop colors from being produced.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

public class SeekBarColorPicker extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private final int DELTA = 256;
    private int currentColor;
    private ColorChangedListener listener;

    public SeekBarColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSeekBar();
    }

    /**
     * Splits [0, 1791] into seven bands of 256 steps. The band decides which channels are fixed,
     * rising or falling, and progress % 256 gives the moving value. For example, progress 300
     * falls in band 1, so g = 44, b = 255 - 44 = 211 and r = 0, giving the opaque color (0, 44,
     * 211).
     */
    private int toColor(int progress) {
        Log.d("progress", "progress: " + progress);
        int r = 0, g, b;
        if (progress < DELTA) {
            g = 0;
            b = progress;
        } else if (progress < DELTA * 2) {
            g = progress % DELTA;
            b = DELTA - 1 - g;
        } else if (progress < DELTA * 3) {
            g = DELTA - 1;
            b = progress % DELTA;
        } else if (progress < DELTA * 4) {
            r = progress % DELTA;
            g = DELTA - 1 - r;
            b = g;
        } else if (progress < DELTA * 5) {
            r = DELTA - 1;
            g = 0;
            b = progress % DELTA;
        } else if (progress < DELTA * 6) {
            r = DELTA - 1;
            g = progress % DELTA;
            b = DELTA - 1 - g;
        } else if (progress < DELTA * 7) {
            r = DELTA - 1;
            g = DELTA - 1;
            b = progress % DELTA;
        } else {
            // Out of range: black
            g = 0;
            b = 0;
        }
        return Color.argb(255, r, g, b);
    }

    private void initSeekBar() {
        // Seven bands of 256 steps, so the top value 1791 is the last step of the seventh band in
        // toColor.
        this.setMax(DELTA * 7 - 1); // [0, 1791]
        this.setOnSeekBarChangeListener(this);
    }

    private void applyGradient(int width, int height) {
        // The division is done in integers before the float conversion, so an odd height of 45
        // gives a corner radius of 22.
        float r = height / 2;
        float[] outerR = new float[] { r, r, r, r, r, r, r, r };
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable pgDrawable = new ShapeDrawable(rr);

        Shader shader = new LinearGradient(0, 0, width, 0, new int[]{
                0xFF000000, 0xFF0000FF, 0xFF00FF00, 0xFF00FFFF,
                0xFFFF0000, 0xFFFF00FF, 0xFFFFFF00, 0xFFFFFFFF,
        }, null, Shader.TileMode.CLAMP);

        pgDrawable.getPaint().setShader(shader);
        this.setProgressDrawable(pgDrawable);
    }

    /**
     * Stays 0 until the first touch or user move, because nothing sets it earlier.
     */
    public int getCurrentColor() { return currentColor; }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user moves update currentColor and notify the listener; a setProgress from code
        // changes neither.
        if (fromUser) {
            currentColor = toColor(progress);
            if (listener != null)
                listener.onColorChanged(currentColor);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.currentColor = toColor(seekBar.getProgress());
        if (listener != null)
            listener.onColorChangeStarted(currentColor);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.currentColor = toColor(seekBar.getProgress());
        if (listener != null)
            listener.onColorChangeStopped(currentColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on each size change, because the gradient ends at the view's width and the
        // corner radius depends on its height.
        applyGradient(w, h);
    }

    public interface ColorChangedListener {
        void onColorChanged(int color);
        void onColorChangeStarted(int color);
        void onColorChangeStopped(int color);
    }

    public void setOnSeekBarColorChangedListener(ColorChangedListener listener) {
        this.listener = listener;
    }
}
