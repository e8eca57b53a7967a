/*
 * Backs the music ListView with a filtered copy of the track list and drives preview playback. It
 * uses two players. One is the shared mediaPlayer from the activity, which it resets and gives
 * completion listeners. The other is currentPlayer, which it creates for each tapped row with
 * MediaPlayer.create. selectedPositions marks at most one row, the one drawn with the pause icon;
 * getView reads it, and togglePlayback and setPlaying change it and redraw. filter rebuilds
 * filteredTracks in place from allTracks and returns that same list object.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.add_audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MusicListAdapter extends BaseAdapter {
    /**
     * Row of the last tap that got past the player setup; filter uses it to update the mark of the
     * previewed row.
     */
    int playingPosition = 0;
    private List<MusicTrack> allTracks;
    private List<MusicTrack> filteredTracks;
    private Context context;
    private MediaPlayer mediaPlayer;
    private SparseBooleanArray selectedPositions;
    private MediaPlayer currentPlayer;
    /**
     * Becomes true after the first tap that gets past the player setup, and it is never reset.
     */
    private boolean started;

    /**
     * Copies the tracks into a new list, so filtering never changes the caller's list.
     */
    public MusicListAdapter(List<MusicTrack> tracks, MediaPlayer mediaPlayer, Context context) {
        this.allTracks = tracks;
        this.context = context;
        this.mediaPlayer = mediaPlayer;
        this.selectedPositions = new SparseBooleanArray();

        this.filteredTracks = new ArrayList<>();
        this.filteredTracks.addAll(allTracks);
    }
    public List<MusicTrack> filter(String query) {

        // When a preview is playing, it is released and the mark of playingPosition is toggled.
        // This lookup uses the list as it was before the filter, because clearing happens below.
        if (currentPlayer != null && currentPlayer.isPlaying()) {
            currentPlayer.pause();
            currentPlayer.release();
            currentPlayer = null;
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    togglePlayback(playingPosition);
                }
            });
            if (!selectedPositions.get(playingPosition)) {
                filteredTracks.get(playingPosition).play(context, mediaPlayer);
            }
            togglePlayback(playingPosition);
        }
        String charText = query.toLowerCase(Locale.getDefault());
       // The list is cleared and refilled in place, so references returned by earlier calls stay
       // current.
       filteredTracks.clear();
        // An empty query restores every track in its original order.
        if (charText.length() == 0) {
            filteredTracks.addAll(allTracks);
        } else {
            charText.toCharArray();
            for (MusicTrack musicTrack : allTracks) {
                System.out.println("ewewewewewewee         "+musicTrack);
                // Matching uses the display name, not the title. For example, the query "rock"
                // matches a display name of "Rocky.mp3" because both sides are lowercased before
                // contains runs.
                if (musicTrack.getDisplayName().toLowerCase(Locale.getDefault()).contains(charText)) {

                    filteredTracks.add(musicTrack);
                }
            }
        }

        notifyDataSetChanged();
        return filteredTracks;
    }
    /**
     * Resets the shared player, stops and releases any preview and clears the marked row.
     */
    public void stopPlayback() {
        mediaPlayer.reset();
        if (currentPlayer != null) {
            currentPlayer.pause();
            currentPlayer.release();
            currentPlayer = null;
        }
        selectedPositions.clear();

    }


    /**
     * For example, if row 3 is marked, setPlaying(3, false) clears every mark; if it is unmarked,
     * row 3 becomes the only marked row.
     */
    public void togglePlayback(int position) {
        setPlaying(position, !selectedPositions.get(position));
    }

    public void setPlaying(int position, boolean isPlaying) {
        // Clearing first is what keeps at most one row marked.
        selectedPositions.clear();
        if (isPlaying) {
            selectedPositions.put(position, true);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filteredTracks.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredTracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the filtered list, so a track's id changes when the filter changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled row reuses its stored holder, so the views are looked up only when a row is
        // first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ringtone_list_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.playButton = convertView.findViewById(R.id.play_button);
            viewHolder.titleView = convertView.findViewById(R.id.ringtone_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The icon is set on every bind, so a recycled row never keeps a stale play or pause
        // state.
        viewHolder.playButton.setImageResource(selectedPositions.get(position) ? R.drawable.pause2 : R.drawable.play2);

        // A new listener is attached on each bind so it captures this row's position. There are
        // three branches. Tapping a different row after an earlier tap, while a preview exists,
        // replaces that preview. With no preview, one is created. Otherwise the existing preview
        // is released.
        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (started && position != playingPosition && currentPlayer != null) {
                    currentPlayer.pause();
                    currentPlayer.release();
                    currentPlayer = null;
                    Uri uri = Uri.parse((filteredTracks.get(position)).path);
                    currentPlayer = MediaPlayer.create(context, uri);
                    // create returns null for a track that can't be played: nothing plays or stays marked.
                    if (currentPlayer == null) {
                        setPlaying(position, false);
                        return;
                    }
                    // The preview loops until it is released.
                    currentPlayer.setLooping(true);
                    try {
                        currentPlayer.prepare();
                        return;
                    } catch (IllegalStateException e) {
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!selectedPositions.get(position)) {
                        currentPlayer.start();
                    }

                } else if (currentPlayer == null) {
                    Uri uri = Uri.parse((filteredTracks.get(position)).path);
                    currentPlayer = MediaPlayer.create(context, uri);
                    if (currentPlayer == null) {
                        return;
                    }
                    currentPlayer.setLooping(true);
                    try {
                        currentPlayer.prepare();
                        return;
                    } catch (IllegalStateException e) {
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!selectedPositions.get(position)) {
                        currentPlayer.start();
                    }
                } else {
                    currentPlayer.pause();
                    currentPlayer.release();
                    currentPlayer = null;

                }
                // Reached only when no branch above returned; it records this row as the active
                // one.
                started = true;
                playingPosition = position;
                // When the shared player finishes, this row's mark is toggled back.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        togglePlayback(position);

                    }
                });

                if (!selectedPositions.get(position)) {
                    filteredTracks.get(position).play(context, mediaPlayer);
                }
                togglePlayback(position);

            }
        });

        // Rows show the title, while search matches the display name, so a query can match text
        // that is not visible.
        viewHolder.titleView.setText(filteredTracks.get(position).getTitle());
        return convertView;
    }

    private class ViewHolder {
        TextView titleView;
        ImageView playButton;
    }
}
