package com.ixdarix.whenchat.activity.mine.personal;

import android.Manifest;

/**
 * description: 存储权限申请回调
 */
class StoragePermissionCallback implements io.reactivex.functions.Consumer<Boolean> {

    final UserIconModifyActivity activity;
    final int requestCode;

    StoragePermissionCallback(UserIconModifyActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * REQUEST_CHOOSE_ALBUM opens the album right away; REQUEST_TAKE_PHOTO goes on to ask for the camera permission
     * before a photo can be taken.
     */
    @Override
    public void accept(Boolean granted) throws Exception {
        if (granted) {
            if (requestCode == activity.REQUEST_CHOOSE_ALBUM) {
                activity.pickFromAlbum();
            } else if (requestCode == activity.REQUEST_TAKE_PHOTO) {
                activity.requestCameraPermission(requestCode);
            }
        } else {
            // Any denial, whichever the request code, shows the storage permission dialog.
            activity.showPermissionDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
}
