/*
 * Static helpers with no shared state. Most I/O errors are swallowed and show up as null, 0 or no
 * effect; downloadApk is the one method that throws.
 */
package com.ixdarix.whenchat.utils;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixdarix.whenchat.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File helpers: a picked file's Uri as a path; delete, copy, read and write, sizes, downloads.
 */
public class FileUtils {

    /** The path of a file or media Uri, or null when it has none. */
    public static String getFilePath(Context context, Uri uri) {
        // A null uri gives null without touching the content resolver.
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null. The finally block closes the cursor on every path,
            // including when getString throws.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }


    /** Deletes a file, or a folder with all it holds. */
    public static void deleteRecursively(File file) {
        // A null or missing file returns at once.
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete fails on a folder that isn't empty.
        // listFiles returns null for a plain file, which therefore skips the loop.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // The result of delete is ignored, so a file that can't be deleted stays without any
        // notice.
        file.delete();
    }

    public static void deleteDirectory(String path) {
        deleteRecursively(new File(path));
    }

    /** Copies a file into a folder, under its own name; the folder is made when missing. */
    public static void copyFile(File file, String dir) {
        File folder = new File(dir);
        // The mkdirs result is ignored. If the folder can't be made, the FileOutputStream below
        // throws and the error is only printed.
        folder.mkdirs();
        try {
            // An existing file of the same name is overwritten. writeStream closes both streams.
            writeStream(new FileInputStream(file), new FileOutputStream(new File(folder, file.getName())));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Writes an image into a folder, under its own name, as a JPEG of at most the screen's size. */
    public static void compressImage(File file, String dir) {
        ImageUtils.compressImage(file.getAbsolutePath(), dir + File.separator + file.getName());
    }

    /** Deletes the call snapshots that the app keeps under its clip folder. */
    public static void clearSnapshots(Context context) {
        deleteDirectory(AppConfig.sdcardPath + File.separator + "whenchat/clip/.videoPic");
    }

    /** Deletes the app's cache folders. */
    public static void clearCache(Context context) {
        deleteRecursively(context.getCacheDir());
        deleteRecursively(context.getExternalCacheDir());
    }

    /** The bytes of dir + name, or null when it cannot be read. */
    public static byte[] readBytes(String dir, String name) {
        // Folder and name are joined by File, so dir needs no trailing separator.
        File file = new File(dir, name);
        // isFile is false for both folders and missing files, and both give null.
        if (!file.isFile()) {
            return null;
        }
        // The array is sized from the file's length up front. read may return fewer bytes than
        // asked, so the loop keeps reading at the offset until the array is full.
        byte[] bytes = new byte[(int) file.length()];
        try {
            InputStream in = new FileInputStream(file);
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeBytes(byte[] bytes, String dir, String name) {
        ImageUtils.writeBytesToFile(new File(dir, name).getPath(), bytes);
    }

    /**
     * Sums the sizes of all files under a folder. A folder adds nothing of its own, so an empty
     * folder gives 0, and so does a missing one.
     */
    public static long getTotalFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so its own length is used.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getTotalFileSize(child);
        }
        return size;
    }

    /** Downloads the app's update into the app's folder, showing the progress in the dialog. */
    public static File downloadApk(String url, ProgressDialog progressDialog) throws IOException {
        // Blocks until the whole file is written. Android forbids network I/O on the main thread,
        // so this must be called from a background thread.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        progressDialog.setMax(connection.getContentLength());
        // Always uses the same file name, so each download overwrites the previous update.apk.
        File file = new File(AppConfig.rootPath, "update.apk");
        file.getParentFile().mkdirs();
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int total = 0;
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
            total += n;
            // Progress is set after each chunk, as a byte count against the Content-Length set as
            // the maximum above.
            progressDialog.setProgress(total);
        }
        out.close();
        in.close();
        return file;
    }

    /**
     * Closes both streams when the copy ends; FileUploader.copy closes only its input.
     */
    private static void writeStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }
}
