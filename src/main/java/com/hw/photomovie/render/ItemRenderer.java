/*
 * Base for renderers that turn a time in the movie into a picture on a target of type T. applyTime
 * asks the movie's timeline for the item covering that time and its progress, draws that item,
 * then draws the overlay. setBounds pushes one rectangle to every movie item, the overlay and the
 * stored bounds, and setMovie replays the stored bounds onto a newly set movie.
 */
package com.hw.photomovie.render;

import android.graphics.Rect;

import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.item.RenderItem;
import com.hw.photomovie.opengl.Frame;

import java.util.List;

public abstract class ItemRenderer<T> {
    protected PhotoMovie<T> movie;
    protected T target;
    protected ReleaseListener releaseListener;
    protected RenderItem<T> overlay;

    protected Rect bounds = new Rect();
    /**
     * Volatile because renderAt may write it on one thread while the drawing thread reads it.
     */
    protected volatile int time;

    protected RenderItem<T> currentItem;
    /**
     * When false, applyTime draws nothing at all, not even the overlay.
     */
    protected boolean enabled = true;

    public ItemRenderer<T> setTarget(T target) {
        this.target = target;
        return this;
    }

    public void setMovie(PhotoMovie movie) {
        this.movie = movie;
        // Bounds are replayed only when they were already set with a positive width and height; a
        // movie set before the first layout gets them later from setBounds.
        if (bounds.width() > 0 && bounds.height() > 0) {
            setBounds(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
        }
    }

    public void setReleaseListener(ReleaseListener listener) {
        this.releaseListener = listener;
    }

    public abstract void renderAt(int time);

    public abstract void requestRedraw();

    public void applyTime(int time) {
        if (movie != null && enabled) {
            PhotoMovie.Timeline timeline = movie.getTimeline();
            RenderItem item = timeline.itemAt(time);
            if (item != null) {
                float progress = timeline.progressOf(item, time);
                // When the item needs its successor, the next item is drawn at progress 0 before
                // the current one. It is skipped when it is null or is the same item.
                if (item.needsNextItem()) {
                    RenderItem nextItem = timeline.nextItem(time);
                    if (nextItem != null && nextItem != item) {
                        nextItem.draw(target, 0);// dummy apply nextItem;
                    }
                }

                item.draw(target, progress);
                currentItem = item;
            }

            if (overlay != null) {
                // The overlay is drawn only when the target is a Frame, and after the item so that
                // it lies on top.
                if (target instanceof Frame) {
                    overlay.draw(target, 0);
                }
            }
        }
    }

    public void setBounds(int left, int top, int right, int bottom) {
        if (movie != null) {
            // Assumes that a non-null movie returns a non-null item list.
            for (RenderItem<T> item : movie.getItems()) {
                item.setBounds(left, top, right, bottom);
            }
        }
        if (overlay != null) {
            overlay.setBounds(left, top, right, bottom);
        }
        bounds.set(left, top, right, bottom);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected void releaseOverlay() {
        if (overlay != null) {
            overlay.release();
        }
    }

    public abstract void queueRecycle(List<RenderItem<T>> items);

    public interface ReleaseListener {
        void onRelease();
    }

    public PhotoMovie getMovie() {
        return movie;
    }
}
