/*
 * Wraps a framework Dialog that sits at the bottom of the window, slides in and out with a bottom
 * animation style, and closes on back or an outside tap. The constructor builds the dialog,
 * setContent supplies its view, and show widens it to the screen before displaying.
 */
package com.ixdarix.whenchat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.DisplayUtils;

public class BottomDialog {

	private Dialog dialog;
	private Context context;

	public BottomDialog(Context context) {
		this.context = context;
		initDialog();
	}

	private BottomDialog initDialog() {
		dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.dialog_in_and_out_from_bottom);

		return this;
	}

	public BottomDialog setContent(View view) {
		if (null != dialog) {
			dialog.setContentView(view);
		}

		return this;
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void show() {
		if (null != dialog) {
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// The width is taken from the screen on every show, so it matches the screen width at
			// that moment.
			params.width = DisplayUtils.getScreenWidth(context);
			dialog.getWindow().setAttributes(params);

			dialog.show();
		}
	}

	public void dismiss() {
		if (null != dialog) {
			dialog.dismiss();
		}
	}
}
