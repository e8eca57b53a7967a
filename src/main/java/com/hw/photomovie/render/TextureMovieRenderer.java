/*
 * Same renderer as MovieRenderer, but hosted by a GLTextureView through an inner renderer that
 * works on this object's state. Its draw callback behaves differently. A requested redraw only
 * releases everything and returns false. A normal frame clears the screen, draws the stored time
 * and returns true. A destroyed surface clears surfaceReady, so renderAt then only logs a warning.
 */
package com.hw.photomovie.render;

import android.opengl.GLES20;

import com.hw.photomovie.util.Logger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TextureMovieRenderer extends MovieRenderer {
    protected GLTextureView textureView;

    public TextureMovieRenderer(GLTextureView textureView) {
        this.textureView = textureView;
        this.textureView.setEGLContextClientVersion(2);
        this.textureView.setRenderer(new GLTextureView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                if (filter != null) {
                    filter.release();
                }
                if (overlay != null) {
                    overlay.release();
                }

                releaseBuffers();

                redrawRequested.set(false);
                surfaceReady = true;

                setupGl();
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                resize(width, height);
            }

            @Override
            public boolean onDrawFrame(GL10 gl) {
                if (redrawRequested.get()) {
                    redrawRequested.set(false);
                    releaseAll();
                    return false;
                } else {
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    applyTime(time);
                    return true;
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                // After this, renderAt logs a warning instead of requesting frames until a new
                // surface is created.
                surfaceReady = false;
                redrawRequested.set(false);
            }
        });
        this.textureView.setRenderMode(0);
    }

    @Override
    public void renderAt(int time) {
        this.time = time;
        if (manualDraw) {
            // This calls the inherited MovieRenderer.onDrawFrame, not the view callback above, so
            // a pending redraw on this path draws a frame before releasing.
            onDrawFrame(null);
        } else if (surfaceReady) {
            textureView.requestRender();
        } else {
            Logger.warn("GLTextureMovieRender", "Surface not created!");
        }
    }

    @Override
    public void requestRedraw() {
        // Unlike MovieRenderer, the flag is set even when no surface exists; onSurfaceCreated
        // clears it again if a new surface comes first.
        redrawRequested.set(true);
        if (surfaceReady) {
            textureView.requestRender();
        }
    }
}
