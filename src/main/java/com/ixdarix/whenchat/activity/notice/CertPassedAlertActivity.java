/*
 * Shows a small dialog-style screen with an alert text and a confirm button that closes it. show
 * packs the text into the intent. onCreate sizes the window to full width, gives the root a white
 * background with rounded corners and shows the text.
 */
package com.ixdarix.whenchat.activity.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.utils.DisplayUtils;

/**
 * Tells the member that the self certification was approved, with the text of the notice that
 * brought the news (body type 6).
 */
public class CertPassedAlertActivity extends BaseActivity {

    private View confirmView;

    /**
     * Opens the alert; from a non-Activity context (the notice manager holds the application
     * context) it starts in a new task.
     */
    public static void show(Context context, String alertText) {
        Intent intent = new Intent(context, CertPassedAlertActivity.class);
        intent.putExtra("AlertText", alertText);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity context keeps the alert in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cert_passed_alert_activity);
        Window window = getWindow();
        // Full width and only as tall as the content, so the alert sits as a strip rather than
        // filling the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(0xFFFFFFFF);
        // The 16 dp corner radius is converted to pixels for this screen's density.
        drawable.setCornerRadius(DisplayUtils.dp2px(this, 16.0F));
        findViewById(R.id.vRoot).setBackground(drawable);
        ((TextView) findViewById(R.id.tvContent)).setText(getIntent().getStringExtra("AlertText"));
        confirmView = findViewById(R.id.vConfirm);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view closes the alert; other clicks routed here are ignored.
        if (v == confirmView) {
            finish();
        }
    }
}
