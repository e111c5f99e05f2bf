/*
 * Handles the storage-write permission result according to its request code. If granted, code 1
 * opens the gallery picker and code 2 goes on to request the camera permission with the same code;
 * other codes do nothing. A denial shows the denied dialog for WRITE_EXTERNAL_STORAGE.
 */
package com.ixdarix.whenchat.activity.notice;

class WriteStoragePermissionListener
    implements io.reactivex.functions.Consumer<Boolean>
{

    final NoticePersonActivity activity;

    final int requestCode;

    WriteStoragePermissionListener(NoticePersonActivity noticePersonActivity, int j)
    {
        activity = noticePersonActivity;
        requestCode = j;
    }

    @Override
    public void accept(Boolean granted)
        throws Exception
    {
        if (granted.booleanValue())
        {
            if (requestCode == 1)
            {
                activity.pickImageFromGallery();
            } else
            if (requestCode == 2)
            {
                activity.requestCameraPermission(requestCode);
                return;
            }
        } else
        {
            activity.showPermissionDeniedDialog("android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }
}
