/*
 * Stand-in for the Luban image compressor (top.zibin.luban.Luban), which is not available. Each
 * image is decoded at the smallest power-of-two step that keeps its longer side at 1280 pixels or
 * more, and written as a JPEG of quality 60 into the app's cache.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses a list of images.
 */
public class Luban {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * The images to compress.
     */
    public static class Builder {

        private final Context context;
        private final List<String> paths = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(List<String> paths) {
            this.paths.addAll(paths);
            return this;
        }

        /**
         * The compressed files, in the order of the paths.
         */
        public List<File> get() throws IOException {
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            List<File> files = new ArrayList<>();
            // Every image is decoded and re-encoded as a JPEG here, whatever its size; the real
            // Luban by default returns images of 100 KB or less as they are, without compressing
            // them.
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                decode(path, bounds);
                int longSide = Math.max(bounds.outWidth, bounds.outHeight);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                while (longSide / (options.inSampleSize * 2) >= 1280) {
                    options.inSampleSize *= 2;
                }
                Bitmap bitmap = decode(path, options);
                if (bitmap == null) {
                    throw new IOException("not an image: " + path);
                }
                File file = new File(dir, System.currentTimeMillis() + "_" + i + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                } finally {
                    out.close();
                    bitmap.recycle();
                }
                files.add(file);
            }
            return files;
        }

        private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
            FileInputStream in = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        }
    }
}
