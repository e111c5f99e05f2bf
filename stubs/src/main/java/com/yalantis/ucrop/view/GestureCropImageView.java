/*
 * Stand-in for uCrop's GestureCropImageView (com.yalantis.ucrop.view.GestureCropImageView); uCrop
 * is not available. It shows the image to crop and crops the middle of it at the target aspect
 * ratio (width / height; 0 keeps the image's own), writing the crop to the output uri (a file uri
 * is written as the file at its path). There are no gestures: the crop is always centred.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.ImageView;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The image of a crop view.
 */
public class GestureCropImageView extends ImageView {

    OverlayView overlayView;
    private Bitmap bitmap;
    private Uri outputUri;
    private float targetAspectRatio;
    private int doubleTapScaleSteps = 5;

    GestureCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setDoubleTapScaleSteps(int doubleTapScaleSteps) {
        // Kept but never read, since this stub has no gestures; in uCrop it sets the zoom steps of
        // a double tap.
        this.doubleTapScaleSteps = doubleTapScaleSteps;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        if (overlayView != null) {
            overlayView.invalidate();
        }
    }

    /**
     * Reads the image at once; the crop goes to outputUri.
     */
    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        // The image is decoded here on the calling thread, unlike uCrop, which loads it in the
        // background.
        InputStream in = "file".equals(imageUri.getScheme()) ? new FileInputStream(imageUri.getPath())
                : getContext().getContentResolver().openInputStream(imageUri);
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(imageUri));
        }
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + imageUri);
        }
        this.outputUri = outputUri;
        setImageBitmap(bitmap);
    }

    /**
     * Crops and writes the file on the calling thread, so the callback runs before this returns,
     * unlike uCrop, which crops in a background task.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        if (bitmap == null || outputUri == null) {
            callback.onCropFailure(new IllegalStateException("no image to crop"));
            return;
        }
        RectF crop = getCropRect(bitmap.getWidth(), bitmap.getHeight());
        int left = Math.round(crop.left);
        int top = Math.round(crop.top);
        int width = Math.max(1, Math.round(crop.width()));
        int height = Math.max(1, Math.round(crop.height()));
        try {
            Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
            OutputStream out = "file".equals(outputUri.getScheme()) ? new FileOutputStream(outputUri.getPath())
                    : getContext().getContentResolver().openOutputStream(outputUri);
            if (out == null) {
                throw new FileNotFoundException(String.valueOf(outputUri));
            }
            try {
                cropped.compress(format, quality, out);
            } finally {
                out.close();
            }
            callback.onBitmapCropped(outputUri, left, top, width, height);
        } catch (Exception e) {
            callback.onCropFailure(e);
        }
    }

    /**
     * The largest rectangle of the target ratio centred in a width x height area.
     */
    RectF getCropRect(float width, float height) {
        float ratio = targetAspectRatio > 0 ? targetAspectRatio
                : bitmap != null ? (float) bitmap.getWidth() / bitmap.getHeight() : 1f;
        float cropWidth = width;
        float cropHeight = width / ratio;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * ratio;
        }
        float left = (width - cropWidth) / 2f;
        float top = (height - cropHeight) / 2f;
        return new RectF(left, top, left + cropWidth, top + cropHeight);
    }
}
