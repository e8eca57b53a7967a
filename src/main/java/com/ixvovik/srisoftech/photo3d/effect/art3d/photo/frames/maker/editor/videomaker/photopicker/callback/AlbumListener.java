/*
 * Reports a tapped album by position; PhotoPickerActivity reads it as an index into its albums
 * list.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.callback;

public interface AlbumListener {
    void onAlbumClick(int position);
}
