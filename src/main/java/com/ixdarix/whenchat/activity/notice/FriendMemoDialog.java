/*
 * Provides a dialog for editing a friend's memo name. setMemo stores the row position and the
 * starting text, and MemoTextWatcher compares typed text against that starting text to enable or
 * disable the confirm button. Showing the dialog raises the keyboard and dismissing it lowers it;
 * cancel goes through dismiss as well. On confirm, the text with every space removed is passed to
 * the listener together with the stored position, and the dialog then closes.
 */
package com.ixdarix.whenchat.activity.notice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.KeyboardUtils;

public class FriendMemoDialog extends Dialog implements View.OnClickListener {
    /**
     * This is the starting text from setMemo and is never null after that call; MemoTextWatcher
     * reads it on each change, so setMemo must run before any text change.
     */
    String memo;
    private EditText nicknameEdit;
    private View cancelButton;
    View confirmButton;
    private OnMemoConfirmListener confirmListener;
    private int position;

    interface OnMemoConfirmListener {
        void onConfirm(int position, String memo);
    }

    public FriendMemoDialog(Context context, OnMemoConfirmListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.friend_memo_modify_dialog);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        confirmListener = listener;
        nicknameEdit = findViewById(R.id.etNickname);
        cancelButton = findViewById(R.id.vCancel);
        confirmButton = findViewById(R.id.vConfirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        nicknameEdit.addTextChangedListener(new MemoTextWatcher(this));
    }

    public void setMemo(int position, String memo) {
        this.position = position;
        // Null becomes an empty string so the watcher's equals call has a value. The field is
        // assigned before setText because setText triggers that watcher.
        this.memo = memo == null ? "" : memo;
        nicknameEdit.setText(this.memo);
        nicknameEdit.setSelection(nicknameEdit.getText().length());
    }

    @Override
    public void show() {
        super.show();
        KeyboardUtils.showKeyboard(nicknameEdit);
    }

    @Override
    public void dismiss() {
        KeyboardUtils.hideKeyboard(nicknameEdit);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            cancel();
        } else if (v == confirmButton) {
            if (confirmListener != null) {
                confirmListener.onConfirm(position, nicknameEdit.getText().toString().replace(" ", ""));
            }
            dismiss();
        }
    }
}
