/*
 * Shows upgrade notes as a list and lets the user start the update, either in an optional mode
 * that can be cancelled or in a forced mode that cannot. The constructor splits one notes string
 * on "##" into list rows and applies the mode's cancel rules. onClick then either logs out first
 * and hands off to DownloadLogoutCallback, or starts UpgradeHelper.showDownloadProgress directly.
 * In forced mode the back key sends the task to the back instead of closing the dialog.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.guard.LoginSessionHelper;
import com.ixdarix.whenchat.utils.StringUtils;

/**
 * 升级对话框。
 */
public class UpgradeDialog extends Dialog implements View.OnClickListener {

    public static final int MODE_OPTIONAL = 0;
    public static final int MODE_FORCED = 1;
    private Context context;
    private TextView confirmButton;
    private TextView cancelButton;
    private ListView contentList;
    private int mode = MODE_OPTIONAL;
    String downloadUrl;

    public UpgradeDialog(Context context, int mode, String content, String downloadUrl) {
        super(context, R.style.custom_dialog);
        this.setContentView(R.layout.dialog_upgrade);
        contentList = findViewById(R.id.lvUpgradeContent);
        cancelButton = findViewById(R.id.tvUpgradeCancelBtn);
        confirmButton = findViewById(R.id.tvUpgradeConfirmBtn);
        // Any value other than MODE_OPTIONAL is normalised to MODE_FORCED. For example, a mode of
        // 5 yields a forced dialog with no cancel button and no cancel on outside touch.
        if (mode == MODE_OPTIONAL) {
            this.mode = MODE_OPTIONAL;
            this.setCanceledOnTouchOutside(true);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            this.mode = MODE_FORCED;
            this.setCanceledOnTouchOutside(false);
            cancelButton.setVisibility(View.GONE);
        }
        this.context = context;
        this.downloadUrl = downloadUrl;
        // When StringUtils.isEmpty reports the content empty, no adapter is set and nothing is
        // listed; "a##b##c" gives three rows.
        if (!StringUtils.isEmpty(content)) {
            String[] contents = content.split("##");
            contentList.setAdapter(new UpgradeContentAdapter(this.context, contents));
        }
        confirmButton.setOnClickListener(this);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Optional upgrades log out first and pass this dialog to DownloadLogoutCallback, while
        // forced upgrades start the download at once. Either way the dialog is dismissed right
        // after, without waiting for the logout or the download.
        if (v == confirmButton) {
            // 确定
            if (mode == MODE_OPTIONAL) {
                // 可选升级下载先退出登录
                LoginSessionHelper.logoutWithCallback(context, new DownloadLogoutCallback(this));
            } else {
                // 强制升级直接下载
                UpgradeHelper.showDownloadProgress(context, downloadUrl);
            }
            dismiss();
        } else if (v == cancelButton) {
            // 取消
            cancel();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // In forced mode back never closes the dialog; instead the context is cast to Activity and
        // its task is moved to the back.
        if (mode == MODE_OPTIONAL) {
            super.onBackPressed();
        } else {
            ((Activity) context).moveTaskToBack(true);
        }
    }

    /**
     * Feeds the split upgrade-note strings to the list, reusing row views through a ViewHolder
     * stored in each row's tag.
     */
    private class UpgradeContentAdapter extends BaseAdapter {

        private String[] items;
        private LayoutInflater inflater;
        private int layoutRes;

        UpgradeContentAdapter(Context context, String[] items) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
            this.layoutRes = R.layout.listitem_upgrade_content;
        }

        @Override
        public int getCount() {
            // Null items give an empty list rather than an exception.
            return items != null ? items.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(layoutRes, parent, false);
                holder = new ViewHolder();
                holder.indexIcon = convertView.findViewById(R.id.ivUpgradeContentIndex);
                holder.contentText = convertView.findViewById(R.id.tvUpgradeContentText);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Index icons cycle red, yellow, green by position, so rows 0, 3 and 6 are red and row
            // 4 is yellow.
            int mod = position % 3;
            if (mod == 0) {
                holder.indexIcon.setImageResource(R.drawable.upgrade_content_index_red);
            } else if (mod == 1) {
                holder.indexIcon.setImageResource(R.drawable.upgrade_content_index_yellow);
            } else {
                holder.indexIcon.setImageResource(R.drawable.upgrade_content_index_green);
            }
            holder.contentText.setText(items[position]);
            return convertView;
        }

        class ViewHolder {
            ImageView indexIcon;

            TextView contentText;
        }
    }
}
