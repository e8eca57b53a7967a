/*
 * Starts the app. It makes the app folders, starts copying the frame list in the background when
 * the network is up, and loads one interstitial ad into the static fields. After two seconds it
 * replaces itself with Launchpage. The static ad fields outlive this activity, because finish()
 * only ends the screen. The copy runs on its own and nothing waits for it, so Launchpage may open
 * before the frame list file is written.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities.Launchpage;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses.AppPaths;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The launcher screen. It holds the interstitial ad state that ImageEditing reads, creates the
 * app folders, fetches the frame list in the background and opens Launchpage after a short while.
 */
public class Splashscreen extends AppCompatActivity {
    /**
     * Shared through the class and set anew on every onCreate, so a later launch replaces the
     * earlier ad object.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Set back to 0 by adTimer's onFinish.
     */
    public static int adCount = 0;
    public static CountDownTimer adTimer;
    public static boolean showAdAfterFirst = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        // Runs first, on the main thread, before anything here writes into the folders.
        FileUtils.createFolders();
        // With no network no task starts, and the frame list file is left as it was.
        if (AppPaths.isNetworkAvailable(this)) {
            // The url goes in as params[0] and the target path as params[1], the order
            // doInBackground reads them.
            new FrameListDownloadTask().execute(AppPaths.downloadUrl, AppPaths.frameListFilePath);
        }

        interstitialAd = new InterstitialAd(this);
        // Loading only starts here; whether the ad has loaded is left to the screens that show it.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // ImageEditing restarts this timer after an ad is closed; when it runs out, adCount is
        // cleared so that an ad may be tried again.
        adTimer = new CountDownTimer(60000, 1000) {
            // The ticks every 1000 ms are ignored; only onFinish, after the full 60000 ms,
            // matters. Building the timer here does not start it.
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                adCount = 0;
            }
        };

        // Posted on the main looper. After 2000 ms Launchpage opens, and finish() takes the splash
        // off the back stack, so Back from Launchpage does not return here.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splashscreen.this, Launchpage.class));
                finish();
            }
        }, 2000);
    }

    /**
     * Copies the frame list at the given url into the given file, which PhotoFramesFragment and
     * ImageEditing read.
     */
    private static class FrameListDownloadTask extends AsyncTask<String, Void, Void> {
        /**
         * Streams the url straight into the file in 8192-byte chunks. Any failure is only printed,
         * and the task returns null either way.
         */
        @Override
        protected Void doInBackground(String... params) {
            try {
                File file = new File(params[1]);
                // Makes any missing parent folders of the target before the file is opened for
                // writing.
                file.getParentFile().mkdirs();
                InputStream in = new URL(params[0]).openStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end of the stream. Each pass writes only the bytes it
                // read, so a short last chunk is not padded.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
