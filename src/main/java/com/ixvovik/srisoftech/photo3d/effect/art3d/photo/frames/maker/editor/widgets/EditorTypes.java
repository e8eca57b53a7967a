/*
 * Categories of editor items; the effect and frame adapters choose their selection highlighting by
 * them.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.widgets;

public class EditorTypes {
    public enum Category {
        FRAMES, STICKERS, OVERLAYS, EFFECTS
    }
}
