/*
 * Live wallpaper that shows a saved photo centered on a black background. The engine reads a file
 * path stored under "savedphoto" in the default shared preferences and decodes it into the
 * service's photo field. It does this on create, on each surface creation or size change, and
 * whenever that preference changes. Drawing runs as a loop on a Handler: message 0 calls
 * drawFrame, which posts the canvas and queues message 0 again after 1 ms, until onDestroy removes
 * pending messages. The service keeps the last engine it created.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class ClassicWall extends WallpaperService {

    /**
     * Written by any engine of this service and read by drawPhoto; it is null until a path has
     * been decoded.
     */
    public Bitmap photo;
    private SharedPreferences preferences;
    private WallpaperEngine engine;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        this.engine = new WallpaperEngine();
        return this.engine;
    }

    private class WallpaperEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        private int screenHeight;
        private int screenWidth;
        @SuppressLint("HandlerLeak")
        private Handler handler = new Handler() {
            @Override
            @SuppressLint("HandlerLeak")
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // Only message 0 draws. A NullPointerException escaping drawFrame is dropped
                // before the next message is queued, so the loop stops.
                if (message.what == 0) {
                    try {
                        WallpaperEngine.this.drawFrame();
                    } catch (NullPointerException ignored) {
                    }
                }
            }
        };
        private Paint paint;

        WallpaperEngine() {
            DisplayMetrics displayMetrics = ClassicWall.this.getResources().getDisplayMetrics();
            // Screen size is read here; onSurfaceChanged replaces it with the surface's size, e.g.
            // after the device turns.
            this.screenWidth = displayMetrics.widthPixels;
            this.screenHeight = displayMetrics.heightPixels;
        }

        /**
         * Failure paths: if lockCanvas returns null, drawRGB throws and the catch swallows it,
         * canvas stays null, and nothing is posted or rescheduled, so the loop stops. An exception
         * in drawPhoto, e.g. with no photo, still posts the black canvas and keeps the loop going.
         */
        private void drawFrame() {
            SurfaceHolder surfaceHolder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas();
                canvas.drawRGB(0, 0, 0);
                drawPhoto(canvas);
            } catch (Exception ignored) {
            } catch (Throwable th) {
                // Errors that are not Exceptions still unlock, post and reschedule before they are
                // rethrown.
                if (canvas != null) {
                    try {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                        this.handler.sendEmptyMessageDelayed(0, 1);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                throw th;
            }
            if (canvas != null) {
                try {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                    this.handler.sendEmptyMessageDelayed(0, 1);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Example: on a 1080x1920 surface, an 800x600 photo is drawn at left 140 and top 660. A
         * photo larger than the surface gets negative offsets and is cropped on both sides.
         */
        private void drawPhoto(Canvas canvas) {
            int width = ClassicWall.this.photo.getWidth();
            int height = ClassicWall.this.photo.getHeight();
            canvas.drawColor(Color.parseColor("#000000"));
            canvas.drawBitmap(ClassicWall.this.photo, (this.screenWidth - width) / 2, (this.screenHeight - height) / 2, null);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            ClassicWall.this.preferences = PreferenceManager.getDefaultSharedPreferences(ClassicWall.this.getApplicationContext());
            ClassicWall.this.preferences.registerOnSharedPreferenceChangeListener(this);
            // getString yields null when no photo has been saved.
            ClassicWall.this.photo = BitmapFactory.decodeFile(ClassicWall.this.preferences.getString("savedphoto", null));
            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            // Removing message 0 ends the draw loop, since each drawFrame queues the next message.
            this.handler.removeMessages(0);
            PreferenceManager.getDefaultSharedPreferences(ClassicWall.this.getApplicationContext()).unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Other keys are ignored; the new photo appears on the next looped frame.
            if (key.equals("savedphoto")) {
                ClassicWall.this.photo = BitmapFactory.decodeFile(sharedPreferences.getString(key, null));
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            // The photo is decoded again from the saved path on each size change, just as on
            // surface creation.
            ClassicWall.this.photo = BitmapFactory.decodeFile(ClassicWall.this.preferences.getString("savedphoto", null));
            this.screenWidth = width;
            this.screenHeight = height;
            super.onSurfaceChanged(surfaceHolder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            try {
                // One empty lock and post is made first. Any failure here also skips starting the
                // draw loop, because sendEmptyMessage comes after it in the same try.
                surfaceHolder.unlockCanvasAndPost(surfaceHolder.lockCanvas());
                this.handler.sendEmptyMessage(0);
            } catch (Exception ignored) {
            }
            ClassicWall.this.photo = BitmapFactory.decodeFile(ClassicWall.this.preferences.getString("savedphoto", null));
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
        }

        @Override
        public void onTouchEvent(MotionEvent motionEvent) {
            super.onTouchEvent(motionEvent);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
        }
    }
}
