/*
 * Lets the user pick a gender and submits it, together with the member id from the intent, to the
 * PerfectInfoModify endpoint. GenderCheckedListener records the choice in selectedGender, where -1
 * means nothing is chosen. A submit tap does nothing until a gender has been picked. Back is
 * ignored, and the request result goes to GenderSubmitResponseListener or
 * GenderSubmitErrorListener.
 */
package com.ixdarix.whenchat.activity.guard;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Request;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.DisplayUtils;

import proto.perfectinfo.PerfectInfoRequest;

/**
 * The type Perfect gender activity.
 */
public class PerfectGenderActivity extends BaseActivity {

    View loadingView;
    private View promptView;
    private RadioGroup genderGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    View youView;
    View submitView;

    int iconSize;
    int imageSize;

    private int memberId;
    int selectedGender = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_gender);
        // Falls back to 0 when the intent has no member id.
        memberId = getIntent().getIntExtra(PrefKeys.memberIdKey, 0);
        initViews();
    }

    private void initViews() {
        loadingView = findViewById(R.id.vLoading);
        promptView = findViewById(R.id.vPrompt);
        genderGroup = findViewById(R.id.rgGender);
        maleButton = findViewById(R.id.rbtnMale);
        femaleButton = findViewById(R.id.rbtnFemale);
        youView = findViewById(R.id.vYou);
        submitView = findViewById(R.id.vSubmit);

        // Each icon is 20/75 of the screen width; on a screen 1080 pixels wide that gives 1080 *
        // 20 / 75 = 288 pixels.
        iconSize = DisplayUtils.getScreenWidth(this) * 20 / 75;
        Drawable maleIcon = getResources().getDrawable(R.drawable.login_sex_man);
        maleIcon.setBounds(0, 0, iconSize, iconSize);
        maleButton.setCompoundDrawables(null, maleIcon, null, null);
        Drawable femaleIcon = getResources().getDrawable(R.drawable.login_sex_woman);
        femaleIcon.setBounds(0, 0, iconSize, iconSize);
        femaleButton.setCompoundDrawables(null, femaleIcon, null, null);

        // Takes what is left after the two icons and scales it by 97/349 using integer division.
        // On a 1080-pixel screen: (1080 - 576) * 97 / 349 = 48888 / 349 = 140.
        imageSize = (DisplayUtils.getScreenWidth(context) - iconSize * 2) * 97 / 349;

        submitView.setOnClickListener(this);
        genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
    }

    final void showPrompt() {
        // The prompt is shown and animated only the first time; once it is visible, further calls
        // do nothing.
        if (promptView.getVisibility() != View.VISIBLE) {
            promptView.setVisibility(View.VISIBLE);
            promptView.startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.perfect_gender_prompt_show));
        }
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks from any other view, and also ignores the submit button while
        // selectedGender is still -1.
        if (view != submitView || selectedGender == -1) return;
        submitGender();
    }

    /**
     * Left empty, so Back neither finishes nor hides this screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void submitGender() {
        // The loading view stays visible until one of the listeners changes it.
        loadingView.setVisibility(View.VISIBLE);
        PerfectInfoRequest.Builder builder = PerfectInfoRequest.newBuilder();
        builder.setMemberId(memberId).setGender(selectedGender);

        PerfectInfoRequest request = builder.build();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(
                Request.Method.POST
                , BaseRequest.buildUrl("PerfectInfoModify")
                , new GenderSubmitResponseListener(this)
                , new GenderSubmitErrorListener(this)
                , null);
        byteRequest.setBody(request.toByteArray());
        RequestManager.getInstance(context).getRequestQueue().add(byteRequest);
    }

}
