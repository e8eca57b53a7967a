package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hw.photomovie.render.GLTextureView;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.util.FileUtils;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget.FilterItem;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget.MovieFilterView;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget.MovieTransferView;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget.TextOverlayView;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Until VideoCreateActivity builds, the screen's part (VideoEditorView and its panels) is done
 * here as that screen does it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoMakerTest {
    private final VideoMaker maker = new VideoMaker();
    private Activity activity;
    private LinearLayout root;
    private GLTextureView preview;
    private List<FilterItem> filters;
    private List<TextOverlayView> transfers;

    @Before
    public void attach() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        preview = new GLTextureView(activity, null);
        root.addView(preview, new LinearLayout.LayoutParams(20, 20));
        activity.setContentView(root);
        maker.attachView(new VideoEditorView() {
            public Activity getActivity() {
                return activity;
            }

            public GLTextureView getPreview() {
                return preview;
            }

            public void setOverlays(List<FilterItem> list) {
                filters = list;
            }

            public void setTextOverlays(List<TextOverlayView> list) {
                transfers = list;
            }
        });
    }

    private String photo(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), Integer.toHexString(color) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private int previewPixel(int x) {
        Bitmap shown = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shown));
        return shown.getPixel(x, 10);
    }

    private void tap(ViewGroup panel, int listId, String name) {
        RecyclerView list = panel.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void aTransitionAndAFilterChosenInThePanelsChangeThePreview() throws Exception {
        maker.setImagePaths(Arrays.asList(photo(Color.RED), photo(Color.BLUE)));
        MovieTransferView transferView = (MovieTransferView) LayoutInflater.from(activity).inflate(R.layout.movie_transfer_view, root, false);
        root.addView(transferView);
        transferView.setItemList(transfers);
        transferView.setTransferCallback(maker);
        MovieFilterView filterView = (MovieFilterView) LayoutInflater.from(activity).inflate(R.layout.movie_filter_view, root, false);
        root.addView(filterView);
        filterView.setItemList(filters);
        filterView.setFilterCallback(maker);
        shadowOf(Looper.getMainLooper()).idle();
        maker.resume();

        // Halfway through the slide (2000 ms still, 800 ms sliding) the red photo has left half
        // of the preview to the blue one under it.
        tap(transferView, R.id.transfer_list, "Slide left");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VideoMaker.PHOTO_TIME + VideoMaker.TRANSFER_TIME / 2));
        assertEquals(Color.RED, previewPixel(3));
        assertEquals(Color.BLUE, previewPixel(17));

        tap(filterView, R.id.filter_list, "Gray");
        int gray = previewPixel(3);
        assertTrue(Color.red(gray) > 0 && Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
    }

    @Test
    public void savingWritesOneFramePerFrameTimeWithTheLayerOnTopAndShowsTheVideo() throws Exception {
        maker.setImagePaths(Arrays.asList(photo(Color.RED)));
        Bitmap layer = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        new Canvas(layer).drawRect(8, 0, 16, 16, green);
        VideoMaker.openedFromMaker = 0;

        maker.saveVideo(layer);
        Intent started = null;
        for (int i = 0; i < 600 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }

        assertEquals(1, VideoMaker.openedFromMaker);
        assertEquals(VideoMaker.class.getPackage().getName() + ".Saved_video_activity", started.getComponent().getClassName());
        File video = new File(started.getStringExtra("share_path"));
        assertEquals(new File(FileUtils.getVideoFolder()), video.getParentFile());
        FrameGrab grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(video));
        Picture first = grab.getNativeFrame();
        int frames = 1;
        while (grab.getNativeFrame() != null) {
            frames++;
        }
        assertEquals(VideoMaker.PHOTO_TIME / VideoMaker.FRAME_TIME, frames);
        Picture rgb = Picture.create(16, 16, ColorSpace.RGB);
        ColorUtil.getTransform(first.getColor(), ColorSpace.RGB).transform(first, rgb);
        byte[] data = rgb.getPlaneData(0);
        int left = 3 * (8 * 16 + 2);
        int right = 3 * (8 * 16 + 13);
        assertTrue(data[left] > 60 && data[left + 1] < -60);
        assertTrue(data[right + 1] > 60 && data[right] < -60);
    }
}
