/*
 * Screen for replacing the member's avatar with a camera shot or an album image. Either button
 * first asks for storage permission, passing its request code to StoragePermissionCallback. The
 * chosen image goes to the system crop activity for a 300 by 300 JPEG written to the external
 * cache directory. Once that file decodes, it is shown and uploaded through FileUploader.
 * submitIcon then posts the full and thumbnail URLs to PersonIconImageModify. The three image URIs
 * survive recreation through the saved state, and the cache directory is emptied when the screen
 * is closed without a pending request.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.ClipInfo;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.FileUploader;
import com.ixdarix.whenchat.utils.FileUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.CommonDialog;

import java.io.File;

import personproto.IconImageModify;

/**
 * 修改头像
 */

public class UserIconModifyActivity extends BaseActivity {
    Context context;

    /**正在加载...*/
    View loadingView;
    private ImageView iconView;
    private View takePhotoView;
    private View chooseAlbumView;
    private View closeView;

    private RequestQueue requestQueue;

    private com.zenberix.RxPermissions permissions;

    /**
     * These codes match results in onActivityResult; the first two also pass through the storage
     * permission request.
     */
    final int REQUEST_TAKE_PHOTO = 100;
    final int REQUEST_CHOOSE_ALBUM = 101;
    private final int REQUEST_CROP = 102;
    /**已有效的图像URI*/
    private Uri validImageUri;
    /**相机拍的图像URI*/
    private Uri cameraImageUri;
    /**裁剪的图像URI*/
    private Uri cropImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_icon_modify);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        context = this;

        requestQueue = RequestManager.getInstance(context).getRequestQueue();

        permissions = new com.zenberix.RxPermissions(this);

        loadingView = findViewById(R.id.vLoading);
        iconView = findViewById(R.id.ivUserIcon);
        takePhotoView = findViewById(R.id.vTakePhoto);
        chooseAlbumView = findViewById(R.id.vChooseFromAlbum);
        closeView = findViewById(R.id.vClose);

        takePhotoView.setOnClickListener(this);
        chooseAlbumView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // Height is set to the screen width, so a full-width preview is square, matching the 1:1
        // crop.
        iconView.getLayoutParams().height = DisplayUtils.getScreenWidth(this);

        loadCurrentIcon();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera and crop screens are other activities, and this one may be recreated before
        // their result arrives. Without these entries, onActivityResult would find the URIs null.
        outState.putParcelable("ValidImageUri", validImageUri);
        outState.putParcelable("CameraImageUri", cameraImageUri);
        outState.putParcelable("CropImageUri", cropImageUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraImageUri = savedInstanceState.getParcelable("CameraImageUri");
        cropImageUri = savedInstanceState.getParcelable("CropImageUri");
        Uri valueImageUri = savedInstanceState.getParcelable("ValidImageUri");
        // Only a successfully decoded image is shown again; the camera and crop URIs are restored
        // for results still to come.
        if (valueImageUri != null) {
            loadCroppedImage(valueImageUri);
        }
    }

    /**
     * 加载当前的头像
     */
    private void loadCurrentIcon() {
        String userIconImage = PreferenceUtils.getString(this, PrefKeys.iconImage2Key);
        Glide.with(this).load(userIconImage).asBitmap().centerCrop().placeholder(R.drawable.me_data_head_bg_head)
                .error(R.drawable.me_data_head_bg_head).into(iconView);
    }

    @Override
    public void onClick(View v) {
        if (v == takePhotoView) {
            requestStoragePermission(REQUEST_TAKE_PHOTO);
        }else if (v == chooseAlbumView) {
            requestStoragePermission(REQUEST_CHOOSE_ALBUM);
        }else if (v == closeView) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // While the loading view is up, back moves the task to the background instead of
        // finishing, so the cache holding the cropped file is not cleared during the request.
        if (loadingView.getVisibility() == View.VISIBLE) {
            moveTaskToBack(true);
        }else{
            clearCache();
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera wrote to cameraImageUri through EXTRA_OUTPUT. Source type 1 tells
                // cropImage it may be a FileProvider URI that needs grant flags.
                cropImageUri = cropImage(1, cameraImageUri);
            }
        }else if (requestCode == REQUEST_CHOOSE_ALBUM) {
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri;
                // From N on, the picked content URI is used as is. From KitKat up to N it is
                // resolved to a file path and rebuilt as a file URI; earlier versions use it
                // unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = data.getData();
                }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String path = FileUtils.getFilePath(this, data.getData());
                    imageUri = Uri.parse("file:///" + path);
                }else{
                    imageUri = data.getData();
                }
                cropImageUri = cropImage(2, imageUri);
            }
        }else if (requestCode == REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                // The cropped file is decoded and shown first; the upload starts only if a bitmap
                // was actually produced.
                if (cropImageUri != null && loadCroppedImage(cropImageUri)) {
                    uploadIcon();
                }else{
                    ToastUtils.show(this, R.string.wc_failed_to_cropped_and_saved);
                }
            }
        }
    }

    /**
     * 申请外部存储权限
     */
    private void requestStoragePermission(final int requestCode) {
        // Both read and write storage are requested together, and requestCode is handed to
        // StoragePermissionCallback.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new StoragePermissionCallback(this, requestCode));
    }

    /**
     * 申请相机权限
     */
    void requestCameraPermission(int requestCode){
        permissions.request(Manifest.permission.CAMERA).subscribe(new CameraPermissionCallback(this));
    }

    /**
     * 提示前往设置开启权限
     */
    final void showPermissionDialog(String permissionName) {
        CommonDialog dialog = new CommonDialog(context);
        // Only the write-storage and camera names get a message; any other name leaves the
        // dialog's message unset.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionName)) {
            dialog.setMessage(R.string.wc_allow_storage_permission);
        }else if (Manifest.permission.CAMERA.equals(permissionName)){
            dialog.setMessage(R.string.wc_camera_permisson_tips);
        }
        dialog.setCancelButton();
        dialog.setRightButton(R.string.wc_goto_set, new PermissionSettingsClickListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 创建缓存目录中的jpg文件Uri
     * @return 文件Uri
     */
    private Uri createImageUri(boolean cropped) {
        File cacheDir = new File(getCacheDirPath());
        if (!cacheDir.exists()) cacheDir.mkdirs();
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis());
        builder.append(".jpg");
        File imageFile = new File(cacheDir, builder.toString());
        if (imageFile.exists()) imageFile.delete();

        // From N on, handing a file URI to another app throws FileUriExposedException, so the
        // camera gets a FileProvider URI. The authority must match the provider declared in the
        // manifest. Crop output stays a file URI because uploadIcon reads it with getPath().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !cropped) {
            return FileProvider.getUriForFile(this, "com.ixdarix.whenchat4.fileprovider", imageFile);
        }else{
            return Uri.fromFile(imageFile);
        }
    }

    /**
     * 清空缓存
     */
    void clearCache() {
        // Removes the whole external cache directory, which holds every image made by
        // createImageUri.
        FileUtils.deleteDirectory(getCacheDirPath());
    }

    private String getCacheDirPath() {
        StringBuilder builder = new StringBuilder();
        builder.append(getExternalCacheDir().getAbsolutePath()).append(File.separator);
        return builder.toString();
    }

    /**
     * 拍照
     */
    void takePhoto() {
        cameraImageUri = createImageUri(false);
        if (cameraImageUri != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }
    }

    /**
     * 从相册选择
     */
    void pickFromAlbum() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // On N and later, an ActivityNotFoundException is only logged, so the tap does nothing
            // when no app answers ACTION_PICK.
            try {
                startActivityForResult(intent, REQUEST_CHOOSE_ALBUM);
            }catch (ActivityNotFoundException e){
                e.printStackTrace();
            }
        }else{
            // Before N, any openable image content is accepted.
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CHOOSE_ALBUM);
        }
    }

    /**
     * 裁剪图像
     * @param src 图像的源Uri
     * @return 裁剪图像的Uri
     */
    private Uri cropImage(int srcType, Uri src) {
        Uri imageUri = createImageUri(true);
        try {
            // If no activity handles this crop action or building the intent fails, the catch
            // returns null and shows a toast.
            Intent intent = new Intent("com.android.camera.action.CROP");
            // Only a camera source on N and later is a FileProvider URI that the crop app needs
            // permission to read and write.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && srcType == 1) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(src, "image/*");
            intent.putExtra("crop", "true");// 开启裁剪框
            intent.putExtra("aspectX", 1);// 宽高比例的X
            intent.putExtra("aspectY", 1);// 宽高比例的Y，这里1：1
            // Output is fixed at 300 by 300 pixels, matching the 1:1 aspect set above.
            intent.putExtra("outputX", 300);// 输出截图的宽度
            intent.putExtra("outputY", 300);// 输出截图的高度
            intent.putExtra("output", imageUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 返回格式
            startActivityForResult(intent, REQUEST_CROP);
        } catch (Exception e) {
            imageUri = null;
            ToastUtils.show(context, R.string.wc_failed_to_cropped);
        }
        // This is where the crop result will be written. The caller stores it as cropImageUri
        // before the result comes back, which REQUEST_CROP handling relies on.
        return imageUri;
    }

    /**
     * 加载裁剪的图像
     */
    private boolean loadCroppedImage(Uri imageUri) {
        Bitmap bitmap;
        boolean validImage = false;
        try {
            // openInputStream reads both file and content URIs. A null bitmap still reaches
            // setImageBitmap and clears the preview.
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
            iconView.setImageBitmap(bitmap);
            if (bitmap != null) {
                validImage = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // validImageUri is replaced only on success, so a failed decode keeps the last good image
        // for saved state.
        if (validImage) {
            validImageUri = imageUri;
        }
        return validImage;
    }

    /**
     * 上传头像
     */
    private void uploadIcon() {
        loadingView.setVisibility(View.VISIBLE);
        // getPath() gives a usable file path only because crop output URIs are built with
        // Uri.fromFile.
        String clipFilePath = cropImageUri.getPath();
        ClipInfo clipInfo = new ClipInfo(clipFilePath, AppConfig.loginState, "IconImageClip");
        // IconUploadCallback receives the activity so the upload result can lead on to submitIcon.
        FileUploader.uploadClip(clipInfo, new IconUploadCallback(this));
    }

    /**
     * 提交头像的修改
     */
    final void submitIcon(String imageUrl, String thumbnailUrl) {
        loadingView.setVisibility(View.VISIBLE);
        IconImageModify.Request.Builder b = IconImageModify.Request.newBuilder();
        // iconImage1 takes the full image and iconImage2 the thumbnail. This screen displays the
        // iconImage2 preference, while the info screen displays iconImage1.
        b.setLoginState(AppConfig.loginState).setIconImage1(imageUrl).setIconImage2(thumbnailUrl);
        IconImageModify.Request message = b.build();

        // The message is passed to the success listener as well, so it has the URLs that were
        // sent.
        ConfiguredByteRequest request = new ConfiguredByteRequest (Request.Method.POST, BaseRequest.buildUrl("PersonIconImageModify"), new IconModifyResponseListener(this, message), new IconModifyErrorListener(this), null);
        request.setBody(message.toByteArray());
        requestQueue.add(request);
    }
}
