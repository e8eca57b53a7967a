/*
 * Keeps the chosen music track for the whole process, reached through getInstance, which returns
 * null until onCreate has run. The music list activity writes the selection here. setSelectedTrack
 * also clears pendingSelection, and resetAudio clears only the track.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.add_audio;

import android.app.Application;

public class MyApplication extends Application {
    public boolean pendingSelection = false;
    private MusicTrack selectedTrack;
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public void setSelectedTrack(MusicTrack track) {
        pendingSelection = false;
        selectedTrack = track;
    }

    public void resetAudio() {
        selectedTrack = null;
    }

    public MusicTrack getSelectedTrack() {
        return selectedTrack;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

}
