/*
 * Turns a list of photos into a PhotoMovie and shows it through a TextureMovieRenderer on the
 * screen's preview, then exports it with jcodec. attachView must run first, since it creates the
 * renderer and hands the screen its filter and transition choices. setImagePaths then builds the
 * movie, and every transition choice rebuilds it from the same photos. Playback is a main-thread
 * handler loop started by resume and stopped by pause and destroy, with a MediaPlayer beside it
 * for music. Saving renders a fresh copy of the movie frame by frame into a bitmap on a worker
 * thread and posts the outcome back.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.filter.Filter;
import com.hw.photomovie.item.RenderItem;
import com.hw.photomovie.opengl.Frame;
import com.hw.photomovie.render.MovieRenderer;
import com.hw.photomovie.render.TextureMovieRenderer;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.add_audio.MusicTrack;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.add_audio.MyApplication;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.util.FileUtils;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget.FilterItem;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget.MovieFilterView;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget.MovieTransferView;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget.TextOverlayView;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes the movie of the chosen photos for VideoCreateActivity: plays it in a loop in the screen's
 * preview with the chosen transition, filter and music, and saves it as an mp4.
 */
public class VideoMaker implements MovieFilterView.FilterCallback, MovieTransferView.TransferCallback {

    /**
     * 1 while Saved_video_activity shows a video that was just saved; 0 when it was opened from
     * the list of saved videos.
     */
    public static int openedFromMaker = 0;

    /** Each photo stays PHOTO_TIME ms, then takes TRANSFER_TIME ms to leave for the next one. */
    static final int PHOTO_TIME = 2000;
    /**
     * Three photos with a transition last 2000+800+2000+800+2000 = 7600 ms, since makeMovie adds
     * no transition after the last photo.
     */
    static final int TRANSFER_TIME = 800;
    static final int FPS = 25;
    /**
     * 40 ms per frame. Playback and export both step by it, so the export holds FPS frames per
     * second of movie.
     */
    static final int FRAME_TIME = 1000 / FPS;

    private VideoEditorView view;
    private TextureMovieRenderer renderer;
    private final List<Bitmap> photos = new ArrayList<>();
    /**
     * Fade until the screen picks another transition.
     */
    private int transfer = RenderItem.TRANSFER_FADE;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Playback position in ms. It persists between ticks and goes back to 0 on a new transition.
     */
    private int time;
    private final MediaPlayer player = new MediaPlayer();
    /**
     * True once a track has been prepared; pause and resume touch the player only then.
     */
    private boolean musicSet;
    /**
     * The track from MyApplication now playing, or null when the music came straight through
     * setMusic.
     */
    private MusicTrack playingTrack;

