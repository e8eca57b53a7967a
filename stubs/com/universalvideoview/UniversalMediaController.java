package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

/**
 * Stand-in for the universal video view library's controller (the registry does not serve it): a
 * frame in the layout over which the platform's MediaController shows its play, pause and seek
 * controls. show() shows the controls once the frame is on screen.
 */
public class UniversalMediaController extends FrameLayout {
    final MediaController mediaController;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mediaController = new MediaController(context);
    }

    public void show() {
        post(new Runnable() {
            @Override
            public void run() {
                mediaController.show();
            }
        });
    }
}
