/*
 * Prompts a member who has not applied for certification. It shows a rounded white card with an
 * auto-turning image banner, a button that opens SelfCertifyActivity and a cancel button. Back
 * presses and outside touches do not close it. The banner images depend on the device language
 * type. Turning starts during construction, is restarted in show and is stopped in dismiss.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.selfcertify.SelfCertifyActivity;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.view.convenientbanner.ConvenientBanner;
import com.ixdarix.whenchat.view.convenientbanner.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * 未申请认证弹出提示框
 */
public class NoCertAlertDialog extends Dialog implements View.OnClickListener {

    private View rootView;

    /**
     * Pages are drawable resource ids.
     */
    private ConvenientBanner<Integer> banner;
    private View certButton, cancelButton;
    private List<Integer> bannerImages;

    public NoCertAlertDialog(Context context) {
        // The custom style plus a MATCH_PARENT width make the dialog span the screen; its height
        // follows the content.
        super(context, R.style.custom_dialog);
        setContentView(R.layout.no_cert_alert_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        rootView = findViewById(R.id.vRoot);
        banner = findViewById(R.id.banner);
        // Height is derived from the screen width less 27 dp per side, times 35 / 32: a 1080 px
        // screen at 3x density gives 1080 - 162 = 918, and 918 * 35 / 32 = 1004 px with integer
        // division.
        int width = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dp2px(getContext(), 27 * 2);
        banner.getLayoutParams().height = width * 35 / 32;

        certButton = findViewById(R.id.vCert);
        cancelButton = findViewById(R.id.vCancel);

        // Rounded white background with a 16 dp corner radius, built in code.
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setColor(Color.WHITE);
        backgroundDrawable.setCornerRadius(DisplayUtils.dp2px(getContext(), 16));
        rootView.setBackground(backgroundDrawable);

        certButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        bannerImages = new ArrayList<>();
        // Types 1 and 2 each pick their own three images; any other value falls back to the third
        // set.
        int language = DeviceUtils.getLanguageType(getContext());
        if (language == 1) {
            bannerImages.add(R.drawable.no_cert_alert_11);
            bannerImages.add(R.drawable.no_cert_alert_12);
            bannerImages.add(R.drawable.no_cert_alert_13);
        } else if (language == 2) {
            bannerImages.add(R.drawable.no_cert_alert_21);
            bannerImages.add(R.drawable.no_cert_alert_22);
            bannerImages.add(R.drawable.no_cert_alert_23);
        } else {
            bannerImages.add(R.drawable.no_cert_alert_31);
            bannerImages.add(R.drawable.no_cert_alert_32);
            bannerImages.add(R.drawable.no_cert_alert_33);
        }

        // BannerHolderCreator makes one BannerImageHolder per page.
        banner.setPages(new BannerHolderCreator(this), bannerImages);
        // Every branch above adds three images, so this holds and the indicator, scrolling and
        // turning are always set up.
        if (bannerImages.size() > 1) {
            banner.setPageIndicator(new int[]{R.drawable.no_cert_banner_indicator, R.drawable.no_cert_banner_indicator_selected},
                    DisplayUtils.dp2px(getContext(), 3.5f));
            banner.setCanScroll(true);
            banner.startTurning(2000);
            banner.setScrollDuration(500);
        }
    }

    /**
     * Page view: a FrameLayout holding an ImageView stretched with FIT_XY. createView must run
     * before updateView, which sets the resource id on that ImageView.
     */
    public class BannerImageHolder implements Holder<Integer> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            FrameLayout view = new FrameLayout(context);
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view.addView(imageView);
            return view;
        }

        @Override
        public void updateView(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }
    }

    @Override
    public void show() {
        super.show();
        if (banner != null && !banner.isTurning()) {
            banner.startTurning(2000);
        }
    }

    @Override
    public void dismiss() {
        banner.stopTurning();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The cert button opens self-certification and then dismisses; the cancel button uses
        // cancel(), which also fires any cancel listener before dismissing.
        if (v == certButton) {
            getContext().startActivity(new Intent(getContext(), SelfCertifyActivity.class));
            dismiss();
        } else if (v == cancelButton) {
            cancel();
        }
    }
}
