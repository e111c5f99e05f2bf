/*
 * uploadClip opens the file on the calling thread. A new thread then builds the query url, streams
 * the file as the POST body, reads the whole answer and parses it as a protobuf Message. The
 * callback is posted to the main looper once, whether the upload succeeds or fails.
 */
package com.ixdarix.whenchat.utils;

import android.os.Handler;
import android.os.Looper;

import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.ClipInfo;
import com.ixdarix.whenchat.entity.MessageWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import message.MessageProtos;

/**
 * Uploads a clip (a file: an image, a zip of snapshots, a recording) to the server's port named by
 * the clip's tag, off the calling thread. The server answers a Message that holds the stored
 * file's url; the callback gets it on the main thread (with a null message when the upload fails).
 */
public class FileUploader {

    public interface UploadCallback {
        void onUploadFinished(MessageWrapper wrapper);
    }

    /**
     * Does not throw for an unreadable file; that failure reaches the callback like any other.
     */
    public static void uploadClip(final ClipInfo clip, final UploadCallback callback) {
        // Opened here, so the caller may delete the file as soon as this returns.
        FileInputStream opened = null;
        try {
            opened = new FileInputStream(clip.path);
        } catch (java.io.IOException ignored) {
            // Told in the thread, as any other failure.
        }
        final FileInputStream source = opened;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Created before the try, so the callback always gets a wrapper; its message stays
                // unset when any step fails.
                final MessageWrapper wrapper = new MessageWrapper();
                try {
                    if (source == null) {
                        throw new java.io.FileNotFoundException(clip.path);
                    }
                    // BaseRequest.buildUrl turns the clip's title into the base url. Extra and the
                    // file name are URL-encoded as UTF-8, while memberId is appended as it is.
                    String url = BaseRequest.buildUrl(clip.title) + "&CheckCode=" + clip.memberId
                            + ";1.4.0;android;4&Extra=" + URLEncoder.encode(clip.extra, "UTF-8")
                            + "&Name=" + URLEncoder.encode(new File(clip.path).getName(), "UTF-8");
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    // setDoOutput allows a request body. The body is the file's raw bytes, with no
                    // multipart framing.
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    // copy closes source when it finishes, so the success path needs no separate
                    // close.
                    copy(source, out);
                    out.close();
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    // Reading the input stream sends the request and waits for the answer. An HTTP
                    // error status makes getInputStream throw, which lands in the catch.
                    copy(connection.getInputStream(), answer);
                    wrapper.message = MessageProtos.Message.parseFrom(answer.toByteArray());
                } catch (Exception e) {
                    AppLogger.info(e, "upload failed: ", clip.path);
                    // The failure may come before copy ran, so source is closed here too. Closing
                    // a FileInputStream that is already closed has no effect.
                    close(source);
                }
                // The Handler is bound to the main looper, so onUploadFinished runs on the main
                // thread even though the upload ran here.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUploadFinished(wrapper);
                    }
                });
            }
        }).start();
    }

    /**
     * Accepts null and ignores errors on close.
     */
    private static void close(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (java.io.IOException ignored) {
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Reads until read returns -1. Afterwards only the input is closed; the output is left for
        // the caller to close.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
    }
}
