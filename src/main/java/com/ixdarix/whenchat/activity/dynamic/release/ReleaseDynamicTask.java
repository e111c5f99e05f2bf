/*
 * Publishes a dynamic post in three chained stages. First the post's images are compressed with
 * Luban, then each compressed file is uploaded as a clip, and finally a protobuf DynamicIssue
 * request carrying the returned URLs is sent. The AsyncTask only starts the chain, and each stage
 * runs on RxJava schedulers or Volley, handing off to the next through small callback classes.
 * Upload failures and the final response are reported through notifyResult, which removes the post
 * from DynamicReleaseManager and broadcasts the result locally.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.dynamic.DynamicImage;
import com.ixdarix.whenchat.entity.dynamic.DynamicInfo;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dynamicproto.DynamicIssue;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReleaseDynamicTask extends AsyncTask<DynamicInfo, Integer, String> {
    int memberId;
    Context context;
    /**
     * Shared Volley queue obtained from RequestManager. uploadDynamic adds the final request to
     * it.
     */
    private RequestQueue requestQueue;

    @Override // android.os.AsyncTask
    protected String doInBackground(DynamicInfo... infos) {
        // Only the first DynamicInfo is used. The method returns as soon as the Rx chain is set
        // up, so the AsyncTask finishes before the upload does.
        if (infos != null) {
            compressImages(infos[0]);
        }
        return null;
    }

    @SuppressLint("CheckResult")
    private void compressImages(DynamicInfo info) {
        // The whole image list is wrapped as a single item, so ImagePathFunction and Luban run
        // once over all images on the io scheduler. The compressed files arrive on the main
        // thread.
        Flowable.just((Object) info.images).subscribeOn(Schedulers.io()).map(new ImagePathFunction(this)).map(new CompressFunction(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompressedImagesConsumer(this, info));
    }

    @SuppressLint("CheckResult")
    void uploadImages(DynamicInfo info, List<File> fileList) {
        // A null file list is reported as a failed release before any upload starts.
        if (fileList == null) {
            notifyResult(false, info);
            return;
        }
        ArrayList<Observable<DynamicImage>> observableList = new ArrayList<>();
        // One clip upload per compressed file, in file order. zip passes the results to
        // PackImagesFunction in that same order.
        for (int index = 0; index < fileList.size(); index++) {
            observableList.add(uploadImageClip(fileList.get(index).getAbsolutePath()));
        }
        // zip emits once, after every upload has produced one image, and errors as soon as any
        // upload fails. With no files it completes without emitting anything.
        Observable.zip(observableList, new PackImagesFunction(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UploadImagesObserver(this, info));
    }

    private Observable<DynamicImage> uploadImageClip(String imagePath) {
        // Lazy: the clip upload begins only when zip subscribes to this observable.
        return Observable.create(new ImageClipSource(this, imagePath));
    }

    /**
     * Builds the IssueRequest from the post's fields and from the image URLs that
     * UploadImagesObserver has just written back into info.images. It then POSTs the serialized
     * bytes to the DynamicIssue endpoint. The response goes to UploadResponseListener and errors
     * go to ReleaseErrorListener.
     */
    final void uploadDynamic(DynamicInfo info) {
        DynamicIssue.IssueRequest.Builder builder2 = DynamicIssue.IssueRequest.newBuilder();
        builder2.setMemberId(info.userId);
        builder2.setContent(info.content);
        builder2.setDynamicType(info.dynamicType);
        ArrayList<DynamicImage> imageList = info.images;
        for (int index = 0; index < imageList.size(); index++) {
            DynamicImage dynamicImage = imageList.get(index);
            DynamicIssue.IssueImage.Builder builder = DynamicIssue.IssueImage.newBuilder();
            builder.setImageUrl(dynamicImage.imageUrl);
            builder.setPreviewUrl(dynamicImage.previewUrl);
            builder.setThumbUrl(dynamicImage.thumbUrl);
            builder2.addImages(builder.build());
        }
        builder2.setLocation(info.location);
        builder2.setPosition(info.position);
        DynamicIssue.IssueRequest packBean = builder2.build();
        ConfiguredByteRequest request = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("DynamicIssue"), new UploadResponseListener(this, info), new ReleaseErrorListener(this, info), null);
        request.setBody(packBean.toByteArray());
        AppLogger.info(packBean.toString());
        this.requestQueue.add(request);
    }

    public ReleaseDynamicTask(Context context) {
        // Stores the application context, so neither the task nor its callbacks hold the calling
        // Activity.
        this.context = context.getApplicationContext();
        // memberId holds the member id sent with each clip upload.
        this.memberId = PreferenceUtils.getInt(this.context, PrefKeys.memberIdKey);
        this.requestQueue = RequestManager.getInstance(this.context).getRequestQueue();
    }

    void notifyResult(boolean success, DynamicInfo info) {
        // The post is removed from DynamicReleaseManager on both success and failure.
        DynamicReleaseManager.getInstance().removeDynamicInfo(info);
        if (!success) {
            ToastUtils.show(this.context, this.context.getString(R.string.wc_dynamic_post_failure));
        }
        // Receivers of the local action "WCDynamicReleaseResult" get the boolean ReleaseResult and
        // the DynamicInfo as ReleaseContent.
        Intent resultIntent = new Intent("WCDynamicReleaseResult");
        resultIntent.putExtra("ReleaseResult", success);
        resultIntent.putExtra("ReleaseContent", info);
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(resultIntent);
    }
}
