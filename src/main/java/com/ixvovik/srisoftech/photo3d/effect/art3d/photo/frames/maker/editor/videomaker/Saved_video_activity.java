/*
 * Plays a saved video whose file path arrives in the "share_path" extra, and offers sharing and
 * deletion. Sharing goes through a FileProvider content uri with read permission granted, either
 * to a chooser of all apps or to one installed package. Deletion removes the file, then its media
 * index row, and returns to a rebuilt CreationsPage. Whether the delete button shows depends on
 * static flags set by CreationsPage and VideoMaker before launch.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;
import java.io.IOException;

public class Saved_video_activity extends AppCompatActivity {

    UniversalVideoView videoView;
    ImageView shareButton, instagramButton, whatsappButton, facebookButton;
    private ImageView backButton;
    private ImageView deleteButton;
    private String sharePath;
    private Uri videoUri;
    /**
     * Deletes the media index row whose data column equals the file's canonical path, using the
     * absolute path when getCanonicalPath fails. If no row matched and the absolute path differs
     * from the canonical one, for example when the path runs through a symbolic link, the delete
     * is retried with the absolute path.
     */
    public static void deleteFromMediaStore(ContentResolver resolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");

        int deleted = resolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?",
                new String[]{canonicalPath});

        // Fallback: also try deleting by absolute path
        if (deleted == 0) {
            String absPath = file.getAbsolutePath();
            if (!absPath.equals(canonicalPath)) {
                resolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?",
                        new String[]{absPath});
            }
        }
    }
    /** The video as a content uri that the receiving app is granted to read. */
    private Uri shareUri() {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for the authority. The authority here is the package name plus
        // ".fileprovider", and it must match a declared provider.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(sharePath));
    }

    /**
     * Looks the package up in the package manager; a NameNotFoundException means it is not
     * installed, which gives false.
     */
    private boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Targets a single package but still goes through a chooser. If that package is not installed,
     * nothing happens and no message is shown.
     */
    @SuppressLint("ShowToast")
    public void shareToApp(String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, shareUri());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("video/mp4");
        if (isPackageInstalled(packageName, Saved_video_activity.this)) {
            intent.setPackage(packageName);
            startActivity(Intent.createChooser(intent, "Share Video"));
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_video_view);


        videoView = (UniversalVideoView) findViewById(R.id.videoView);

        UniversalMediaController controller = (UniversalMediaController) findViewById(R.id.media_controller);

        videoView.setMediaController(controller);

        controller.show();
        // Null when the screen is launched without the extra, in which case no video is loaded.
        sharePath = getIntent().getStringExtra("share_path");

        deleteButton = findViewById(R.id.deletevideo);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Two static flags are checked in order: showDeleteOption 1 shows the button, then
        // openedFromMaker 1 hides it, so the second wins when both are set. Otherwise the layout's
        // own visibility stays.
        if (CreationsPage.showDeleteOption == 1) {
            deleteButton.setVisibility(View.VISIBLE);
        }
        if (VideoMaker.openedFromMaker == 1) {
            deleteButton.setVisibility(View.GONE);
        }
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Saved_video_activity.this, R.style.AlertDialog);
                alertDialog.setTitle("Delete Video !");
                alertDialog.setMessage("Are you sure to delete this Video..?");
                alertDialog.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // If the file no longer exists, the confirmed delete does nothing more and
                        // this screen stays open.
                        File file = new File(sharePath);
                        // The file is deleted first, then its media index row. A fresh
                        // CreationsPage then replaces the list below, which is rebuilt without it,
                        // and this screen closes.
                        if (file.exists()) {
                            file.delete();
                            deleteFromMediaStore(getContentResolver(), new File(sharePath));
                            Intent intent = new Intent(getApplicationContext(), CreationsPage.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }

                    }
                });
                alertDialog.setNegativeButton("Cancel", null);
                alertDialog.show();

            }
        });


        if (sharePath != null) {
            // Uri.parse on a plain file path gives a uri without a scheme, and the player receives
            // it as is.
            videoUri = Uri.parse(sharePath);
            videoView.setVideoURI(videoUri);
            videoView.start();
        }

        shareButton = findViewById(R.id.share);
        instagramButton = findViewById(R.id.instagram);
        whatsappButton = findViewById(R.id.whatsapp);
        facebookButton = findViewById(R.id.facebook);

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp("com.instagram.android", "Instagram");
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike shareToApp, this leaves the target open, so every app that accepts
                // video/mp4 is offered.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.putExtra(Intent.EXTRA_STREAM, shareUri());
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share Video"));
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp("com.facebook.katana", "Facebook");
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp("com.whatsapp", "Whatsapp");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home item acts like the back button and closes the screen.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen, so the video is set again and
        // playback starts each time the activity resumes.
        if (sharePath != null) {
            videoUri = Uri.parse(sharePath);
            videoView.setVideoURI(videoUri);
            videoView.start();
        }
    }

}
