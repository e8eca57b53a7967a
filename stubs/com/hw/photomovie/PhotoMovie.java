package com.hw.photomovie;

import com.hw.photomovie.item.RenderItem;

import java.util.List;

/**
 * Stand-in for the photo-movie library's movie (the library is not served): the items played one
 * after another, and the Timeline that tells which of them plays at a given time.
 */
public class PhotoMovie<T> {
    private final List<RenderItem<T>> items;
    private final Timeline timeline = new Timeline();

    public PhotoMovie(List<RenderItem<T>> items) {
        this.items = items;
    }

    public List<RenderItem<T>> getItems() {
        return items;
    }

    public Timeline getTimeline() {
        return timeline;
    }

    /** The movie's length in ms: the items' durations added up. */
    public int getDuration() {
        int duration = 0;
        for (RenderItem<T> item : items) {
            duration += item.getDuration();
        }
        return duration;
    }

    /**
     * Item i plays from the sum of the durations before it (inclusive) to that sum plus its own
     * duration (exclusive). Times before the start give the first item, times from the end on the
     * last one.
     */
    public class Timeline {
        private int indexAt(int time) {
            int start = 0;
            for (int i = 0; i < items.size(); i++) {
                start += items.get(i).getDuration();
                if (time < start) {
                    return i;
                }
            }
            return items.size() - 1;
        }

        private int startOf(RenderItem<T> item) {
            int start = 0;
            for (RenderItem<T> other : items) {
                if (other == item) {
                    break;
                }
                start += other.getDuration();
            }
            return start;
        }

        public RenderItem<T> itemAt(int time) {
            int index = indexAt(time);
            return index < 0 ? null : items.get(index);
        }

        /** How far the item has played at the time, from 0 at its start to 1 at its end. */
        public float progressOf(RenderItem<T> item, int time) {
            float progress = (time - startOf(item)) / (float) item.getDuration();
            return Math.max(0f, Math.min(1f, progress));
        }

        /** The item after the one playing at the time; null when that one is the last. */
        public RenderItem<T> nextItem(int time) {
            int index = indexAt(time) + 1;
            return index < 1 || index >= items.size() ? null : items.get(index);
        }
    }
}
