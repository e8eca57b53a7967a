/*
 * Installed by test setup under MediaStore.AUTHORITY, so content resolver calls on MediaStore URIs
 * land here. Every operation ignores the URI and works on one table, so a row inserted through the
 * files URI is also seen by queries through the audio or images URI. Each installed instance
 * starts with its own empty in-memory database.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * The device's media index for the tests (Robolectric has none): one SQLite table of files that
 * the audio, images and files URIs of MediaStore all read, so the app's own selection and sort
 * order run.
 */
public class MediaIndexProvider extends ContentProvider {
    private SQLiteDatabase db;
    /** The cursor of the latest query, for tests that check the app closes it. */
    public static Cursor lastQuery;

    public static MediaIndexProvider install() {
        // Creates the provider, runs onCreate and registers it for the MediaStore authority.
        return Robolectric.setupContentProvider(MediaIndexProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives a database held in memory only; the columns are the ones the app
        // selects and sorts on.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT,"
                + " _display_name TEXT, duration INTEGER, is_music INTEGER, bucket_display_name TEXT,"
                + " date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // The cursor is returned open and the caller owns it; lastQuery is the same object, so
        // closing one closes both.
        lastQuery = db.query("files", projection, selection, args, null, null, sort);
        return lastQuery;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the given URI; a failed insert returns -1, giving a URI
        // that ends in -1.
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Returns the number of rows removed; a null selection removes every row.
        return db.delete("files", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
}
