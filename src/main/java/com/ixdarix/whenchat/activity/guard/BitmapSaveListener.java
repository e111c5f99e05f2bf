/*
 * Receives the downloaded avatar bitmap from Volley and writes it at full JPEG quality to a
 * timestamp-named file under the external cache path. It passes the file path to
 * AvatarUpdater.clipIcon only when compression succeeds.
 */
package com.ixdarix.whenchat.activity.guard;

import android.graphics.Bitmap;

import com.android.volley.Response;

import java.io.File;
import java.io.FileOutputStream;

class BitmapSaveListener implements Response.Listener {

    final AvatarUpdater owner;

    BitmapSaveListener(AvatarUpdater updater) {
        super();
        this.owner = updater;
    }

    @Override
    public void onResponse(Object response) {
        this.saveBitmap((Bitmap) response);
    }

    public void saveBitmap(Bitmap bm){
        if(bm != null) {
            try {
                // Any exception from here on, including one from a missing cache directory, is
                // printed below and ends the avatar flow.
                String imageFile = this.owner.appContext.getExternalCacheDir().getAbsolutePath() + System.currentTimeMillis() + ".jpg";
                FileOutputStream out = new FileOutputStream(new File(imageFile));
                if (bm.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    this.owner.clipIcon(imageFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
