/*
 * Checks that Album lists the photos written by SavedImageTest.savePhoto newest first by
 * last-modified time, and that it skips the frames text file kept in the same folder. It also
 * checks that Album shows the empty text when there is nothing to list, and that tapping a cell
 * opens SavedImage_from_creations with that photo's path. openCell idles the main looper before
 * reading the grid's children, so pending layout work has run by then.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    private static File savePhoto(String name, long modified) throws Exception {
        File photo = SavedImageTest.savePhoto(name, 8, 8);
        // Setting the time after the file is written gives each photo a fixed age for the sort.
        photo.setLastModified(modified);
        return photo;
    }

    /** Taps the grid's cell at position and returns the path the album sends. */
    private static String openCell(Album album, int position) {
        GridView grid = album.findViewById(R.id.sdcard);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the cell's image view, rather than the whole cell, is what starts the viewer.
        grid.getChildAt(position).findViewById(R.id.imageView1).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(SavedImage_from_creations.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("savedpath");
    }

    @Test
    public void listsSavedPhotosNewestFirst() throws Exception {
        File older = savePhoto("Photo Lab Photo1.jpg", 1_000_000L);
        File newer = savePhoto("Photo Lab Photo2.jpg", 2_000_000L);
        File oldest = savePhoto("Photo Lab Photo3.png", 500_000L);
        // A file that is not a photo, placed in the same folder; the count of 3 shows it is not
        // listed.
        new File(older.getParentFile(), "photolabframes.txt").createNewFile();

        Album album = Robolectric.buildActivity(Album.class).setup().get();
        GridView grid = album.findViewById(R.id.sdcard);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.GONE, album.findViewById(R.id.textempty).getVisibility());
        // The order follows the timestamps 2,000,000 (Photo2), then 1,000,000 (Photo1), then
        // 500,000 (Photo3), whatever the names or extensions.
        assertEquals(newer.getAbsolutePath(), openCell(album, 0));
        assertEquals(older.getAbsolutePath(), openCell(album, 1));
        assertEquals(oldest.getAbsolutePath(), openCell(album, 2));

        Intent open = new Intent().putExtra("savedpath", openCell(album, 0));
        ImageView shown = Robolectric.buildActivity(SavedImage_from_creations.class, open).setup().get().findViewById(R.id.image);
        // The 8x8 file decodes to a bitmap 8 pixels wide, which shows the path sent points to a
        // readable photo.
        assertEquals(8, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void showsTheEmptyTextWithNoSavedPhotos() {
        Album album = Robolectric.buildActivity(Album.class).setup().get();
        assertEquals(0, ((GridView) album.findViewById(R.id.sdcard)).getAdapter().getCount());
        assertEquals(View.VISIBLE, album.findViewById(R.id.textempty).getVisibility());
    }
}
