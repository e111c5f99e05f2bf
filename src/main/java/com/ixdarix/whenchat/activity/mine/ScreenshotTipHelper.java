/*
 * Holds a process-wide switch and message for a screenshot tip dialog and shows the dialog on
 * request. The dialog's button clears both fields through ScreenshotTipDismissListener, so the tip
 * does not show again until something sets them anew.
 */
package com.ixdarix.whenchat.activity.mine;

import android.content.Context;

import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.view.CommonDialog;

/**
 * 功能：截图提示
 */

public class ScreenshotTipHelper {

    /**
     * 是否开启截图提示
     */
    public static boolean screenshotTipEnabled = false;
    /**
     * 截图提示消息
     */
    public static String screenshotTipMessage = "";

    /**
     * 显示截图提示
     * @param context Context
     */
    public static void showScreenshotTip(Context context) {
        if (screenshotTipEnabled && StringUtils.isNotEmpty(screenshotTipMessage)) {
            CommonDialog commonDialog = new CommonDialog(context);
            commonDialog.setMessage(screenshotTipMessage);
            commonDialog.setRightButton("截图给技术", new ScreenshotTipDismissListener());
            // Neither the back key nor a touch outside cancels the dialog, which leaves the button
            // as the way to reset the fields.
            commonDialog.setCancelable(false);
            commonDialog.setCanceledOnTouchOutside(false);
            commonDialog.show();
        }
    }

}
