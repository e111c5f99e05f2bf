/*
 * Shows a full-width, centered dialog telling the user the gender cannot be changed; its close and
 * confirm views both just close the dialog.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixdarix.whenchat.R;

/**
 * description: 性别(gender)修改禁止对话框
 */
public class GenderModifyForbidDialog extends Dialog implements View.OnClickListener {

    /**
     * 取消按钮
     */
    private View closeView;
    /**
     * 确定按钮
     */
    private View confirmView;

    public GenderModifyForbidDialog(Context context) {
        super(context, R.style.custom_dialog);

        setContentView(R.layout.dialog_gender_modify_forbid);

        Window window = getWindow();
        // Width matches the parent and height wraps the inflated layout; gravity centers the
        // dialog on the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        initViews();
    }

    /**
     * Both views must exist in dialog_gender_modify_forbid, or setting their listeners fails.
     */
    private void initViews() {
        closeView = findViewById(R.id.vClose);
        confirmView = findViewById(R.id.vConfirm);

        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Close goes through cancel(), which also fires any cancel listener, while confirm uses
        // dismiss(), which fires only dismiss listeners.
        if (v == closeView) {
            cancel();
        } else if (v == confirmView) {
            dismiss();
        }
    }

}
