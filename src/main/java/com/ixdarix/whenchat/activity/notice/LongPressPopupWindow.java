/*
 * Provides a small popup menu shown next to a long-pressed view, with an optional custom entry and
 * a delete entry. A tap on either entry goes to a LongPressMenuListener, whose methods do nothing
 * unless overridden, and then closes the popup. showAt measures the content and centres it on the
 * anchor. It places the popup above the anchor with a downward tail, or below the anchor with an
 * upward tail when the anchor sits under the status and title bars.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.DisplayUtils;

public class LongPressPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private LongPressMenuListener listener;
    private View rootView;
    private ImageView tailUpView;
    private ImageView tailDownView;
    private View dividerView;
    private TextView customTextView;
    private TextView deleteTextView;

    public LongPressPopupWindow(Context context, LongPressMenuListener listener) {
        this(context, true, listener);
    }

    /**
     * Passing false for delEnable hides the delete entry and its divider; the layout decides
     * whether the custom entry shows until setCustomText is called.
     */
    public LongPressPopupWindow(Context context, boolean delEnable, LongPressMenuListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        View root = LayoutInflater.from(context).inflate(R.layout.popup_long_press_menu, null);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        initViews(root, delEnable);
    }

    private void initViews(View v, boolean delEnable) {
        rootView = v.findViewById(R.id.vRoot);
        tailUpView = v.findViewById(R.id.ivTailUp);
        tailDownView = v.findViewById(R.id.ivTailDown);
        dividerView = v.findViewById(R.id.vDrivier);
        customTextView = v.findViewById(R.id.tvCustom);
        deleteTextView = v.findViewById(R.id.tvDelete);
        if (!delEnable) {
            deleteTextView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
        customTextView.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
    }

    public void setCustomText(String customText) {
        customTextView.setText(customText);
        customTextView.setVisibility(View.VISIBLE);
        // The divider copies the delete entry's visibility, so after this call it shows only when
        // both entries are visible.
        dividerView.setVisibility(deleteTextView.getVisibility());
    }

    @Override
    public void onClick(View v) {
        if (v == customTextView) {
            if (listener != null) {
                listener.onCustomClick();
            }
            dismiss();
        } else if (v == deleteTextView) {
            if (listener != null) {
                listener.onDeleteClick();
            }
            dismiss();
        }
    }

    public void show(View anchor) {
        showAt(anchor, 0);
    }

    public void showAt(View anchor, int offset) {
        // Measuring with UNSPECIFIED gives the content's natural size before the popup is shown,
        // and the offsets below need that size.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // This offset centres the popup on the anchor: a 300 px anchor and a 200 px popup give
        // xoff 50, and a popup wider than the anchor gives a negative offset.
        int xoff = (anchor.getWidth() - rootView.getMeasuredWidth()) / 2;
        //系统状态栏高度
        int statusBarHeight = 0;
        Resources resources = context.getResources();
        // The status bar height comes from the platform's dimen resource; if that resource is
        // missing, the height stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int yoff;
        // An anchor whose top lies within the status bar plus title bar height has no room above
        // it, so the popup goes below it.
        if (location[1] <= statusBarHeight + context.getResources().getDimension(R.dimen.kn_title_bar_height)) {
            tailDownView.setVisibility(View.GONE);
            tailUpView.setVisibility(View.VISIBLE);
            yoff = DisplayUtils.dp2px(context, offset);
        } else {
            tailUpView.setVisibility(View.GONE);
            tailDownView.setVisibility(View.VISIBLE);
            // showAsDropDown starts below the anchor's bottom edge, so moving up by the anchor
            // height plus the popup height puts the popup above the anchor, with offset dp as an
            // extra gap.
            yoff = -anchor.getHeight() - rootView.getMeasuredHeight()
                    - DisplayUtils.dp2px(context, offset);
        }
        showAsDropDown(anchor, xoff, yoff);
    }

    public static class LongPressMenuListener {
        public void onDeleteClick() {
        }

        public void onCustomClick() {
        }
    }
}
