/*
 * Pairs a display name with an optional ColorMatrix; both fields are final and public, and
 * MovieFilterView reads them directly to tint its sample picture and label it.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget;

import android.graphics.ColorMatrix;

/**
 * One entry of the filters panel: its name and the colour matrix the filter applies; a null
 * matrix is "no filter".
 */
public class FilterItem {
    public final String name;
    public final ColorMatrix matrix;

    public FilterItem(String name, ColorMatrix matrix) {
        this.name = name;
        this.matrix = matrix;
    }
}
