/*
 * Lets the user pick a music file from device storage and hands the choice to MyApplication.
 * onCreate binds the views and fetches the MyApplication singleton. setUpListeners then queries
 * MediaStore, builds a MusicListAdapter around one MediaPlayer owned by this activity, and wires
 * the search, back and row-click handlers. Typing filters the adapter, and tapping a row stores
 * that track in MyApplication and closes the screen. Phone-state broadcasts stop preview playback,
 * and onDestroy releases the player and unregisters the receiver.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.add_audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Default_music_list_activity extends AppCompatActivity {
    private ListView listView;
    private MediaPlayer mediaPlayer;
    private BroadcastReceiver phoneStateReceiver;
    private ArrayList<MusicTrack> tracks;
    private MusicListAdapter adapter;
    private Toolbar toolbar;

    /**
     * Null until the first keystroke; after that it refers to the adapter's own filtered list,
     * which later filter calls update in place.
     */
    private List<MusicTrack> filteredTracks;
    private EditText searchInput;
    private MyApplication app;
    private ImageView searchIcon, backArrow;
    private RelativeLayout searchButtonLayout;
    private LinearLayout searchLayout;

    /**
     * The match is case-sensitive, so "song.mp3" is accepted but "SONG.MP3" is not; null or empty
     * paths return false.
     */
    private boolean isSupportedFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) return false;
        return filePath.endsWith(".mp3") || filePath.endsWith(".mp4");
    }

    private void bindViews() {
        listView = findViewById(R.id.listView);
        searchIcon = findViewById(R.id.search_icon);
        backArrow = findViewById(R.id.back_arrow);
        searchLayout = findViewById(R.id.search_layout);
        searchButtonLayout = findViewById(R.id.search_button_layout);
        searchInput = findViewById(R.id.editText_search);
    }

    /**
     * Needs bindViews to have run first, because every listener here is attached to a view field
     * that bindViews sets.
     */
    private void setUpListeners() {
        // Tracks arrive sorted by title, and the adapter starts showing them in this same order.
        tracks = loadMusicTracks();
        mediaPlayer = new MediaPlayer();
        adapter = new MusicListAdapter(tracks, mediaPlayer, this);
        listView.setAdapter(adapter);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchButtonLayout.setVisibility(View.INVISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                // Makes the search box focusable again, since the back arrow turns focus off, then
                // requests focus and toggles the soft keyboard open.
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);

            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchButtonLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.INVISIBLE);
                // Clears the query and resets the adapter to the full list, so row positions match
                // the unfiltered tracks again.
                searchInput.setText("");
                adapter.filter("");
                adapter.stopPlayback();
                searchInput.setFocusable(false);
                searchInput.setFocusableInTouchMode(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(backArrow.getWindowToken(), 0);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter lowercases the query again, so this step only affects what is passed
                // in.
                String text = searchInput.getText().toString().toLowerCase(Locale.getDefault());
                // filter returns the adapter's live list object, so this field follows every later
                // filter call, including the reset done by the back arrow.
                filteredTracks = adapter.filter(text);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before any search, positions index the full list; this lines up because the
                // adapter begins with every loaded track in the same order.
                if (filteredTracks == null) {
                    app.setSelectedTrack(tracks.get(position));
                } else {
                    app.setSelectedTrack(filteredTracks.get(position));
                }
                // Stops the preview before finishing so no audio keeps playing after the screen
                // closes.
                adapter.stopPlayback();
                Default_music_list_activity.this.finish();

            }
        });

        // Any change in call state stops the preview, so a ringing or answered call interrupts
        // playback.
        IntentFilter phoneStateFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        phoneStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                telephony.getCallState();
                adapter.stopPlayback();
            }
        };
        registerReceiver(phoneStateReceiver, phoneStateFilter);
    }


    /**
     * Queries external audio marked as music, sorted by title ascending, and keeps only rows with
     * a supported extension and a nonzero duration. For example, an ".mp3" entry reporting 0 ms is
     * read but dropped, and a ".wav" entry is skipped before its columns are read.
     */
    private ArrayList<MusicTrack> loadMusicTracks() {
        ArrayList<MusicTrack> musicTracks = new ArrayList<>();


        Cursor musicCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION

        }, "is_music != 0", null, MediaStore.Audio.Media.TITLE + " ASC");
        // Column indexes are looked up once, outside the loop, and reused for every row.
        int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
        int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        int displayNameColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
        int dataColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
        int durationColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);

        while (musicCursor.moveToNext()) {
            String path = musicCursor.getString(dataColumn);

            if (isSupportedFile(path)) {
                MusicTrack track = new MusicTrack();
                track.id = musicCursor.getLong(idColumn);
                track.title = musicCursor.getString(titleColumn);
                track.path = path;
                track.duration = musicCursor.getLong(durationColumn);
                track.displayName = musicCursor.getString(displayNameColumn);
                if (track.duration != 0) musicTracks.add(track);

                System.out.println("jjjjjjjjjjjjjjjjjjjjjjjjj            musicData.track_ID  " + track.id + "    musicData.track_Title   " + track.title + "       musicData.track_data     " + track.path + "    musicData.track_duration   " + track.duration + "     musicData.track_displayName  " + track.displayName);
            }
        }
        // Closes the cursor once every row has been read, so it is not held open after loading.
        musicCursor.close();

        return musicTracks;
    }


    @Override
    public void onBackPressed() {

        // While the search bar is open, back closes the search and restores the full list instead
        // of leaving the screen.
        if (searchLayout.getVisibility() == View.VISIBLE) {

            searchButtonLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.INVISIBLE);
            searchInput.setText("");
            adapter.filter("");
            adapter.stopPlayback();
            searchInput.setFocusable(false);
            searchInput.setFocusableInTouchMode(false);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(backArrow.getWindowToken(), 0);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(backArrow.getWindowToken(), 0);
            super.onBackPressed();
            Default_music_list_activity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the screen full-screen by hiding the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.default_list_layout);
        bindViews();
        // The singleton is fetched before the row-click listener can fire, because that listener
        // writes the selection into it.
        app = MyApplication.getInstance();
        setUpListeners();


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView mTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
        // Replaces the default title, whose display is turned off just below.
        mTitle.setText("SD card Music Files");

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        // Hides any soft keyboard left open when the screen first appears.
        final InputMethodManager inputManager = (InputMethodManager)

                getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(listView.getRootView()

                        .getWindowToken(),
                0);

    }

    @Override
    protected void onDestroy() {
        // Stops any preview, releases the shared player and drops the call-state receiver before
        // teardown.
        adapter.stopPlayback();
        mediaPlayer.release();
        unregisterReceiver(phoneStateReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow follows the same path as the hardware back button, so an open
        // search is closed first.
        if (item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Pausing resets only the shared player; a preview in the adapter's own player is not
        // touched here.
        mediaPlayer.reset();
        super.onPause();
    }
}
