/*
 * Holds one MediaStore audio entry: its id, title, file path, duration and display name. The
 * adapter reads the title for row text and the display name for search matching.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.add_audio;

import android.content.Context;
import android.media.MediaPlayer;

public class MusicTrack {
    public long id;
    public String title;
    public String path;
    public long duration;
    public String displayName;

    public String getTitle(){
        return title;
    }

    public void play(Context context, MediaPlayer mediaPlayer) {

    }

    public String getDisplayName() {
        return displayName;
    }
}
