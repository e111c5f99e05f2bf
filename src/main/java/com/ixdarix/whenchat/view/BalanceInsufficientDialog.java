/*
 * A styled dialog that shows a message set through setMessage above three buttons, all wired to
 * the one click listener given to the constructor. Its window is widened to a fixed share of the
 * screen width.
 */
package com.ixdarix.whenchat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.DisplayUtils;

public class BalanceInsufficientDialog extends Dialog {
	private Context context;
	/**
	 * Shared by all three buttons, so the listener must tell them apart by the clicked view's id.
	 */
	private View.OnClickListener clickListener;
	private TextView msgView;
	
	public BalanceInsufficientDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.custom_dialog);
		this.context = context;
		this.clickListener = listener;
		// The content must be set before bindViews, since findViewById only searches the content
		// view already set.
		this.setContentView(R.layout.balance_insufficient_dialog);
		bindViews();
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// Width is 80% of the screen width, truncated to whole pixels: a 1080 px wide screen gives
		// 864 px.
		params.width = (int) (DisplayUtils.getScreenWidth(this.context) * 0.8);
		this.getWindow().setAttributes(params);
	}
	
	private void bindViews() {
		msgView = (TextView) findViewById(R.id.tvBalanceInsufficientMsg);

		// 充值按钮
        findViewById(R.id.tvBalanceInsufficientRecharge).setOnClickListener(clickListener);
        // 赚钱按钮
		findViewById(R.id.tvBalanceInsufficientMakeMoney).setOnClickListener(clickListener);
        // 取消按钮
		findViewById(R.id.tvBalanceInsufficientCancle).setOnClickListener(clickListener);
	}
	
	/**
	 * Relies on msgView, which bindViews finds during construction.
	 */
	public void setMessage(String msg) {
		msgView.setText(msg);
	}
	
}
