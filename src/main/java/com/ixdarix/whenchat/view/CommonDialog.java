/*
 * Shows a message dialog with a right button and an optional left button. The constructor inflates
 * one layout, and chained setters that return the dialog configure it. Every button click first
 * dismisses the dialog and then runs the caller's listener, if one was given. The left button
 * becomes visible only on show, and only after a left or cancel setter has run. On API 17 and
 * above, show does nothing once the owning Activity is destroyed.
 */
package com.ixdarix.whenchat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.StringUtils;

public class CommonDialog extends Dialog {
    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;
    private LinearLayout rootLayout;

    private Context context;

    public CommonDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
        initViews();
    }

    private CommonDialog initViews() {
        setContentView(R.layout.dialog_general_self);
        rootLayout = (LinearLayout) findViewById(R.id.llDialogRoot);
        messageView = (TextView) findViewById(R.id.tvMsg);
        leftButton = (TextView) findViewById(R.id.btnLeft);
        rightButton = (TextView) findViewById(R.id.btnRight);

        // The root width is 80 percent of the screen, truncated to int; a 1080 px screen gives 864
        // px, and the height wraps the content.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(context) * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public CommonDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public CommonDialog setMessage(@StringRes int resId) {
        messageView.setText(resId);
        return this;
    }

    public CommonDialog setMessageColor(@ColorInt int colorId) {
        messageView.setTextColor(colorId);
        return this;
    }

    public CommonDialog setMessageSize(float size) {
        messageView.setTextSize(size);
        return this;
    }

    public CommonDialog setRightButton(@StringRes int resId, View.OnClickListener listener) {
        // A zero resource id falls back to the confirm string; the String overload does the same
        // for any text StringUtils.isEmpty reports as empty.
        if (resId == 0) {
            rightButton.setText(R.string.wc_confirm);
        } else {
            rightButton.setText(resId);
        }
        bindClick(rightButton, listener);
        return this;
    }

    public CommonDialog setRightButton(String text, View.OnClickListener listener) {
        if (StringUtils.isEmpty(text)) {
            rightButton.setText(R.string.wc_confirm);
        } else {
            rightButton.setText(text);
        }
        bindClick(rightButton, listener);
        return this;
    }

    /**
     * Any left or cancel setter sets this to true, and nothing sets it back; show reads it to make
     * the left button visible.
     */
    private boolean leftButtonShown = false;

    public CommonDialog setLeftButton(@StringRes int resId, View.OnClickListener listener) {
        leftButtonShown = true;
        if (resId == 0) {
            leftButton.setText(R.string.wc_cancel);
        } else {
            leftButton.setText(resId);
        }
        bindClick(leftButton, listener);
        return this;
    }

    public CommonDialog setLeftButton(String text, View.OnClickListener listener) {
        leftButtonShown = true;
        if (StringUtils.isEmpty(text)) {
            leftButton.setText(R.string.wc_cancel);
        } else {
            leftButton.setText(text);
        }
        bindClick(leftButton, listener);
        return this;
    }

    public CommonDialog setCancelButton() {
        leftButtonShown = true;
        leftButton.setText(R.string.wc_cancel);
        // With a null listener the button only closes the dialog.
        bindClick(leftButton, null);
        return this;
    }

    private void bindClick(View bindView, final View.OnClickListener listener) {
        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, whether or not a listener was
                // given.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    private void showLeftButtonIfSet() {
        if (leftButtonShown) {
            leftButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // Activity.isDestroyed exists only from API 17, so older versions show without the check;
        // the cast needs context to be an Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!((Activity) context).isDestroyed()) {
                showLeftButtonIfSet();
                super.show();
            }
        } else {
            showLeftButtonIfSet();
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Any exception from the framework dismiss is printed and swallowed, so neither button
        // clicks nor callers see it.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
