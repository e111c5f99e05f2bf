/*
 * Dialog that lets the logged-in member pick a gender and send it to the PersonGenderModify
 * service. The constructor applies the layout and window size, then initViews wires the close and
 * confirm buttons to one DialogClickListener and the radio group to a GenderCheckedListener. Both
 * listeners receive this dialog. playSelectedAnim and submitGender are package-visible so those
 * helpers can call back in. submitGender posts a protobuf body and passes the dialog to
 * GenderModifyResponseListener and GenderModifyErrorListener for the outcome.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;

import com.android.volley.Request;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;

import proto.PersonGenderModifyProto;

/**
 * 修改性别
 */

public class GenderModifyDialog extends Dialog {
    Context context;

    /**正在加载...*/
    View loadingView;
    View closeView;
    View confirmView;
    private RadioGroup genderGroup;
    View maleAnimView;
    View femaleAnimView;

    /**
     * Starts at 1, the value the personal info screen shows as male.
     */
    int gender = 1;

    public GenderModifyDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
        setContentView(R.layout.dialog_gender_modify);
        Window window = getWindow();
        // Full screen width, height fitted to the content, centred by the next line.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // Cancelable until a submit starts; submitGender turns this off.
        setCancelable(true);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        loadingView = findViewById(R.id.vLoading);
        closeView = findViewById(R.id.vClose);
        confirmView = findViewById(R.id.vConfirm);

        genderGroup = findViewById(R.id.rgGender);
        maleAnimView = findViewById(R.id.vMaleSelectedAnim);
        femaleAnimView = findViewById(R.id.vFemaleSelectedAnim);
        closeView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
        genderGroup.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener and checkedListener
     * already exist when initViews attaches them, even though they are declared below it.
     */
    private View.OnClickListener clickListener = new DialogClickListener(this);

    final void playSelectedAnim(View selAnimView) {
        // Clearing first lets a repeated selection restart the animation from the beginning
        // instead of leaving the running one in place.
        selAnimView.clearAnimation();

        Animation animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.gender_selected_anim);
        // AnimationVisibilityListener gets the dialog and the animated view, so the view's
        // visibility can follow the animation.
        animation2.setAnimationListener(new AnimationVisibilityListener(this, selAnimView));
        selAnimView.startAnimation(animation2);
    }

    private RadioGroup.OnCheckedChangeListener checkedListener = new GenderCheckedListener(this);

    /**
     * 提交性别
     */
    final void submitGender(int gender) {
        // Back press and outside taps can no longer close the dialog while the request is in
        // flight.
        setCancelable(false);
        loadingView.setVisibility(View.VISIBLE);
        PersonGenderModifyProto.Request.Builder b = PersonGenderModifyProto.Request.newBuilder();
        b.setMemberId(AppConfig.loginState).setGender(gender);
        PersonGenderModifyProto.Request message = b.build();

        // Both listeners get the dialog so they can update its views when the request finishes or
        // fails.
        ConfiguredByteRequest request = new ConfiguredByteRequest (Request.Method.POST, BaseRequest.buildUrl("PersonGenderModify"), new GenderModifyResponseListener(GenderModifyDialog.this), new GenderModifyErrorListener(GenderModifyDialog.this), null);
        request.setBody(message.toByteArray());
        RequestManager.getInstance(context).getRequestQueue().add(request);
    }
}
