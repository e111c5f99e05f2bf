/*
 * Replaces the user's avatar with a remote image in a chain of async steps. start downloads the
 * image at url, and BitmapSaveListener writes it to a JPEG cache file and calls clipIcon.
 * IconClipListener takes the uploaded clip's full and thumbnail urls and calls modifyIcon, and
 * IconModifyListener handles the server's answer. Each step is launched by the previous step's
 * listener. The listeners read appContext and role from this object.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.ClipInfo;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.FileUploader;

import personproto.IconImageModify;

public class AvatarUpdater {

    Context appContext;

    private RequestQueue requestQueue;

    int role;

    private String url;

    public AvatarUpdater(Context context, int role, String url) {
        // Holding the application context rather than the given one keeps a calling activity from
        // being retained while the requests are pending.
        this.appContext = context.getApplicationContext();
        this.requestQueue = RequestManager.getInstance(this.appContext).getRequestQueue();
        this.role = role;
        this.url = url;
    }

    public void start() {
        this.downloadImage();
    }

    private void downloadImage() {
        // A max width and height of 0 let Volley decode the image at full size, and RGB_565 stores
        // two bytes per pixel.
        ImageRequest imageRequest = new ImageRequest(this.url, new BitmapSaveListener(this), 0, 0, Bitmap.Config.RGB_565, new ImageErrorListener(this));
        // Tagging with this updater lets all its queued requests be cancelled together by tag.
        imageRequest.setTag(this);
        this.requestQueue.add(imageRequest);
    }

    final void clipIcon(String imageFile) {
        // The role and the "IconImageClip" kind are sent with the file to the upload.
        FileUploader.uploadClip(new ClipInfo(imageFile, this.role, "IconImageClip"), new IconClipListener(this));
    }

    final void modifyIcon(String iconImage1, String iconImage2) {
        IconImageModify.Request.Builder iconModifyRequestBuilder = IconImageModify.Request.newBuilder();
        // The request pairs the current global login state with the full image url and the
        // thumbnail url returned by the clip upload.
        iconModifyRequestBuilder.setLoginState(AppConfig.loginState).setIconImage1(iconImage1).setIconImage2(iconImage2);

        IconImageModify.Request iconModifyRequest = iconModifyRequestBuilder.build();

        ConfiguredByteRequest iconModifyByteRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("PersonIconImageModify"), new IconModifyListener(this, iconImage1, iconImage2), new IconModifyErrorListener(this), null);
        AppLogger.info(iconModifyRequest.toString());
        iconModifyByteRequest.setBody(iconModifyRequest.toByteArray());

        this.requestQueue.add(iconModifyByteRequest);
    }
}
