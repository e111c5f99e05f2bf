/*
 * Backs the media images table with an in-memory SQLite table registered under MediaStore's
 * authority, so the picker's queries run real SQL with the projection, selection and order it
 * passes. install must run before add, because add inserts through the application's content
 * resolver, which reaches this provider only once it is set up. add writes a noisy bitmap under
 * DCIM on external storage and inserts a row whose _data path, _size and mime_type match that
 * file. size reads a file's dimensions back without decoding its pixels. Only query and insert do
 * work; the other operations return null or zero.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * The device's media store for the tests: the images table of the "media" authority, in SQLite, so
 * that the picker's own columns, selection and order are what run. Pictures are real files on the
 * storage card.
 */
public class PhotoStore extends ContentProvider {

    /**
     * Set in onCreate; SQLiteDatabase.create(null) gives an in-memory database, so rows last only
     * as long as this provider instance.
     */
    private SQLiteDatabase db;

    /** Puts the store in place for this test's application. */
    public static void install() {
        Robolectric.setupContentProvider(PhotoStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes a picture of the size to the storage card (a PNG for "image/png", else a JPEG) and
     * adds it to the store with that type, added at the given time (seconds); noisy pixels keep a
     * JPEG's file large. Returns its path.
     */
    public static String add(String name, int width, int height, String mimeType, long dateAdded) throws Exception {
        // Only the exact string "image/png" gives a PNG; any other type is still written as JPEG
        // but recorded with the type given.
        boolean png = "image/png".equals(mimeType);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Seeding with the name's hash gives the same pixels for the same name on every run, so
        // file sizes repeat between runs.
        Random random = new Random(name.hashCode());
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The mask forces full alpha; nextInt(0xFFFFFF) yields RGB values from 0 to
                // 0xFFFFFE.
                picture.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        // mkdirs creates DCIM on first use and its result is ignored, so a failure surfaces as the
        // stream's exception.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 90 affects only JPEG; PNG compression ignores it.
            picture.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("date_added", dateAdded);
        values.put("mime_type", mimeType);
        // Read after the stream has closed, so _size is the full written length.
        values.put("_size", file.length());
        // Going through the resolver rather than db means the row passes through insert below,
        // which sends its change notification.
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    /** The width and height of the picture in the file. */
    public static int[] size(String path) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled; no pixel memory is allocated, and decodeStream
        // returns null.
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        return new int[]{bounds.outWidth, bounds.outHeight};
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " date_added INTEGER, mime_type TEXT, _size INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The URI is ignored: every URI reads the one images table, with no grouping and no having
        // clause.
        return db.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns -1 on failure, which gives a row URI ending in -1 instead of an
        // exception.
        Uri row = ContentUris.withAppendedId(uri, db.insert("images", null, values));
        // Notifies the table URI that was passed in, so anything observing EXTERNAL_CONTENT_URI
        // sees the new picture.
        getContext().getContentResolver().notifyChange(uri, null);
        return row;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
