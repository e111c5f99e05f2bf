/*
 * Lets the user edit the nickname stored in preferences and send it to the server. onCreate binds
 * the views and then loads the stored nickname into the input, with the cursor at its end.
 * NickNameTextWatcher watches every change to the input. Saving shows the loading view, hides the
 * keyboard and POSTs a PersonNickNameModify request. The request's listeners receive this
 * activity, and the success listener also receives the built request.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.KeyboardUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import personalproto.PersonNickNameModifyProto;

/**
 * 功能：个人信息修改昵称
 */
public class NickNameModifyActivity extends BaseActivity {

    private View backView;
    View saveView, clearView, loadingView;
    EditText nicknameInput;
    /**
     * Starts empty and is replaced by the stored nickname in loadNickname.
     */
    String nickname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_modify);
        // submitNickname uses this context to get the shared request queue.
        activityContext = this;
        initViews();
        loadNickname();
    }

    private void initViews(){
        loadingView = findViewById(R.id.vLoading);
        backView = findViewById(R.id.vBack);
        saveView = findViewById(R.id.vSave);
        nicknameInput = (EditText) findViewById(R.id.etNickname);
        clearView = findViewById(R.id.vClear);
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        // The watcher is attached before both the clearing setText below and loadNickname's
        // setText, so it also sees those changes.
        nicknameInput.addTextChangedListener(new NickNameTextWatcher(this));
        clearView.setOnClickListener(this);
        nicknameInput.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            KeyboardUtils.hideKeyboard(nicknameInput);
            finish();
        }
        else if (v == saveView) {
            submitNickname();
        }
        else if (v == clearView) {
            nicknameInput.setText("");
        }
    }

    @Override
    public void onBackPressed() {
        // The loading view is visible while the save is in flight. Back then moves the task to the
        // background instead of finishing the activity.
        if (loadingView.getVisibility() == View.VISIBLE) {
            moveTaskToBack(true);
        }
        else {
            finish();
        }
    }

    Context activityContext;

    private void loadNickname() {
        nickname = PreferenceUtils.getString(this, PrefKeys.nickNameKey);
        nicknameInput.setText(nickname);
        // Places the cursor after the last character of the loaded nickname.
        nicknameInput.setSelection(nicknameInput.getText().length());
    }

    /**
     * 网络请求
     */
    private void submitNickname() {
        loadingView.setVisibility(View.VISIBLE);
        KeyboardUtils.hideKeyboard(nicknameInput);
        final PersonNickNameModifyProto.ModifyNickNameRequest.Builder builder = PersonNickNameModifyProto.ModifyNickNameRequest.newBuilder();
        // Every space character is removed, not just leading and trailing ones, so "a b " is sent
        // as "ab". Other whitespace, such as tabs, is kept.
        builder.setMemberId(AppConfig.loginState).setNickName(nicknameInput.getText().toString().replace(" ", ""));
        final PersonNickNameModifyProto.ModifyNickNameRequest modifyRequest = builder.build();
        // The built request is also handed to the success listener, so the listener has the
        // nickname that was sent.
        final ConfiguredByteRequest submitRequest = new ConfiguredByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("PersonNickNameModify"),
                new NickNameSaveResponseListener(this, modifyRequest),
                new NickNameSaveErrorListener(this),
                null);
        submitRequest.setBody(modifyRequest.toByteArray());
        RequestManager.getInstance(activityContext).getRequestQueue().add(submitRequest);
    }
}
