/*
 * Drives a BaseRenderer from a GLSurfaceView's render thread. renderAt stores the time and either
 * requests a frame or, in manual mode, draws one at once. Each new surface frees GL objects left
 * from the old context and installs a fresh ScreenFrame target. A requested redraw draws one frame
 * and then releases everything.
 */
package com.hw.photomovie.render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.hw.photomovie.opengl.ScreenFrame;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MovieRenderer extends BaseRenderer implements GLSurfaceView.Renderer {
    private GLSurfaceView glView;

    /**
     * Set once a surface exists; before that, renderAt does not request frames.
     */
    protected volatile boolean surfaceReady;
    protected boolean manualDraw = false;
    /**
     * Set by requestRedraw, and cleared by the next frame or by a new surface.
     */
    protected AtomicBoolean redrawRequested = new AtomicBoolean(false);

    public MovieRenderer() {
    }

    public MovieRenderer(MovieRenderer other) {
        super(other);
    }

    /** Draws on the given view: asks it for an OpenGL ES 2 context and frames on request. */
    public MovieRenderer(GLSurfaceView glView) {
        this.glView = glView;
        this.glView.setEGLContextClientVersion(2);
        this.glView.setRenderer(this);
        this.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        surfaceReady = true;
        redrawRequested.set(false);

        // Filter, overlay and buffer GL objects from any earlier context are freed before setupGl
        // creates the new target.
        if (filter != null) {
            filter.release();
        }
        if (overlay != null) {
            overlay.release();
        }

        releaseBuffers();
        setupGl();
    }

    /**
     * Viewport, target size and bounds all receive the same size, so the items and the filter
     * buffers match the surface.
     */
    public void resize(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        target.setSize(width, height);
        setBounds(0, 0, width, height);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        resize(width, height);
    }

    public void setManualDraw(boolean manualDraw) {
        this.manualDraw = manualDraw;
    }

    @Override
    public void renderAt(int time) {
        this.time = time;
        // With manualDraw, the frame is drawn at once on the calling thread. Otherwise it is queued
        // for the GL thread, and dropped before the surface exists.
        if (surfaceReady && !manualDraw) {
            glView.requestRender();
        } else if (manualDraw) {
            onDrawFrame(null);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // A requested redraw draws the stored time once and then calls releaseAll, which frees
        // items, buffers, filter and target resources.
        if (redrawRequested.get()) {
            redrawRequested.set(false);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            applyTime(time);
            releaseAll();
        } else {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            applyTime(time);
        }
    }

    public void setupGl() {
        GLES20.glClearColor(0, 0, 0, 1);
        setTarget(new ScreenFrame());
        // Prepares the item that was shown before the surface was recreated, so it is ready on the
        // new target.
        if (currentItem != null) {
            currentItem.prepare();
        }
    }

    @Override
    public void requestRedraw() {
        // Without a view, as with the default or copy constructor, no redraw is flagged.
        if (glView != null) {
            redrawRequested.set(true);
            if (surfaceReady) {
                glView.requestRender();
            }
        }
    }

    /**
     * Same teardown as a requested redraw, but without drawing a frame first.
     */
    public void release() {
        releaseAll();
    }

    public boolean isSurfaceReady() {
        return surfaceReady;
    }
}
