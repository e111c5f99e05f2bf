/*
 * Handles clicks on a test screen by opening the URL the user typed in H5Activity, passed under
 * the extra key "WebUrl". An empty field only shows a toast asking for a URL.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixdarix.whenchat.activity.H5Activity;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

class WebUrlClickListener implements View.OnClickListener {
    
    final WebViewTestActivity activity;
    final EditText input;
    
    WebUrlClickListener(WebViewTestActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }
    
    @Override
    public void onClick(View view) {
        // The text is read at click time, so the latest input is used. It is not trimmed or
        // checked for a scheme before being sent on.
        String url = input.getEditableText().toString();
        if (StringUtils.isEmpty(url)) {
            ToastUtils.show(activity, "请输入URL");
        } else {
            Intent intent = new Intent(activity, H5Activity.class);
            intent.putExtra("WebUrl", url);
            activity.startActivity(intent);
        }
    }
    
}
