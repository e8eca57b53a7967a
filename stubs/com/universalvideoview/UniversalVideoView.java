package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Stand-in for the universal video view library (the registry does not serve it): the platform's
 * VideoView plays the video. setMediaController(controller) hands the controller's platform
 * MediaController to the view and the view to it, anchored on the controller's frame; start() is
 * the platform's.
 */
public class UniversalVideoView extends VideoView {

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
        setMediaController(controller.mediaController);
        controller.mediaController.setMediaPlayer(this);
        controller.mediaController.setAnchorView(controller);
    }
}
