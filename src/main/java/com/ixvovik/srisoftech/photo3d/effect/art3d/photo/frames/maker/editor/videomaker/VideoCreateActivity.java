/*
 * Runs the editor for a video made from a list of image paths: a square GL preview driven by a
 * VideoMaker, with a frame overlay, a sticker and text layer, and bottom buttons that switch
 * between panels. The activity attaches itself to the maker as its VideoEditorView and sets the
 * maker as the callback of the filter and transition panels. Text, stickers and music come from
 * other screens started for a result, and onActivityResult applies them by request code. Saving
 * takes a bitmap snapshot of the overlay layout and passes it to the maker. The lifecycle methods
 * forward pause, resume and destroy to the maker and the preview.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.photomovie.render.GLTextureView;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.add_audio.MyApplication;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.activity.SwapAndEditActivity;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewSticker.DrawableSticker;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText.Sticker;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.stickerview.StickerView;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText.TextSticker;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget.FilterItem;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget.MovieFilterView;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget.MovieTransferView;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget.TextOverlayView;

import java.util.List;

public class VideoCreateActivity extends AppCompatActivity implements FrameAdapter.OnFrameClickListener, VideoEditorView {
    public TextView saveButton;
    private MyApplication app;
    /**
     * This is the only maker for this screen. onCreate attaches the activity to it before setting
     * the image paths, and the lifecycle callbacks pause, resume and destroy it.
     */
    private VideoMaker mediaMaker = new VideoMaker();
    private GLTextureView textureView;
    private ViewStub filterStub;
    private MovieFilterView filterView;
    private ViewStub transferStub;
    private MovieTransferView transferView;
    /**
     * Stored by setFilters and read once, when the filter panel is first inflated.
     */
    private List<FilterItem> filterItems;
    /**
     * Assigned only in setTransfers. onCreate passes whatever it holds at that moment to the
     * transition panel.
     */
    private List<TextOverlayView> transferItems;
    private LinearLayout effectsButton , musicButton , filterButton , themesButton, textButton, stickerButton;
    private ImageView backButton;
    private RecyclerView framesRecycler;
    private  FrameAdapter framesAdapter;
    private ImageView frameImage;

    private  String tag = "video";

    public StickerView stickerView;

    /**
     * Indexed by the "text_font" result extra. The list has no f7 entry, so index 7 loads
     * fonts/f8.ttf and index 22 loads fonts/f23.ttf.
     */
    public String[] fontPaths ={ "fonts/f0.ttf",
            "fonts/f1.ttf",
            "fonts/f2.ttf",
            "fonts/f3.ttf",
            "fonts/f4.ttf",
            "fonts/f5.ttf",
            "fonts/f6.ttf",
            "fonts/f8.ttf",
            "fonts/f9.ttf",
            "fonts/f10.ttf",
            "fonts/f11.ttf",
            "fonts/f12.ttf",
            "fonts/f13.ttf",
            "fonts/f14.ttf",
            "fonts/f15.ttf",
            "fonts/f16.ttf",
            "fonts/f17.ttf",
            "fonts/f18.ttf",
            "fonts/f19.ttf",
            "fonts/f20.ttf",
            "fonts/f21.ttf",
            "fonts/f22.ttf",
            "fonts/f23.ttf"};

    /**
     * Indexed by the "sticker_click" result extra, so valid indexes run from 0 to 39.
     */
    int[] stickerIds = {R.drawable.stick_1, R.drawable.stick_2, R.drawable.stick_3, R.drawable.stick_4,
            R.drawable.stick_5, R.drawable.stick_6, R.drawable.stick_7, R.drawable.stick_8,
            R.drawable.stick_9, R.drawable.stick_10, R.drawable.stick_11, R.drawable.stick_12, R.drawable.stick_13,
            R.drawable.stick_14, R.drawable.stick_15, R.drawable.stick_16, R.drawable.stick_17, R.drawable.stick_18,
            R.drawable.stick_19, R.drawable.stick_20, R.drawable.stick_21, R.drawable.stick_22, R.drawable.stick_23,
            R.drawable.stick_24, R.drawable.stick_25, R.drawable.stick_26, R.drawable.stick_27, R.drawable.stick_28,
            R.drawable.stick_29, R.drawable.stick_30, R.drawable.stick_31, R.drawable.stick_32, R.drawable.stick_33,
            R.drawable.stick_34, R.drawable.stick_35, R.drawable.stick_36, R.drawable.stick_37, R.drawable.stick_38,
            R.drawable.stick_39, R.drawable.stick_40,};

    /**
     * Indexed by frame position. Position 0 clears the overlay instead of showing border_0, so
     * positions 1 to 20 pick a border.
     */
    int[] borderIds = {R.drawable.border_0, R.drawable.border_1, R.drawable.border_2, R.drawable.border_3,
            R.drawable.border_4, R.drawable.border_5, R.drawable.border_6, R.drawable.border_7,
            R.drawable.border_8, R.drawable.border_9, R.drawable.border_10, R.drawable.border_11,
            R.drawable.border_12, R.drawable.border_13, R.drawable.border_14, R.drawable.border_15,
            R.drawable.border_16, R.drawable.border_17, R.drawable.border_18, R.drawable.border_19,
            R.drawable.border_20};

    // True when the touch lies below the top edge of the given view.
    private boolean isBelowView(final View view, final MotionEvent event) {
        // location[1] is the view's top in window coordinates. A touch exactly on that edge does
        // not count as below.
        final int[] location = new int[2];
        view.getLocationInWindow(location);
        return event.getRawY() > location[1];
    }
    @Override
    public GLTextureView getPreview() {
        return textureView;
    }
    @Override
    public void onFrameSelected(int position) {
        // Position 0 means no frame, so the overlay bitmap is cleared. Any other position indexes
        // borderIds directly: position 3 shows border_3. The adapter is then redrawn.
        if (position == 0) {
            frameImage.setImageBitmap(null);
        } else {
            frameImage.setImageResource(borderIds[position]);
        }
        framesAdapter.notifyDataSetChanged();
    }
    public void addTextSticker(String text, int color, final Typeface typeface) {
        // Text, color, typeface and centering are all applied before fitTextToBounds is called.
        // The sticker is added to the layer only after that.
        TextSticker sticker = new TextSticker(VideoCreateActivity.this);
        sticker.setText(text);
        sticker.setTextColor(color);
        sticker.setTypeface(typeface);
        sticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
        sticker.fitTextToBounds();
        stickerView.addSticker(sticker);
    }
    @Override
    public void setFilters(final List<FilterItem> items) {
        filterItems = items;
    }
    @Override
    public Activity getActivity() {
        return this;
    }
    @Override
    public void setTransfers(final List<TextOverlayView> items) {
        transferItems = items;
    }
    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // Only ACTION_DOWN is checked. A press above the top edge of a visible panel hides that
        // panel and consumes the event, so the touch goes no further. The filter panel is tested
        // before the transition panel, and at most one is hidden per press. Every other event goes
        // through normal dispatch.
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (filterView != null && filterView.getVisibility() == View.VISIBLE && !isBelowView(filterView, event)) {
                    filterView.hide();
                    return true;
                }
                if (transferView != null && transferView.getVisibility() == View.VISIBLE && !isBelowView(transferView, event)) {
                    transferView.hide();
                    return true;
                }
        }
        return super.dispatchTouchEvent(event);
    }
    public void refreshStickers() {
        // Clears the sticker selection and redraws. The panel buttons, the save button and any
        // touch on the preview all call this.
        stickerView.clearSelection();
        stickerView.invalidate();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored for every request code.
        if (data != null) {
            switch (requestCode) {
                case 101:
                    // The picked index defaults to 0 when the extra is missing, and it must fall
                    // within stickerIds (0 to 39). The resource is decoded to a bitmap and wrapped
                    // as a drawable so it can become a DrawableSticker.
                    int stickerClickID = data.getIntExtra("sticker_click", 0);

                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), stickerIds[stickerClickID]);
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);

                    Sticker sticker = new DrawableSticker(drawable);

                    // passing the sticker to the stickerview
                    stickerView.addSticker(sticker);


                    break;
                case 102:
                    // A sticker is added only when the "text" flag is true. The color extra is
                    // used as an int color, and the font index selects a path from fontPaths,
                    // which is loaded from the app's assets.
                    boolean hasText = data.getBooleanExtra("text", false);
                    String text = data.getStringExtra("text_str");
                    int textColor = data.getIntExtra("text_color", R.color.colorPrimary);
                    int fontIndex = data.getIntExtra("text_font", 0);

                    if (hasText) {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths[fontIndex]);
                        addTextSticker(text, textColor, typeface);
                    }
                    break;
                default:
                    break;
                // Case order does not affect switch matching, so the audio result still lands here
                // even though it comes after default. The current audio is reset before the picked
                // content Uri goes to the maker.
                case 234:
                    app.resetAudio();
                    Uri audioUri = data.getData();
                    mediaMaker.setMusic(audioUri);
            }
        }
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        com.hw.photomovie.i.a_2.c().a(getResources());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        framesRecycler = (RecyclerView) findViewById(R.id.frames_recycle);
        frameImage = (ImageView) findViewById(R.id.frame);
        transferStub = findViewById(R.id.animations);
        filterStub = findViewById(R.id.filters);
        textureView = (GLTextureView) findViewById(R.id.gl_texture);
        // Attaches the activity as the maker's VideoEditorView. Through it the maker can reach the
        // preview with getPreview and pass lists to setFilters and setTransfers.
        mediaMaker.attachView(this);
        app = MyApplication.getInstance();

        RelativeLayout videoView = (RelativeLayout) findViewById(R.id.videoView);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        // The preview container is made as tall as the screen is wide and centered, which gives a
        // square preview: 1080 by 1080 on a 1080-pixel-wide screen.
        RelativeLayout.LayoutParams paramsRel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth);
        paramsRel.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(paramsRel);

        // Reads the static path list held by SwapAndEditActivity at the moment this activity is
        // created.
        mediaMaker.setImagePaths(SwapAndEditActivity.capturedImagePaths);

        // The activity acts as the adapter's OnFrameClickListener, and borderIds supplies the
        // items.
        framesAdapter = new FrameAdapter(this, borderIds);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        framesRecycler.setLayoutManager(layoutManager);
        framesRecycler.setItemAnimator(new DefaultItemAnimator());

        framesRecycler.setAdapter(framesAdapter);


        stickerView = (StickerView) findViewById(R.id.stickerView);
        stickerView.initDefaults();
        // The layer is made transparent so the views beneath it stay visible.
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setOnStickerOperationListener(new StickerView.StickerListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                Log.d(tag, "onStickerAdded");
            }
            @Override
            public void onStickerTapped(Sticker sticker) {

                // Only text stickers are explicitly selected and redrawn on tap.
                if (sticker instanceof TextSticker) {
                    stickerView.selectSticker(sticker);
                    stickerView.invalidate();
                }
                Log.d(tag, "onStickerClicked");
            }
            @Override
            public void onStickerDeleted(Sticker sticker) {
                Log.d(tag, "onStickerDeleted");
            }
            @Override
            public void onStickerMoved(Sticker sticker) {
                Log.d(tag, "onStickerDragFinished");
            }
            @Override
            public void onStickerTouched(Sticker sticker) {
            }
            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                Log.d(tag, "onStickerZoomFinished");
            }
            @Override
            public void onStickerFlipped(Sticker sticker) {
                Log.d(tag, "onStickerFlipped");
            }
            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                Log.d(tag, "onDoubleTapped: double tap will be with two click");
            }
        });

        // transferView is always null on a fresh activity, so the transition panel is inflated
        // here with the maker as its callback. It is shown as the opening panel, while the filter
        // panel and the frames list start hidden.
        if (transferView == null) {
            transferView = (MovieTransferView) transferStub.inflate();
            transferView.setVisibility(View.GONE);
            transferView.setItemList(transferItems);
            transferView.setTransferCallback(mediaMaker);
        }
        filterStub.setVisibility(View.GONE);
        framesRecycler.setVisibility(View.GONE);
        transferView.show();

        effectsButton = (LinearLayout)findViewById( R.id.effects );
        saveButton = (TextView)findViewById( R.id.save );
        musicButton = (LinearLayout) findViewById( R.id.music );
        filterButton = (LinearLayout) findViewById( R.id.filter );
        themesButton = (LinearLayout) findViewById( R.id.themes );
        textButton = (LinearLayout) findViewById( R.id.text );
        stickerButton = (LinearLayout) findViewById( R.id.sticker );
        backButton = (ImageView) findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is cleared first, so the snapshot is drawn without an active
                // sticker selection. With the drawing cache enabled, getDrawingCache returns a
                // bitmap of the frm_stick layout, which the maker receives for saving.
                refreshStickers();
                RelativeLayout frm_stick = (RelativeLayout) findViewById(R.id.frm_stick);
                frm_stick.setDrawingCacheEnabled(true);

                Bitmap b = frm_stick.getDrawingCache();
                mediaMaker.saveVideo(b);
            }
        });


        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every button is reset to click2, so no tab stays highlighted while the audio
                // picker is open. The panels are hidden and the system content picker is asked for
                // any audio type. Its result comes back as request 234.
                effectsButton.setBackgroundResource(R.drawable.click2);
                musicButton.setBackgroundResource(R.drawable.click2);
                filterButton.setBackgroundResource(R.drawable.click2);
                themesButton.setBackgroundResource(R.drawable.click2);
                textButton.setBackgroundResource(R.drawable.click2);
                stickerButton.setBackgroundResource(R.drawable.click2);
                refreshStickers();
                // Calling setVisibility(GONE) on a ViewStub that has not inflated does nothing and
                // does not inflate it. After inflation the same call hides the inflated panel,
                // which is how each button hides the other panels.
                filterStub.setVisibility(View.GONE);
                transferStub.setVisibility(View.GONE);
                framesRecycler.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setType("audio/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);

                startActivityForResult(intent,234);

            }
        });


        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectsButton.setBackgroundResource(R.drawable.click2);
                musicButton.setBackgroundResource(R.drawable.click2);
                // The pressed tab gets click1 and the other tabs get click2.
                filterButton.setBackgroundResource(R.drawable.click1);
                themesButton.setBackgroundResource(R.drawable.click2);
                textButton.setBackgroundResource(R.drawable.click2);
                stickerButton.setBackgroundResource(R.drawable.click2);

                refreshStickers();
                // The filter panel is built on first use with the list setFilters stored by then.
                // A later setFilters call replaces only the field, not the list the panel already
                // holds.
                if (filterView == null) {
                    filterView = (MovieFilterView) filterStub.inflate();
                    filterView.setVisibility(View.GONE);
                    filterView.setItemList(filterItems);
                    filterView.setFilterCallback(mediaMaker);
                }
                transferStub.setVisibility(View.GONE);
                framesRecycler.setVisibility(View.GONE);
                // show is called on every click, whether the panel was just inflated or already
                // existed.
                filterView.show();
            }
        });
        effectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectsButton.setBackgroundResource(R.drawable.click1);
                musicButton.setBackgroundResource(R.drawable.click2);
                filterButton.setBackgroundResource(R.drawable.click2);
                themesButton.setBackgroundResource(R.drawable.click2);
                textButton.setBackgroundResource(R.drawable.click2);
                stickerButton.setBackgroundResource(R.drawable.click2);

                refreshStickers();
                // onCreate has already inflated the transition panel, so this branch is skipped
                // and the existing panel is shown again.
                if (transferView == null) {
                    transferView = (MovieTransferView) transferStub.inflate();
                    transferView.setVisibility(View.GONE);
                    transferView.setItemList(transferItems);
                    transferView.setTransferCallback(mediaMaker);
                }
                filterStub.setVisibility(View.GONE);
                framesRecycler.setVisibility(View.GONE);
                transferView.show();
            }
        });

        themesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectsButton.setBackgroundResource(R.drawable.click2);
                musicButton.setBackgroundResource(R.drawable.click2);
                filterButton.setBackgroundResource(R.drawable.click2);
                themesButton.setBackgroundResource(R.drawable.click1);
                textButton.setBackgroundResource(R.drawable.click2);
                stickerButton.setBackgroundResource(R.drawable.click2);

                refreshStickers();
                filterStub.setVisibility(View.GONE);
                transferStub.setVisibility(View.GONE);
                // Themes only reveals the horizontal frames list. Frame choices are handled by
                // onFrameSelected, the listener this activity gave to FrameAdapter.
                framesRecycler.setVisibility(View.VISIBLE);
            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectsButton.setBackgroundResource(R.drawable.click2);
                musicButton.setBackgroundResource(R.drawable.click2);
                filterButton.setBackgroundResource(R.drawable.click2);
                themesButton.setBackgroundResource(R.drawable.click2);
                textButton.setBackgroundResource(R.drawable.click2);
                stickerButton.setBackgroundResource(R.drawable.click2);

                filterStub.setVisibility(View.GONE);
                transferStub.setVisibility(View.GONE);
                framesRecycler.setVisibility(View.GONE);
                refreshStickers();
                // The text editor's result comes back as request 102 and becomes a text sticker in
                // onActivityResult. The text tab itself is left unhighlighted.
                startActivityForResult(new Intent(getApplicationContext(), TextEditing.class), 102);
            }
        });

        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectsButton.setBackgroundResource(R.drawable.click2);
                musicButton.setBackgroundResource(R.drawable.click2);
                filterButton.setBackgroundResource(R.drawable.click2);
                themesButton.setBackgroundResource(R.drawable.click2);
                textButton.setBackgroundResource(R.drawable.click2);
                stickerButton.setBackgroundResource(R.drawable.click2);

                refreshStickers();
                filterStub.setVisibility(View.GONE);
                transferStub.setVisibility(View.GONE);
                framesRecycler.setVisibility(View.GONE);

                // The sticker picker returns request 101, with the chosen index in
                // "sticker_click".
                startActivityForResult(new Intent(getApplicationContext(), StickerPage.class), 101);
            }
        });

        findViewById(R.id.videoView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the preview clears the sticker selection. Returning false leaves
                // the event unconsumed, so other touch handling still runs.
                refreshStickers();
                return false;
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The maker is released after the activity's own teardown.
        mediaMaker.destroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The maker is paused before the GL preview, and on resume it is restarted before the
        // preview, keeping both in step with the activity lifecycle.
        mediaMaker.pause();
        textureView.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mediaMaker.resume();
        textureView.onResume();
    }
}
