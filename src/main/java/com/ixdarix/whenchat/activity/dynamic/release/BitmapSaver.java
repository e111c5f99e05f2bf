/*
 * Decodes the bytes of one camera capture on the subscribing thread. It mirrors front-camera
 * shots, turns landscape bitmaps upright and writes the result as a JPEG into the fragment's
 * cacheDir, then emits the absolute path once. TakePhotoFragment.savePicture subscribes to it on
 * the io scheduler.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.google.android.cameraview.CameraView;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class BitmapSaver implements ObservableOnSubscribe<String> {
    final TakePhotoFragment fragment;
    final byte[] data;
    final CameraView cameraView;

    BitmapSaver(TakePhotoFragment fragment, byte[] data, CameraView cameraView) {
        this.fragment = fragment;
        this.data = data;
        this.cameraView = cameraView;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        Matrix matrix = new Matrix();
        // The mirror is added before the rotation, and postScale then postRotate apply in that
        // order.
        if (cameraView.getFacing() == CameraView.FACING_FRONT) {
            //前置摄像头时水平翻转
            matrix.postScale(-1, 1);
        }
        //如果宽大于高，则旋转回来。
        if (bitmap.getWidth() > bitmap.getHeight()) {
            // A 4000x3000 decode, for example, comes out 3000x4000 after the quarter turn.
            matrix.postRotate(90);
        }
        // Passing true filters the pixels while the matrix transforms them.
        Bitmap adjustedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        //保存图片
        File file = new File(fragment.cacheDir, "camera" + System.currentTimeMillis());
        FileOutputStream output = new FileOutputStream(file);
        adjustedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, output);
        output.flush();
        output.close();
        // Only onNext is emitted here, never onComplete. An exception thrown above, such as a
        // failed write, reaches the subscriber's error consumer through Observable.create.
        emitter.onNext(file.getAbsolutePath());
    }
}
