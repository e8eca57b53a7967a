package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

import android.app.Activity;

import com.hw.photomovie.render.GLTextureView;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget.FilterItem;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget.TextOverlayView;

import java.util.List;

/**
 * Link between the editor screen and the code that drives it. The screen supplies its activity and
 * GL preview and takes the lists of filters and transitions.
 */
public interface VideoEditorView {
    Activity getActivity();

    GLTextureView getPreview();

    void setFilters(List<FilterItem> list);

    void setTransfers(List<TextOverlayView> list);
}
