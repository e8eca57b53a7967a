package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses.AppPaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class PhotoFramesFragmentTest {
    private static final int BUNDLED = 6;
    private Frames_getting_activity frames;

    @Before
    public void noFrameList() {
        new File(AppPaths.frameListFilePath).delete();
    }

    static void writeFrameList() throws Exception {
        File list = new File(AppPaths.frameListFilePath);
        list.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(list)) {
            out.write("{\"Photo Lab\":[{\"id\":\"heart\",\"url\":\"http://127.0.0.1:9/heart.png\"}]}");
        }
    }

    /** Opens the category the way Launchpage does and returns its frame list. */
    private RecyclerView openCategory() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Frames_getting_activity.class)
                .putExtra("getphotolab_pos", 0);
        frames = Robolectric.buildActivity(Frames_getting_activity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(frames).getNextStartedActivity().getAction());
        return frames.findViewById(R.id.recyclerView);
    }

    private Bundle tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(frames).getNextStartedActivity();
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
        assertEquals(AppPaths.folderNames.length, tabs.getTabCount());
        assertEquals("Photo Lab", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals(0, ((ViewPager) frames.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(BUNDLED, list.getAdapter().getItemCount());
    }

    @Test
    public void bundledAndSavedDownloadableFramesOpenTheEditor() throws Exception {
        writeFrameList();
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Photo Lab Effects SS/Photo Lab/heart.png");
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        RecyclerView list = openCategory();

        Bundle bundled = tap(list, 1);
        assertEquals("offline", bundled.getString("photolab_data"));
        assertEquals(R.drawable.photolab_frame_2, bundled.getInt("int"));

        Bundle downloadable = tap(list, BUNDLED);
        assertEquals("online", downloadable.getString("photolab_data"));
        assertEquals(saved.getAbsolutePath(), downloadable.getString("path"));
    }

    @Test
    public void downloadableFrameWithoutNetworkOpensNothing() throws Exception {
        writeFrameList();
        RecyclerView list = openCategory();
        ConnectivityManager connectivity = (ConnectivityManager) frames.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertNull(tap(list, BUNDLED));
        assertEquals("No Internet Connection...", ShadowToast.getTextOfLatestToast());
    }
}
