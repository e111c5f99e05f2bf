/*
 * Stand-in for the image compressor that the app ships under image.compress.tool, which is not
 * available. It writes a JPEG copy of the picture, scaled down to fit 1280 x 1280, into the
 * destination folder.
 */
package image.compress.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses an image file into a folder.
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private String destinationDirectoryPath;

    public ImageCompressor(Context context) {
        destinationDirectoryPath = context.getCacheDir().getAbsolutePath();
    }

    public ImageCompressor setDestinationDirectoryPath(String path) {
        destinationDirectoryPath = path;
        return this;
    }

    /** Writes the compressed copy of file as name in the destination folder. */
    public File compressToFile(File file, String name) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= MAX_SIDE || options.outHeight / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Not an image: " + file);
        }
        File folder = new File(destinationDirectoryPath);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot make " + folder);
        }
        File target = new File(folder, name);
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }
}