    // Plays the movie in a loop, one frame each FRAME_TIME, while resumed.
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With no photos the duration is 0, so nothing renders but the loop keeps posting
            // itself.
            int duration = renderer.getMovie().getDuration();
            if (duration > 0) {
                // Durations here are multiples of 40 ms (7600 for three photos with a transition),
                // so the clock wraps exactly to 0.
                time = time % duration;
                renderer.renderAt(time);
                time += FRAME_TIME;
            }
            // Reposts itself after each frame whatever the render took, so a slow render stretches
            // playback rather than skipping frames.
            handler.postDelayed(this, FRAME_TIME);
        }
    };

    /**
     * Makes the renderer on the screen's preview and gives the screen the filter and transition
     * lists, before the screen builds its panels from them.
     */
    public void attachView(VideoEditorView view) {
        this.view = view;
        // The renderer draws into the view that getPreview returns.
        renderer = new TextureMovieRenderer(view.getPreview());
        // Gray is saturation 0 and Vivid 1.8. None carries a null matrix, which onFilterSelect
        // turns into no filter.
        view.setFilters(Arrays.asList(
                new FilterItem("None", null),
                new FilterItem("Gray", saturation(0)),
                new FilterItem("Sepia", sepia()),
                new FilterItem("Vivid", saturation(1.8f))));
        view.setTransfers(Arrays.asList(
                new TextOverlayView("None", RenderItem.TRANSFER_NONE),
                new TextOverlayView("Fade", RenderItem.TRANSFER_FADE),
                new TextOverlayView("Slide left", RenderItem.TRANSFER_SLIDE_LEFT),
                new TextOverlayView("Slide up", RenderItem.TRANSFER_SLIDE_UP)));
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    private static ColorMatrix sepia() {
        // Grey first, then each channel scaled: red kept, green by 0.87, blue by 0.68. A grey of
        // 200 becomes 200, 174, 136.
        ColorMatrix matrix = saturation(0);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.87f, 0.68f, 1f);
        matrix.postConcat(tint);
        return matrix;
    }

    /** The photos in order; a photo that does not decode shows as an empty stretch. */
    public void setImagePaths(List<String> paths) {
        photos.clear();
        for (String path : paths) {
            // Every bitmap is decoded at full size, and all are held in memory at once.
            photos.add(BitmapFactory.decodeFile(path));
        }
        // Needs attachView first, since the renderer is created there.
        renderer.setMovie(makeMovie());
    }

    // Every photo stays still, then (but the last) leaves by the transition over the next one.
    private PhotoMovie<Frame> makeMovie() {
        List<RenderItem<Frame>> items = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            // With n photos this gives 2n-1 items, or n when the transition is None.
            items.add(new RenderItem<Frame>(photos.get(i), PHOTO_TIME, RenderItem.TRANSFER_NONE));
            if (transfer != RenderItem.TRANSFER_NONE && i < photos.size() - 1) {
                items.add(new RenderItem<Frame>(photos.get(i), TRANSFER_TIME, transfer));
            }
        }
        return new PhotoMovie<>(items);
    }

    @Override
    public void onTransferSelect(TextOverlayView item) {
        // The item timings change with the transition, so the movie is rebuilt and the clock
        // starts again from 0.
        transfer = item.transfer;
        renderer.setMovie(makeMovie());
        time = 0;
    }

    @Override
    public void onFilterSelect(FilterItem item) {
        // Unlike a transition, a filter leaves the movie and the clock as they are.
        renderer.setFilter(item.matrix == null ? null : new Filter(item.matrix));
    }

    /** The music from another picker: it plays, looping, with the preview. */
    public void setMusic(Uri uri) {
        // Clearing playingTrack makes the next resume load the app's selected track again, even
        // one that was playing before.
        playingTrack = null;
        try {
            // reset returns the player to idle so a new source can be set, whether or not
            // something was playing.
            player.reset();
            player.setDataSource(view.getActivity(), uri);
            player.setLooping(true);
            // prepare runs synchronously on the calling thread.
            player.prepare();
            player.start();
            musicSet = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        handler.removeCallbacks(tick);
        if (musicSet) {
            player.pause();
        }
    }

    /**
     * Plays the movie on; a track newly chosen in the app's music list becomes the music, else the
     * music goes on.
     */
    public void resume() {
        MusicTrack track = MyApplication.getInstance().getSelectedTrack();
        // Compares by identity, so choosing the same track object again does not restart the
        // music.
        if (track != null && track != playingTrack) {
            setMusic(Uri.parse(track.path));
            playingTrack = track;
        } else if (musicSet) {
            player.start();
        }
        // Removing first keeps a single tick loop running even if resume is called twice.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void destroy() {
        handler.removeCallbacks(tick);
        // The player is released, so this object must not be resumed afterwards.
        player.release();
    }

    /**
     * Renders the movie, with the filter and with the layer (borders and stickers) on top, one
     * frame each FRAME_TIME, into an mp4 in the video folder; then shows it in
     * Saved_video_activity. The frames are rendered and encoded off the main thread.
     */
    public void saveVideo(Bitmap layer) {
        final Activity activity = view.getActivity();
        FileUtils.createFolders();
        // The file name comes from the current time in ms.
        final File file = new File(FileUtils.getVideoFolder(), "Video_" + System.currentTimeMillis() + ".mp4");
        // The encoder keeps colour at half resolution, so the sides are made even.
        final Bitmap frame = Bitmap.createBitmap(layer.getWidth() & ~1, layer.getHeight() & ~1, Bitmap.Config.ARGB_8888);
        final MovieRenderer recorder = new MovieRenderer(renderer);
        recorder.setTarget(new Frame(frame));
        recorder.setMovie(makeMovie());
        // The bounds match the evened frame: & ~1 clears the lowest bit, so a 1081 by 721 layer
        // gives a 1080 by 720 frame.
        recorder.setBounds(0, 0, frame.getWidth(), frame.getHeight());
        // The copy keeps later changes to the caller's bitmap out of the export. The overlay is
        // placed at the layer's own size at 0,0, so with an odd side its last row or column falls
        // outside the frame.
        recorder.setOverlayBitmap(layer.copy(Bitmap.Config.ARGB_8888, false), new RectF(0, 0, layer.getWidth(), layer.getHeight()), 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = record(recorder, frame, file);
                // Goes back to the main thread through the handler before touching the activity.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            // Tells Saved_video_activity it was opened right after a save.
                            openedFromMaker = 1;
                            activity.startActivity(new Intent(activity, Saved_video_activity.class)
                                    .putExtra("share_path", file.getAbsolutePath()));
                        } else {
                            Toast.makeText(activity, "Video not saved", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean record(MovieRenderer recorder, Bitmap frame, File file) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One pixel array and one RGB picture serve every frame: at 1080 by 720 that is 777600
        // ints and three times as many bytes.
        int[] pixels = new int[width * height];
        Picture picture = Picture.create(width, height, ColorSpace.RGB);
        byte[] rgb = picture.getPlaneData(0);
        try {
            SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, FPS);
            // There is one frame per FRAME_TIME: 7600 ms gives 190 frames, which play for 7.6 s at
            // 25 fps.
            for (int time = 0; time < recorder.getMovie().getDuration(); time += FRAME_TIME) {
                // Renders the movie at this time into frame, the target set in saveVideo.
                recorder.applyTime(time);
                frame.getPixels(pixels, 0, width, 0, 0, width, height);
                // The encoder takes RGB bytes less 128.
                for (int i = 0; i < pixels.length; i++) {
                    // Unpacks red, green and blue from ARGB and drops alpha. A channel of 255 is
                    // stored as 127 and 0 as -128.
                    rgb[3 * i] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
                    rgb[3 * i + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
                    rgb[3 * i + 2] = (byte) ((pixels[i] & 0xff) - 128);
                }
                // The same picture is refilled every frame, after the encoder has taken the
                // previous one.
                encoder.encodeNativeFrame(picture);
            }
            encoder.finish();
            return true;
        } catch (IOException e) {
            // Only IOException is caught here; it makes the result false, and the caller shows a
            // toast.
            e.printStackTrace();
            return false;
        }
    }
}
