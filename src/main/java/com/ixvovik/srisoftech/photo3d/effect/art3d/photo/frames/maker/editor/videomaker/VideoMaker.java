package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

/**
 * Makes the movie of the chosen photos for VideoCreateActivity.
 */
public class VideoMaker {

    /**
     * 1 while Saved_video_activity shows a video that was just saved; 0 when it was opened from
     * the list of saved videos.
     */
    public static int openedFromMaker = 0;
}
