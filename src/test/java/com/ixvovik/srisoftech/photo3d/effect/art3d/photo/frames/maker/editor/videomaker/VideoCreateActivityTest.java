/*
 * Runs the video-making screen end to end under Robolectric with native graphics, so drawn and
 * compressed bitmaps hold real pixels. Each test first fills the static
 * SwapAndEditActivity.capturedImagePaths with one-colour JPEGs and builds the activity. It then
 * clicks panels and idles the main looper so posted work runs. Results are read back by drawing
 * the preview into a bitmap, inspecting the sticker view and started intents, and decoding the
 * saved movie with JCodec. Shared state spans tests and screens: the static capturedImagePaths,
 * VideoMaker.openedFromMaker and the track held by the MyApplication instance.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText.TextSticker;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.add_audio.MusicTrack;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.add_audio.MyApplication;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.activity.SwapAndEditActivity;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewSticker.DrawableSticker;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.stickerview.StickerView;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.util.FileUtils;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoCreateActivityTest {
    /**
     * Holds the seeded photo files, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept so the music test can drive pause and resume; the other tests only use the activity it
     * built.
     */
    private ActivityController<VideoCreateActivity> controller;
    private VideoCreateActivity activity;

    // As SwapAndEditActivity leaves it: the saved photos (one colour each) listed, then the screen
    // started.
    private void start(int... colors) throws Exception {
        // The list is static, so paths left by an earlier test would otherwise reach the screen as
        // extra photos.
        SwapAndEditActivity.capturedImagePaths.clear();
        for (int color : colors) {
            // A 16x16 solid fill saved at quality 100 keeps every pixel close to the colour;
            // near() absorbs the remaining JPEG loss.
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            // The name comes from the colour's hex form, for example Color.RED gives
            // "ffff0000.jpg". Passing the same colour twice makes newFile throw because the file
            // already exists.
            File file = folder.newFile(Integer.toHexString(color) + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            SwapAndEditActivity.capturedImagePaths.add(file.getPath());
        }
        // setup() runs create, start, resume and makes the window visible, so views have sizes
        // once the looper is idled below.
        controller = Robolectric.buildActivity(VideoCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoCreateActivity.class)).setup();
        activity = controller.get();
        // Runs work the activity posted while starting; later reads of view widths and list rows
        // rely on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only rows currently laid out are searched, and every row whose item_name matches is clicked.
     * A missing name clicks nothing and does not fail, and the looper is not idled afterwards.
     */
    private void tap(int listId, String name) {
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null for an unbound position, so the position must
     * be on screen or this throws a NullPointerException.
     */
    private void chooseBorder(int position) {
        RecyclerView borders = activity.findViewById(R.id.frames_recycle);
        borders.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.frame_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Coordinates are relative to the preview view. A view not yet laid out has width 0, which
     * makes createBitmap throw an IllegalArgumentException.
     */
    private int previewPixel(int x, int y) {
        View preview = activity.findViewById(R.id.gl_texture);
        Bitmap shown = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shown));
        return shown.getPixel(x, y);
    }

    /**
     * Each channel may differ by at most 49; for example JPEG red (250, 3, 2) counts as near 255,
     * 0, 0, while (200, 0, 0) does not.
     */
    private static boolean near(int color, int r, int g, int b) {
        return Math.abs(Color.red(color) - r) < 50 && Math.abs(Color.green(color) - g) < 50 && Math.abs(Color.blue(color) - b) < 50;
    }

    @Test
    public void aTransitionAndAFilterChosenInThePanelsChangeThePreview() throws Exception {
        start(Color.RED, Color.BLUE);
        // The height is never read. Probes at side/2 therefore only fall inside the preview if it
        // is at least half as tall as it is wide.
        int side = activity.findViewById(R.id.gl_texture).getWidth();

        // The effects panel is open from the start. Halfway through the slide (2000 ms still,
        // 800 ms sliding) the red photo has left half of the preview to the blue one under it.
        tap(R.id.transfer_list, "Slide left");
        // Advances the looper clock by 2000 + 800 / 2 = 2400 ms, the middle of the first slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VideoMaker.PHOTO_TIME + VideoMaker.TRANSFER_TIME / 2));
        // The probes sit an eighth in from each side, at x = side/8 and x = 7*side/8, clear of the
        // moving boundary at the middle.
        assertTrue(near(previewPixel(side / 8, side / 2), 255, 0, 0));
        assertTrue(near(previewPixel(side * 7 / 8, side / 2), 0, 0, 255));

        // The filter button swaps the effects list for the filter list; the idle lets that list
        // lay out before tap() looks for "Gray".
        activity.findViewById(R.id.filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.filter_list, "Gray");
        // No time passes after the filter tap, so this is the same spot that was red mid-slide.
        // Equal channels prove gray, and red > 0 rules out an all-black frame.
        int gray = previewPixel(side / 8, side / 2);
        assertTrue(Color.red(gray) > 0 && Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
    }

    @Test
    public void bordersTextAndStickersMakeTheLayerThatSavingPutsOnTheMovie() throws Exception {
        start(Color.RED, Color.BLUE);
        StickerView stickers = activity.findViewById(R.id.stickerView);
        ImageView frame = activity.findViewById(R.id.frame);

        // "themes" lists the borders; position 0 is none.
        activity.findViewById(R.id.themes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking "themes" must reveal the border list before chooseBorder can find its holders.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frames_recycle).getVisibility());
        chooseBorder(3);
        // The shadow records which resource built the drawable, which identifies the chosen
        // border.
        assertEquals(R.drawable.border_3, shadowOf(frame.getDrawable()).getCreatedFromResId());
        chooseBorder(0);
        // Position 0 leaves a BitmapDrawable with no bitmap; any other drawable type makes the
        // cast throw.
        assertNull(((BitmapDrawable) frame.getDrawable()).getBitmap());
        // Border 1 is chosen last because the saved movie is checked for its orange edge.
        chooseBorder(1);

        // "text" opens TextEditing; what it returns becomes a text sticker.
        activity.findViewById(R.id.text).performClick();
        // Robolectric records the launch without starting TextEditing, so the editor is built from
        // the same intent and its result is handed back by hand.
        Intent textRequest = shadowOf(activity).getNextStartedActivity();
        TextEditing editor = Robolectric.buildActivity(TextEditing.class, textRequest).setup().get();
        ((EditText) editor.findViewById(R.id.edit_text)).setText("Hello");
        editor.findViewById(R.id.save).performClick();
        // Forwards the editor's result code and intent into the activity's onActivityResult, as
        // the system would after the editor finishes.
        shadowOf(activity).receiveResult(textRequest, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The newest sticker becomes the current one, so this reads the text sticker just added.
        assertEquals("Hello", ((TextSticker) stickers.getCurrentSticker()).getText().toString());

        // "sticker" opens StickerPage; the index it returns becomes a drawable sticker.
        activity.findViewById(R.id.sticker).performClick();
        Intent stickerRequest = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerPage.class.getName(), stickerRequest.getComponent().getClassName());
        // Passes result code 101 and index 4 under "sticker_click", as the test expects
        // StickerPage to return them.
        shadowOf(activity).receiveResult(stickerRequest, 101, new Intent().putExtra("sticker_click", 4));
        assertTrue(stickers.getCurrentSticker() instanceof DrawableSticker);

        // Reset first so that reading 1 after saving shows saving set it.
        VideoMaker.openedFromMaker = 0;
        activity.findViewById(R.id.save).performClick();
        Intent started = null;
        // Polls for up to 1200 × 50 ms = 60 s. The real-time sleeps let work off the main looper
        // progress, and each idle runs what it posted back. If nothing starts, started stays null
        // and the next line fails with a NullPointerException.
        for (int i = 0; i < 1200 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }

        assertEquals(Saved_video_activity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, VideoMaker.openedFromMaker);
        File video = new File(started.getStringExtra("share_path"));
        // The movie must land directly in the folder FileUtils reports.
        assertEquals(new File(FileUtils.getVideoFolder()), video.getParentFile());
        FrameGrab grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(video));
        // The decoder reuses its picture, so the first frame is read before the next is grabbed.
        Picture first = grab.getNativeFrame();
        // side is the frame width, reused below as the row stride and for probe positions.
        int side = first.getWidth();
        // Converts from the decoder's native colour space into packed RGB so pixels can be read by
        // index.
        Picture rgb = Picture.create(side, first.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(first.getColor(), ColorSpace.RGB).transform(first, rgb);
        int frames = 1;
        // Each further call decodes the next frame, and null marks the end, so frames ends as the
        // total count.
        while (grab.getNativeFrame() != null) {
            frames++;
        }
        // Two photos of 2000 ms with an 800 ms fade between them, one frame each 40 ms.
        assertEquals((2 * VideoMaker.PHOTO_TIME + VideoMaker.TRANSFER_TIME) / VideoMaker.FRAME_TIME, frames);
        byte[] data = rgb.getPlaneData(0);
        // The orange border of border_1 at the edge, the red photo inside it.
        int edge = 3 * (side / 2 * side + 3);
        // Row side/5, column side/5: inside the border on the photo's red.
        int inside = 3 * (side / 5 * side + side / 5);
        // The RGB bytes are stored shifted down by 128, as the +128 here shows, so adding 128
        // restores 0 to 255 before comparing.
        assertTrue(near(Color.rgb(data[edge] + 128, data[edge + 1] + 128, data[edge + 2] + 128), 229, 92, 34));
        assertTrue(near(Color.rgb(data[inside] + 128, data[inside + 1] + 128, data[inside + 2] + 128), 255, 0, 0));
    }

    @Test
    public void theTrackStoredByTheMusicListPlaysOnResumeAndAPickedUriReplacesIt() throws Exception {
        // The listener sees every MediaPlayer the app creates; the first is the one the activity
        // makes while starting.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Uri song = Uri.parse("/music/song.mp3");
        Uri picked = Uri.parse("content://media/external/audio/media/7");
        // Registering media info with a 5000 ms length and no preparation delay lets both sources
        // prepare; an unregistered source would fail instead.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), song), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), picked), new ShadowMediaPlayer.MediaInfo(5000, 0));
        start(Color.RED, Color.BLUE);
        ShadowMediaPlayer maker = shadowOf(players.get(0));

        // "music" asks for audio; the track comes back stored as the app's music list stores a tapped one.
        activity.findViewById(R.id.music).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The music button must ask for any audio through GET_CONTENT, the intent the music list
        // activity answers.
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("audio/*", request.getType());
        // Stores a track as the music list does on a tap, without launching that list.
        MusicTrack track = new MusicTrack();
        track.path = song.toString();
        MyApplication.getInstance().setSelectedTrack(track);
        // The stored track is only read on resume, so pausing and resuming makes the activity pick
        // it up.
        controller.pause().resume();
        assertEquals(DataSource.toDataSource(activity, song), maker.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, maker.getState());

        // Another picker returns a Uri: it replaces the stored track.
        activity.findViewById(R.id.music).performClick();
        request = shadowOf(activity).getNextStartedActivity();
        // Pausing first follows the real order, where a result arrives before onResume.
        controller.pause();
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        controller.resume();
        // A picked Uri clears the stored track, so a later resume cannot switch back to the old
        // song.
        assertNull(MyApplication.getInstance().getSelectedTrack());
        assertEquals(DataSource.toDataSource(activity, picked), maker.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, maker.getState());
    }
}
