/*
 * Hands the tapped photo to PhotoPickerActivity, which adds its image path to the selection and
 * updates the count.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.callback;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.model.AlbumItem;

public interface ThumbnailListener {
    void onThumbnailClick(AlbumItem item);
}
