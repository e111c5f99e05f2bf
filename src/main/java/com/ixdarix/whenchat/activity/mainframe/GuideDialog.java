/*
 * Full-screen dialog that shows up to two one-time guide pages, each gated by a boolean preference
 * that defaults to true. The constructor picks the acquire-chat page if its flag is still true,
 * otherwise the evaluation page if that flag is true. Pressing a page's button clears that page's
 * flag, and the acquire-chat button then switches to the evaluation page while its flag is still
 * set. If both flags are already false, no content view is set at all.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;

/**
 * <p/>
 * 引导页弹窗.
 */
public class GuideDialog extends Dialog implements View.OnClickListener {

    private Context context;

    public GuideDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;

        //显示加入聊吧引导页
        boolean showAcquireChatGuide = PreferenceUtils.getBoolean(this.context, PrefKeys.firstAcquireChatGuideKey, true);
        if (showAcquireChatGuide) {
            showAcquireChatGuide();
        } else {//显示评价引导页
            boolean showEvaluationGuide = PreferenceUtils.getBoolean(this.context, PrefKeys.firstEvaluationGuideKey, true);
            if (showEvaluationGuide) {
                showEvaluationGuide();
            }
        }
        // With both calls the back key and outside taps cannot close the dialog, so it ends only
        // through the page buttons, which clear the flags first.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 加入聊吧引导页.
     */
    private void showAcquireChatGuide() {
        setContentView(R.layout.acquire_chat_guide_dialog);
        Window dialogWindow = this.getWindow();
        // setLayout comes after setContentView and makes the window fill the screen instead of
        // wrapping the layout.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView ivImage = findViewById(R.id.ivImage);
        // 按750:575的宽高比设定图片高度
        ivImage.getLayoutParams().height = DisplayUtils.getScreenWidth(context) * 575 / 750;
        int type = DeviceUtils.getLanguageType(context);
        // Language type 1 picks image 1 and type 2 picks image 2; any other value, including
        // unknown ones, falls back to image 3.
        if (1 == type) {
            ivImage.setImageResource(R.drawable.acquire_chat_guide_1);
        } else if (2 == type) {
            ivImage.setImageResource(R.drawable.acquire_chat_guide_2);
        } else {
            ivImage.setImageResource(R.drawable.acquire_chat_guide_3);
        }
        findViewById(R.id.vOkBtn).setOnClickListener(this);
    }

    /**
     * 评价引导页.
     */
    private void showEvaluationGuide() {
        setContentView(R.layout.evaluation_guide_dialog);
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView ivProvideGuid = findViewById(R.id.ivProvideGuid);
        int type = DeviceUtils.getLanguageType(context);

        // Here the fallback for unmatched types is the scn image, while 2 and 3 pick the tcn and
        // eng images.
        if (2 == type) {
            ivProvideGuid.setImageResource(R.drawable.evaluation_guide_tcn);
        } else if (3 == type) {
            ivProvideGuid.setImageResource(R.drawable.evaluation_guide_eng);
        } else {
            ivProvideGuid.setImageResource(R.drawable.evaluation_guide_scn);
        }
        findViewById(R.id.tvProvideGuide).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vOkBtn) {
            // The flag is cleared before the next page is chosen, so this page is not offered
            // again even if the dialog is later closed from the evaluation page.
            PreferenceUtils.putBoolean(context, PrefKeys.firstAcquireChatGuideKey, false);
            boolean showEvaluationGuide = PreferenceUtils.getBoolean(context, PrefKeys.firstEvaluationGuideKey, true);
            if (showEvaluationGuide) {
                showEvaluationGuide();
            } else {
                // Both pages are done, so cancel() closes the dialog, running any cancel listener
                // before dismissing.
                cancel();
            }
        } else if (v.getId() == R.id.tvProvideGuide) {
            PreferenceUtils.putBoolean(context, PrefKeys.firstEvaluationGuideKey, false);
            cancel();
        }
    }
}
