/*
 * Connects an ItemTouchHelper to a reorderable list: drags in any of four directions become
 * onItemMove calls with adapter positions. Holders that implement SelectionCallbacks hear when
 * they are picked up and when they are released. Swiping is off, so only dragging moves rows.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.callback.ItemMoveListener;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.callback.SelectionCallbacks;

/**
 * Moves items of the list in any direction while dragged; the drag itself is started by the
 * adapter's long click (DragStarter), so the helper's own long press is off.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {
    private final ItemMoveListener listener;

    public ItemMoveCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four directions, so rows can move in a grid as well as a line; the zero swipe flags
        // match swiping being disabled.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Both positions are the adapter's current ones; returning the listener's answer tells
        // ItemTouchHelper whether the move took place.
        return listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemDismissed(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only non-idle states count as a pick-up; the idle call on release is left to clearView
        // instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof SelectionCallbacks) {
            ((SelectionCallbacks) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The base reset runs first, so the holder's onItemClear runs after ItemTouchHelper has
        // restored the view.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof SelectionCallbacks) {
            ((SelectionCallbacks) viewHolder).onItemClear();
        }
    }
}
