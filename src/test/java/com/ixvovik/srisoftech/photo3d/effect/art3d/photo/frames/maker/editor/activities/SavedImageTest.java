/*
 * Checks the saved-photo screen and the live wallpaper together. SavedImage opens with a JPEG path
 * in "savedpath" and shows the photo at its own size. Its set-wallpaper button stores the path in
 * default shared preferences under "savedphoto" and then asks the system to pick ClassicWall. The
 * test then creates the ClassicWall service, runs its engine through surface creation and a size
 * change by hand, and reads the recorded draw calls to check that the photo is centred both times.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.ClassicWall;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SavedImageTest {

    /**
     * Writes a blank JPEG of the given size into "Photo Lab Effects SS" under external storage and
     * returns the file; package-visible so other tests can save photos the same way.
     */
    static File savePhoto(String name, int width, int height) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Photo Lab Effects SS");
        dir.mkdirs();
        File photo = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return photo;
    }

    private static SavedImage open(File photo) {
        Intent intent = new Intent().putExtra("savedpath", photo.getAbsolutePath());
        // setup() runs create, start and resume, so the image is loaded by the time this returns.
        return Robolectric.buildActivity(SavedImage.class, intent).setup().get();
    }

    @Test
    public void showsThePhotoAndSetAsWallpaperStoresThePathForClassicWallToDrawCentred() throws Exception {
        File photo = savePhoto("Photo Lab Photo1.jpg", 100, 60);
        SavedImage activity = open(photo);
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(100, shown.getWidth());
        assertEquals(60, shown.getHeight());
        activity.findViewById(R.id.setwallpaper).performClick();

        assertEquals(photo.getAbsolutePath(),
                PreferenceManager.getDefaultSharedPreferences(activity).getString("savedphoto", null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(activity, ClassicWall.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // The service is created by hand, and its engine's callbacks are called in the order the
        // system uses: engine creation, then surface creation.
        ClassicWall wall = Robolectric.buildService(ClassicWall.class).create().get();
        WallpaperService.Engine engine = wall.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        // The system allows drawing once the engine's surface exists.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        shadowOf(Looper.getMainLooper()).idle();

        // ShadowCanvas.visualize lists the draw calls on this canvas; the bitmap's entry names the
        // file it was decoded from and ends with its top-left position.
        Canvas canvas = holder.lockCanvas();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        String drawn = ShadowCanvas.visualize(canvas);
        assertTrue(drawn, drawn.contains(photo.getAbsolutePath()));
        // Centring puts the left edge at (screen width − 100) / 2 with integer division, e.g. a
        // 320-pixel-wide screen gives 220 / 2 = 110.
        assertTrue(drawn, drawn.endsWith(" at (" + (screen.widthPixels - 100) / 2 + ","
                + (screen.heightPixels - 60) / 2 + ")"));

        // The device turns: the next frame is centred on the surface's new size.
        holder.unlockCanvasAndPost(canvas);
        // Width and height are swapped as a rotation would swap them, so the expected position
        // swaps the screen sizes too.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, screen.heightPixels, screen.widthPixels);
        // idleFor also moves the looper clock forward, which runs work posted with a short delay
        // that idle() alone would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        drawn = ShadowCanvas.visualize(holder.lockCanvas());
        assertTrue(drawn, drawn.endsWith(" at (" + (screen.heightPixels - 100) / 2 + ","
                + (screen.widthPixels - 60) / 2 + ")"));
    }
}
