package com.hw.photomovie.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.hw.photomovie.opengl.ScreenFrame;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the photo-movie library's GL texture view (the library is not served): without GL,
 * its surface is a bitmap of the view's size. The surface exists while the view has a size and is
 * not paused; the renderer is told when it is created, changed and destroyed, draws on request
 * with the surface made current for ScreenFrame, and the view shows the surface.
 */
public class GLTextureView extends View {
    private Renderer renderer;
    private Bitmap surface;
    private boolean paused;

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Without GL there is no context version to ask for. */
    public void setEGLContextClientVersion(int version) {
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        updateSurface();
    }

    /** The view draws when asked to, the only mode (0) that the app sets. */
    public void setRenderMode(int renderMode) {
    }

    public void requestRender() {
        postInvalidate();
    }

    /** Pauses: the surface goes away until onResume(). */
    public void onPause() {
        paused = true;
        updateSurface();
    }

    /** Resumes: a surface is made again once the view has a size. */
    public void onResume() {
        paused = false;
        updateSurface();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSurface();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateSurface();
    }

    private void updateSurface() {
        boolean wanted = renderer != null && !paused && isAttachedToWindow() && getWidth() > 0 && getHeight() > 0;
        if (!wanted) {
            if (surface != null) {
                surface = null;
                renderer.onSurfaceDestroyed();
            }
            return;
        }
        if (surface != null && surface.getWidth() == getWidth() && surface.getHeight() == getHeight()) {
            return;
        }
        boolean created = surface == null;
        surface = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        ScreenFrame.makeCurrent(surface);
        if (created) {
            renderer.onSurfaceCreated(null, null);
        }
        renderer.onSurfaceChanged(null, getWidth(), getHeight());
        ScreenFrame.makeCurrent(null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (surface == null) {
            return;
        }
        ScreenFrame.makeCurrent(surface);
        // The renderer runs here on the UI thread inside onDraw, whereas a GL texture view calls
        // it on its own render thread.
        renderer.onDrawFrame(null);
        ScreenFrame.makeCurrent(null);
        canvas.drawBitmap(surface, 0, 0, null);
    }

    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        /** Returns whether a frame was drawn. */
        boolean onDrawFrame(GL10 gl);

        void onSurfaceDestroyed();
    }
}
