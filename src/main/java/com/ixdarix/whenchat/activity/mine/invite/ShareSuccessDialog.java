/*
 * Builds the share-success dialog with every size scaled from a 750-unit-wide design to the real
 * screen width, so each dimension is screenWidth times units divided by 750. Its close view
 * dismisses it through CloseClickListener, setCancelable(true) also lets back cancel it, and
 * setRewardsInfo fills the reward text after construction.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.DisplayUtils;

/**
 * 分享成功对话框
 */
public class ShareSuccessDialog extends Dialog {
    View closeView;
    private TextView congratulationView;
    private TextView shareRewardsInfoView;

    private View.OnClickListener closeClickListener = new CloseClickListener(this);

    public ShareSuccessDialog(Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_share_success);

        Window dialogWindow = getWindow();
        int screenWidth = DisplayUtils.getScreenWidth(context);
        // For example, a 1080-px screen gives a 921 by 1018 px window, because integer division
        // drops the fractions.
        dialogWindow.setLayout(screenWidth * 640 / 750, screenWidth * 707 / 750);
        dialogWindow.setGravity(Gravity.CENTER);
        setCancelable(true);

        closeView = findViewById(R.id.vClose);
        closeView.getLayoutParams().width = screenWidth * 92 / 750;
        // A square close button 92 units wide with 32 units of padding on each side, which is 132
        // px and 46 px on a 1080-px screen.
        closeView.getLayoutParams().height = closeView.getLayoutParams().width;
        int closePadding = screenWidth * 32 / 750;
        closeView.setPadding(closePadding, closePadding, closePadding, closePadding);
        closeView.setOnClickListener(closeClickListener);

        congratulationView = (TextView) findViewById(R.id.tvCongratulation);
        int languageType = DeviceUtils.getLanguageType(context);
        // 该语言类型下使用较小字号
        int textSize = 80;
        if (3 == languageType) {
            textSize = 65;
        }
        // With a 1080-px screen this gives 115 px normally and 93 px for type 3; COMPLEX_UNIT_PX
        // makes them raw pixels, not scaled by the font setting.
        congratulationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * screenWidth / 750);
        ((FrameLayout.LayoutParams) congratulationView.getLayoutParams()).topMargin = screenWidth * 44 / 750;


        shareRewardsInfoView = (TextView) findViewById(R.id.tvShareRewardsInfo);
        // 40 units is 57 px on a 1080-px screen.
        shareRewardsInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * screenWidth / 750);
        ((FrameLayout.LayoutParams) shareRewardsInfoView.getLayoutParams()).bottomMargin = screenWidth * 50 / 750;

    }

    /**
     * Sets the reward line's text; the constructor leaves it as the layout defines it.
     */
    public void setRewardsInfo(String rewardsInfo) {
        shareRewardsInfoView.setText(rewardsInfo);
    }
}
