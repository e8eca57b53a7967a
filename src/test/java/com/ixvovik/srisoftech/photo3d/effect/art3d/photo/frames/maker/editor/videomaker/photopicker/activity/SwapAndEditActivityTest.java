/*
 * Tests the screen between the photo picker and the video screen, under native graphics so pixels
 * are real. It is started with the "IMAGE" path list and shows the paths in an EditListAdapter
 * grid. There, a long press and drag reorders the photos and a cell's cancel button removes its
 * photo. With a single photo, next shows a toast and starts nothing. Otherwise it writes each
 * photo as a screen-wide square over a blurred copy into the image input folder. It records those
 * files in capturedImagePaths, starts VideoCreateActivity and finishes. blurBitmap and the static
 * applyExifOrientation are also checked directly.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.VideoCreateActivity;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.adapter.EditListAdapter;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.util.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwapAndEditActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // A width x height photo, blue with a red top-left quarter.
    private static Bitmap photo(int width, int height) {
        // For 400x300, the red area is x < 200 and y < 150; odd sizes round the quarter down.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height / 2; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        return bitmap;
    }

    /**
     * Writes a 400x300 test photo at JPEG quality 90 into the temporary folder and returns its
     * path.
     */
    private String jpeg(String name) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo(400, 300).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    // As the picker sends it.
    private static SwapAndEditActivity start(String... paths) {
        // The picker's list goes under "IMAGE" as a String ArrayList.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwapAndEditActivity.class);
        intent.putStringArrayListExtra("IMAGE", new ArrayList<>(Arrays.asList(paths)));
        return Robolectric.buildActivity(SwapAndEditActivity.class, intent).setup().get();
    }

    /**
     * Lets posted work and timed updates run for 500 ms, then looks up the holder. It returns null
     * if that position is not bound.
     */
    private static EditListAdapter.EditViewHolder holder(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return (EditListAdapter.EditViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * getLeft and getTop are relative to the list, so the event lands on the view's centre, moved
     * down by dy, in the list's own coordinates. The event is recycled once dispatched.
     */
    private static void touch(RecyclerView list, int action, View at, int dy) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f + dy, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragReordersCancelRemovesAndOnePhotoIsRefused() {
        // The files do not exist; reordering and removal only work on the path strings.
        SwapAndEditActivity activity = start("/photos/a.jpg", "/photos/b.jpg", "/photos/c.jpg", "/photos/d.jpg");
        RecyclerView list = activity.findViewById(R.id.rv_image);
        EditListAdapter adapter = (EditListAdapter) list.getAdapter();
        EditListAdapter.EditViewHolder first = holder(list, 0);
        View below = holder(list, 3).itemView;

        // Long press a.jpg and drag it down one row onto d.jpg's cell: a.jpg moves there and the
        // cells between shift back, as the grid shows them.
        touch(list, MotionEvent.ACTION_DOWN, first.itemView, 0);
        // The press must reach the list before the long click, and the small moves follow, so the
        // drag handling sees a full gesture ending on d.jpg's cell.
        first.thumbnail.performLongClick();
        touch(list, MotionEvent.ACTION_MOVE, first.itemView, 5);
        touch(list, MotionEvent.ACTION_MOVE, below, 10);
        touch(list, MotionEvent.ACTION_UP, below, 10);
        assertEquals(Arrays.asList("/photos/b.jpg", "/photos/c.jpg", "/photos/d.jpg", "/photos/a.jpg"), adapter.getItems());

        // The cell that shows d.jpg removes d.jpg.
        holder(list, 2).cancelButton.performClick();
        assertEquals(Arrays.asList("/photos/b.jpg", "/photos/c.jpg", "/photos/a.jpg"), adapter.getItems());
        // Position 0 is removed twice: first b.jpg, then c.jpg, leaving only a.jpg.
        holder(list, 0).cancelButton.performClick();
        holder(list, 0).cancelButton.performClick();
        assertEquals(Arrays.asList("/photos/a.jpg"), adapter.getItems());

        activity.findViewById(R.id.iv_next).performClick();
        // Two seconds is enough for the toast; the single photo must not start the video screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.nullimg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nextSavesEachPhotoOverItsBlurAndOpensTheVideoScreen() throws Exception {
        // The picker has made the folders and cleared the captured paths.
        FileUtils.createFolders();
        // The static list is cleared here because saving appends the new frame paths to it.
        SwapAndEditActivity.capturedImagePaths.clear();
        SwapAndEditActivity activity = start(jpeg("x.jpg"), jpeg("y.jpg"), jpeg("z.jpg"));

        activity.findViewById(R.id.iv_next).performClick();
        // Saving runs through the looper, so three seconds of looper time are idled before the
        // files and the launch are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        String dir = FileUtils.getImageInputFolder();
        // Frames are named by their position in the list: 0.jpg, 1.jpg, 2.jpg.
        assertEquals(Arrays.asList(dir + "/0.jpg", dir + "/1.jpg", dir + "/2.jpg"), SwapAndEditActivity.capturedImagePaths);
        int side = activity.getResources().getDisplayMetrics().widthPixels;
        for (String path : SwapAndEditActivity.capturedImagePaths) {
            Bitmap frame = BitmapFactory.decodeFile(path);
            assertEquals(side, frame.getWidth());
            assertEquals(side, frame.getHeight());
            // Above the letterboxed photo the blurred copy fills the square: red on the left.
            int band = frame.getPixel(side / 4, side / 16);
            // A 400x300 photo fitted to a width of 320 is 240 tall, leaving 80 rows for the bands.
            // The probe at (80, 20) is in the left half and, if the photo sits below row 20, reads
            // the blurred red from behind it.
            assertTrue(Color.red(band) > 200 && Color.blue(band) < 60);
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoCreateActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blurBitmapScalesAndSmoothsAndRefusesRadiusBelowOne() {
        // get() without setup() runs no lifecycle; blurBitmap is called as a plain method.
        SwapAndEditActivity activity = Robolectric.buildActivity(SwapAndEditActivity.class).get();
        Bitmap edge = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        edge.eraseColor(Color.WHITE);
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 100; y++) {
                edge.setPixel(x, y, Color.BLACK);
            }
        }

        // A scale of 0.18 turns 100 pixels into 18, so the result is 18x18, blurred with radius 8.
        Bitmap blurred = activity.blurBitmap(edge, 0.18f, 8);

        assertEquals(18, blurred.getWidth());
        assertEquals(18, blurred.getHeight());
        // The outer columns stay pure black and white while column 9, at the seam, mixes the two,
        // so the blur only spreads across the edge.
        assertEquals(Color.BLACK, blurred.getPixel(0, 9));
        assertEquals(Color.WHITE, blurred.getPixel(17, 9));
        int middle = Color.red(blurred.getPixel(9, 9));
        assertTrue(middle > 0 && middle < 255);
        // Blurring must leave the opaque pixels fully opaque.
        assertEquals(0xff, Color.alpha(blurred.getPixel(9, 9)));
        // A radius of 0 gives null instead of a bitmap.
        assertNull(activity.blurBitmap(edge, 0.18f, 0));
    }

    @Test
    public void applyExifOrientationTurnsOrMirrorsByTheTag() throws Exception {
        // The JPEG file only carries the tag; each case transforms the same in-memory 40x20
        // bitmap, so results never build on one another.
        String path = jpeg("exif.jpg");
        Bitmap bitmap = photo(40, 20);
        // No tag reads as 1: unchanged.
        assertSame(bitmap, SwapAndEditActivity.applyExifOrientation(bitmap, path));
        // orientation, width, height, corner that holds the red quarter (0 top-left, 1 top-right,
        // 2 bottom-left, 3 bottom-right).
        int[][] cases = {{2, 40, 20, 1}, {3, 40, 20, 3}, {4, 40, 20, 2}, {6, 20, 40, 1}, {8, 20, 40, 2}};
        // These follow the EXIF orientation values: 2 mirrors left to right, so red moves
        // top-right; 3 turns 180 degrees, so red moves bottom-right; 4 mirrors top to bottom, so
        // red moves bottom-left. 6 and 8 turn 90 degrees each way, so 40x20 becomes 20x40 with red
        // top-right or bottom-left.
        for (int[] c : cases) {
            // The tag is rewritten in the same file for each case, so the value read is always the
            // one just saved.
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(c[0]));
            exif.saveAttributes();
            Bitmap result = SwapAndEditActivity.applyExifOrientation(bitmap, path);
            assertEquals("width " + c[0], c[1], result.getWidth());
            assertEquals("height " + c[0], c[2], result.getHeight());
            // The bitmap never went through JPEG, so the corners are exactly red or blue.
            int[] corners = {result.getPixel(0, 0), result.getPixel(c[1] - 1, 0), result.getPixel(0, c[2] - 1), result.getPixel(c[1] - 1, c[2] - 1)};
            for (int i = 0; i < 4; i++) {
                assertEquals("orientation " + c[0] + " corner " + i, i == c[3] ? Color.RED : Color.BLUE, corners[i]);
            }
        }
    }
}
