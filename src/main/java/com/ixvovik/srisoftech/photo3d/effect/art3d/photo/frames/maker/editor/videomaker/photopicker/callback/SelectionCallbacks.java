/*
 * Lets a view holder react when ItemMoveCallback starts dragging it and when the drag ends, the
 * holder itself implementing this interface.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.callback;

/**
 * Told by ItemMoveCallback when its holder is picked up for a drag and when it is let go.
 */
public interface SelectionCallbacks {
    void onItemSelected();

    void onItemClear();
}
