/*
 * Shows a dialog-sized alert that certification failed and lets the user start it again. start()
 * passes a sample-image code and an alert text as extras; onCreate reads them, and initViews draws
 * a rounded white card with an icon in front of the text. Tapping the certify view requests the
 * camera permission through RxPermissions, and CertNotPassedPermissionHandler receives the result.
 * openCertPhotograph, which nothing in this class calls, creates a temp JPEG uri and starts
 * CertPhotographActivity for a result. A successful result under cropRequestCode opens
 * SelfCertifyActivity with that uri and closes this alert, so imageUri has to survive recreation.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenberix.RxPermissions;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.mine.selfcertify.CertPhotographActivity;
import com.ixdarix.whenchat.activity.mine.selfcertify.SelfCertifyActivity;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.StringUtils;

import java.io.File;

/**
 * 功能模块： 认证失败提示Activity
 */
public class CertNotPassedAlertActivity extends BaseActivity {

    private View vRoot;

    private TextView tvContent;

    private View vCert;

    private View vCancel;

    private Uri imageUri;

    private int sampleImageCode;

    private String alertText;

    private RxPermissions permissions;

    private final int cropRequestCode = 100;

    /**
     * A non-Activity context, such as an application or service context, has no task to start
     * into, so FLAG_ACTIVITY_NEW_TASK is added only in that case.
     */
    public static void start(Context context, int sampleImageCode, String alertText) {
        Intent i = new Intent(context, CertNotPassedAlertActivity.class);
        i.putExtra("SampleImageCode", sampleImageCode);
        i.putExtra("AlertText", alertText);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cert_not_passed_alert_activity);
        Window window = this.getWindow();
        // The window spans the full width but only as tall as its content, so the alert shows as a
        // card rather than a full screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Intent intent = getIntent();
        // A missing extra falls back to sample image code 1.
        sampleImageCode = intent.getIntExtra("SampleImageCode", 1);
        alertText = intent.getStringExtra("AlertText");
        permissions = new RxPermissions(this);
        initViews();
    }

    private void initViews() {
        vRoot = findViewById(R.id.vRoot);
        tvContent = findViewById(R.id.tvContent);
        vCert = findViewById(R.id.vCert);
        vCancel = findViewById(R.id.vCancel);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(0xFFFFFFFF);
        drawable.setCornerRadius(DisplayUtils.dp2px(this, 16.0F));
        vRoot.setBackground(drawable);
        vCert.setOnClickListener(this);
        vCancel.setOnClickListener(this);
        if (!StringUtils.isEmpty(alertText)) {
            // The leading '#' is only a placeholder character that the image span covers; the two
            // spaces leave a gap between the icon and the alert text.
            SpannableString spanString = new SpannableString("#  " + alertText);
            ImageSpan span = new ImageSpan(this, R.drawable.cert_not_passed_sign);
            //用ImageSpan替换startIndex(0)到endIndex(1)的文本
            spanString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvContent.setText(spanString);
        } else {
            tvContent.setText("");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // imageUri is the only link between the photo request and onActivityResult, so it is saved
        // here in case the activity is destroyed while the camera screen is open; alertText is not
        // saved because onCreate reads it again from the intent.
        outState.putParcelable("ImageUri", imageUri);
        outState.putInt("SampleImageCode", sampleImageCode);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the restored sampleImageCode replaces the value that
        // onCreate read from the intent.
        imageUri = savedInstanceState.getParcelable("ImageUri");
        sampleImageCode = savedInstanceState.getInt("SampleImageCode");
    }

    @Override
    public void onClick(View v) {
        if (v == vCert) {
            startCertify();
        } else if (v == vCancel) {
            finish();
        }
    }

    public void startCertify() {
        requestCameraPermission();
    }

    /**
     * 认证失败再次验证拍照Activity.
     */
    final void openCertPhotograph() {
        // The file path and cropRequestCode go to CertPhotographActivity, so its result returns to
        // onActivityResult under request code 100.
        imageUri = createImageUri();
        if (imageUri != null) {
            CertPhotographActivity.start(this, imageUri.getPath(), sampleImageCode, cropRequestCode);
        }
    }

    private Uri createImageUri() {
        File fileDir = new File(getTempDir());
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // The file is named after the current time in milliseconds, as <millis>.jpg; a file left
        // over with the same name is deleted so the new photo starts from an empty file.
        File imageFile = new File(fileDir, System.currentTimeMillis() + ".jpg");
        if (imageFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            imageFile.delete();
        }
        return Uri.fromFile(imageFile);
    }

    private String getTempDir() {
        // Resolves to the app-specific external files directory plus "temp/", so the trailing
        // separator is already present when createImageUri appends the file name.
        return getExternalFilesDir(null).getAbsolutePath()
                + File.separator
                + "temp"
                + File.separator;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 100 moves on; a cancelled or failed photo leaves
        // this alert open so the user can tap again.
        if (requestCode == cropRequestCode && resultCode == RESULT_OK) {
            SelfCertifyActivity.start(context, sampleImageCode, imageUri);
            finish();
        }
    }

    @SuppressLint("CheckResult")
    private void requestCameraPermission() {
        // The Disposable returned by subscribe is discarded, which is why the CheckResult lint
        // warning is suppressed; the granted flag goes to CertNotPassedPermissionHandler.
        permissions
                .request(Manifest.permission.CAMERA)
                .subscribe(new CertNotPassedPermissionHandler(this));
    }
}
