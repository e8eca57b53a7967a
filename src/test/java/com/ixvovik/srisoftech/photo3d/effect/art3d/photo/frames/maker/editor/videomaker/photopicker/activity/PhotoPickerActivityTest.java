/*
 * Tests the photo picker against images inserted into an installed MediaStore index. Opening the
 * picker deletes frames left in the image input folder and clears the static capturedImagePaths.
 * The images are grouped into albums by bucket, newest first, and an album click opens its photos
 * in the grid. Back returns to the albums without dropping photos already tapped. The next button
 * then starts SwapAndEditActivity with every selected path in the "IMAGE" extra.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.MediaIndexProvider;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    /**
     * DATE_ADDED is what orders albums and photos newest first in the assertions below.
     */
    private static void addImage(String path, String bucket, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Idles so the list has laid out, then turns an adapter position into a child index. The
     * result is null if the row is not on screen.
     */
    private static View row(AbsListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void groupsDeviceImagesIntoAlbumsAndPassesTheChosenPathsOn() throws Exception {
        MediaIndexProvider.install();
        addImage("/sdcard/DCIM/Camera/a.jpg", "Camera", 100);
        addImage("/sdcard/Pictures/Trip/b.jpg", "Trip", 200);
        addImage("/sdcard/DCIM/Camera/c.jpg", "Camera", 300);
        // Leftovers of an earlier selection.
        FileUtils.createFolders();
        // A leftover frame on disk and in the static path list; opening the picker must remove
        // both.
        File oldFrame = new File(FileUtils.getImageInputFolder(), "0.jpg");
        assertTrue(oldFrame.createNewFile());
        SwapAndEditActivity.capturedImagePaths.add(oldFrame.getPath());

        PhotoPickerActivity activity = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();

        assertFalse(oldFrame.exists());
        assertTrue(SwapAndEditActivity.capturedImagePaths.isEmpty());
        ListView albums = activity.findViewById(R.id.list_album);
        GridView photos = activity.findViewById(R.id.grid_photo);
        // Three images in two buckets give two album rows.
        assertEquals(2, albums.getAdapter().getCount());
        // Newest first: Camera's cover is c.jpg.
        View camera = row(albums, 0);
        // Camera's newest image, c.jpg, was added at 300, which puts the album first.
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.name_album)).getText().toString());
        // The album path is the directory of its image, without the file name.
        assertEquals("/sdcard/DCIM/Camera", ((TextView) camera.findViewById(R.id.path_album)).getText().toString());
        assertEquals("Trip", ((TextView) row(albums, 1).findViewById(R.id.name_album)).getText().toString());

        camera.performClick();
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(2, photos.getAdapter().getCount());
        // The grid lists newest first, so position 1 is a.jpg (added at 100) and position 0 is
        // c.jpg (added at 300). a.jpg is therefore tapped first.
        row(photos, 1).performClick();
        row(photos, 0).performClick();
        // Back returns to the albums; the selection is kept.
        activity.onBackPressed();
        // Back from the grid shows the albums again instead of closing the picker.
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertFalse(activity.isFinishing());
        row(albums, 1).performClick();
        // The Trip album holds only b.jpg.
        assertEquals(1, photos.getAdapter().getCount());
        row(photos, 0).performClick();
        activity.findViewById(R.id.iv_next).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwapAndEditActivity.class.getName(), started.getComponent().getClassName());
        // The order a, c, b follows the taps, not the dates.
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/a.jpg", "/sdcard/DCIM/Camera/c.jpg", "/sdcard/Pictures/Trip/b.jpg"),
                started.getStringArrayListExtra("IMAGE"));
    }
}
