/*
 * Bottom-anchored dialog that lets the user pick RMB or dollar with a radio group and reports the
 * pick through CurrencySelectedListener on confirm. Two helper listeners read and write this
 * dialog's package fields. The checked listener sets selectedCurrency and enables confirm. The
 * click listener passes selectedCurrency to the callback only when it is not -1 and a callback is
 * set. setCurrency preselects a value by checking a button, which goes through the same checked
 * listener.
 */
package com.ixdarix.whenchat.activity.mine.possession;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.AppLogger;

/**
 * 选择货币币种的对话框,包括rmb和美元
 */
public class CurrencyDialog extends Dialog {
    /**
     * 取消按钮
     */
    View cancelButton;
    /**
     * 确定按钮
     */
    View confirmButton;
    /**
     * 币种 RadioGroup:
     */
    private RadioGroup currencyGroup;
    /**
     * rbtnRmb
     */
    private RadioButton rmbRadio;
    /**
     * rbtnDollar
     */
    private RadioButton dollarRadio;
    /**
     * rbtnRmb view
     */
    View rmbAnimView;
    /**
     * rbtnDollar view
     */
    View dollarAnimView;
    /**
     * 货币币种
     */
    int selectedCurrency = -1;

    /**
     * 点击
     */
    private View.OnClickListener clickListener = new CurrencyDialogClickListener(this);

    /**
     * 选中选项
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new CurrencyCheckedListener(this);

    /**
     * 货币选中的监听器
     */
    CurrencySelectedListener listener;

    /**
     * The click and checked listeners are field initializers, so they already exist when initViews
     * attaches them at the end of this constructor.
     */
    public CurrencyDialog(Context context, CurrencySelectedListener listener) {
        super(context, R.style.custom_dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_currency_modify);

        Window window = this.getWindow();
        // The window spans the full width, takes the height of its content and sits at the bottom
        // of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // 【这里是动画资源】
        window.setWindowAnimations(R.style.dialog_in_and_out_from_bottom);

        setCancelable(true);
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // 取消
        cancelButton = findViewById(R.id.vCancel);
        // 确定
        confirmButton = findViewById(R.id.vConfirm);
        // 币种 RadioGroup
        currencyGroup = (RadioGroup) findViewById(R.id.rgCurrency);
        // RMB(rbtnRmb)
        rmbRadio = (RadioButton) findViewById(R.id.rbtnRmb);
        // 美元(rbtnDollar)
        dollarRadio = (RadioButton) findViewById(R.id.rbtnDollar);
        // rbtnRmb选中的背景动画或隐藏
        rmbAnimView = findViewById(R.id.vRmbSelectedAnim);
        // rbtnDollar选中的背景动画或隐藏
        dollarAnimView = findViewById(R.id.vDollarSelectedAnim);

        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        currencyGroup.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * 单选按钮切换动画
     *
     * @param checkView 单选按钮
     */
    private void playSelectedAnimation(final View checkView) {
        checkView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.gender_selected_anim);
        animation.setAnimationListener(new SelectedAnimationListener(this, checkView));
        checkView.startAnimation(animation);
    }

    /**
     * Set currency
     *
     * @param currency 货币币种类型： 0:人民币 1:美元
     */
    public void setCurrency(int currency) {
        // Checking a button fires the group's change listener, so selectedCurrency and the confirm
        // button update as if the user had tapped it; values other than 0 and 1 change nothing.
        AppLogger.info("Currency=" + currency);
        if (currency == 0) {
            // 人民币
            rmbRadio.setChecked(true);
        } else if (currency == 1) {
            // 美元
            dollarRadio.setChecked(true);
        }
    }

    /**
     * Within this dialog it is called only from the confirm click, and only with 0 or 1.
     */
    public interface CurrencySelectedListener {
        void onCurrencySelected(int currency);
    }
}
