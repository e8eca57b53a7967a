/*
 * Lets the user reorder a list of image paths by dragging in a three-column grid, then turns each
 * image into a square frame saved as a JPEG before opening the video screen. Each frame is the
 * image, EXIF-rotated, drawn in a screen-wide square layout over a blurred copy of itself. The
 * adapter owns the displayed order, and imagePaths is reassigned from it whenever a drag starts or
 * an item is clicked. processImages runs a Handler loop that handles one image per 500 ms tick.
 * Each tick's posted capture saves the file, appends its path to the static capturedImagePaths and
 * advances currentIndex, and the loop stops once currentIndex reaches the list size.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.VideoCreateActivity;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.util.BitmapSaver;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.util.FileUtils;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.adapter.EditListAdapter;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.callback.DragStarter;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.helper.ItemMoveCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SwapAndEditActivity extends AppCompatActivity implements EditListAdapter.ItemClickListener, DragStarter {
    /**
     * Paths in processing order: set from the "IMAGE" intent extra in onCreate, then reassigned to
     * adapter.getItems() in startDrag and onItemClick.
     */
    private ArrayList<String> imagePaths;
    private ItemTouchHelper itemTouchHelper;
    private EditListAdapter adapter;
    private RelativeLayout savedLayout;
    ImageView imageCapture;
    ImageView blurCapture;
    /**
     * Static, so it is shared with other screens. Nothing in this class clears it, so each run of
     * processImages in the same process appends to what is already there.
     */
    public static ArrayList<String> capturedImagePaths = new ArrayList();
    private Animation bounceAnimation;
    private ImageView backButton;
    /**
     * Index of the next image to render. It is advanced only inside the posted capture, after that
     * frame's file is saved, so file name N.jpg matches imagePaths position N.
     */
    private int currentIndex = 0;

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        // ItemTouchHelper moves the item through ItemMoveCallback, which was built on the same
        // adapter, so the adapter's list holds the new order.
        this.itemTouchHelper.startDrag(viewHolder);
        this.imagePaths = this.adapter.getItems();
    }

    @Override
    public void onItemClick(int position) {
        // Refreshes the local list so that position indexes the order the user currently sees.
        this.imagePaths = this.adapter.getItems();
        Uri.fromFile(new File(this.imagePaths.get(position)));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.multi_swap_and_edit);
        this.bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least two images are needed to start processing; with fewer, only the nullimg
                // message is shown.
                if (SwapAndEditActivity.this.imagePaths.size() >= 2) {
                    SwapAndEditActivity.this.processImages();
                } else {
                    Toast.makeText(SwapAndEditActivity.this.getApplicationContext(), SwapAndEditActivity.this.getResources().getString(R.string.nullimg), Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.backButton = (ImageView) findViewById(R.id.back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SwapAndEditActivity.this.onBackPressed();
            }
        });
        this.imagePaths = getIntent().getStringArrayListExtra("IMAGE");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_image);
        recyclerView.setHasFixedSize(true);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.adapter = new EditListAdapter(this, this, this.imagePaths, this);
        recyclerView.setAdapter(this.adapter);
        // Attaching the helper to the RecyclerView is what lets drags from startDrag reach the
        // adapter through ItemMoveCallback.
        this.itemTouchHelper = new ItemTouchHelper(new ItemMoveCallback(this.adapter));
        this.itemTouchHelper.attachToRecyclerView(recyclerView);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Used for both width and height below, so every captured frame is square, e.g. 1080 x
        // 1080 on a 1080-pixel-wide screen.
        int screenWidth = displayMetrics.widthPixels;
        this.savedLayout = (RelativeLayout) findViewById(R.id.saved_relative);
        this.imageCapture = (ImageView) findViewById(R.id.image_capture);
        this.blurCapture = (ImageView) findViewById(R.id.blur_capture);
        // Square capture area, centered in its parent
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.savedLayout.setLayoutParams(layoutParams);
    }

    /**
     * Returns a new bitmap transformed by the matrix with filtering on. For 90 or 270 degrees the
     * result's width and height are swapped, e.g. 1000 x 750 becomes 750 x 1000.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Maps the EXIF orientation tag to a rotation or mirror. An unreadable file throws
     * IOException, which processImages catches, and then it keeps the unrotated bitmap.
     */
    public static Bitmap applyExifOrientation(Bitmap bitmap, String path) throws IOException {
        // A missing tag reads as normal.
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        float degrees;
        // The 90 and 270 cases are handled by the outer branches. Only 180 reaches the shared
        // rotate call through the switch's break.
        if (orientation != ExifInterface.ORIENTATION_ROTATE_90) {
            if (orientation != ExifInterface.ORIENTATION_ROTATE_270) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        return SwapAndEditActivity.flipBitmap(bitmap, true, false);
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degrees = 180.0f;
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        return SwapAndEditActivity.flipBitmap(bitmap, false, true);
                    // Normal, transpose, transverse and any other value return the input bitmap
                    // unchanged.
                    default:
                        return bitmap;
                }
            } else {
                degrees = 270.0f;
            }
            return SwapAndEditActivity.rotateBitmap(bitmap, degrees);
        }
        degrees = 90.0f;
        return SwapAndEditActivity.rotateBitmap(bitmap, degrees);
    }

    /**
     * A scale of -1 on an axis mirrors along it. createBitmap fits the transformed result back
     * into positive coordinates, so the output size equals the input size.
     */
    public static Bitmap flipBitmap(Bitmap bitmap, boolean flipHorizontal, boolean flipVertical) {
        Matrix matrix = new Matrix();
        matrix.preScale(flipHorizontal ? -1.0f : 1.0f, flipVertical ? -1.0f : 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes in two passes. The first pass reads only the dimensions, and the second decodes at a
     * reduced sample size.
     */
    public Bitmap decodeSampledBitmap(int reqWidth, int reqHeight, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Uses the smaller of the two integer ratios so neither side drops far below the request.
        // For 4000 x 3000 at 500 x 500 the result is min(8, 6) = 6, which the decoder rounds down
        // to a power of two, 4, giving 1000 x 750. A source smaller than the request gives 0,
        // which decodes at full size.
        options.inSampleSize = Math.min(options.outWidth / reqWidth, options.outHeight / reqHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    // Renders each selected image with its blurred copy, captures the layout to a file every 500 ms, then opens the video screen
    public void processImages() {
        // Not cancelable, so the user cannot leave while frames are still being written.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // End condition: every image has been captured, so the loop stops and the screen
                // is replaced by the video screen. finish() keeps this screen off the back stack.
                if (SwapAndEditActivity.this.currentIndex == SwapAndEditActivity.this.imagePaths.size()) {
                    handler.removeCallbacks(this);
                    progressDialog.dismiss();
                    SwapAndEditActivity.this.startActivity(new Intent(SwapAndEditActivity.this.getApplicationContext(), VideoCreateActivity.class));
                    SwapAndEditActivity.this.finish();
                    return;
                }
                // Decodes at about 500 x 500 or larger, depending on the power-of-two rounding in
                // decodeSampledBitmap.
                Bitmap bitmap = SwapAndEditActivity.this.decodeSampledBitmap(500, 500, SwapAndEditActivity.this.imagePaths.get(SwapAndEditActivity.this.currentIndex));
                try {
                    bitmap = SwapAndEditActivity.applyExifOrientation(bitmap, SwapAndEditActivity.this.imagePaths.get(SwapAndEditActivity.this.currentIndex));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Blurs a copy at 18% scale with radius 8, e.g. 1000 x 750 becomes 180 x 135. The
                // view then stretches it as a background, which softens it further.
                Bitmap blurred = SwapAndEditActivity.this.blurBitmap(bitmap, 0.18F, 8);
                SwapAndEditActivity.this.imageCapture.setImageBitmap(bitmap);
                SwapAndEditActivity.this.blurCapture.setImageBitmap(blurred);
                // Posting defers the capture until after the two new bitmaps have been set, so the
                // snapshot shows this image and not the previous one.
                SwapAndEditActivity.this.imageCapture.post(new Runnable() {
                    @Override
                    public void run() {
                        // Turning the cache off and on drops the old snapshot, so getDrawingCache
                        // rebuilds it from the current contents.
                        SwapAndEditActivity.this.savedLayout.setDrawingCacheEnabled(false);
                        SwapAndEditActivity.this.savedLayout.setDrawingCacheEnabled(true);
                        Bitmap drawingCache = SwapAndEditActivity.this.savedLayout.getDrawingCache();
                        // Files are named by position, e.g. 0.jpg, 1.jpg, which keeps them in the
                        // chosen order for the video screen.
                        String path = FileUtils.getImageInputFolder() + "/" + SwapAndEditActivity.this.currentIndex + ".jpg";
                        BitmapSaver.save(path, drawingCache, SwapAndEditActivity.this);
                        SwapAndEditActivity.capturedImagePaths.add(path);
                        SwapAndEditActivity.this.currentIndex++;
                    }
                });
                // Reschedules unconditionally. The end check at the top of run is the only exit.
                handler.postDelayed(this, 500);
            }
        }, 500);
    }

    // Scales the bitmap down and applies a stack blur with the given radius
    public Bitmap blurBitmap(Bitmap source, float scale, int radius) {
        int scaledWidth = Math.round(source.getWidth() * scale);
        int scaledHeight = Math.round(source.getHeight() * scale);
        Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, false);
        // A mutable copy is needed because setPixels at the end writes the result back into this
        // bitmap.
        Bitmap bitmap = scaled.copy(scaled.getConfig(), true);
        if (radius < 1) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        Log.e("pix", width + " " + height + " " + pixels.length);
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        // Window size. With radius 8 the window covers 17 pixels.
        int div = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] limits = new int[Math.max(width, height)];
        // halfDiv equals radius + 1, and its square is the total of the triangular weights
        // 1..r+1..1. For radius 8 that is 9 and 81.
        int halfDiv = div + 1 >> 1;
        int divSum = halfDiv * halfDiv;
        int tableSize = divSum * 256;
        // Lookup table turning a weighted sum into an average without dividing per pixel. A sum is
        // at most 255 * divSum, which stays below tableSize.
        int[] divTable = new int[tableSize];
        for (int index = 0; index < tableSize; index++) {
            divTable[index] = index / divSum;
        }
        // Circular buffer holding the RGB of the pixels currently in the window, indexed through
        // stackPointer.
        int[][] stack = new int[div][3];
        int radiusPlusOne = radius + 1;
        int outIndex = 0;
        int rowOffset = 0;
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // Primes the window for a row. Offsets left of the edge clamp to pixel 0, and offsets
            // past the right edge clamp to widthMax, so edge pixels repeat.
            for (int i = -radius; i <= radius; i++) {
                int pixel = pixels[outIndex + Math.min(widthMax, Math.max(i, 0))];
                int[] entry = stack[i + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                // Triangular weight: the centre counts radius + 1 and each step outward counts one
                // less, down to 1 at the window ends.
                int weight = radiusPlusOne - Math.abs(i);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                // In-sums hold the pixels right of the centre, which are about to lose weight.
                // Out-sums hold the centre and the pixels to its left.
                if (i > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                // Horizontal results go into separate channel arrays, because the vertical pass
                // still needs the row-blurred values.
                reds[outIndex] = divTable[redSum];
                greens[outIndex] = divTable[greenSum];
                blues[outIndex] = divTable[blueSum];
                int newRedSum = redSum - redOutSum;
                int newGreenSum = greenSum - greenOutSum;
                int newBlueSum = blueSum - blueOutSum;
                // The slot of the pixel leaving the window on the left is reused for the pixel
                // entering on the right.
                int[] entry = stack[(stackPointer - radius + div) % div];
                int newRedOutSum = redOutSum - entry[0];
                int newGreenOutSum = greenOutSum - entry[1];
                int newBlueOutSum = blueOutSum - entry[2];
                if (y == 0) {
                    // Entry positions are computed once on the first row and reused for every row,
                    // clamped so the right edge repeats.
                    limits[x] = Math.min(x + radius + 1, widthMax);
                }
                int pixel = pixels[rowOffset + limits[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int newRedInSum = redInSum + entry[0];
                int newGreenInSum = greenInSum + entry[1];
                int newBlueInSum = blueInSum + entry[2];
                redSum = newRedSum + newRedInSum;
                greenSum = newGreenSum + newGreenInSum;
                blueSum = newBlueSum + newBlueInSum;
                // Advancing the pointer moves the centre. That entry moves from the in-sums to the
                // out-sums, which keeps the running weighted sum correct without re-summing the
                // window.
                stackPointer++;
                stackPointer %= div;
                int[] next = stack[stackPointer % div];
                redOutSum = newRedOutSum + next[0];
                greenOutSum = newGreenOutSum + next[1];
                blueOutSum = newBlueOutSum + next[2];
                redInSum = newRedInSum - next[0];
                greenInSum = newGreenInSum - next[1];
                blueInSum = newBlueInSum - next[2];
                outIndex++;
            }
            rowOffset += width;
        }
        // Vertical pass over the row-blurred channels. It mirrors the horizontal pass with rows in
        // place of columns.
        for (int x = 0; x < width; x++) {
            int i = -radius;
            int offset = i * width;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            for (; i <= radius; i++) {
                // Negative offsets, i.e. rows above the top, clamp to row 0.
                int sourceIndex = Math.max(0, offset) + x;
                int[] entry = stack[i + radius];
                entry[0] = reds[sourceIndex];
                entry[1] = greens[sourceIndex];
                entry[2] = blues[sourceIndex];
                int weight = radiusPlusOne - Math.abs(i);
                redSum += reds[sourceIndex] * weight;
                greenSum += greens[sourceIndex] * weight;
                blueSum += blues[sourceIndex] * weight;
                if (i > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                // Stops advancing at the last row, so in short images rows below the bottom repeat
                // the bottom row.
                if (i < heightMax) {
                    offset += width;
                }
            }
            int stackPointer = radius;
            int pixelIndex = x;
            for (int y = 0; y < height; y++) {
                // Keeps the original alpha byte and replaces only the RGB bytes with the averaged
                // values.
                pixels[pixelIndex] = pixels[pixelIndex] & ~0xffffff | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
                int newRedSum = redSum - redOutSum;
                int newGreenSum = greenSum - greenOutSum;
                int newBlueSum = blueSum - blueOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                int newRedOutSum = redOutSum - entry[0];
                int newGreenOutSum = greenOutSum - entry[1];
                int newBlueOutSum = blueOutSum - entry[2];
                if (x == 0) {
                    // Here limits holds row start offsets, again computed once on the first
                    // column, clamped to the last row.
                    limits[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                }
                int sourceIndex = limits[y] + x;
                entry[0] = reds[sourceIndex];
                entry[1] = greens[sourceIndex];
                entry[2] = blues[sourceIndex];
                int newRedInSum = redInSum + entry[0];
                int newGreenInSum = greenInSum + entry[1];
                int newBlueInSum = blueInSum + entry[2];
                redSum = newRedSum + newRedInSum;
                greenSum = newGreenSum + newGreenInSum;
                blueSum = newBlueSum + newBlueInSum;
                stackPointer++;
                stackPointer %= div;
                int[] next = stack[stackPointer];
                redOutSum = newRedOutSum + next[0];
                greenOutSum = newGreenOutSum + next[1];
                blueOutSum = newBlueOutSum + next[2];
                redInSum = newRedInSum - next[0];
                greenInSum = newGreenInSum - next[1];
                blueInSum = newBlueInSum - next[2];
                pixelIndex += width;
            }
        }
        Log.e("pix", width + " " + height + " " + pixels.length);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
