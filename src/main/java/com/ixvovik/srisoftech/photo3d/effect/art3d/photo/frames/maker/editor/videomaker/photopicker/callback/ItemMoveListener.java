/*
 * Carries ItemMoveCallback's drag moves and dismissals to the list as adapter positions;
 * onItemMove's result is what onMove returns to the helper.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.callback;

/**
 * What ItemMoveCallback asks of the list it reorders.
 */
public interface ItemMoveListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismissed(int position);
}
