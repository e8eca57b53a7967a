/*
 * An immutable name and transfer-code pair, read by MovieTransferView for its label and handed
 * whole to its callback when tapped.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget;

/**
 * One entry of the transitions (effects) panel: its name and how a photo leaves for the next one
 * (a RenderItem.TRANSFER_* value).
 */
public class TextOverlayView {
    public final String name;
    public final int transfer;

    public TextOverlayView(String name, int transfer) {
        this.name = name;
        this.transfer = transfer;
    }
}
