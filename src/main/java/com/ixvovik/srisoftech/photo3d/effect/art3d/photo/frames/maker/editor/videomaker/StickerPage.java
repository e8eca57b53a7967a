/*
 * Shows the 40 sticker drawables in a two-column grid and closes as soon as one is tapped. The
 * tapped position goes back to the calling activity as the "sticker_click" extra with result code
 * 101. The back button leaves through onBackPressed without setting a result, so the activity
 * finishes with the default cancelled result.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

public class StickerPage extends AppCompatActivity {

    private ImageView backButton;
    /**
     * The order of this array fixes what each returned position means. The result carries the
     * index, not the resource id, so reordering or removing entries changes which sticker a given
     * index stands for.
     */
    int stickerIds[] = {R.drawable.stick_1, R.drawable.stick_2, R.drawable.stick_3, R.drawable.stick_4, R.drawable.stick_5, R.drawable.stick_6,
            R.drawable.stick_7, R.drawable.stick_8, R.drawable.stick_9, R.drawable.stick_10, R.drawable.stick_11, R.drawable.stick_12,
            R.drawable.stick_13, R.drawable.stick_14, R.drawable.stick_15, R.drawable.stick_16, R.drawable.stick_17, R.drawable.stick_18,
            R.drawable.stick_19, R.drawable.stick_20, R.drawable.stick_21, R.drawable.stick_22, R.drawable.stick_23, R.drawable.stick_24,
            R.drawable.stick_25, R.drawable.stick_26, R.drawable.stick_27, R.drawable.stick_28, R.drawable.stick_29, R.drawable.stick_30, R.drawable.stick_31,
            R.drawable.stick_32, R.drawable.stick_33, R.drawable.stick_34, R.drawable.stick_35, R.drawable.stick_36, R.drawable.stick_37,
            R.drawable.stick_38, R.drawable.stick_39, R.drawable.stick_40};


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_sticker);


        backButton = (ImageView)findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult call is made on this path, so the caller sees no "sticker_click"
                // extra.
                onBackPressed();
            }
        });


        // The adapter is built from the same array whose indices are reported on tap, so grid
        // positions and returned positions line up.
        StickerAdapter adapter = new StickerAdapter(getApplicationContext(),stickerIds);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.sticker_recyclerView);
        // The grid has two columns, so stickers fill row by row: positions 0 and 1 form the first
        // row, 2 and 3 the second, and so on.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        // Tapping a sticker returns its position to the caller
        recyclerView.addOnItemTouchListener(new RecyclerTapListener(getApplicationContext(),
                new RecyclerTapListener.OnItemTapListener() {
                    @Override
                    public void onItemTapped(View view, int position) {
                        Intent intent = new Intent();
                        intent.putExtra("sticker_click",position);
                        // Result code 101 sets this result apart from the 102 that TextEditing
                        // returns.
                        setResult(101,intent);
                        finish();
                    }
                }));
    }
}
