/*
 * Handles the camera permission result according to the request code given at construction. If
 * granted, code 2 takes a photo at once and code 3 goes on to the record-permission step; any
 * other code does nothing. If denied, the camera-permission dialog is shown whatever the code.
 */
package com.ixdarix.whenchat.activity.notice;

class CameraPermissionListener
    implements io.reactivex.functions.Consumer<Boolean>
{

    final NoticePersonActivity activity;

    final int requestCode;

    CameraPermissionListener(NoticePersonActivity noticePersonActivity, int i)
    {
        activity = noticePersonActivity;
        requestCode = i;
    }

    @Override
    public void accept(Boolean granted)
        throws Exception
    {
        if (granted.booleanValue())
        {
            if (requestCode == 2)
            {
                activity.takePhoto();
            } else
            if (requestCode == 3)
            {
                activity.requestRecordPermission(requestCode);
                return;
            }
        } else
        {
            activity.showPermissionDeniedDialog("android.permission.CAMERA");
        }
    }
}
