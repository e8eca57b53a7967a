/*
 * Draws a movie's items into a target Frame and can route the picture through a Filter. With a
 * filter, the items are drawn into an offscreen front buffer, the filter writes into a back
 * buffer, and that back buffer is drawn to the target. Two hand-offs from other threads are served
 * at the start of the next frame on the drawing thread: a list of items to recycle, and a release
 * task, which is then posted to the main thread. Separate locks guard the release task and the
 * filter. The two frame buffers are created lazily and rebuilt when the size changes.
 */
package com.hw.photomovie.render;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import com.hw.photomovie.filter.Filter;
import com.hw.photomovie.item.OverlayItem;
import com.hw.photomovie.item.RenderItem;
import com.hw.photomovie.opengl.Frame;
import com.hw.photomovie.opengl.FrameBuffer;

import java.util.List;

public abstract class BaseRenderer extends ItemRenderer<Frame> {
    /**
     * Every applyTime call sets this to true. Once it is true, setPendingRelease runs its task at
     * once instead of storing it.
     */
    protected volatile boolean released;

    /**
     * Written by queueRecycle, then consumed and cleared at the start of the next applyTime.
     */
    protected volatile List<RenderItem<Frame>> pendingRecycles;
    private FrameBuffer frontBuffer;
    private FrameBuffer backBuffer;
    /**
     * Guarded by releaseLock and holds at most one task; a second setPendingRelease made before
     * any frame has been drawn replaces the first task.
     */
    private volatile ReleaseTask pendingRelease;
    private Object releaseLock = new Object();

    private Object filterLock = new Object();
    protected float[] clearColor = new float[]{0f, 0f, 0f, 1};
    protected Filter filter;

    public BaseRenderer() {
    }

    /**
     * Shares the same Filter object with the source renderer. The overlay is copied only when it
     * is an OverlayItem; otherwise this renderer starts without one.
     */
    public BaseRenderer(BaseRenderer other) {
        this.filter = other.filter;
        if (other.overlay instanceof OverlayItem) {
            this.overlay = ((OverlayItem) other.overlay).copy();
        }
    }

    /**
     * Old buffers are released before new ones of the given size are made, so front and back
     * always have the same size.
     */
    private void createBuffers(int width, int height) {
        if (frontBuffer != null) {
            frontBuffer.release();
        }
        if (backBuffer != null) {
            backBuffer.release();
        }
        frontBuffer = new FrameBuffer();
        frontBuffer.create(width, height);
        backBuffer = new FrameBuffer();
        backBuffer.create(width, height);
    }

    private void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Nulling the fields makes the next filtered applyTime create fresh buffers at the current
     * bounds.
     */
    protected void releaseBuffers() {
        if (frontBuffer != null) {
            frontBuffer.release();
            frontBuffer = null;
        }
        if (backBuffer != null) {
            backBuffer.release();
            backBuffer = null;
        }
    }

    @Override
    public void applyTime(final int time) {
        // The flag is set and the pending task is taken under the same lock as setPendingRelease.
        // A task stored before this frame is therefore posted here, and a task set after it runs
        // directly in setPendingRelease.
        synchronized (releaseLock) {
            released = true;
            if (pendingRelease != null) {
                final ReleaseTask task = pendingRelease;
                pendingRelease = null;

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.execute();
                    }
                });
            }
        }

        if (pendingRecycles != null) {
            recycleItems(pendingRecycles);
            pendingRecycles = null;
        }

        if (filter == null) {
            super.applyTime(time);
        } else {
            // Buffers are created lazily at the current bounds size; setBounds rebuilds them only
            // once they exist.
            if (frontBuffer == null || backBuffer == null) {
                createBuffers(bounds.width(), bounds.height());
            }
            // The caller's framebuffer binding is saved so the items can draw offscreen into
            // frontBuffer; the binding is then put back for the final draw to the target.
            int[] prebindFrameBuffer = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, prebindFrameBuffer, 0);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frontBuffer.getId());
            super.applyTime(time);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, prebindFrameBuffer[0]);

            target.save();
            // The filter is checked again under filterLock because setFilter on another thread may
            // clear it between the outer check and this point.
            synchronized (filterLock) {
                if (filter != null) {
                    filter.apply(movie, time, frontBuffer, backBuffer);
                }
            }
            target.restore();
            // The filtered result is drawn over the whole bounds, e.g. from 0,0 at 1080 by 1920
            // for a 1080x1920 surface.
            target.drawFrameBuffer(backBuffer, 0, 0, bounds.width(), bounds.height());
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Example: with buffers at 720x1280 and new bounds 0,0,1080,1920 the width differs, so
        // both buffers are recreated at 1080x1920. When no buffers exist yet, nothing is created
        // here.
        if (frontBuffer != null
                && (frontBuffer.getWidth() != right - left
                || frontBuffer.getHeight() != bottom - top)) {
            createBuffers(right - left, bottom - top);
        }
    }

    public void setOverlayBitmap(Bitmap bitmap, RectF position, float rotate) {
        // The call does nothing when the bitmap or position is null. An existing OverlayItem is
        // reused; any other kind of overlay is replaced by a new OverlayItem.
        if (bitmap != null && position != null) {
            if (overlay != null && overlay instanceof OverlayItem) {
            } else {
                overlay = new OverlayItem();
            }
            ((OverlayItem)overlay).setBitmap(bitmap, position, rotate);
            // Bounds are passed on only once they have a width; otherwise the overlay receives
            // them from the next setBounds.
            if (bounds != null && bounds.width() > 0) {
                overlay.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }
        }
    }

    public void setFilter(Filter filter) {
        synchronized (filterLock) {
            this.filter = filter;
        }
    }

    /**
     * If a frame has already been drawn, the task runs now on the calling thread. Otherwise it is
     * kept so the next applyTime posts it to the main thread.
     */
    public void setPendingRelease(ReleaseTask task) {
        synchronized (releaseLock) {
            if (released) {
                task.execute();
            } else {
                pendingRelease = task;
            }
        }
    }

    /**
     * Replaces any earlier list that has not been consumed yet; these items are recycled on the
     * drawing thread at the next applyTime.
     */
    @Override
    public void queueRecycle(List<RenderItem<Frame>> items) {
        this.pendingRecycles = items;
    }

    /**
     * Tears down in this order: movie items, overlay, frame buffers, filter, target GL resources,
     * and finally the release listener is notified.
     */
    protected void releaseAll() {
        recycleItems(movie == null || movie.getItems() == null ? null : movie.getItems());
        releaseOverlay();
        releaseBuffers();
        if (filter != null) {
            filter.release();
        }
        if (target != null) {
            target.releaseResources();
        }
        if (releaseListener != null) {
            releaseListener.onRelease();
        }
    }

    /**
     * Each item is marked recycled before it is released. With a null list, only the target's GL
     * resources are freed.
     */
    protected void recycleItems(List<RenderItem<Frame>> items) {
        if (items != null) {
            for (RenderItem<Frame> item : items) {
                item.setRecycled(true);
                item.release();
            }
        }
        if (target != null) { // release GL resource;
            target.releaseResources();
        }
    }

    public Filter getFilter() {
        return filter;
    }

    public interface ReleaseTask {
        void execute();
    }
}
