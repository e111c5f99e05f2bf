/*
 * Shows the recharge flow as a full-width panel at the bottom of the screen, starting with the
 * package-selection fragment. Back presses pop fragments off the back stack first, and close the
 * activity only when the stack is empty. Activity results are passed on to resultFragment when it
 * is set. A local "WCActionCallEnd" broadcast, registered in onCreate and unregistered in
 * onDestroy, closes the panel.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;

/**
 * 充值眼球对话框界面
 */
public class RechargeDialogActivity extends BaseActivity {
    /**
     * 关闭
     */
    ImageView closeButton;
    /**
     * 标题
     */
    TextView titleView;
    /**
     * 栈组件
     */
    FragmentManager fragmentManager;
    /**
     * 结果界面
     */
    RechargePayFragment resultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_dialog);
        Window window = getWindow();
        // Full width, content height and bottom gravity give the window a bottom-sheet look, with
        // a slide-in style from the bottom.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_in_and_out_from_bottom);
        // Must be set before isDestroyedApi17, which uses it to add the first fragment.
        fragmentManager = getSupportFragmentManager();
        // 屏幕控件、事件初始化
        this.isDestroyedApi17();
        // 注册呼叫结束接收器
        registerCallEndReceiver(true);
    }

    // 屏幕控件、事件初始化
    private void isDestroyedApi17() {
        closeButton = (ImageView) findViewById(R.id.ivRechargeBack);
        titleView = (TextView) findViewById(R.id.tvRechargeTitle);
        closeButton.setOnClickListener(this);
        RechargeSetMealFragment setMealFragment = RechargeSetMealFragment.newInstance();
        setMealFragment.setOnPackageSelectedListener(new RechargeDialogListener(this));
        // Replaced without addToBackStack, so this fragment is the root, and back from it finishes
        // the activity.
        fragmentManager.beginTransaction().replace(R.id.flRechargeContainer, setMealFragment).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivRechargeBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With one entry on the stack, back returns to the package list, resets the title and
        // hides the close button.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            closeButton.setVisibility(View.INVISIBLE);
            titleView.setText(getString(R.string.wc_choose_package));
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerCallEndReceiver(false);
    }

    /**
     * 接收activity结果
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Nothing is forwarded until resultFragment has been set.
        if (resultFragment != null) {
            resultFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 通话结束广播接收器
     */
    private BroadcastReceiver callEndReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and other actions; only the call-end action closes this screen.
            if (intent != null && "WCActionCallEnd".equals(intent.getAction())) {
                RechargeDialogActivity.this.finish();
            }
        }
    };

    /**
     * 注册通话结束广播接收器
     */
    private void registerCallEndReceiver(boolean register) {
        if (register) {
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("WCActionCallEnd");
            // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
            LocalBroadcastManager.getInstance(this).registerReceiver(callEndReceiver, mIntentFilter);
        } else {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(callEndReceiver);
        }
    }
}
