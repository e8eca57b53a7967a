/*
 * Runs the app's launcher activity end to end against a local HTTP server that serves a list of
 * two frames. It checks three things: the list is downloaded into AppPaths.frameListFilePath, the
 * splash finishes and hands over to Launchpage, and Launchpage's grid shows one cell per category
 * plus three more. The @Before method starts the server and points AppPaths.downloadUrl at it.
 * AsyncTask work goes to a paused executor, so the test decides when the download runs. The final
 * screen is drawn into a bitmap and saved as a PNG.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities.Launchpage;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses.AppPaths;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest {
    private HttpServer server;
    /**
     * Holds AsyncTask jobs without running them until runAll(), so the test can check the state
     * both before and after the download.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void serveFrameList() throws Exception {
        // Port 0 lets the system pick a free port. The base URL is built from the port actually
        // bound, so the served JSON links back to this same server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/frames.txt", exchange -> {
            byte[] body = ("{\"Photo Lab\":[{\"id\":\"heart\",\"url\":\"" + base + "/heart.png\"},"
                    + "{\"id\":\"star\",\"url\":\"" + base + "/star.png\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AppPaths.downloadUrl = base + "/frames.txt";
        // Deleting any earlier copy means the later existence and content checks prove that this
        // run downloaded the list.
        new File(AppPaths.frameListFilePath).delete();
        // This has to be set before the activity starts, or the splash's task would go to the
        // normal AsyncTask executor instead of this paused one.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Starts the manifest's launcher, which fetches the frame list in the background, lets it reach
     * Launchpage and writes that screen to target/launchpage.png.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherStartsAndReachesLaunchpage() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // The class name comes from the resolved launcher entry, so the test follows whichever
        // activity the manifest marks as the launcher.
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Nothing is written yet because the fetch is still queued on the paused executor.
        assertFalse(new File(AppPaths.frameListFilePath).exists());
        background.runAll();
        assertTrue(new String(Files.readAllBytes(Paths.get(AppPaths.frameListFilePath)), StandardCharsets.UTF_8).contains("/star.png"));
        // Advances main-looper time by two seconds so that anything the splash posted with a delay
        // in that window runs before the hand-off is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Launchpage.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Photo Lab Effects SS/photolab_video").isDirectory());

        Launchpage home = Robolectric.buildActivity(Launchpage.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = home.findViewById(R.id.gridView);
        // Three cells beyond the categories; LaunchpageTest shows these open Album,
        // PhotoPickerActivity and CreationsPage.
        assertEquals(AppPaths.folderNames.length + 3, grid.getAdapter().getCount());

        View screen = home.getWindow().getDecorView();
        // The NATIVE graphics mode on this test lets the decor view draw real pixels into this
        // bitmap.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        new File("target").mkdirs();
        try (OutputStream out = new FileOutputStream("target/launchpage.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
