/*
 * Shows a bottom sheet of share targets in a grid and carries out the chosen share. The
 * constructor fills the title, text, link and image with defaults and starts from the overseas
 * platform list. The setters replace those values, falling back to the defaults when given empty
 * strings. A new adapter is built on each show so changes to the list appear.
 * ShareItemClickListener sends a tapped item to copyLink, to the QR code callback, or to shareTo,
 * which picks the share form by platform. The share image is built once and cached.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.account.AppWordConfig;
import com.ixdarix.whenchat.entity.account.ShareItem;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.util.ArrayList;

/**
 * @Description 邀请好友弹框
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Defaults used until a setter supplies a non-empty value.
     */
    public static final String DEFAULT_TITLE = "女生争抢男生的视频交友软件";
    public static final String DEFAULT_DESCRIPTION = "5秒100%接通，一键聊天";
    public static final String DEFAULT_SHARE_IMAGE = AppWordConfig.DEFAULT_ICON_URL;

    private GridView platformGrid;
    private View cancelView;

    private Context context;
    private UMShareAPI shareApi;
    private String shareUrl = "";
    private String shareTitle = "";
    private String shareDescription = "";
    private String shareImageUrl = "";
    private Bitmap shareBitmap = null;
    private UMImage shareImage = null;
    /**
     * Grid items; setQrCodeCallback adds or removes the QR code entry before show builds the
     * adapter.
     */
    private ArrayList<ShareItem> platforms = new ArrayList<>();
    /**
     * Package-private so ShareItemClickListener can call it when the QR code item is tapped; null
     * means the item is not offered.
     */
    QrCodeCallback qrCodeCallback;

    /**
     * Set in initViews and used by PlatformAdapter to size the icons.
     */
    private int gridColumnWidth;
    /**
     * The default listener ignores every share event; setShareListener replaces it only with a
     * non-null listener.
     */
    private UMShareListener shareListener = new ShareListenerAdapter(this);

    /*
     * 构造函数
     */
    public ShareDialog(Context context, UMShareAPI shareApi) {
        super(context);
        // Must run before setContentView, because window features cannot be requested after the
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_share);
        Window window = this.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width, wrapped height, pinned to the bottom over a transparent background, so it
        // slides up as a sheet.
        window.setWindowAnimations(R.style.dialog_in_and_out_from_bottom);
        this.setCanceledOnTouchOutside(true);

        this.context = context;
        this.shareApi = shareApi;
        // The default link is the site URL followed by the login state.
        shareUrl = AppWordConfig.SITE_URL + AppConfig.loginState;
        shareTitle = DEFAULT_TITLE;
        shareDescription = DEFAULT_DESCRIPTION;
        shareImageUrl = DEFAULT_SHARE_IMAGE;

        // Starts from the overseas item list; setQrCodeCallback may add the QR code item.
        platforms = ShareItem.getOverseasShareItems();

        initViews();
    }

    /**
     * An empty or null value resets to the default link rather than clearing it.
     */
    public void setShareUrl(String shareUrl) {
        if (StringUtils.isEmpty(shareUrl)) {
            this.shareUrl = AppWordConfig.SITE_URL + AppConfig.loginState;
        } else {
            this.shareUrl = shareUrl;
        }
        Log.i("whenchat", "shareUrl=" + shareUrl);
    }

    public void setShareTitle(String shareTitle) {
        if (StringUtils.isEmpty(shareTitle)) {
            this.shareTitle = DEFAULT_TITLE;
        } else {
            this.shareTitle = shareTitle;
        }
    }

    public void setShareDescription(String shareDescription) {
        if (StringUtils.isEmpty(shareDescription)) {
            this.shareDescription = DEFAULT_DESCRIPTION;
        } else {
            this.shareDescription = shareDescription;
        }
    }

    public void setShareImageUrl(String shareImageUrl) {
        if (StringUtils.isEmpty(shareImageUrl)) {
            this.shareImageUrl = DEFAULT_SHARE_IMAGE;
        } else {
            this.shareImageUrl = shareImageUrl;
        }
    }

    /**
     * The image is cached by buildShareImage on the first share, so setting a bitmap after that
     * does not change what is shared.
     */
    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    public void setQrCodeCallback(QrCodeCallback qrCodeCallback) {
        // contains and remove depend on ShareItem equality, so the entry is added at most once and
        // can be removed again.
        ShareItem item = new ShareItem(R.string.wc_qrcode, R.drawable.me_invite_share_btn_code, ShareItem.TYPE_QR_CODE);
        if (qrCodeCallback != null) {
            if (!platforms.contains(item)) {
                platforms.add(item);
            }
        } else {
            if (platforms.contains(item)) {
                platforms.remove(item);
            }
        }
        this.qrCodeCallback = qrCodeCallback;
    }

    private void initViews() {
        platformGrid = (GridView) this.findViewById(R.id.gvBody);
        // The column is 13/75 of the screen width; for example, 1080 px gives 1080*13/75 = 187 px
        // after integer division.
        gridColumnWidth = DisplayUtils.getScreenWidth(context) * 13 / 75;
        platformGrid.setColumnWidth(gridColumnWidth);
        cancelView = this.findViewById(R.id.vCancel);

        cancelView.setOnClickListener(this);
    }

    /**
     * Called on each show, so the grid always matches the current platform list.
     */
    private void initAdapter() {
        PlatformAdapter adapter = new PlatformAdapter(context, platforms);
        platformGrid.setAdapter(adapter);

        platformGrid.setOnItemClickListener(new ShareItemClickListener(this));
    }

    /**
     * Copies the current share link as plain text, confirms with a toast and closes the dialog.
     */
    final void copyLink() {
        // 得到剪贴板管理器
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData clipData = ClipData.newPlainText("Share", shareUrl);
        // 将ClipData内容放到系统剪贴板里。
        clipboard.setPrimaryClip(clipData);
        // 提示
        ToastUtils.show(context, R.string.wc_copy_link_success);
        // 关闭自己
        this.dismiss();
    }

    /**
     * Starts the share through the share SDK with this dialog's Activity as context, so the dialog
     * must be built with an Activity.
     */
    void shareTo(SHARE_MEDIA platform) {
        // Twitter gets plain text with the link appended and the image, not a web card.
        if (SHARE_MEDIA.TWITTER.equals(platform)) {
            new ShareAction((Activity) context).setPlatform(platform)
                    .withText(shareDescription + this.shareUrl)
                    .withMedia(buildShareImage(platform))
                    .setCallback(shareListener)
                    .share();
        } else if (SHARE_MEDIA.WEIXIN.equals(platform) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
            // Both WeChat targets check the WeChat app and send a web card; if it is missing, a
            // toast appears and nothing is shared.
            if (shareApi.isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
                UMWeb wxWebMedia = new UMWeb(shareUrl, shareTitle, shareDescription, buildShareImage(platform));
                new ShareAction((Activity) context).setPlatform(platform)
                        .withText(shareDescription)
                        .withMedia(wxWebMedia)
                        .setCallback(shareListener)
                        .share();
            } else {
                ToastUtils.show(context, R.string.wc_wechat_is_uninstalled);
            }
        } else if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
            // QQ and QZone check the QQ app in the same way.
            if (shareApi.isInstall((Activity) context, SHARE_MEDIA.QQ)) {
                UMWeb qqWebMedia = new UMWeb(shareUrl, shareTitle, shareDescription, buildShareImage(platform));
                new ShareAction((Activity) context).setPlatform(platform)
                        .withText(shareDescription)
                        .withMedia(qqWebMedia)
                        .setCallback(shareListener)
                        .share();
            } else {
                ToastUtils.show(context, R.string.wc_qq_is_uninstalled);
            }
        } else {
            // Every other platform gets the same web card without an install check.
            UMWeb webMedia = new UMWeb(shareUrl, shareTitle, shareDescription, buildShareImage(platform));
            new ShareAction((Activity) context).setPlatform(platform)
                    .withText(shareDescription)
                    .withMedia(webMedia)
                    .setCallback(shareListener)
                    .share();
        }
    }

    public void setShareListener(UMShareListener shareListener) {
        if (shareListener != null) {
            this.shareListener = shareListener;
        }
    }

    /**
     * The platform argument is not used; one image serves every platform once built.
     */
    private UMImage buildShareImage(SHARE_MEDIA platform) {
        if (shareImage == null) {
            // A bitmap wins over the URL; if wrapping it throws, the exception is ignored and the
            // default image is used.
            if (this.shareBitmap != null) {
                try {
                    shareImage = new UMImage(context, this.shareBitmap);
                } catch (Exception e) {
                }
                if (shareImage == null) {
                    shareImage = new UMImage(context, DEFAULT_SHARE_IMAGE);
                }
            } else if (StringUtils.isEmpty(this.shareImageUrl)) {
                shareImage = new UMImage(context, DEFAULT_SHARE_IMAGE);
            } else {
                shareImage = new UMImage(context, this.shareImageUrl);
            }
        }

        return shareImage;
    }

    @Override
    public void show() {
        // The adapter is rebuilt before showing so any added or removed QR code item appears.
        initAdapter();
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            this.cancel();
        }
    }

    /**
     * @Description 分享平台适配器
     */
    public class PlatformAdapter extends BaseAdapter {

        private Context context;

        private ArrayList<ShareItem> items;

        private int layoutId;

        private int iconSize;

        private int textSize;

        /**
         * Sizes are worked out once per adapter from the screen width, and each show builds a new
         * adapter.
         */
        public PlatformAdapter(Context context, ArrayList<ShareItem> items) {
            this.context = context;
            this.items = items;

            this.layoutId = R.layout.listitem_share_platform;
            // The icon is the column width minus 10 dp, so about 187 px less the pixels for 10 dp
            // on a 1080 px screen.
            this.iconSize = gridColumnWidth - DisplayUtils.dp2px(context, 10.0F);
            // Text is 26/750 of the screen width in pixels; for example, 1080*26/750 = 37 px after
            // integer division.
            this.textSize = DisplayUtils.getScreenWidth(context) * 26 / 750;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views are inflated and sized only when none is recycled; the holder stored in the
            // tag avoids repeated lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tvName);

                viewHolder.icon.getLayoutParams().width = iconSize;
                viewHolder.icon.getLayoutParams().height = iconSize;

                viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ShareItem item = items.get(position);
            // Items with no positive title resource are not bound, so a recycled view keeps its
            // previous icon and text.
            if (item.titleRes > 0) {
                viewHolder.icon.setImageResource(item.iconRes);
                viewHolder.name.setText(item.titleRes);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView name;
        }

    }

    /**
     * @Description Called when the QR-code item is tapped
     */
    public interface QrCodeCallback {

        /**
         * Called when the QR code item is tapped, just before the dialog is dismissed.
         */
        void onQrCodeSelected();

    }

}
