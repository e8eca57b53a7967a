/*
 * Holds one picker entry as three strings set once in the constructor and only read afterwards;
 * PhotoPickerActivity uses path as the album key and imagePath as the photo or cover.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.model;

/**
 * One row of the picker: an album (name, folder path, cover image) or one photo of an album
 * (imagePath is the photo).
 */
public class AlbumItem {
    private String name;
    private String path;
    private String imagePath;

    public AlbumItem(String name, String path, String imagePath) {
        this.name = name;
        this.path = path;
        this.imagePath = imagePath;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getImagePath() {
        return imagePath;
    }
}
