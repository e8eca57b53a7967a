/*
 * Drives the ImageEditing screen with Robolectric. The photo comes from Launchpage.photoBitmap,
 * the frame comes from the intent extras PhotoFramesFragment sends, and AsyncTask work waits on a
 * paused executor until a test runs it. Each test calls open(), which builds the activity, runs
 * the queued background jobs and then idles the main looper for two seconds, so posted results are
 * applied before any assertion. The tests cover frames, effects and overlays, how back closes
 * panels, switching to a frame already saved on disk, adding stickers and text through the
 * activities that return them, and saving the final picture.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.Splashscreen;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewSticker.StickerImage;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText.StickerViewText;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText.TextSticker;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses.AppPaths;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.SeekBarColorPicker;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.StickerPage;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.TextEditing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImageEditingTest {
    private final PausedExecutorService background = new PausedExecutorService();
    private ImageEditing activity;

    @Before
    public void setUp() {
        // Set before any activity is built, so ImageEditing's AsyncTasks queue here instead of
        // running at once.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The photo the user picked, as Launchpage keeps it.
        Launchpage.photoBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Without a saved frame list, the frames panel holds only bundled frames unless a test
        // writes the list first, as the downloadable-frame test does.
        new File(AppPaths.frameListFilePath).delete();
    }

    @After
    public void tearDown() {
        // Resets the AsyncTask shadow state that setUp overrode, so it does not carry into the
        // next test.
        ShadowPausedAsyncTask.reset();
    }

    /** Opens the editor on the second bundled frame, with the extras PhotoFramesFragment sends. */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditing.class)
                .putExtra("int", R.drawable.photolab_frame_2)
                .putExtra("photolab_data", "offline")
                .putExtra("getframe", "Photo Lab")
                .putExtra("position", 1)
                .putExtra("photolab_categ_position", 0);
        activity = Robolectric.buildActivity(ImageEditing.class, intent).setup().get();
        // Background work runs before the looper idles, because a task's result reaches the main
        // thread only after its background part has run.
        background.runAll();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void clickItem(int listId, int position, int viewId) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        idle();
        // A view holder exists only once the list has laid out that position, which is why the
        // list is scrolled and idled first.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Sends a down and an up 50 ms apart at one point, then idles so that whatever the view posts
     * in response has run.
     */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void showsTheFrameAppliesAnEffectSetsAnOverlayAndBackClosesThePanelFirst() {
        open();
        ImageView photo = activity.findViewById(R.id.back_image);
        // The frame bitmap must be decoded from the resource id passed in the "int" extra.
        assertEquals(R.drawable.photolab_frame_2, shadowOf(bitmapOf(activity.findViewById(R.id.frame_image))).getCreatedFromResId());
        // The photo view shows the very bitmap object Launchpage holds, not a copy.
        assertSame(Launchpage.photoBitmap, bitmapOf(photo));
        assertTrue(shown(R.id.recyclerview_frames));

        click(R.id.effects);
        assertFalse(shown(R.id.recyclerview_frames));
        // Ten effects are listed. Position 5 runs in the background behind a progress dialog,
        // while position 0 brings back the original photo at once.
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.recyclerview_effects)).getAdapter().getItemCount());
        clickItem(R.id.recyclerview_effects, 5, R.id.imageview);
        Dialog applying = ShadowDialog.getLatestDialog();
        assertTrue(applying.isShowing());
        // The dialog's message text is the first child of its content view.
        assertEquals("Applying Effect...", ((TextView) ((ViewGroup) applying.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        // The effect only runs now. After idling, the dialog is closed and the photo view holds a
        // new bitmap.
        background.runAll();
        idle();
        assertFalse(applying.isShowing());
        assertNotSame(Launchpage.photoBitmap, bitmapOf(photo));
        clickItem(R.id.recyclerview_effects, 0, R.id.imageview);
        // Effect 0 needs no background run: the original bitmap object is back immediately.
        assertSame(Launchpage.photoBitmap, bitmapOf(photo));

        click(R.id.overlay);
        assertFalse(shown(R.id.recyclerview_effects));
        ImageView overlay = activity.findViewById(R.id.overlay_image);
        clickItem(R.id.recyclerview_overlay, 2, R.id.imageview);
        // Overlay item 2 is decoded from AppPaths.stickerResIds[2].
        assertEquals((int) AppPaths.stickerResIds[2], shadowOf(overlay.getDrawable()).getCreatedFromResId());
        ((SeekBar) activity.findViewById(R.id.overlay_alpha)).setProgress(100);
        // The seek bar's progress becomes the overlay's image alpha directly: progress 100 gives
        // alpha 100 on the 0 to 255 scale.
        assertEquals(100, overlay.getImageAlpha());

        // Back and the toolbar's up arrow close the open panel before the screen.
        activity.onBackPressed();
        assertFalse(shown(R.id.overlay_layout));
        click(R.id.effects);
        // The toolbar's home item acts like back here: it closes the effects panel and keeps the
        // screen open.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse(shown(R.id.recyclerview_effects));
        assertFalse(activity.isFinishing());
        // With no panel left open, back finally finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swapsToASavedDownloadableFrameWithoutDownloadingItAgain() throws Exception {
        // Writes the downloadable frame list, so the frames panel gets one entry after the bundled
        // frames.
        PhotoFramesFragmentTest.writeFrameList();
        // The heart frame is saved where the app looks for a downloaded frame, so choosing it
        // needs no download.
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Photo Lab Effects SS/Photo Lab/heart.png");
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        open();
        assertEquals(AppPaths.getFrames("Photo Lab").length + 1,
                ((RecyclerView) activity.findViewById(R.id.recyclerview_frames)).getAdapter().getItemCount());

        // The position equal to the bundled count is the first entry just past the bundled frames.
        clickItem(R.id.recyclerview_frames, AppPaths.getFrames("Photo Lab").length, R.id.cardView);
        idle();
        assertEquals(saved.getAbsolutePath(), shadowOf(bitmapOf(activity.findViewById(R.id.frame_image))).getCreatedFromPath());
        assertNull(ShadowDialog.getLatestDialog());
        // No dialog and no queued background job together show that no download was started.
        assertEquals(0, background.runAll());
    }

    @Test
    public void addsTheChosenStickerAndTheSavedTextAndRestylesTheSelectedText() {
        open();
        StickerViewText images = activity.findViewById(R.id.stickerViewforsticker);
        StickerViewText texts = activity.findViewById(R.id.stickerViewfortext);
        ShadowActivity shadow = shadowOf(activity);

        click(R.id.getsticker);
        Intent toStickers = shadow.getNextStartedActivityForResult().intent;
        assertEquals(StickerPage.class.getName(), toStickers.getComponent().getClassName());
        // Returns the sticker picker's result with request code 101 and sticker index 3; the new
        // sticker becomes current in the image sticker view.
        shadow.receiveResult(toStickers, 101, new Intent().putExtra("sticker_click", 3));
        StickerImage sticker = (StickerImage) images.getCurrentSticker();
        // Its bitmap is decoded from AppPaths.allStickerResIds[3], the index the result carried.
        assertEquals((int) AppPaths.allStickerResIds[3],
                shadowOf(((BitmapDrawable) sticker.getDrawable()).getBitmap()).getCreatedFromResId());

        click(R.id.addtext);
        Intent toText = shadow.getNextStartedActivityForResult().intent;
        // The text screen is built from the exact intent ImageEditing started, and its real result
        // is later passed back to ImageEditing.
        TextEditing textScreen = Robolectric.buildActivity(TextEditing.class, toText).setup().get();
        ((EditText) textScreen.findViewById(R.id.edit_text)).setText("Hello");
        idle();
        ((RecyclerView) textScreen.findViewById(R.id.fonts_recyclerview)).findViewHolderForAdapterPosition(2)
                .itemView.findViewById(R.id.font_card).performClick();
        textScreen.findViewById(R.id.save).performClick();
        // Passes back the text screen's own result code and data, so the sticker's text and style
        // come from what that screen chose.
        shadow.receiveResult(toText, shadowOf(textScreen).getResultCode(), shadowOf(textScreen).getResultIntent());
        TextSticker text = (TextSticker) texts.getCurrentSticker();
        assertEquals("Hello", text.getText().toString());
        // textPaint is a private field of TextSticker and is read by reflection.
        TextPaint paint = ReflectionHelpers.getField(text, "textPaint");
        assertSame(TextEditing.mainText.getTypeface(), paint.getTypeface());
        // Both the font and the colour must match TextEditing.mainText, the static text view the
        // text screen styles.
        assertEquals(TextEditing.mainText.getCurrentTextColor(), paint.getColor());

        // Touching the photo away from the stickers leaves neither view with a selection or controls.
        tap(activity.findViewById(R.id.capture_layout), 2, 2);
        for (StickerViewText view : new StickerViewText[] {images, texts}) {
            assertNull(view.getCurrentSticker());
            // controlsVisible is private and read by reflection; both sticker views must have
            // hidden their controls.
            assertFalse((Boolean) ReflectionHelpers.getField(view, "controlsVisible"));
        }

        // A tap selects the text sticker; its options restyle it.
        tap(texts, texts.getWidth() / 2f, texts.getHeight() / 2f);
        assertSame(text, texts.getCurrentSticker());
        assertTrue(shown(R.id.text_options));
        click(R.id.text_style);
        clickItem(R.id.fonts_recyclerview, 4, R.id.effect_text);
        // Font item 4 loads "fonts/" plus AppPaths.fontFiles[4] into the selected sticker's paint.
        assertEquals("fonts/" + AppPaths.fontFiles[4], shadowOf(paint.getTypeface()).getFontDescription().getFamilyName());
        click(R.id.text_color);
        SeekBarColorPicker bar = activity.findViewById(R.id.seekBarColorPicker);
        assertTrue(bar.isShown());
        // Called directly with progress 1000 and fromUser true; the picker turns that into
        // rgb(232, 23, 23) on the selected text.
        bar.onProgressChanged(bar, 1000, true);
        assertEquals(Color.rgb(232, 23, 23), paint.getColor());

        // Back first closes the text options and returns to the main options instead of leaving
        // the screen.
        activity.onBackPressed();
        assertFalse(shown(R.id.text_options));
        assertTrue(shown(R.id.options_layout));
        assertFalse(activity.isFinishing());
    }

    /**
     * The w360dp-h640dp qualifier fixes the screen size, so the saved image's proportions depend
     * only on the frame.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void doneSavesOneJpegInTheFramesShapeAndOpensSavedImageOnce() throws Exception {
        // The ad Splashscreen requests, which never loads here.
        Splashscreen.interstitialAd = new InterstitialAd(RuntimeEnvironment.getApplication());
        Splashscreen.adCount = 0;
        open();
        // The frames panel is open: the photo area keeps the 120x160 frame's 3:4 shape.
        assertTrue(shown(R.id.recyclerview_frames));
        // Done writes the picture under "Photo Lab Effects SS" on external storage and starts
        // SavedImage with the file's path.
        click(R.id.btnDone);

        File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Lab Effects SS").listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), size);
        // A cross-multiplied ratio check: width × 4 equals height × 3 only for 3:4, e.g. 360x480
        // gives 1440 on both sides. The message shows the actual size.
        assertEquals(size.outWidth + "x" + size.outHeight, size.outWidth * 4, size.outHeight * 3);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved[0])) {
            assertEquals(2, in.read(head));
        }
        // The first two bytes must be the JPEG start marker, whatever the file's extension says.
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedImage.class.getName(), started.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), started.getStringExtra("savedpath"));
        // A second started activity would mean Done opened the result twice.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void doneThatCannotWriteThePhotoSaysSoAndOpensNothing() throws Exception {
        // A file stands where the photos' folder should be, so no photo can be written there.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Photo Lab Effects SS").createNewFile());
        open();
        click(R.id.btnDone);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The failure is reported with a toast, and no result screen is started.
        assertEquals("Image not saved...", ShadowToast.getTextOfLatestToast());
    }
}
