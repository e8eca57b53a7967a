/*
 * Checks what each Launchpage grid cell starts. A category cell asks for an image with
 * ACTION_GET_CONTENT, decodes the returned content into Launchpage.photoBitmap and opens
 * Frames_getting_activity for that category. The three cells after the categories open Album,
 * PhotoPickerActivity and CreationsPage, in that order. clickCell idles the main looper first so
 * the grid has laid out its children.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses.AppPaths;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.CreationsPage;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.activity.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LaunchpageTest {

    private static void clickCell(Launchpage home, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = home.findViewById(R.id.gridView);
        // performItemClick goes through the grid's item click listener, passing the position as
        // both the position and the id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void categoryCellPicksPhotoAndOpensItsFrames() throws Exception {
        // Cleared first, so the later non-null check proves that this pick set it.
        Launchpage.photoBitmap = null;
        Launchpage home = Robolectric.buildActivity(Launchpage.class).setup().get();
        clickCell(home, 0);

        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The content resolver shadow serves a real 40x30 PNG, written with ImageIO, for the
        // picked URI.
        shadowOf(home.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        assertNotNull(Launchpage.photoBitmap);
        assertEquals(40, Launchpage.photoBitmap.getWidth());
        Intent frames = shadowOf(home).getNextStartedActivity();
        assertEquals(Frames_getting_activity.class.getName(), frames.getComponent().getClassName());
        // Category position 0 is passed on as getphotolab_pos; the default of −1 would mean the
        // extra was missing.
        assertEquals(0, frames.getIntExtra("getphotolab_pos", -1));
    }

    @Test
    public void otherCellsOpenAlbumVideoMakerAndSavedVideos() {
        Launchpage home = Robolectric.buildActivity(Launchpage.class).setup().get();
        // Cells 0 to length − 1 are categories, so cells length, length + 1 and length + 2 are the
        // other three.
        int categories = AppPaths.folderNames.length;
        Class<?>[] opened = {Album.class, PhotoPickerActivity.class, CreationsPage.class};
        for (int i = 0; i < opened.length; i++) {
            clickCell(home, categories + i);
            assertEquals(opened[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
