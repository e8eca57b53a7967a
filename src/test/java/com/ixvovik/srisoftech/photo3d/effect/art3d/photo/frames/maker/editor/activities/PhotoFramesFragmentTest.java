/*
 * Robolectric tests for the frame-picking screen opened for the "Photo Lab" category. Each test
 * starts with no frame list file, may write one, opens the activity with category index 0 and taps
 * cards in its RecyclerView. Bundled frames fill adapter positions 0 to 5, and entries of the
 * written list follow from position 6. A tap on a bundled card opens the editor at once, while a
 * tap on a listed frame opens it with a saved file, shows a message or waits for a background
 * download. tap() returns the editor intent's extras or null and reads from the activity set by
 * the latest openCategory() call, so it must follow that call.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses.AppPaths;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class PhotoFramesFragmentTest {
    /**
     * Count of frames built into the app; the adapter lists them first, so the first entry from
     * the frame list sits at this adapter position.
     */
    private static final int BUNDLED = 6;
    /**
     * Kept so a test can drive the activity's lifecycle, as the last test does when it destroys
     * the activity mid-download.
     */
    private ActivityController<Frames_getting_activity> opened;
    private Frames_getting_activity frames;

    @Before
    public void noFrameList() {
        // Removes any list left by an earlier test, so the screen shows only bundled frames unless
        // the test writes its own; delete() just returns false when no file is there.
        new File(AppPaths.frameListFilePath).delete();
    }

    /**
     * One listed frame whose URL is never fetched in the tests that use it, because either its
     * image is already saved or the network is off.
     */
    static void writeFrameList() throws Exception {
        writeFrameList("{\"id\":\"heart\",\"url\":\"http://127.0.0.1:9/heart.png\"}");
    }

    /**
     * Wraps the given comma-separated JSON objects in an array under the key "Photo Lab", e.g. one
     * "heart" entry gives {"Photo Lab":[{"id":"heart",...}]}; the parent folder is made first
     * because FileWriter fails when it is missing, and an existing file is overwritten.
     */
    private static void writeFrameList(String photoLabFrames) throws Exception {
        File list = new File(AppPaths.frameListFilePath);
        list.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(list)) {
            out.write("{\"Photo Lab\":[" + photoLabFrames + "]}");
        }
    }

    /** Opens the category the way Launchpage does and returns its frame list. */
    private RecyclerView openCategory() {
        // Index 0 in "getphotolab_pos" selects the first category, whose tab reads "Photo Lab".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Frames_getting_activity.class)
                .putExtra("getphotolab_pos", 0);
        opened = Robolectric.buildActivity(Frames_getting_activity.class, open).setup();
        frames = opened.get();
        // Runs work the activity posted to the main looper during setup, so the list is filled
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen asks for a permission on start; reading that request here takes it off the
        // started-activity queue, so tap() later sees only what the card click started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(frames).getNextStartedActivity().getAction());
        return frames.findViewById(R.id.recyclerView);
    }

    private Bundle tap(RecyclerView list, int position) {
        // Scrolling and idling lay out the holder at that position; without this,
        // findViewHolderForAdapterPosition returns null for off-screen items and the click throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(frames).getNextStartedActivity();
        // Null means the click started nothing at once, as when there is no network or a download
        // is still running.
        if (started == null) {
            return null;
        }
        assertEquals(ImageEditing.class.getName(), started.getComponent().getClassName());
        assertEquals("Photo Lab", started.getStringExtra("getframe"));
        assertEquals(position, started.getIntExtra("position", -1));
        assertEquals(0, started.getIntExtra("photolab_categ_position", -1));
        return started.getExtras();
    }

    @Test
    public void categoryOpensWithItsTabAndBundledFrames() {
        RecyclerView list = openCategory();
        TabLayout tabs = frames.findViewById(R.id.tab);
        // There is one tab per folder name, with the selected category's tab first and the pager
        // on page 0.
        assertEquals(AppPaths.folderNames.length, tabs.getTabCount());
        assertEquals("Photo Lab", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals(0, ((ViewPager) frames.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(BUNDLED, list.getAdapter().getItemCount());
    }

    @Test
    public void bundledAndSavedDownloadableFramesOpenTheEditor() throws Exception {
        writeFrameList();
        // The activity looks here for a saved downloaded frame: files dir, "Photo Lab Effects SS",
        // the category name, then the entry's id plus ".png". An empty file is enough for the
        // frame to count as downloaded.
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Photo Lab Effects SS/Photo Lab/heart.png");
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        RecyclerView list = openCategory();

        // Position 1 is the second bundled frame, so its drawable is photolab_frame_2.
        Bundle bundled = tap(list, 1);
        assertEquals("offline", bundled.getString("photolab_data"));
        assertEquals(R.drawable.photolab_frame_2, bundled.getInt("int"));

        // Position 6 is the "heart" entry; its file exists, so the editor opens with that path and
        // nothing is downloaded.
        Bundle downloadable = tap(list, BUNDLED);
        assertEquals("online", downloadable.getString("photolab_data"));
        assertEquals(saved.getAbsolutePath(), downloadable.getString("path"));
    }

    @Test
    public void downloadableFrameWithoutNetworkOpensNothing() throws Exception {
        writeFrameList();
        RecyclerView list = openCategory();
        ConnectivityManager connectivity = (ConnectivityManager) frames.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the card click only shows a toast, so tap() returns null.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertNull(tap(list, BUNDLED));
        assertEquals("No Internet Connection...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadedFrameIsSavedAndOpenedAndAFailedOneOpensNothing() throws Exception {
        // Background AsyncTask work waits on this executor until runAll(), so each tap returns
        // before its download ends and the test decides when it finishes; NATIVE graphics makes
        // the PNG encode and decode use real pixels.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Bitmap star = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        star.eraseColor(Color.YELLOW);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        star.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, and the base URL is built from the port
        // actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/star.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.createContext("/gone.png", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            writeFrameList("{\"id\":\"star\",\"url\":\"" + base + "/star.png\"},"
                    + "{\"id\":\"gone\",\"url\":\"" + base + "/gone.png\"}");
            RecyclerView list = openCategory();
            File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Photo Lab Effects SS/Photo Lab/star.png");

            // The star image isn't saved yet, so the click starts a download and nothing opens
            // until the executor runs it and the main looper delivers its result.
            assertNull(tap(list, BUNDLED));
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(saved.getAbsolutePath(), shadowOf(frames).getNextStartedActivity().getStringExtra("path"));
            // The saved file decodes to the served yellow image, so the bytes were written as
            // received.
            assertEquals(Color.YELLOW, BitmapFactory.decodeFile(saved.getPath()).getPixel(0, 0));

            // The server answers 404: no picture, so the message shows and nothing opens.
            assertNull(tap(list, BUNDLED + 1));
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(frames).getNextStartedActivity());
            assertEquals("Server Error...", ShadowToast.getTextOfLatestToast());
            // The failed download leaves no file under the entry's id.
            assertFalse(new File(saved.getParentFile(), "gone.png").exists());

            // The user leaves the screen while a download runs: its end opens nothing.
            saved.delete();
            // With the saved copy deleted this tap downloads again; the activity is then paused,
            // stopped and destroyed before the download runs.
            assertNull(tap(list, BUNDLED));
            opened.pause().stop().destroy();
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(frames).getNextStartedActivity());
        } finally {
            // Stops the server at once, even after a failed assertion, so its port and thread
            // don't outlive the test.
            server.stop(0);
        }
    }
}
