/*
 * Tests the saved-videos list and the player it opens, against the in-memory media index of
 * MediaIndexProvider. Before each test two MP4 files and a JPEG are created in the app's video
 * folder and all three are indexed, yet the list must show only the two videos. One test taps a
 * video, checks that the player plays it, deletes it through the confirm dialog and rebuilds the
 * list from the intent the player starts. The others build the player directly from a "share_path"
 * extra to check the delete button and sharing.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities.ImageEditingTest;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CreationsPageTest {
    private File first, second;

    @Before
    public void saveVideos() throws IOException {
        // Installed first, so the inserts below and the page's own queries reach the same table.
        MediaIndexProvider.install();
        File folder = new File(FileUtils.getVideoFolder());
        folder.mkdirs();
        first = new File(folder, "video_1.mp4");
        second = new File(folder, "video_2.mp4");
        for (File file : new File[]{first, second, new File(folder, "frame.jpg")}) {
            // createNewFile returns false when the file already exists, which fails the test here
            // and not in a later count.
            assertTrue(file.createNewFile());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.DATA, file.getAbsolutePath());
            // Each file gets a row holding only its path in _data; the JPEG is indexed too, so
            // keeping it out of the list is the page's own filtering.
            RuntimeEnvironment.getApplication().getContentResolver().insert(filesUri(), values);
        }
    }

    private static Uri filesUri() {
        return MediaStore.Files.getContentUri("external");
    }

    static void tap(RecyclerView recyclerView, int position) {
        // getChildAt takes a child index, which equals the adapter position only while the list is
        // unscrolled, as it is here; the tap lands on the child's centre.
        View child = recyclerView.getChildAt(position);
        ImageEditingTest.tap(recyclerView, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f);
    }

    private Saved_video_activity openTapped(CreationsPage page, int position) {
        tap(page.findViewById(R.id.galleryview), position);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Saved_video_activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Saved_video_activity.class, intent).setup().get();
    }

    @Test
    public void listsVideosPlaysTappedOneAndDeletesIt() {
        CreationsPage page = Robolectric.buildActivity(CreationsPage.class).setup().get();
        RecyclerView grid = page.findViewById(R.id.galleryview);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Compared as sets because the page's sort order decides which file sits at each index.
        assertEquals(new HashSet<>(Arrays.asList(first, second)), new HashSet<>(Arrays.asList(page.videoFiles)));

        Saved_video_activity player = openTapped(page, 1);
        // Read from the page, so the path matches whatever order the page chose for the tapped
        // item.
        String path = page.videoFiles[1].getAbsolutePath();
        ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView));
        assertEquals(path, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, player.findViewById(R.id.deletevideo).getVisibility());

        player.findViewById(R.id.deletevideo).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the delete; idling then runs the work the confirmation posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(path).exists());
        // The row whose _data equals the path must be gone from the index, as the file is from
        // disk.
        try (Cursor rows = player.getContentResolver().query(filesUri(), null, "_data=?", new String[]{path}, null)) {
            assertEquals(0, rows.getCount());
        }
        // The viewer closes, and the fresh list replaces the one below it.
        assertTrue(player.isFinishing());
        Intent list = shadowOf(player).getNextStartedActivity();
        // Only the CLEAR_TOP bit is checked, so other flags may be set as well.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CreationsPage again = Robolectric.buildActivity(CreationsPage.class, list).setup().get();
        // The rebuilt list reads the index again and finds only the video that was not deleted.
        assertEquals(1, again.videoFiles.length);
        assertFalse(path.equals(again.videoFiles[0].getAbsolutePath()));
    }

    @Test
    public void openedFromMakerHasNoDeleteButton() {
        // Both static flags are set before the player is built, so they are in place while it sets
        // itself up.
        CreationsPage.showDeleteOption = 1;
        VideoMaker.openedFromMaker = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Saved_video_activity.class)
                .putExtra("share_path", first.getAbsolutePath());
        Saved_video_activity player = Robolectric.buildActivity(Saved_video_activity.class, intent).setup().get();
        assertEquals(View.GONE, player.findViewById(R.id.deletevideo).getVisibility());
    }

    @Test
    public void sharesToAllAppsOrOnlyToAnInstalledApp() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Saved_video_activity.class)
                .putExtra("share_path", first.getAbsolutePath());
        Saved_video_activity player = Robolectric.buildActivity(Saved_video_activity.class, intent).setup().get();
        // Each app's button has a colour of its own.
        Set<Integer> colours = new HashSet<>();
        // The three share buttons must have distinct tints.
        for (int id : new int[] {R.id.instagram, R.id.whatsapp, R.id.facebook}) {
            colours.add(((ImageView) player.findViewById(id)).getImageTintList().getDefaultColor());
        }
        assertEquals(3, colours.size());

        player.findViewById(R.id.share).performClick();
        // The share button starts a chooser, and the SEND intent it wraps is in EXTRA_INTENT.
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The receiving app gets a content uri of the video, with the right to read it.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Opening and closing the stream shows that the uri resolves to readable content.
        player.getContentResolver().openInputStream(stream).close();
        // No package means every app that accepts SEND is offered.
        assertNull(send.getPackage());

        player.findViewById(R.id.whatsapp).performClick();
        // The app behind this button isn't installed, so the click starts nothing.
        assertNull(shadowOf(player).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Once a package with that name is installed in the shadow package manager, the same click
        // starts a chooser aimed at it with the same uri and read grant.
        shadowOf(player.getPackageManager()).installPackage(whatsapp);
        player.findViewById(R.id.whatsapp).performClick();
        send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(stream, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
