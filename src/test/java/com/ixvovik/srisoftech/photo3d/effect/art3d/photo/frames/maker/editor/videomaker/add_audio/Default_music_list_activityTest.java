package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.add_audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.MediaIndexProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Default_music_list_activityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void fillMediaIndex() {
        // Must run before the inserts so the rows and the activity's query reach the same index.
        MediaIndexProvider.install();
        // Only Apple, Banana and Cherry are expected to be listed. Aardvark has zero duration,
        // Abba is an .ogg file and Alarm has IS_MUSIC 0, so each leftover row tests one rule the
        // list must apply.
        addAudio("Cherry", "/music/cherry.mp3", "c_song.mp3", 3000, 1);
        addAudio("Apple", "/music/apple.mp4", "a_song.mp4", 1000, 1);
        addAudio("Banana", "/music/banana.mp3", "b_tune.mp3", 2000, 1);
        addAudio("Aardvark", "/music/silent.mp3", "silent_song.mp3", 0, 1);
        addAudio("Abba", "/music/abba.ogg", "abba_song.ogg", 4000, 1);
        addAudio("Alarm", "/ringtones/alarm.mp3", "alarm_song.mp3", 500, 0);
    }

    private void addAudio(String title, String path, String displayName, long duration, int isMusic) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_MUSIC, isMusic);
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Reads every adapter item, not only the rows on screen, so it reflects the filter's full
     * result.
     */
    private static List<String> titles(ListView listView) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            titles.add(((MusicTrack) listView.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private ActivityController<Default_music_list_activity> openFromMaker() {
        // VideoCreateActivity's "music" asks for audio with this intent.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*");
        // Confirms the manifest routes the maker's intent to this activity. If nothing resolves,
        // answer is null and the test fails here.
        ResolveInfo answer = context.getPackageManager().resolveActivity(intent, 0);
        assertEquals(Default_music_list_activity.class.getName(), answer.activityInfo.name);
        return Robolectric.buildActivity(Default_music_list_activity.class, intent).setup();
    }

    @Test
    public void listsSupportedMusicByTitleAndStoresTappedTrack() {
        Default_music_list_activity activity = openFromMaker().get();
        ListView listView = activity.findViewById(R.id.listView);
        // Cherry was inserted first but is listed last, so the list is sorted by title, not by
        // insertion order.
        assertEquals(Arrays.asList("Apple", "Banana", "Cherry"), titles(listView));
        // The cursor used to load the list must be closed once the tracks are read.
        assertTrue(MediaIndexProvider.lastQuery.isClosed());
        assertEquals("Banana", ((TextView) listView.getChildAt(1).findViewById(R.id.ringtone_title)).getText().toString());

        // Clicks position 1, which is Banana after sorting.
        listView.performItemClick(listView.getChildAt(1), 1, 1);

        assertEquals("/music/banana.mp3", MyApplication.getInstance().getSelectedTrack().path);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchFiltersByDisplayNameAndBackClosesSearchFirst() {
        Default_music_list_activity activity = openFromMaker().get();
        ListView listView = activity.findViewById(R.id.listView);
        EditText search = activity.findViewById(R.id.editText_search);
        activity.findViewById(R.id.search_icon).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_layout).getVisibility());

        // "SONG" in capitals still matches a_song and c_song, so the match ignores case. It
        // matches display names, not titles, which leaves out Banana's b_tune.
        search.setText("SONG");
        assertEquals(Arrays.asList("Apple", "Cherry"), titles(listView));
        // Clearing the text restores the full sorted list.
        search.setText("");
        assertEquals(Arrays.asList("Apple", "Banana", "Cherry"), titles(listView));

        search.setText("tune");
        // With the search open, back only hides the search and drops the typed "tune" filter; the
        // activity stays open.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.search_layout).getVisibility());
        assertEquals(Arrays.asList("Apple", "Banana", "Cherry"), titles(listView));
        assertFalse(activity.isFinishing());

        search.setText("song");
        // The filtered list is [Apple, Cherry], so position 1 stores Cherry. The null view shows
        // the click is handled by position alone.
        listView.performItemClick(null, 1, 1);
        assertEquals("/music/cherry.mp3", MyApplication.getInstance().getSelectedTrack().path);
        assertTrue(activity.isFinishing());
    }

    /**
     * Counts players the shadow reports as STARTED, meaning previews audible right now.
     */
    private static int playing(List<MediaPlayer> players) {
        int count = 0;
        for (MediaPlayer player : players) {
            if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED) {
                count++;
            }
        }
        return count;
    }

    /** Players that still hold a track: playing, or stopped and not released. */
    private static int holding(List<MediaPlayer> players) {
        int count = 0;
        for (MediaPlayer player : players) {
            ShadowMediaPlayer.State state = shadowOf(player).getState();
            if (state != ShadowMediaPlayer.State.IDLE && state != ShadowMediaPlayer.State.END) {
                count++;
            }
        }
        return count;
    }

    /**
     * The shadow records which resource built the row's icon, so play2 and pause2 can be told
     * apart.
     */
    private static int icon(ListView listView, int row) {
        ImageView button = listView.getChildAt(row).findViewById(R.id.play_button);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** Taps the row's play icon and returns the icon the row shows after the list's layout. */
    private static int tapPlay(ListView listView, int row) {
        listView.getChildAt(row).findViewById(R.id.play_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return icon(listView, row);
    }

    @Test
    public void playButtonPlaysOnePreviewThatPauseSearchAndLeavingStopAndRelease() {
        // Banana's file can't be played.
        for (String path : new String[] {"/music/apple.mp4", "/music/cherry.mp3"}) {
            // Gives Apple and Cherry a 1000 ms length and no preparation delay, so only they
            // prepare.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(path)),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        List<MediaPlayer> players = new ArrayList<>();
        // A real player refuses prepare() once prepared, as the adapter expects.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // EMULATE makes calls in a wrong state fail as on a device instead of passing
            // silently.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        ActivityController<Default_music_list_activity> controller = openFromMaker();
        ListView listView = controller.get().findViewById(R.id.listView);

        // Banana cannot be prepared, so its icon stays play2 and nothing plays.
        assertEquals(R.drawable.play2, tapPlay(listView, 1));
        assertEquals(0, playing(players));
        assertEquals(R.drawable.pause2, tapPlay(listView, 0));
        assertEquals(1, playing(players));
        // A second tap on the playing row stops it, and no player is left holding a track.
        assertEquals(R.drawable.play2, tapPlay(listView, 0));
        assertEquals(0, holding(players));

        // Another row's play stops the preview; an unplayable row leaves none marked.
        tapPlay(listView, 0);
        // Apple starts first; tapping Cherry releases Apple's player, so exactly one player holds
        // a track and it is playing.
        assertEquals(R.drawable.pause2, tapPlay(listView, 2));
        assertEquals(1, holding(players));
        assertEquals(1, playing(players));
        // An unplayable row still stops the current preview, Cherry's icon returns to play2, and
        // no player is left.
        assertEquals(R.drawable.play2, tapPlay(listView, 1));
        assertEquals(R.drawable.play2, icon(listView, 2));
        assertEquals(0, holding(players));

        tapPlay(listView, 0);
        ((EditText) controller.get().findViewById(R.id.editText_search)).setText("song");
        // Typing a search releases the running preview.
        assertEquals(0, holding(players));

        tapPlay(listView, 0);
        assertEquals(1, playing(players));
        // Leaving the screen through pause, stop and destroy must release the last playing
        // preview.
        controller.pause().stop().destroy();
        assertEquals(0, holding(players));
    }
}
