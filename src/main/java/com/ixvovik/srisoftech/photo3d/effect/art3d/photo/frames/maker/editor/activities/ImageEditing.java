/*
 * Builds a photo editing screen in which a frame image, a background photo with selectable
 * effects, an overlay with adjustable alpha, image stickers and text stickers are stacked inside
 * one RelativeLayout, which is then captured and written out as a JPEG. onCreate reads the intent
 * extras to choose the frame bitmap and the save folder, sizes the capture layout to that bitmap
 * once layout has run, starts building effect thumbnails on a background thread, and opens the
 * frames panel by playing the frames button's click animation. Bottom-bar taps arrive in onClick,
 * and each action runs only when its click animation ends. The adapters report picks through
 * onEffectSelected and onFrameSelected, whose behaviour depends on currentMode. Touching a sticker
 * on either sticker view clears the selection on the other view and swaps the main options bar for
 * the text options bar, or back.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities;

import a.a.a.b_2;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.Splashscreen;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewSticker.DrawableSticker;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewSticker.StickerImage;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewSticker.StickerItem;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewSticker.StickerView;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText.StickerViewText;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText.Sticker;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText.TextSticker;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.widgets.EditorTypes;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.widgets.EffectAdapter;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.widgets.FrameAdapter;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses.AppPaths;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses.BackTouchListener;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses.CustomTextview;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses.EffectGenerator;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses.EffectItem;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.SeekBarColorPicker;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.StickerPage;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.TextEditing;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageEditing extends AppCompatActivity implements View.OnClickListener,EffectAdapter.OnEffectSelectedListener,FrameAdapter.OnFrameSelectedListener {

    /**
     * frameImage shows the frame bitmap, which comes from the intent, a bundled resource or a
     * downloaded file. backImage shows the launch photo or an effect result. overlayImage shows
     * the chosen overlay, and its alpha follows overlayAlphaBar.
     */
    ImageView frameImage,overlayImage,backImage;
    TextView doneText;
    ImageButton getStickerButton, effectsButton, overlayButton,textStyleButton,textColorButton, framesButton,addTextButton;
    /**
     * framesRecycler, effectsRecycler and overlayLayout (which holds overlayRecycler) act as
     * mutually exclusive panels: every opening path hides the other two first. fontsRecycler is
     * shown by the text style tab and hidden by the text colour tab and by the code that closes
     * the text options.
     */
    RecyclerView framesRecycler,effectsRecycler,overlayRecycler,fontsRecycler;

    /**
     * This is the view that captureLayout(RelativeLayout) renders into the saved JPEG, so
     * everything placed inside it ends up in the output, at its on-screen size.
     */
    RelativeLayout captureLayout;
    Bundle intentExtras;
    String photoPath;
    /**
     * photoLabData selects how the first frame is loaded: the exact value "offline" means a
     * resource id under "int", and any other value means a file path under "path". frameUrl is the
     * key looked up in the frame list JSON and passed to AppPaths.getFrames.
     */
    String photoLabData,frameUrl;
    /**
     * Only this bitmap's width and height are used to size captureLayout. Frames picked later
     * replace frameImage's content without resizing the layout.
     */
    Bitmap baseBitmap;
    int offlineResId;
    /**
     * Folder for downloaded frame PNGs, set once in onCreate from the starting position.
     * savePngToFolder writes here and loadSavedImages lists it, so both must see the same value.
     */
    public static String saveDirectory;
    /**
     * These are static and each onCreate overwrites them, so they always point at the views of the
     * most recently created instance of this activity.
     */
    public static StickerView stickerView;
    public static StickerViewText stickerTextView;
    public static Context appContext;

    /**
     * Indexed by the intent's "position" extra when saveDirectory is built. The array holds 52
     * equal entries, so valid positions are 0 to 51 and every valid position yields the same
     * folder.
     */
    public static String[] labNames = { "Photo Lab",  "Photo Lab",  "Photo Lab", "Photo Lab",  "Photo Lab", "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",
            "Photo Lab", "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",
            "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",
            "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",
            "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",  "Photo Lab",
            "Photo Lab",  "Photo Lab"};

    /**
     * Starts as the intent's "position" and is then overwritten with the list position of each
     * frame that is picked or downloaded. A new FrameThumbAdapter copies it as its starting
     * selectedIndex.
     */
    int selectedPosition;
    SeekBar overlayAlphaBar;
    /**
     * Holds "frames", "stickers" or "overlay". onFrameSelected chooses its branch by this value.
     * The effects and add-text buttons leave it unchanged.
     */
    String currentMode;
    /**
     * optionsLayout is the main bottom bar and textOptionsLayout is the bar for text stickers. The
     * sticker listeners and onBackPressed slide one down and the other up, so they take turns
     * being visible.
     */
    LinearLayout optionsLayout,overlayLayout,textOptionsLayout;
    CustomTextview stickersText,framesText,textText,effectsText,overlayText,textColorText,textStyleText;
    DisplayMetrics displayMetrics;
    /**
     * Built once in onCreate. Every ApplyEffectTask shows this same instance before it starts and
     * dismisses it when it finishes.
     */
    b_2 applyingDialog;
    /**
     * launchBitmap is the photo taken from Launchpage.photoBitmap at creation. It is the input for
     * every full-size effect and is what the "Normal" entry puts back. previewBitmap is a bundled
     * drawable from which only the small effect thumbnails are made.
     */
    Bitmap launchBitmap,previewBitmap;
    LinearLayout effectsIconLayout;
    /**
     * The text sticker that the colour picker and the font list change. The text sticker listener
     * and onActivityResult assign it.
     */
    TextSticker selectedTextSticker;
    SeekBarColorPicker colorPicker;

    /**
     * Eleven labels handed to EffectAdapter along with effectBitmaps. Position 0 ("Normal") makes
     * onEffectSelected put the untouched launch photo back instead of running an effect.
     */
    String[] effectNames=new String[]{"Normal","Effect 1","Effect 2","Effect 3","Effect 4","Effect 5","Effect 6",
            "Effect 7","Effect 8","Effect 9","Effect 10"};

    /**
     * Binds the views, reads the extras, decodes the first frame, computes the save folder, and
     * only then calls loadSavedImages, because that method reads saveDirectory. The listeners
     * registered here refer to fields such as framesRecycler and optionsLayout that are assigned
     * later in this method. That works because the listeners run only on later touches or
     * animation frames, after onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls have to stay
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.imageediting);

        framesText = findViewById(R.id.frames_text);
        textText = findViewById(R.id.text_text);
        stickersText = findViewById(R.id.stickers_text);
        effectsText = findViewById(R.id.effects_text);
        overlayText = findViewById(R.id.overlay_text);
        textColorText=findViewById(R.id.text_color_text);
        textStyleText=findViewById(R.id.text_style_text);
        overlayLayout = findViewById(R.id.overlay_layout);
        // The result is kept in applyingDialog and reused by each ApplyEffectTask instead of being
        // built per effect.
        applyingDialog = new b_2.a_2(this)
                .c(100)
                .a(Color.WHITE)
                .a("Applying Effect...")
                .d(20)
                .b(Color.parseColor("#80000000"))
                .a();

        // Thumbnails are computed from this fixed drawable and not from the user's photo, which
        // keeps them small and independent of the input.
        previewBitmap= BitmapFactory.decodeResource(getResources(),R.drawable.bitmap_for_disply_effect);

        // appContext is static, so it always points at the most recently created instance.
        appContext=this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The home arrow is sent through onOptionsItemSelected to onBackPressed, so it closes
        // panels one at a time before it finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Photo Lab Effects");
        toolbar.setTitleTextColor(Color.BLACK);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        // EffectViewHolder reads widthPixels from here to make each frame card one fifth of the
        // screen wide. For example, a 1080-pixel screen gives 216 by 216 pixel cards.
        displayMetrics = getResources().getDisplayMetrics();
        frameImage = (ImageView) findViewById(R.id.frame_image);
        overlayImage = (ImageView) findViewById(R.id.overlay_image);
        backImage = (ImageView) findViewById(R.id.back_image);
        captureLayout = (RelativeLayout) findViewById(R.id.capture_layout);
        getStickerButton = (ImageButton) findViewById(R.id.getsticker);
        effectsButton = (ImageButton) findViewById(R.id.effects);
        effectsIconLayout=(LinearLayout)findViewById(R.id.efectsicon);
        overlayButton = (ImageButton) findViewById(R.id.overlay);
        overlayButton.setOnClickListener(this);
        textColorButton=findViewById(R.id.text_color);
        textStyleButton=findViewById(R.id.text_style);
        textColorButton.setOnClickListener(this);
        textStyleButton.setOnClickListener(this);
        framesButton = (ImageButton) findViewById(R.id.setframe);
        addTextButton = (ImageButton) findViewById(R.id.addtext);
        doneText = (TextView) findViewById(R.id.btnDone);
        getStickerButton.setOnClickListener(this);
        framesButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        doneText.setOnClickListener(this);
        effectsButton.setOnClickListener(this);

        // The starting intent must carry extras that include "photolab_data". Otherwise getExtras
        // or the equals call below throws and creation fails.
        intentExtras = getIntent().getExtras();
        photoLabData = intentExtras.getString("photolab_data");
        frameUrl = intentExtras.getString("getframe");

        // The comparison is exact and case-sensitive: only "offline" takes the resource branch.
        if (photoLabData.equals("offline")) {
            offlineResId = intentExtras.getInt("int");
            baseBitmap = BitmapFactory.decodeResource(getResources(), offlineResId);
        } else {
            photoPath = intentExtras.getString("path");
            // decodeFile gives null when the file cannot be read. The path must therefore decode,
            // because fitLayoutToBitmap later reads this bitmap's width and height.
            baseBitmap = BitmapFactory.decodeFile(photoPath);
        }

        frameImage.setImageBitmap(baseBitmap);
        // An extra that is missing reads as 0. The value indexes labNames on the next line, so it
        // must be in 0 to 51.
        selectedPosition=intentExtras.getInt("position");
        // The folder lies in app-private storage, for example <filesDir>/Photo Lab Effects
        // SS/Photo Lab.
        saveDirectory = getFilesDir().getAbsolutePath() + File.separator + "Photo Lab Effects SS" + File.separator
                + labNames[selectedPosition];
        // Builds savedNames and savedPaths from the folder just computed, so later frame taps can
        // check for local copies.
        loadSavedImages();
        // Only registers a listener. The size is applied after the first layout pass, when
        // captureLayout has real dimensions.
        fitLayoutToBitmap(baseBitmap, captureLayout);

        // When Launchpage.photoBitmap is null, backImage stays empty and launchBitmap stays null,
        // and the effect paths later work on that null.
        if(Launchpage.photoBitmap!=null) {
            launchBitmap=Launchpage.photoBitmap;
            backImage.setImageBitmap(launchBitmap);
        }
        backImage.setOnTouchListener(new BackTouchListener(this));

        // The list must exist before the task starts, because onPostExecute fills it.
        effectBitmaps=new ArrayList<>();
        // Runs once per creation. Its ten bitmaps reach effectBitmaps on the main thread, and only
        // when it finishes.
        new EffectGeneratorTask(previewBitmap).execute();


        // Both sticker views start with selection handles hidden, and every other action in this
        // class hides them again before it does its own work.
        stickerTextView = (StickerViewText) findViewById(R.id.stickerViewfortext);
        stickerTextView.setSelectionShown(false);
        stickerView= (StickerView) findViewById(R.id.stickerViewforsticker);
        stickerView.setSelectionShown(false);

        colorPicker=(SeekBarColorPicker)findViewById(R.id.seekBarColorPicker);

        // Every colour change is written straight into selectedTextSticker and the text view is
        // redrawn. The start and stop callbacks do nothing.
        colorPicker.setOnSeekBarColorChangedListener(new SeekBarColorPicker.ColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                selectedTextSticker.setTextColor(color);
                stickerTextView.invalidate();
            }

            @Override
            public void onColorChangeStarted(int color) {

            }

            @Override
            public void onColorChangeStopped(int color) {

            }
        });
        // Every callback except onStickerDeselected follows the same steps: remember the touched
        // sticker, clear the image sticker selection, close whichever of the frames, effects or
        // overlay panels is open, and swap the main bar for the text options bar.
        // onStickerDeselected swaps the bars back.
        stickerTextView.setOnStickerOperationListener(new StickerViewText.TextStickerListener() {
            @Override
            public void onStickerFlipped(Sticker sticker) {
                // The listener is attached only to stickerTextView. A sticker of any other type
                // would make this cast throw ClassCastException.
                selectedTextSticker= (TextSticker) sticker;
                if (stickerView != null) {
                    stickerView.setSelectionShown(false);
                    stickerView.clearSelection();
                }

                // Each open panel slides down and its tab is un-highlighted, so the text controls
                // never share the screen with a panel.
                if(framesRecycler.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    framesRecycler.startAnimation(slideDown);
                    framesRecycler.setVisibility(View.GONE);
                    deselectFramesTab();
                }
                if(effectsRecycler.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    effectsRecycler.startAnimation(slideDown);
                    effectsRecycler.setVisibility(View.GONE);
                    deselectEffectsTab();
                }
                if(overlayLayout.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    overlayLayout.startAnimation(slideDown);
                    overlayLayout.setVisibility(View.GONE);
                    deselectOverlayTab();
                }
                // The visibility check means the swap runs only while the main bar is still
                // showing. Callbacks that fire many times during a gesture, such as moves, restart
                // no animation after the first one.
                if(optionsLayout.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    optionsLayout.startAnimation(slideDown);
                    optionsLayout.setVisibility(View.GONE);
                    Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    textOptionsLayout.startAnimation(slideUp);
                    textOptionsLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onStickerTapped(Sticker sticker) {
                // A tap runs the same steps as a flip, so tapping a text sticker is enough to
                // bring up the text tools.
                selectedTextSticker= (TextSticker) sticker;

                if (stickerView != null) {
                    stickerView.setSelectionShown(false);
                    stickerView.clearSelection();
                }

                if(framesRecycler.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    framesRecycler.startAnimation(slideDown);
                    framesRecycler.setVisibility(View.GONE);
                    deselectFramesTab();
                }
                if(effectsRecycler.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    effectsRecycler.startAnimation(slideDown);
                    effectsRecycler.setVisibility(View.GONE);
                    deselectEffectsTab();
                }
                if(overlayLayout.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    overlayLayout.startAnimation(slideDown);
                    overlayLayout.setVisibility(View.GONE);
                    deselectOverlayTab();
                }
                if(optionsLayout.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    optionsLayout.startAnimation(slideDown);
                    optionsLayout.setVisibility(View.GONE);
                    Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    textOptionsLayout.startAnimation(slideUp);
                    textOptionsLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerDeselected(Sticker sticker) {
                if (stickerView != null) {
                    stickerView.setSelectionShown(false);
                    stickerView.clearSelection();
                }

                // Reverses the swap only when the main bar is hidden, so a deselection while the
                // main bar already shows changes nothing.
                if (optionsLayout.getVisibility()==View.GONE) {
                    Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    textOptionsLayout.startAnimation(slideDown);
                    textOptionsLayout.setVisibility(View.GONE);
                    Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    optionsLayout.startAnimation(slideUp);
                    optionsLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerDragged(Sticker sticker) {
                // A drag selects the sticker for colour and font changes just as a tap does.
                selectedTextSticker= (TextSticker) sticker;

                if (stickerView != null) {
                    stickerView.setSelectionShown(false);
                    stickerView.clearSelection();
                }

                if(framesRecycler.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    framesRecycler.startAnimation(slideDown);
                    framesRecycler.setVisibility(View.GONE);
                    deselectFramesTab();
                }
                if(effectsRecycler.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    effectsRecycler.startAnimation(slideDown);
                    effectsRecycler.setVisibility(View.GONE);
                    deselectEffectsTab();
                }
                if(overlayLayout.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    overlayLayout.startAnimation(slideDown);
                    overlayLayout.setVisibility(View.GONE);
                    deselectOverlayTab();
                }
                if(optionsLayout.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    optionsLayout.startAnimation(slideDown);
                    optionsLayout.setVisibility(View.GONE);
                    Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    textOptionsLayout.startAnimation(slideUp);
                    textOptionsLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerRotated(Sticker sticker) {
                // A rotation follows the same steps as a tap.
                selectedTextSticker= (TextSticker) sticker;

                if (stickerView != null) {
                    stickerView.setSelectionShown(false);
                    stickerView.clearSelection();
                }

                if(framesRecycler.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    framesRecycler.startAnimation(slideDown);
                    framesRecycler.setVisibility(View.GONE);
                    deselectFramesTab();
                }
                if(effectsRecycler.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    effectsRecycler.startAnimation(slideDown);
                    effectsRecycler.setVisibility(View.GONE);
                    deselectEffectsTab();
                }
                if(overlayLayout.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    overlayLayout.startAnimation(slideDown);
                    overlayLayout.setVisibility(View.GONE);
                    deselectOverlayTab();
                }
                if(optionsLayout.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    optionsLayout.startAnimation(slideDown);
                    optionsLayout.setVisibility(View.GONE);
                    Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    textOptionsLayout.startAnimation(slideUp);
                    textOptionsLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerScaled(Sticker sticker) {
                // A scale follows the same steps as a tap.
                selectedTextSticker= (TextSticker) sticker;

                if (stickerView != null) {
                    stickerView.setSelectionShown(false);
                    stickerView.clearSelection();
                }

                if(framesRecycler.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    framesRecycler.startAnimation(slideDown);
                    framesRecycler.setVisibility(View.GONE);
                    deselectFramesTab();
                }
                if(effectsRecycler.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    effectsRecycler.startAnimation(slideDown);
                    effectsRecycler.setVisibility(View.GONE);
                    deselectEffectsTab();
                }
                if(overlayLayout.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    overlayLayout.startAnimation(slideDown);
                    overlayLayout.setVisibility(View.GONE);
                    deselectOverlayTab();
                }
                if(optionsLayout.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    optionsLayout.startAnimation(slideDown);
                    optionsLayout.setVisibility(View.GONE);
                    Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    textOptionsLayout.startAnimation(slideUp);
                    textOptionsLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerMoved(Sticker sticker) {
                // Fires repeatedly while the finger moves. After the first call the bar checks are
                // false, so only the selection assignments repeat.
                selectedTextSticker= (TextSticker) sticker;

                if (stickerView != null) {
                    stickerView.setSelectionShown(false);
                    stickerView.clearSelection();
                }

                if(framesRecycler.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    framesRecycler.startAnimation(slideDown);
                    framesRecycler.setVisibility(View.GONE);
                    deselectFramesTab();
                }
                if(effectsRecycler.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    effectsRecycler.startAnimation(slideDown);
                    effectsRecycler.setVisibility(View.GONE);
                    deselectEffectsTab();
                }
                if(overlayLayout.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    overlayLayout.startAnimation(slideDown);
                    overlayLayout.setVisibility(View.GONE);
                    deselectOverlayTab();
                }
                if(optionsLayout.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    optionsLayout.startAnimation(slideDown);
                    optionsLayout.setVisibility(View.GONE);
                    Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    textOptionsLayout.startAnimation(slideUp);
                    textOptionsLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                // A double tap follows the same steps as a tap and opens no further editor.
                selectedTextSticker= (TextSticker) sticker;

                if (stickerView != null) {
                    stickerView.setSelectionShown(false);
                    stickerView.clearSelection();
                }

                if(framesRecycler.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    framesRecycler.startAnimation(slideDown);
                    framesRecycler.setVisibility(View.GONE);
                    deselectFramesTab();
                }
                if(effectsRecycler.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    effectsRecycler.startAnimation(slideDown);
                    effectsRecycler.setVisibility(View.GONE);
                    deselectEffectsTab();
                }
                if(overlayLayout.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    overlayLayout.startAnimation(slideDown);
                    overlayLayout.setVisibility(View.GONE);
                    deselectOverlayTab();
                }
                if(optionsLayout.getVisibility()==View.VISIBLE){
                    Animation slideDown=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    optionsLayout.startAnimation(slideDown);
                    optionsLayout.setVisibility(View.GONE);
                    Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    textOptionsLayout.startAnimation(slideUp);
                    textOptionsLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Every callback here, deselection included, makes the same steps: record the sticker in
        // selectedSticker, clear the text selection, and if the main bar is hidden, hide the
        // colour picker and font list, swap the text bar for the main bar and un-highlight both
        // text tabs.
        stickerView.setOnStickerOperationListener(new StickerView.StickerListener() {
            @Override
            public void onStickerFlipped(StickerItem sticker) {
                // The listener belongs to stickerView, and the cast requires each reported sticker
                // to be a StickerImage.
                selectedSticker = (StickerImage) sticker;
                if (stickerTextView != null) {
                    stickerTextView.setSelectionShown(false);
                    stickerTextView.clearSelection();
                }

                // Only acts while the main bar is hidden, so a move that fires many times animates
                // once at most.
                if (optionsLayout.getVisibility()==View.GONE) {
                    colorPicker.setVisibility(View.GONE);
                    fontsRecycler.setVisibility(View.GONE);
                    Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    textOptionsLayout.startAnimation(slideDown);
                    textOptionsLayout.setVisibility(View.GONE);
                    Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    optionsLayout.startAnimation(slideUp);
                    optionsLayout.setVisibility(View.VISIBLE);
                    deselectTextStyleTab();
                    deselectTextColorTab();
                }

            }

            @Override
            public void onStickerTapped(StickerItem sticker) {
                selectedSticker = (StickerImage) sticker;
                if (stickerTextView != null) {
                    stickerTextView.setSelectionShown(false);
                    stickerTextView.clearSelection();
                }

                if (optionsLayout.getVisibility()==View.GONE) {
                    colorPicker.setVisibility(View.GONE);
                    fontsRecycler.setVisibility(View.GONE);
                    Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    textOptionsLayout.startAnimation(slideDown);
                    textOptionsLayout.setVisibility(View.GONE);
                    Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    optionsLayout.startAnimation(slideUp);
                    optionsLayout.setVisibility(View.VISIBLE);
                    deselectTextStyleTab();
                    deselectTextColorTab();
                }

            }

            @Override
            public void onStickerDeselected(StickerItem sticker) {
                // Unlike the text listener, deselection here also stores the sticker and runs the
                // full bar swap.
                selectedSticker = (StickerImage) sticker;
                if (stickerTextView != null) {
                    stickerTextView.setSelectionShown(false);
                    stickerTextView.clearSelection();
                }

                if (optionsLayout.getVisibility()==View.GONE) {
                    colorPicker.setVisibility(View.GONE);
                    fontsRecycler.setVisibility(View.GONE);
                    Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    textOptionsLayout.startAnimation(slideDown);
                    textOptionsLayout.setVisibility(View.GONE);
                    Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    optionsLayout.startAnimation(slideUp);
                    optionsLayout.setVisibility(View.VISIBLE);
                    deselectTextStyleTab();
                    deselectTextColorTab();
                }

            }

            @Override
            public void onStickerDragged(StickerItem sticker) {
                selectedSticker = (StickerImage) sticker;
                if (stickerTextView != null) {
                    stickerTextView.setSelectionShown(false);
                    stickerTextView.clearSelection();
                }

                if (optionsLayout.getVisibility()==View.GONE) {
                    colorPicker.setVisibility(View.GONE);
                    fontsRecycler.setVisibility(View.GONE);
                    Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    textOptionsLayout.startAnimation(slideDown);
                    textOptionsLayout.setVisibility(View.GONE);
                    Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    optionsLayout.startAnimation(slideUp);
                    optionsLayout.setVisibility(View.VISIBLE);
                    deselectTextStyleTab();
                    deselectTextColorTab();
                }

            }

            @Override
            public void onStickerRotated(StickerItem sticker) {
                selectedSticker = (StickerImage) sticker;
                if (stickerTextView != null) {
                    stickerTextView.setSelectionShown(false);
                    stickerTextView.clearSelection();
                }

                if (optionsLayout.getVisibility()==View.GONE) {
                    colorPicker.setVisibility(View.GONE);
                    fontsRecycler.setVisibility(View.GONE);
                    Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    textOptionsLayout.startAnimation(slideDown);
                    textOptionsLayout.setVisibility(View.GONE);
                    Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    optionsLayout.startAnimation(slideUp);
                    optionsLayout.setVisibility(View.VISIBLE);
                    deselectTextStyleTab();
                    deselectTextColorTab();
                }

            }

            @Override
            public void onStickerScaled(StickerItem sticker) {
                selectedSticker = (StickerImage) sticker;
                if (stickerTextView != null) {
                    stickerTextView.setSelectionShown(false);
                    stickerTextView.clearSelection();
                }

                if (optionsLayout.getVisibility()==View.GONE) {
                    colorPicker.setVisibility(View.GONE);
                    fontsRecycler.setVisibility(View.GONE);
                    Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    textOptionsLayout.startAnimation(slideDown);
                    textOptionsLayout.setVisibility(View.GONE);
                    Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    optionsLayout.startAnimation(slideUp);
                    optionsLayout.setVisibility(View.VISIBLE);
                    deselectTextStyleTab();
                    deselectTextColorTab();
                }

            }

            @Override
            public void onStickerMoved(StickerItem sticker) {
                selectedSticker = (StickerImage) sticker;
                if (stickerTextView != null) {
                    stickerTextView.setSelectionShown(false);
                    stickerTextView.clearSelection();
                }

                if (optionsLayout.getVisibility()==View.GONE) {
                    colorPicker.setVisibility(View.GONE);
                    fontsRecycler.setVisibility(View.GONE);
                    Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    textOptionsLayout.startAnimation(slideDown);
                    textOptionsLayout.setVisibility(View.GONE);
                    Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    optionsLayout.startAnimation(slideUp);
                    optionsLayout.setVisibility(View.VISIBLE);
                    deselectTextStyleTab();
                    deselectTextColorTab();
                }

            }

            @Override
            public void onStickerDoubleTapped(StickerItem sticker) {
                selectedSticker = (StickerImage) sticker;
                if (stickerTextView != null) {
                    stickerTextView.setSelectionShown(false);
                    stickerTextView.clearSelection();
                }

                if (optionsLayout.getVisibility()==View.GONE) {
                    colorPicker.setVisibility(View.GONE);
                    fontsRecycler.setVisibility(View.GONE);
                    Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    textOptionsLayout.startAnimation(slideDown);
                    textOptionsLayout.setVisibility(View.GONE);
                    Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    optionsLayout.startAnimation(slideUp);
                    optionsLayout.setVisibility(View.VISIBLE);
                    deselectTextStyleTab();
                    deselectTextColorTab();
                }

            }
        });

        // The recyclers are set up after the sticker listeners that use them. That ordering is
        // fine because those listeners fire only on touches after onCreate has returned.
        framesRecycler=(RecyclerView)findViewById(R.id.recyclerview_frames);
        framesRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        optionsLayout = findViewById(R.id.options_layout);
        textOptionsLayout = findViewById(R.id.text_options);
        fontsRecycler=(RecyclerView)findViewById(R.id.fonts_recyclerview);
        fontsRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // The font list starts with the first font highlighted. Its clicks act on whatever
        // selectedTextSticker is at that time.
        fontsRecycler.setAdapter(new FontAdapter(0,getApplicationContext(),"ABC"));
        effectsRecycler = (RecyclerView) findViewById(R.id.recyclerview_effects);
        effectsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        overlayRecycler=(RecyclerView)findViewById(R.id.recyclerview_overlay);
        overlayRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        overlayAlphaBar = (SeekBar) findViewById(R.id.overlay_alpha);
        // Starts fully opaque. The listener passes progress straight to ImageView.setAlpha(int),
        // which takes 0 (transparent) to 255 (opaque).
        overlayAlphaBar.setProgress(255);
        overlayAlphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                overlayImage.setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The frames mode is set before the animation, so frame-list callbacks see "frames" from
        // the first tap.
        currentMode = "frames";
        // The frames button's click animation is played in code, so the frames panel opens at
        // launch. The listener is attached right after startAnimation, and its callbacks still
        // arrive because the animation begins only when the view next draws.
        Animation clickAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
        framesButton.startAnimation(clickAnim);
        clickAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The same tab reset and selection clearing as the setframe case in onClick. Here
                // the frames tab is the only one highlighted.
                deselectStickersTab();
                selectFramesTab();
                deselectAddTextTab();
                deselectEffectsTab();
                deselectOverlayTab();
                if (overlayLayout.getVisibility() == View.VISIBLE) {
                    overlayLayout.setVisibility(View.GONE);
                }
                if (effectsRecycler.getVisibility() == View.VISIBLE) {
                    effectsRecycler.setVisibility(View.GONE);
                }
                if (stickerTextView != null) {
                    stickerTextView.setSelectionShown(false);
                    stickerTextView.clearSelection();
                }

                if (stickerView != null) {
                    stickerView.setSelectionShown(false);
                    stickerView.clearSelection();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Unlike the setframe case in onClick, this end callback also builds the frames
                // adapter, which that case then reuses.
                getSupportActionBar().setTitle("Apply Photo Face effects ");
                // The remote list is read only when its file exists. Otherwise overlayItems stays
                // the empty list from its initializer and only the bundled frames from
                // AppPaths.getFrames appear.
                if(new File(AppPaths.frameListFilePath).exists()){
                    loadFrameList(frameUrl);
                }
                // Bundled frame ids for frameUrl come first, followed by any remote items just
                // read. For example, 20 bundled frames and 5 remote ones give 25 cards.
                framesRecycler.setAdapter(new FrameThumbAdapter(AppPaths.getFrames(frameUrl),getApplicationContext()));
                if (framesRecycler.getVisibility() == View.GONE) {
                    Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    framesRecycler.startAnimation(slideUp);
                    framesRecycler.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });



    }

    /**
     * Writes the capture as a maximum-quality JPEG into a folder at the external storage root. The
     * name uses the current time, for example "...1700000000000.jpg". The media scan makes it
     * visible to gallery apps. When writing fails the user is told and null is returned, so no
     * result screen opens.
     */
    private String saveJpegToGallery(Bitmap bitmap) {
        File photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Photo Lab Effects SS/");
        // mkdirs creates any missing parent folders. Its result is not checked, and a failure
        // shows up when the stream below is opened.
        if (!photoFile.isDirectory()) {
            photoFile.mkdirs();
        }
        // The millisecond timestamp makes the name unique per save, so the delete below matters
        // only if two saves land in the same millisecond.
        final String imageName = "Photo Lab Photo" + System.currentTimeMillis() + ".jpg";
        final File image = new File(photoFile, imageName);

        if (image.exists()) {
            image.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(image);
            try {
                // compress gives false when the stream cannot take the data, e.g. on a full
                // storage.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) throw new IOException();

                // The flush runs only when compress succeeded. Closing in finally releases the
                // file on both paths.
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved...", Toast.LENGTH_SHORT).show();
            // Each btnDone save path checks for this null before starting SavedImage.
            return null;
        }
        // The completion callback is empty. The method returns at once, without waiting for the
        // scan.
        MediaScannerConnection.scanFile(this, new String[] { image.toString() }, null,
                new MediaScannerConnection.OnScanCompletedListener()
                {
                    public void onScanCompleted(String path, Uri uri)
                    {
                    }
                });
        // This path becomes the "savedpath" extra of the SavedImage intent.
        return image.getAbsolutePath();
    }

    /**
     * Writes a downloaded frame as <saveDirectory>/<imageName>.png, for example "f12" gives
     * ".../f12.png". Because loadSavedImages strips the extension, the same id matches the file on
     * later taps and the frame is loaded locally instead of downloaded again. The quality argument
     * of 90 has no effect on PNG, which is lossless.
     */
    private String savePngToFolder(Bitmap bitmap, String imageName) {
        File photoFile = new File(saveDirectory);
        photoFile.mkdirs();
        final File image = new File(photoFile, imageName+".png");

        // An existing file with the same id is replaced, so the newest download wins.
        if (image.exists()) {
            image.delete();
        }

        try {
            FileOutputStream fos = new FileOutputStream(image);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The folder is in app-private storage. The returned path is what DownloadEffectTask
        // relies on, not the scan.
        MediaScannerConnection.scanFile(this, new String[] { image.toString() }, null,
                new MediaScannerConnection.OnScanCompletedListener()
                {
                    public void onScanCompleted(String path, Uri uri)
                    {
                    }
                });

        return image.getAbsolutePath();
    }

    /**
     * Hides both sticker views' selection handles first, so the frames and controls around the
     * selected sticker do not appear in the output. The bitmap has captureLayout's on-screen size
     * in pixels, not the source photo's size.
     */
    public Bitmap captureLayout( RelativeLayout layout){
        if (stickerView != null) {
            stickerView.setSelectionShown(false);
            stickerView.clearSelection();
        }

        if (stickerTextView != null) {
            stickerTextView.setSelectionShown(false);
            stickerTextView.clearSelection();
        }

        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        // The copy is made before the cache is disabled on the next line, because disabling the
        // cache releases it.
        Bitmap b=Bitmap.createBitmap(layout.getDrawingCache());
        layout.setDrawingCacheEnabled(false);
        return b;

    }


    /**
     * All four are set inside fitLayoutToBitmap's layout callback and stay at zero until it runs.
     */
    private int bitmapWidth, bitmapHeight;
    private int layoutWidth, layoutHeight;
    private float fitScale;
    private Matrix fitMatrix;

    /**
     * Sizes the layout to the bitmap's aspect ratio inside the space the parent gave it, and
     * centres it. The listener removes itself on its first call, so the sizing runs once per
     * registration, even though setting new layout params triggers another layout pass.
     */
    public void fitLayoutToBitmap(final Bitmap bitmap, final RelativeLayout layout) {
        ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int layoutLimitWidth = layout.getWidth();
                // These are the size the layout got from its XML before resizing, and they serve
                // as the upper limits.
                int layoutLimitHeight = layout.getHeight();

                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();

                ViewTreeObserver obs = layout.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);

                // decide layout width, height
                if (bitmapWidth > bitmapHeight) {
                    layoutWidth = layoutLimitWidth;
                    layoutHeight = layoutWidth * bitmapHeight / bitmapWidth;
                } else if (bitmapWidth < bitmapHeight) {
                    layoutWidth = bitmapWidth * layoutLimitHeight / bitmapHeight;
                    layoutHeight = layoutLimitHeight;
                    if (layoutWidth > layoutLimitWidth) {
                        layoutWidth = layoutLimitWidth;
                        layoutHeight = layoutWidth * bitmapHeight / bitmapWidth;
                    }
                } else {
                    layoutHeight = layoutLimitWidth;
                    layoutWidth = layoutLimitWidth;
                }

                // set layout width, height
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutWidth,
                        layoutHeight);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                // These new params replace the ones from the layout file, so only the size and
                // centring set here remain.
                layout.setLayoutParams(params);

                // set fit scale
                fitScale = (float) layoutWidth / (float) bitmapWidth;
                fitMatrix = new Matrix();
                fitMatrix.setScale(fitScale, fitScale);
                float[] matrixValues = new float[9];
                fitMatrix.getValues(matrixValues);
                // After setScale the translation values are zero, so this postTranslate leaves the
                // matrix as a pure scale.
                fitMatrix.postTranslate(-matrixValues[Matrix.MTRANS_X], -matrixValues[Matrix.MTRANS_Y]);

                // Redraw view
                layout.invalidate();
            }
        });
    }

    /**
     * savedNames and savedPaths are parallel lists: entry i of one matches entry i of the other
     * and describes the same file. effectBitmaps is the list given to EffectAdapter.
     */
    ArrayList<String> savedNames,savedPaths;
    ArrayList<Bitmap> effectBitmaps;

    /**
     * Rebuilds both lists from scratch on every call, so files that were deleted disappear from
     * them. If saveDirectory is not a directory, both lists end up empty.
     */
    public void loadSavedImages() {
        try {
            savedNames = new ArrayList<>();
            savedPaths = new ArrayList<>();
            File cache = new File(saveDirectory);
            if(cache.isDirectory()) {
                File[] files = cache.listFiles();
                for (File file : files) {
                    String savedName = file.getName();
                    // Keeps the text before the first dot, so "f12.png" becomes "f12" and
                    // "a.b.png" becomes "a". A name with no dot makes substring throw. The catch
                    // below then ends the loop, and the lists keep only the files handled so far.
                    savedName = savedName.substring(0, savedName.indexOf("."));
                    savedNames.add(savedName);
                    savedPaths.add(file.getAbsolutePath());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Remote frames parsed from the frame list file. FrameThumbAdapter places them after the
     * bundled frames.
     */
    ArrayList<EffectItem>overlayItems = new ArrayList<>();
    private JSONObject framesJson;

    /**
     * Reads the whole JSON file into memory, takes the array stored under stylesName, and turns
     * each element's "id" and "url" into an EffectItem. overlayItems is replaced first, so a
     * failed read leaves it empty. An error partway through keeps the items added before it.
     */
    public void loadFrameList(String stylesName) {
        try {
            overlayItems = new ArrayList<>();
            File jsonFile = new File(AppPaths.frameListFilePath);
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new FileReader(jsonFile));
            String data = null;
            try {
                while ((data = reader.readLine()) != null) {
                    builder.append(data).append('\n');
                }
            } finally {
                // Closing in finally releases the file even when readLine throws.
                reader.close();
            }
            String json = builder.toString();
            framesJson = new JSONObject(json);
            // A missing key throws JSONException, which is caught below and leaves overlayItems
            // empty.
            JSONArray categoryArray = framesJson.getJSONArray(stylesName);
            for (int i = 0; i < categoryArray.length(); i++) {

                JSONObject categoryObject = categoryArray.getJSONObject(i);

                // The id later serves as the saved file name and as the key into savedNames.
                String imgName = categoryObject.getString("id");

                String imgUrl = categoryObject.getString("url");

                EffectItem item = new EffectItem();
                item.setId(imgName);
                item.setUrl(imgUrl);
                overlayItems.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lists the bundled frame resources first, then the remote overlayItems. Tapping a card swaps
     * frameImage's content. A remote card is read from a saved copy when one exists, otherwise
     * downloaded when the network is available.
     */
    public class FrameThumbAdapter extends RecyclerView.Adapter {

        private int[] effectResIds;

        private Context context;
        int selectedIndex;

        public FrameThumbAdapter(int[] effects,Context context) {
            this.effectResIds = effects;
            this.context = context;
            // The starting highlight index is copied from the activity's selectedPosition when the
            // adapter is built.
            selectedIndex=selectedPosition;
        }

        @Override
        public int getItemCount() {
            // The adapter reads overlayItems live, so a loadFrameList call would change the count.
            // That count only reaches the screen after a notifyDataSetChanged.
            return effectResIds.length+overlayItems.size();
        }

        // every position gets its own view type
        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView never reuses a holder from one
            // position at another.
            return position;
        }

        @Override
        public EffectViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            return createEffectViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindEffectViewHolder((EffectViewHolder) holder, position);
        }

        public EffectViewHolder createEffectViewHolder(final ViewGroup parent, final int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.scroll_disp, parent, false);
            EffectViewHolder vh = new EffectViewHolder(v);
            return vh;
        }

        public void bindEffectViewHolder(final EffectViewHolder holder, final int position) {

            // Positions below the bundled count index effectResIds directly.
            if(position<effectResIds.length) {
                Glide.with(context)
                        .load(effectResIds[position])
                        .placeholder(R.drawable.placeholder)
                        .into(holder.thumbnail);

                // Each card also shows the launch photo in its second image view when there is
                // one.
                if(Launchpage.photoBitmap!=null){
                    holder.previewImage.setImageBitmap(Launchpage.photoBitmap);
                }

                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A bundled frame is applied directly from its resource id. The saved
                        // lists are refreshed as well, and captureLayout keeps the size it got
                        // from baseBitmap.
                        selectedIndex=position;
                        loadSavedImages();
                        frameImage.setImageResource(effectResIds[position]);
                        selectedPosition=position;
                        notifyDataSetChanged();
                    }
                });
            }
            else {
                // Remote positions are shifted by the bundled count. For example, with 20 bundled
                // frames, position 22 is overlayItems entry 2.
                final EffectItem item = overlayItems.get(position - effectResIds.length);
                Glide.with(context)
                        .load(item.getUrl())
                        .placeholder(R.drawable.placeholder)
                        .into(holder.thumbnail);

                if(Launchpage.photoBitmap!=null){
                    holder.previewImage.setImageBitmap(Launchpage.photoBitmap);
                }

                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks for a saved copy first, then tries a download, and shows the
                        // no-connection toast only when neither path returns.
                        selectedIndex=position;
                        loadSavedImages();
                        if (savedNames.size() > 0) {
                            if (savedNames.contains(item.getId())) {
                                for (int i = 0; i < savedNames.size(); i++) {
                                    // savedNames and savedPaths share indexes, so the first name
                                    // match gives the file path to decode.
                                    if (savedNames.get(i).equals(item.getId())) {
                                        String path = savedPaths.get(i);
                                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                                        frameImage.setImageBitmap(bitmap);
                                        selectedPosition = position;
                                        notifyDataSetChanged();
                                        return;
                                    }
                                }
                                notifyDataSetChanged();
                                return;
                            } else if (AppPaths.isNetworkAvailable(getApplicationContext())) {
                                DownloadEffectTask task = new DownloadEffectTask(item.getUrl(), item.getId(),position);
                                task.execute();
                                notifyDataSetChanged();
                                return;
                            }
                        } else if (AppPaths.isNetworkAvailable(getApplicationContext())) {
                            // With no saved files at all, the frame can only come from a download.
                            DownloadEffectTask task = new DownloadEffectTask(item.getUrl(), item.getId(),position);
                            task.execute();
                            notifyDataSetChanged();
                            return;
                        }
                        // Reached only when no local copy was used and no network is available.
                        Toast.makeText(getApplicationContext(), "No Internet Connection...", Toast.LENGTH_LONG).show();

                        notifyDataSetChanged();
                    }
                });
            }

        }

        public class EffectViewHolder extends RecyclerView.ViewHolder {
            ImageView previewImage;
            ImageView thumbnail;
            CardView cardView;

            public EffectViewHolder(View v) {
                super(v);
                thumbnail = (ImageView) v.findViewById(R.id.imageView);
                previewImage = (ImageView) v.findViewById(R.id.imageView1);
                cardView = (CardView)v.findViewById(R.id.cardView);
                // Cards are square, one fifth of the screen width per side, so about five fit
                // across.
                RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(displayMetrics.widthPixels/5,
                        displayMetrics.widthPixels/5);
                cardView.setLayoutParams(params1);
            }

        }

    }

    /**
     * Builds effect thumbnails from a given bitmap off the main thread and hands them to
     * effectBitmaps when done.
     */
    public class EffectGeneratorTask extends AsyncTask<Void, Void, Void> {
        Bitmap source;
        ArrayList<Bitmap> generated = new ArrayList<>();
        EffectGeneratorTask(Bitmap source){
            this.source=source;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(Void... voids) {
            // The task's own list is filled on the background thread; the effects adapter's list
            // gets the thumbnails on the main thread in onPostExecute.
            for(int i=0; i<10; i++){
                Bitmap bitmap=null;
                try {
                    bitmap = EffectGenerator.applyEffect(i, source);
                }catch (OutOfMemoryError e){
                    e.printStackTrace();
                }
                // When memory runs out the entry stays null but is still added, so later
                // thumbnails keep their positions.
                generated.add(bitmap);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            effectBitmaps.addAll(generated);
            // An effects panel opened before this point is shown the thumbnails now.
            if (effectsRecycler.getAdapter() != null) effectsRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Each select/deselect pair keeps a tab button's selected state and its label colour in step.
     * Deselected labels get the plain label colour, and selected ones get the highlight colour.
     */
    public void deselectFramesTab(){
        framesButton.setSelected(false);
        framesText.setTextColor(Color.parseColor("#ffffff"));
    }

    public void deselectAddTextTab(){
        addTextButton.setSelected(false);
        textText.setTextColor(Color.parseColor("#ffffff"));
    }

    public void deselectEffectsTab(){
        effectsButton.setSelected(false);
        effectsText.setTextColor(Color.parseColor("#ffffff"));
    }
    /**
     * Called only from the effects case in onClick.
     */
    public void selectEffectsTab(){
        effectsButton.setSelected(true);
        effectsText.setTextColor(Color.parseColor("#e11e17"));
    }

    /**
     * Called only from the overlay case in onClick.
     */
    public void selectOverlayTab(){
        overlayButton.setSelected(true);
        overlayText.setTextColor(Color.parseColor("#e11e17"));
    }

    public void deselectOverlayTab(){
        overlayButton.setSelected(false);
        overlayText.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * The text colour and text style tabs are switched together, so at most one of them is
     * highlighted after either button is tapped.
     */
    public void selectTextColorTab(){
        textColorButton.setSelected(true);
        textColorText.setTextColor(Color.parseColor("#e11e17"));
    }

    public void deselectTextColorTab(){
        textColorButton.setSelected(false);
        textColorText.setTextColor(Color.parseColor("#ffffff"));
    }

    public void selectTextStyleTab(){
        textStyleButton.setSelected(true);
        textStyleText.setTextColor(Color.parseColor("#e11e17"));
    }

    public void deselectTextStyleTab(){
        textStyleButton.setSelected(false);
        textStyleText.setTextColor(Color.parseColor("#ffffff"));
    }

    public void deselectStickersTab(){
        getStickerButton.setSelected(false);
        stickersText.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Called at launch and from the setframe case in onClick.
     */
    public void selectFramesTab(){
        framesButton.setSelected(true);
        framesText.setTextColor(Color.parseColor("#e11e17"));
    }
    /**
     * newTextSticker holds the sticker most recently built from TextEditing's result.
     * selectedSticker is set by the image sticker listener and by onFrameSelected.
     */
    TextSticker newTextSticker;
    StickerImage selectedSticker;

    /**
     * Handles two results: request 200 with result code 102 comes back from TextEditing, and
     * request 101 comes back from StickerPage with a sticker index. Any other pair is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A TextEditing result with any other code, such as a cancel, adds nothing.
        if (requestCode == 200 && resultCode == 102) {
            newTextSticker = new TextSticker(this);
            // The text and its style are read from the static field TextEditing.mainText, not from
            // the result intent. Empty text adds no sticker.
            if (!TextEditing.mainText.getText().toString().isEmpty()) {
                newTextSticker.setText(TextEditing.mainText.getText().toString());
                newTextSticker.setTypeface(TextEditing.mainText.getTypeface());
                newTextSticker.setTextColor(TextEditing.mainText.getCurrentTextColor());
                newTextSticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
                // The text is fitted to its bounds before the sticker is added, so it appears at a
                // fitted size.
                newTextSticker.fitTextToBounds();
                stickerTextView.addSticker(newTextSticker);

                // The new sticker is read back as the current one, so colour and font changes
                // apply to it at once. The instanceof check leaves selectedTextSticker unchanged
                // for any other type.
                Sticker textSticker = stickerTextView.getCurrentSticker();
                if (textSticker instanceof TextSticker) {
                    selectedTextSticker= (TextSticker) textSticker;
                }
            }
        }

        // data is null when StickerPage closes without a result. A missing "sticker_click" extra
        // reads as 0, the first sticker, and the index must lie within AppPaths.allStickerResIds.
        if (requestCode == 101 && data != null) {
            int stickerIndex = data.getIntExtra("sticker_click", 0);
            Bitmap resImg = BitmapFactory.decodeResource(getResources(),
                    AppPaths.allStickerResIds[stickerIndex]);
            stickerView.addSticker(new StickerImage(new BitmapDrawable(getResources(), resImg)));
        }
    }

    /**
     * One back press undoes one layer, in this order: the text options bar, then the frames panel,
     * the effects panel, the overlay panel, and finally the activity itself. For example, with the
     * text options showing and the frames panel open, the first press only closes the text
     * options.
     */
    @Override
    public void onBackPressed() {
        if(textOptionsLayout.getVisibility()==View.VISIBLE){
            if (stickerTextView != null) {
                stickerTextView.setSelectionShown(false);
                stickerTextView.clearSelection();
            }
            // The colour picker and font list are hidden along with the text bar, so they are not
            // still visible the next time it opens.
            colorPicker.setVisibility(View.GONE);
            fontsRecycler.setVisibility(View.GONE);
            Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            textOptionsLayout.startAnimation(slideDown);
            textOptionsLayout.setVisibility(View.GONE);
            deselectTextStyleTab();
            deselectTextColorTab();
            Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            optionsLayout.startAnimation(slideUp);
            optionsLayout.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle("Photo Lab Effects");
            return;
        }

        // Panels are hidden at once here, without the slide animation that opens them.
        if (framesRecycler.getVisibility() == View.VISIBLE) {
            framesRecycler.setVisibility(View.GONE);
            getSupportActionBar().setTitle("Photo Lab Effects");
            deselectFramesTab();
        } else if (effectsRecycler.getVisibility() == View.VISIBLE) {
            effectsRecycler.setVisibility(View.GONE);
            getSupportActionBar().setTitle("Photo Lab Effects");
            deselectEffectsTab();
        } else if (overlayLayout.getVisibility() == View.VISIBLE) {
            overlayLayout.setVisibility(View.GONE);
            getSupportActionBar().setTitle("Photo Lab Effects");
            deselectOverlayTab();
        } else {
            finish();
        }
    }

    /**
     * Every case plays the click animation on the tapped view. The reset steps run in
     * onAnimationStart and the main action in onAnimationEnd, so that action waits until the
     * animation has ended.
     */
    @Override
    public void onClick(View v) {
        Animation clickAnim1;
        switch (v.getId()) {
            case R.id.getsticker:
                // Setting stickers mode makes later onFrameSelected calls add image stickers until
                // another mode is chosen.
                currentMode = "stickers";
                clickAnim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                getStickerButton.startAnimation(clickAnim1);
                clickAnim1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        deselectFramesTab();
                        deselectAddTextTab();
                        deselectEffectsTab();
                        deselectOverlayTab();
                        // All three panels are hidden, because picking a sticker happens in
                        // another activity.
                        if (framesRecycler.getVisibility() == View.VISIBLE) {
                            framesRecycler.setVisibility(View.GONE);
                        }
                        if (overlayLayout.getVisibility() == View.VISIBLE) {
                            overlayLayout.setVisibility(View.GONE);
                        }
                        if (effectsRecycler.getVisibility() == View.VISIBLE) {
                            effectsRecycler.setVisibility(View.GONE);
                        }
                        if (stickerTextView != null) {
                            stickerTextView.setSelectionShown(false);
                            stickerTextView.clearSelection();
                        }

                        if (stickerView != null) {
                            stickerView.setSelectionShown(false);
                            stickerView.clearSelection();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getSupportActionBar().setTitle("Photo Lab Effects");
                        Intent i = new Intent(getApplicationContext(), StickerPage.class);
                        // The result comes back in onActivityResult under request code 101.
                        startActivityForResult(i, 101);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            // Adding text leaves currentMode as it was, so a panel reopened later keeps its
            // earlier meaning.
            case R.id.addtext:
                clickAnim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                addTextButton.startAnimation(clickAnim1);
                clickAnim1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        deselectStickersTab();
                        deselectFramesTab();
                        deselectAddTextTab();
                        deselectEffectsTab();
                        deselectOverlayTab();
                        if (framesRecycler.getVisibility() == View.VISIBLE) {
                            framesRecycler.setVisibility(View.GONE);
                        }
                        if (overlayLayout.getVisibility() == View.VISIBLE) {
                            overlayLayout.setVisibility(View.GONE);
                        }
                        if (effectsRecycler.getVisibility() == View.VISIBLE) {
                            effectsRecycler.setVisibility(View.GONE);
                        }

                        if (stickerTextView != null) {
                            stickerTextView.setSelectionShown(false);
                            stickerTextView.clearSelection();
                        }

                        if (stickerView != null) {
                            stickerView.setSelectionShown(false);
                            stickerView.clearSelection();
                        }

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent i = new Intent(ImageEditing.this, TextEditing.class);
                        // The result comes back in onActivityResult under request code 200 with
                        // result code 102.
                        startActivityForResult(i, 200);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            case R.id.btnDone:
                clickAnim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                doneText.startAnimation(clickAnim1);
                clickAnim1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Selection handles are cleared here, and captureLayout(RelativeLayout)
                        // clears them again right before it draws.
                        if (stickerTextView != null) {
                            stickerTextView.setSelectionShown(false);
                            stickerTextView.clearSelection();
                        }

                        if (stickerView != null) {
                            stickerView.setSelectionShown(false);
                            stickerView.clearSelection();
                        }

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The save-and-open step happens in one of several places, depending on
                        // the interstitial state. When an interstitial object exists, onAdClosed
                        // saves the capture, opens SavedImage, bumps adCount, restarts adTimer and
                        // passes a new AdRequest to loadAd.
                        if (Splashscreen.interstitialAd != null) {
                            Splashscreen.interstitialAd.setAdListener(new AdListener() {
                                // Runs each time the shown ad is closed. It saves the capture as
                                // it looks at that time and then prepares the next ad.
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    Intent intent = new Intent(ImageEditing.this, SavedImage.class);
                                    intent.putExtra("savedpath", saveJpegToGallery(captureLayout(captureLayout)));
                                    // A failed save returns null, so the result screen is skipped
                                    // and only the failure toast is shown.
                                    if (intent.getStringExtra("savedpath") != null) startActivity(intent);
                                    Splashscreen.adCount++;
                                    Splashscreen.adTimer.start();
                                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
                                    Splashscreen.interstitialAd.loadAd(adRequest);
                                }
                            });
                        } else {
                            // Without an interstitial object the capture is saved and the result
                            // screen opened at once.
                            Intent intent = new Intent(ImageEditing.this, SavedImage.class);
                            intent.putExtra("savedpath", saveJpegToGallery(captureLayout(captureLayout)));
                            if (intent.getStringExtra("savedpath") != null) startActivity(intent);
                        }

                        // Decides whether this save is where an ad shows. With showAdAfterFirst
                        // false, only adCount 0 qualifies. With it true, only adCount above 0
                        // qualifies. For example, showAdAfterFirst false with adCount 1 skips to
                        // the direct save in the last branch.
                        if ((!Splashscreen.showAdAfterFirst && Splashscreen.adCount == 0) || (Splashscreen.showAdAfterFirst && Splashscreen.adCount > 0)) {
                            if (Splashscreen.interstitialAd == null) {
                                // A null interstitial was already handled by the direct save in
                                // the else branch above.
                                return;
                            } else if (Splashscreen.interstitialAd.isLoaded()) {
                                // The save waits for the user to close the ad, and then happens in
                                // the onAdClosed listener set above.
                                Splashscreen.interstitialAd.show();
                            } else {
                                // If no ad is ready, the save happens right away instead of
                                // waiting for one.
                                Intent intent = new Intent(ImageEditing.this, SavedImage.class);
                                intent.putExtra("savedpath", saveJpegToGallery(captureLayout(captureLayout)));
                                if (intent.getStringExtra("savedpath") != null) startActivity(intent);
                            }
                        } else {
                            // Outside the ad window the capture is saved directly.
                            Intent intent = new Intent(ImageEditing.this, SavedImage.class);
                            intent.putExtra("savedpath", saveJpegToGallery(captureLayout(captureLayout)));
                            if (intent.getStringExtra("savedpath") != null) startActivity(intent);
                        }
                    }
                        @Override
                        public void onAnimationRepeat (Animation animation){

                        }
                });
                break;
                // Effects leave currentMode alone, because effect picks arrive through
                // onEffectSelected, not onFrameSelected.
                case R.id.effects:
                    clickAnim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                    effectsButton.startAnimation(clickAnim1);
                    clickAnim1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            deselectStickersTab();
                            deselectFramesTab();
                            deselectAddTextTab();
                            selectEffectsTab();
                            deselectOverlayTab();
                            // Only the frames and overlay panels are hidden here. The effects
                            // panel itself is shown in the end callback.
                            if (framesRecycler.getVisibility() == View.VISIBLE) {
                                framesRecycler.setVisibility(View.GONE);
                            }
                            if (overlayLayout.getVisibility() == View.VISIBLE) {
                                overlayLayout.setVisibility(View.GONE);
                            }

                            if (stickerTextView != null) {
                                stickerTextView.setSelectionShown(false);
                                stickerTextView.clearSelection();
                            }

                            if (stickerView != null) {
                                stickerView.setSelectionShown(false);
                                stickerView.clearSelection();
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            getSupportActionBar().setTitle("Add Effect");
                            // A new adapter is built on each tap over effectBitmaps, which stays
                            // empty until the generator task has finished and refreshes it.
                            effectsRecycler.setAdapter(new EffectAdapter(ImageEditing.this,
                                    effectBitmaps,effectNames, EditorTypes.Category.EFFECTS));

                            // The slide-up only plays when the panel was hidden, so tapping again
                            // while it is open just rebuilds the adapter.
                            if (effectsRecycler.getVisibility() == View.GONE) {
                                Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                                effectsRecycler.startAnimation(slideUp);
                                effectsRecycler.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    break;
                // This reuses the adapter built in onCreate and does not read the frame list file
                // again.
                case R.id.setframe:
                    currentMode = "frames";
                    clickAnim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                    framesButton.startAnimation(clickAnim1);
                    clickAnim1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            deselectStickersTab();
                            selectFramesTab();
                            deselectAddTextTab();
                            deselectEffectsTab();
                            deselectOverlayTab();
                            if (overlayLayout.getVisibility() == View.VISIBLE) {
                                overlayLayout.setVisibility(View.GONE);
                            }
                            if (effectsRecycler.getVisibility() == View.VISIBLE) {
                                effectsRecycler.setVisibility(View.GONE);
                            }
                            if (stickerTextView != null) {
                                stickerTextView.setSelectionShown(false);
                                stickerTextView.clearSelection();
                            }

                            if (stickerView != null) {
                                stickerView.setSelectionShown(false);
                                stickerView.clearSelection();
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            getSupportActionBar().setTitle("Apply Photo Face effects ");
                            // The adapter set at launch is kept, so the highlight reflects the
                            // last notifyDataSetChanged.
                            if (framesRecycler.getVisibility() == View.GONE) {
                                Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                                framesRecycler.startAnimation(slideUp);
                                framesRecycler.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    break;
                // Overlay mode makes onFrameSelected set overlayImage instead of adding stickers.
                case R.id.overlay:
                    currentMode = "overlay";
                    clickAnim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                    overlayButton.startAnimation(clickAnim1);
                    clickAnim1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            deselectStickersTab();
                            deselectFramesTab();
                            deselectAddTextTab();
                            deselectEffectsTab();
                            selectOverlayTab();
                            if (framesRecycler.getVisibility() == View.VISIBLE) {
                                framesRecycler.setVisibility(View.GONE);
                            }
                            if (effectsRecycler.getVisibility() == View.VISIBLE) {
                                effectsRecycler.setVisibility(View.GONE);
                            }
                            if (stickerTextView != null) {
                                stickerTextView.setSelectionShown(false);
                                stickerTextView.clearSelection();
                            }

                            if (stickerView != null) {
                                stickerView.setSelectionShown(false);
                                stickerView.clearSelection();
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            getSupportActionBar().setTitle("Select Overlay");
                            // The overlay list is a FrameAdapter over AppPaths.stickerResIds, so
                            // its picks come back as positions into that same array through
                            // onFrameSelected.
                            overlayRecycler.setAdapter(new FrameAdapter(ImageEditing.this, AppPaths.stickerResIds,EditorTypes.Category.OVERLAYS));
                            if (overlayLayout.getVisibility() == View.GONE) {
                                Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                                overlayLayout.startAnimation(slideUp);
                                overlayLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    break;
                // The text style tab shows the font list and hides the colour picker. The text
                // colour case does the opposite, so only one of them is visible at a time.
                case R.id.text_style:
                    clickAnim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                    textStyleButton.startAnimation(clickAnim1);
                    clickAnim1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Highlights style and clears colour in the same step, so only one
                            // text tab is highlighted.
                            selectTextStyleTab();
                            deselectTextColorTab();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            getSupportActionBar().setTitle("Text Style");
                            colorPicker.setVisibility(View.GONE);
                            fontsRecycler.setVisibility(View.VISIBLE);
                            if (stickerView != null) {
                                stickerView.setSelectionShown(false);
                                stickerView.clearSelection();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    break;
                // The colour picker writes straight into selectedTextSticker through its listener
                // in onCreate.
                case R.id.text_color:
                    clickAnim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                    textColorButton.startAnimation(clickAnim1);
                    clickAnim1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            deselectTextStyleTab();
                            selectTextColorTab();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            getSupportActionBar().setTitle("Text Color");
                            fontsRecycler.setVisibility(View.GONE);
                            colorPicker.setVisibility(View.VISIBLE);
                            if (stickerView != null) {
                                stickerView.setSelectionShown(false);
                                stickerView.clearSelection();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
            }
    }

    /**
     * Written on the background thread by ApplyEffectTask and read on the main thread in its
     * onPostExecute. It keeps its previous value when an effect fails.
     */
    Bitmap appliedEffectBitmap;


    /**
     * Position 0 puts the launch photo back at once. Any other position runs that effect in the
     * background on launchBitmap, the untouched original, so effects replace each other instead of
     * stacking. For example, picking effect 3 and then effect 5 shows effect 5 applied to the
     * original photo.
     */
    @Override
    public void onEffectSelected(int position) {
        if(position==0){
            backImage.setImageBitmap(launchBitmap);
        }
        else {
            ApplyEffectTask effectTask = new ApplyEffectTask(position);
            effectTask.execute();
        }
        if (stickerView != null) {
            stickerView.setSelectionShown(false);
            stickerView.clearSelection();
        }
        if (stickerTextView != null) {
            stickerTextView.setSelectionShown(false);
            stickerTextView.clearSelection();
        }

    }

    /**
     * The same callback serves several lists, so currentMode decides what a position means. In
     * frames mode it only clears the selections. In overlay mode it indexes
     * AppPaths.stickerResIds. In stickers mode it adds a sticker from AppPaths.allStickerResIds.
     */
    @Override
    public void onFrameSelected(int position) {
        if (currentMode.equals("frames")) {

            if (stickerView != null) {
                stickerView.setSelectionShown(false);
                stickerView.clearSelection();
            }
            if (stickerTextView != null) {
                stickerTextView.setSelectionShown(false);
                stickerTextView.clearSelection();
            }
        }

        if (currentMode.equals("overlay")) {
            if (position == 0) {
                // Resource id 0 leaves the view with no drawable, so position 0 removes the
                // overlay.
                overlayImage.setImageResource(0);
            } else {
                // position indexes AppPaths.stickerResIds directly, so it must be within that array.
                overlayImage.setImageResource(AppPaths.stickerResIds[position]);
            }
            if (stickerView != null) {
                stickerView.setSelectionShown(false);
                stickerView.clearSelection();
            }
            if (stickerTextView != null) {
                stickerTextView.setSelectionShown(false);
                stickerTextView.clearSelection();
            }
        }
        if (currentMode.equals("stickers")) {
            // In stickers mode the position indexes AppPaths.allStickerResIds and must be within
            // that array.
            Bitmap resImg = BitmapFactory.decodeResource(getResources(),
                    AppPaths.allStickerResIds[position]);
            stickerView.addSticker(new StickerImage(resImg));
            // The sticker just added is read back and stored as selectedSticker only when it
            // passes this type check.
            StickerItem sticker = stickerView.getCurrentSticker();
            if (sticker instanceof DrawableSticker) {
                selectedSticker = (StickerImage) sticker;
            }

            if (stickerTextView != null) {
                stickerTextView.setSelectionShown(false);
                stickerTextView.clearSelection();
            }

        }


    }
    /**
     * Runs one full-size effect off the main thread, with the shared applyingDialog showing for as
     * long as it runs.
     */
    @SuppressLint("StaticFieldLeak")
    class ApplyEffectTask extends AsyncTask{
        int effectIndex;
        ApplyEffectTask(int effectIndex){
            this.effectIndex=effectIndex;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            applyingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                // Works on launchBitmap each time, so the result never depends on effects picked
                // earlier.
                appliedEffectBitmap = EffectGenerator.applyEffect(effectIndex, launchBitmap);
            }catch (OutOfMemoryError e){
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The dialog is closed before the image changes, on the main thread where
            // onPostExecute runs.
            applyingDialog.dismiss();
            backImage.setImageBitmap(appliedEffectBitmap);
        }
    }

    /**
     * Font list for the selected text sticker, with one item per entry of AppPaths.fontFiles, loaded
     * from assets/fonts/. The item at selectedFontIndex gets the gradient background and every
     * other item gets none.
     */
    class FontAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private Context context;
        private int selectedFontIndex = 0;
        String sampleText;

        FontAdapter(int selectedIndex, Context context,String sampleText){
            selectedFontIndex = selectedIndex;
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.sampleText = sampleText;
        }

        @Override
        public FontViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            return createFontViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            bindFontViewHolder((FontViewHolder)holder, position);
        }

        @Override
        public int getItemCount() {
            // One entry per font file name, and each one is loaded from assets/fonts/ in
            // bindFontViewHolder.
            return AppPaths.fontFiles.length ;
        }

        public FontViewHolder createFontViewHolder(final ViewGroup parent, final int viewType) {
            // With a null parent the root's layout_ attributes from fonts_text are not applied to
            // the item.
            View v = inflater.inflate(R.layout.fonts_text, null);
            FontViewHolder vh = new FontViewHolder(v);
            return vh;
        }

        public void bindFontViewHolder(final FontViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The Typeface is created from assets again on every bind and every click and is not
            // cached.
            holder.fontPreviewText.setTypeface(Typeface.createFromAsset(context.getAssets(),
                    "fonts/"+ AppPaths.fontFiles[position]));
            holder.fontPreviewText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is saved and the whole list is rebound, so the highlight moves to
                    // the tapped item. Then the font is applied to selectedTextSticker and the
                    // text view is redrawn.
                    selectedFontIndex = position;
                    notifyDataSetChanged();

                    stickerTextView.setSelectionShown(false);
                    Typeface tf = Typeface.createFromAsset(context.getAssets(),
                            "fonts/"+ AppPaths.fontFiles[position]);
                    selectedTextSticker.setTypeface(tf);
                    stickerTextView.invalidate();
                }
            });
            // The item equal to selectedFontIndex gets the gradient background, and resource 0
            // removes the background from a reused view.
            if (selectedFontIndex == position)
                holder.fontPreviewText.setBackgroundResource(R.drawable.gradient);
            else
                holder.fontPreviewText.setBackgroundResource(0);
            holder.fontPreviewText.setTextColor(Color.parseColor("#ffffff"));
        }

        class FontViewHolder extends RecyclerView.ViewHolder {
            private final TextView fontPreviewText;
            FontViewHolder(View v) {
                super(v);
                fontPreviewText = (TextView) v.findViewById(R.id.effect_text);
            }
        }

    }

    /**
     * Downloads one remote frame, saves it locally under its id and shows it. A non-cancelable
     * dialog stays on screen until the download finishes.
     */
    private class DownloadEffectTask extends AsyncTask<Void,Void,Bitmap>
    {
        String url,fileName;
        int position;
        public DownloadEffectTask(String url,String fileName,int position) {
            this.url = url;
            this.fileName=fileName;
            this.position=position;

        }
        ProgressDialog progressDialog;

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try
            {
                // Any error, such as a bad URL or a dropped connection, is caught below and leaves
                // downloadedBitmap null. The stream is only closed when decoding returns normally.
                InputStream in = new URL(url).openStream();
                downloadedBitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // decodeStream also gives null for data it cannot decode, so the caller sees a failed
            // download and undecodable data the same way.
            return downloadedBitmap;
        }
        private Bitmap downloadedBitmap;

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            // onPreExecute always creates and shows this dialog before onPostExecute can run.
            if(progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            if(bitmap!=null){
                // The PNG is saved under the item id before the saved lists are refreshed, so a
                // later tap on the same card finds the file and skips the download.
                savePngToFolder(bitmap,fileName);
                frameImage.setImageBitmap(bitmap);
                loadSavedImages();
                selectedPosition=position;
            }
            else {
                // A null result, from either a network error or undecodable data, only shows this
                // toast, and frameImage keeps its old content.
                Toast.makeText(getApplicationContext(), "Server error", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Setting cancelable to false means back presses cannot close the dialog while the
            // download runs.
            progressDialog = new ProgressDialog(ImageEditing.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow takes the same path as the back key, one layer at a time. The
        // call to super runs afterwards either way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
