/*
 * Binds a list of chat notices to RecyclerView rows. Each row's view type is the layout resource
 * ID it inflates. getItemViewType picks the layout from the body's class and whether source is 3,
 * and createItemHolder maps that ID back to a holder class whose bind(position) fills the views.
 * The holders share helpers for the time label, avatar loading, send status and image sizing.
 * Clicks and long-presses go to listener objects that reach back into the shared notices list, the
 * optional OnNoticeActionListener or NoticeManager.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.personal.PersonalHomepageActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.notice.CallNoticeBody;
import com.ixdarix.whenchat.entity.notice.EmojiEntry;
import com.ixdarix.whenchat.entity.notice.ImageNoticeBody;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.ChatNoticeBody;
import com.ixdarix.whenchat.entity.notice.RemindNoticeBody;
import com.ixdarix.whenchat.entity.notice.TextNoticeBody;
import com.ixdarix.whenchat.utils.DateUtils;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.NumberUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.view.RoundedBitmapImageViewTarget;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 聊天消息列表适配器
 */
public class NoticeAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflating, preferences, Glide requests, clipboard access and starting activities,
     * so it must outlive the adapter's use.
     */
    Context context;

    /**
     * The caller's list is stored by reference, not copied. deleteNotice removes entries from this
     * same list, and every holder and listener indexes into it by adapter position.
     */
    private List<NoticeDetail> notices;

    /** 对方头像 */
    private String otherAvatar;

    /** 自己头像 */
    private String selfAvatar;

    /**
     * Only passed to NoticeManager.replaceNotice when a deleted notice was last in the list or the
     * only one.
     */
    private int targetUserId;

    /** 页面刷新时间 */
    private long refreshTime;

    /**
     * 列表Item布局资源
     */
    private final int textOtherLayoutId = R.layout.notice_person_text_other_list_item;//文本消息布局ID
    /**
     * Each layout ID also serves as the RecyclerView view type, so the values must stay distinct
     * for createItemHolder to tell the rows apart.
     */
    private final int textSelfLayoutId = R.layout.notice_person_text_self_list_item;
    private final int localRemindLayoutId = R.layout.notice_person_local_remind_list_item;//本地提醒消息布局ID
    private final int callRecordOtherLayoutId = R.layout.notice_person_call_record_other_list_item;//通话记录布局ID
    private final int callRecordSelfLayoutId = R.layout.notice_person_call_record_self_list_item;
    private final int imageOtherLayoutId = R.layout.notice_person_image_other_list_item;//图片消息布局ID
    private final int imageSelfLayoutId = R.layout.notice_person_image_self_list_item;

    /**
     * Replaced with a new popup on every long-press; only the most recent one is kept.
     */
    private LongPressPopupWindow popupMenu;

    /**
     * These four sizes are filled once by initImageSizes, the first time an image holder is
     * created. Until then they are zero.
     */
    private int maxImageWidth;
    private int maxImageHeight;
    private int minImageWidth;
    private int minImageHeight;
    /**
     * Doubles as the "sizes already computed" flag in initImageSizes.
     */
    private Drawable defaultImage;

    /**
     * May be null; every call site checks for null before calling it.
     */
    OnNoticeActionListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder created by createItemHolder is a BaseHolder, so the cast holds for rows
        // made by this adapter.
        bindItemHolder((BaseHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout resource ID returned by getItemViewType.
        return createItemHolder(parent, viewType);
    }

    /**
     * Both call-record layouts use this holder. The avatar side is chosen per row from
     * notice.source instead of from the layout.
     */
    private class CallRecordHolder extends BaseHolder {
        TextView timeView;
        ImageView avatarView;
        TextView contentView;

        public CallRecordHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            avatarView = (ImageView) view.findViewById(R.id.ivUserIcon);
            contentView = (TextView) view.findViewById(R.id.tvContentText);
        }

        @Override
        public void bind(int position) {
            NoticeDetail notice = notices.get(position);
            setTimeText(position, notice.sortKey, timeView);

            // Source 3 gets the other party's avatar; any other value gets the user's own avatar,
            // matching the side chosen in getItemViewType.
            String iconSource = (3 == notice.source) ? otherAvatar : selfAvatar;
            loadAvatar(position, iconSource, avatarView);

            CallNoticeBody body = (CallNoticeBody) notice.body;
            contentView.setText(body.callInfo);
            // A tap on the call text is forwarded to listener.onCallRecordClick through
            // TextClickListener.
            contentView.setOnClickListener(new TextClickListener(notice));
            contentView.setOnLongClickListener(new MessageActionListener(position));
        }
    }

    private class ImageOtherHolder extends BaseHolder {
        TextView timeView;
        ImageView avatarView;
        ImageView contentImageView;

        public ImageOtherHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            avatarView = (ImageView) view.findViewById(R.id.ivUserIcon);
            contentImageView = (ImageView) view.findViewById(R.id.ivContentImage);
            // Only the first image holder actually computes the size limits; later calls return at
            // once because defaultImage is no longer null.
            initImageSizes();
        }

        @Override
        public void bind(int position) {
            NoticeDetail notice = notices.get(position);

            setTimeText(position, notice.sortKey, timeView);

            loadAvatar(position, otherAvatar, avatarView);

            ImageNoticeBody body = (ImageNoticeBody) notice.body;

            // The computed size is cached on the body, so the file decode or URL parse runs only
            // once per notice, not on every rebind.
            if (null == body.dimensions) {
                body.dimensions = calcThumbnailSize(body.thumbnailPath, maxImageWidth, maxImageHeight, minImageWidth, minImageHeight);
            }
            // The view is sized before Glide loads, so the row has its final height even while the
            // placeholder is shown.
            contentImageView.getLayoutParams().width = body.dimensions[0];
            contentImageView.getLayoutParams().height = body.dimensions[1];

            // The size comes from thumbnailPath, but the bitmap is loaded from originalPath. Glide
            // decodes it at exactly that size, crops it to fill, and applies the bubble
            // transformation with the same dimensions. The memory cache is skipped and the disk
            // cache kept.
            Glide.with(context).load(body.originalPath)
                    .asBitmap()
                    .centerCrop()
                    .override(body.dimensions[0], body.dimensions[1])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .transform(new BitmapTransformation[]{new NoticeBubbleTransformation(context, body.dimensions[0], body.dimensions[1], 5)})
                    .placeholder(R.drawable.notice_person_image_def)
                    .error(R.drawable.notice_person_image_def)
                    .into(contentImageView);

            contentImageView.setOnClickListener(new ImageClickListener(notice));
            contentImageView.setOnLongClickListener(new MessageActionListener(position));
        }
    }

    private class ImageSelfHolder extends BaseHolder {
        TextView timeView;
        ImageView avatarView;
        ImageView sendFailView;
        ImageView sendingView;
        ImageView contentImageView;

        public ImageSelfHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            avatarView = (ImageView) view.findViewById(R.id.ivUserIcon);
            sendFailView = (ImageView) view.findViewById(R.id.ivSendFail);
            sendingView = (ImageView) view.findViewById(R.id.ivSending);
            contentImageView = (ImageView) view.findViewById(R.id.ivContentImage);
            initImageSizes();
        }

        @Override
        public void bind(int position) {
            NoticeDetail notice = notices.get(position);

            setTimeText(position, notice.sortKey, timeView);

            loadAvatar(position, selfAvatar, avatarView);
            // Source 2 shows the sending spinner and source 0 the resend icon; see
            // updateSendStatus.
            updateSendStatus(position, notice.source, sendFailView, sendingView);

            ImageNoticeBody body = (ImageNoticeBody) notice.body;

            // Same cached sizing as ImageOtherHolder. The first bind stores the result on the body
            // for later rebinds.
            if (null == body.dimensions) {
                body.dimensions = calcThumbnailSize(body.thumbnailPath, maxImageWidth, maxImageHeight, minImageWidth, minImageHeight);
            }
            contentImageView.getLayoutParams().width = body.dimensions[0];
            contentImageView.getLayoutParams().height = body.dimensions[1];

            Glide.with(context).load(body.originalPath)
                    .asBitmap()
                    .centerCrop()
                    .override(body.dimensions[0], body.dimensions[1])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .transform(new BitmapTransformation[]{new NoticeBubbleTransformation(context, body.dimensions[0], body.dimensions[1], 5)})
                    .placeholder(R.drawable.notice_person_image_def)
                    .error(R.drawable.notice_person_image_def)
                    .into(contentImageView);

            contentImageView.setOnClickListener(new ImageClickListener(notice));
            contentImageView.setOnLongClickListener(new MessageActionListener(position));
        }
    }

    /**
     * The user's own avatar is read from preferences here. refreshTime is the reference moment
     * that formatTime uses for time labels until refresh() is called.
     */
    public NoticeAdapter(Context context, List<NoticeDetail> notices, int targetUserId, String otherAvatar) {
        this.context = context;
        this.notices = notices;
        this.targetUserId = targetUserId;
        this.otherAvatar = otherAvatar;
        this.selfAvatar = PreferenceUtils.getString(context, PrefKeys.iconImage1Key);
        this.refreshTime = System.currentTimeMillis();
    }

    /**
     * Only updates the fields. Rows already on screen keep their old avatar until they are
     * rebound, for example after refresh().
     */
    public void setUserInfo(int targetUserId, String otherAvatar) {
        this.targetUserId = targetUserId;
        this.otherAvatar = otherAvatar;
    }

    public void setListener(OnNoticeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Rereads the own avatar and resets the reference time before rebinding every row, so time
     * labels are formatted against the current moment.
     */
    public void refresh() {
        this.selfAvatar = PreferenceUtils.getString(context, PrefKeys.iconImage1Key);
        this.refreshTime = System.currentTimeMillis();
        notifyDataSetChanged();
    }

    /**
     * Rebinds one row, which rereads its notice from the list; used for per-item status changes.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @NonNull
    public BaseHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is itself the layout ID, so it can be inflated directly without a lookup
        // table.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        BaseHolder holder;
        if (viewType == textOtherLayoutId) {
            holder = new TextOtherHolder(view);
        } else if (viewType == textSelfLayoutId) {
            holder = new TextSelfHolder(view);
        } else if (viewType == localRemindLayoutId) {
            holder = new LocalRemindHolder(view);
        } else if (viewType == callRecordOtherLayoutId || viewType == callRecordSelfLayoutId) {
            holder = new CallRecordHolder(view);
        } else if (viewType == imageOtherLayoutId) {
            holder = new ImageOtherHolder(view);
        } else if (viewType == imageSelfLayoutId) {
            holder = new ImageSelfHolder(view);
        } else {
            // An unknown view type still gets a text holder, so the row binds instead of crashing.
            holder = new TextOtherHolder(view);
        }
        holder.setIsRecyclable(true);
        return holder;
    }

    public void bindItemHolder(@NonNull BaseHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a CallNoticeBody with source 3 gives callRecordOtherLayoutId; the same body
        // with source 1 gives callRecordSelfLayoutId.
        NoticeDetail notice = notices.get(position);
        boolean isOther = false;
        if (3 == notice.source) {
            isOther = true;
        }
        if (notice.body instanceof ChatNoticeBody) {
            return isOther ? textOtherLayoutId : textSelfLayoutId;
        } else if (notice.body instanceof TextNoticeBody) {
            // TextNoticeBody and RemindNoticeBody share the centred remind layout and have no
            // sender side.
            return localRemindLayoutId;
        } else if (notice.body instanceof RemindNoticeBody) {
            return localRemindLayoutId;
        } else if (notice.body instanceof CallNoticeBody) {
            return isOther ? callRecordOtherLayoutId : callRecordSelfLayoutId;
        } else if (notice.body instanceof ImageNoticeBody) {
            return isOther ? imageOtherLayoutId : imageSelfLayoutId;
        } else {
            // Unknown body classes fall back to a text layout, whose holder then shows the
            // parse-error string.
            return isOther ? textOtherLayoutId : textSelfLayoutId;
        }
    }

    class TextOtherHolder extends BaseHolder {
        final NoticeAdapter adapter = NoticeAdapter.this;
        TextView timeView;
        ImageView avatarView;
        TextView contentView;
        TextView languageView;
        View translateLayer;
        ImageView translateAnim;

        public TextOtherHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            avatarView = (ImageView) view.findViewById(R.id.ivUserIcon);
            contentView = (TextView) view.findViewById(R.id.tvContentText);
            languageView = (TextView) view.findViewById(R.id.tvLanguage);
            translateLayer = view.findViewById(R.id.vTranslateAnimLayer);
            translateAnim = (ImageView) view.findViewById(R.id.ivTranslateAnim);
        }

        @Override
        public void bind(int position) {
            NoticeDetail notice = notices.get(position);

            setTimeText(position, notice.sortKey, timeView);

            loadAvatar(position, otherAvatar, avatarView);

            ((AnimationDrawable) translateAnim.getBackground()).stop();
            // Together with the animation stop just above, this clears any translating indicator
            // left on a recycled holder before the new row's state is applied.
            translateLayer.setVisibility(View.GONE);

            if (notice.body instanceof ChatNoticeBody) {
                // Only body types 5 and 2 take part in translation; other ChatNoticeBody types
                // show raw content with no language label.
                if (notice.bodyType == 5 || notice.bodyType == 2) {
                    ChatNoticeBody message = (ChatNoticeBody) notice.body;
                    // status 1 means translated text is available. It is shown with emoji spans
                    // for type 5 and as plain text for type 2.
                    if (message.status == 1) {
                        // translated
                        if (notice.bodyType == 5) {
                            showTranslatedText(message);
                        } else {
                            contentView.setText(getTranslatedText(message));
                        }
                        languageView.setTextColor(Color.parseColor("#8f8f8f"));
                        languageView.setText(R.string.wc_read_original);
                        languageView.setVisibility(View.VISIBLE);
                    } else {
                        showText(message, contentView);
                        // The label is offered only when the content holds something besides
                        // whitespace and digits. "12 34" or "" hides it; "ok 1" shows it.
                        if (message.content != null && !message.content.matches("[\\s\\d]*")) {
                            // highlighted marks a translation in progress, shown with the animated
                            // layer and a greyed "in translation" label.
                            if (message.highlighted) {
                                // translating
                                translateLayer.setVisibility(View.VISIBLE);
                                ((AnimationDrawable) translateAnim.getBackground()).start();
                                languageView.setTextColor(Color.parseColor("#8f8f8f"));
                                languageView.setText(R.string.wc_in_translation);
                            } else {
                                languageView.setTextColor(Color.parseColor("#22242a"));
                                languageView.setText(R.string.wc_read_translation);
                            }
                            languageView.setVisibility(View.VISIBLE);
                        } else {
                            languageView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ChatNoticeBody message = (ChatNoticeBody) notice.body;
                    contentView.setText(message.content);
                    languageView.setVisibility(View.GONE);
                }
            } else {
                contentView.setText(R.string.wc_noticebody_parse_error);
                languageView.setVisibility(View.GONE);
            }
            // The toggle listener gets this holder as well as the notice. It is attached even when
            // the label is hidden.
            languageView.setOnClickListener(new TranslateToggleListener(this, notice));

            // Long-press opens the copy/delete popup for this position.
            contentView.setOnLongClickListener(new MessageActionListener(position));
        }

        String getTranslatedText(ChatNoticeBody message) {
            // Prefers sender and falls back to detailText when sender is empty. copyText uses the
            // same rule, so the copied text matches the displayed translation.
            return StringUtils.isEmpty(message.sender) ? message.detailText : message.sender;
        }

        /**
         * clickable acts here as the "emoji spans usable" flag for the translated text, just as
         * visible does for the original text in showText.
         */
        void showTranslatedText(ChatNoticeBody message) {
            String text = getTranslatedText(message);
            if (message.clickable) {
                if (message.bodySpan != null && message.bodySpan.get() != null) {
                    contentView.setText(message.bodySpan.get());
                } else {
                    // The built span is held only weakly. If it has been collected by the next
                    // bind, it is rebuilt rather than kept alive by the message.
                    message.bodySpan = new WeakReference<>(EmojiEntry.buildEmojiSpansAsync(context, text, contentView));
                    if (message.bodySpan.get() == null) {
                        // A null build result turns spans off for this message, so later binds go
                        // straight to plain text.
                        message.clickable = false;
                        contentView.setText(text);
                    } else {
                        contentView.setText(message.bodySpan.get());
                    }
                }
            } else {
                contentView.setText(text);
            }
        }
    }

    /**
     * The user's own text row shows send status but has no translation controls.
     */
    private class TextSelfHolder extends BaseHolder {
        TextView timeView;
        ImageView avatarView;
        ImageView sendFailView;
        ImageView sendingView;
        TextView contentView;

        public TextSelfHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            avatarView = (ImageView) view.findViewById(R.id.ivUserIcon);
            sendFailView = (ImageView) view.findViewById(R.id.ivSendFail);
            sendingView = (ImageView) view.findViewById(R.id.ivSending);
            contentView = (TextView) view.findViewById(R.id.tvContentText);
        }

        @Override
        public void bind(int position) {
            NoticeDetail notice = notices.get(position);

            setTimeText(position, notice.sortKey, timeView);

            loadAvatar(position, selfAvatar, avatarView);

            updateSendStatus(position, notice.source, sendFailView, sendingView);

            if (notice.body instanceof ChatNoticeBody) {
                // Only body type 5 goes through showText for emoji spans; other types show content
                // as is.
                if (notice.bodyType == 5) {
                    ChatNoticeBody message = (ChatNoticeBody) notice.body;
                    showText(message, contentView);
                } else {
                    contentView.setText(((ChatNoticeBody) notice.body).content);
                }
            } else {
                contentView.setText(R.string.wc_noticebody_parse_error);
            }
            contentView.setOnLongClickListener(new MessageActionListener(position));
        }
    }

    /**
     * Reuses the cached span when its weak reference still holds one. Otherwise it builds a new
     * one. If the build returns null, it clears visible so every later bind shows plain content
     * without trying again.
     */
    void showText(ChatNoticeBody message, TextView view) {
        if (message.visible) {
            if (message.titleSpan != null && message.titleSpan.get() != null) {
                view.setText(message.titleSpan.get());
            } else {
                message.titleSpan = new WeakReference<>(EmojiEntry.buildEmojiSpansAsync(context, message.content, view));
                if (message.titleSpan.get() == null) {
                    message.visible = false;
                    view.setText(message.content);
                } else {
                    view.setText(message.titleSpan.get());
                }
            }
        } else {
            view.setText(message.content);
        }
    }

    private class LocalRemindHolder extends BaseHolder {
        TextView timeView;
        TextView contentView;

        public LocalRemindHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            contentView = (TextView) view.findViewById(R.id.tvContentText);
        }

        @Override
        public void bind(int position) {
            NoticeDetail notice = notices.get(position);
            setTimeText(position, notice.sortKey, timeView);
            if (notice.body instanceof RemindNoticeBody) {
                RemindNoticeBody noticeBody = (RemindNoticeBody) notice.body;
                // For remindType 0, the part of remindText equal to notice.title is coloured.
                // Example: remindText "X joined" with title "X" gives start 0 and end 1.
                if (noticeBody.remindType == 0) {
                    // If title is missing from remindText, indexOf gives -1 and setSpan throws; a
                    // null title throws at indexOf. Both cases land in the catch and show the text
                    // uncoloured.
                    try {
                        SpannableString text = new SpannableString(noticeBody.remindText);
                        int startIndex = noticeBody.remindText.indexOf(notice.title);
                        int endIndex = startIndex + notice.title.length();
                        text.setSpan(new ForegroundColorSpan(Color.rgb(0x74, 0x81, 0xAC)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        contentView.setText(text);
                    } catch (Exception e) {
                        contentView.setText(((RemindNoticeBody) notice.body).remindText);
                    }
                } else {
                    contentView.setText(((RemindNoticeBody) notice.body).remindText);
                }
            } else if (notice.body instanceof TextNoticeBody) {
                contentView.setText(((TextNoticeBody) notice.body).text);
            } else {
                contentView.setText(R.string.wc_noticebody_parse_error);
            }
        }
    }

    /**
     * Each subclass finds its views once in its constructor. bind must reset every view it might
     * have changed, because holders are reused across rows.
     */
    abstract class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View view) {
            super(view);
        }

        public abstract void bind(int position);
    }

    private void setTimeText(int position, String sortKey, TextView textView) {
        // A time label is shown on the first row, or when the interval reported against the
        // previous row's sortKey is over 60 000 ms. Rows within a minute of each other share the
        // earlier label.
        if (position == 0 || DateUtils.getIntervalMillis(sortKey, notices.get(position - 1).sortKey) > (60 * 1000)) {
            textView.setText(DateUtils.formatTime(context, sortKey, refreshTime));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void loadAvatar(int position, String url, ImageView imageView) {
        // Loads the avatar as a bitmap into a rounded target, with the default head image for
        // loading and errors. Animation is off so recycled rows don't flicker.
        Glide.with(context).load(url)
                .asBitmap()
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.common_head_bg)
                .error(R.drawable.common_head_bg)
                .into(new RoundedBitmapImageViewTarget(imageView));

        // The click listener stores the position, not the notice, and reads the list again when
        // tapped.
        imageView.setOnClickListener(new AvatarClickListener(position));
    }

    /**
     * Source 2 starts the sending animation. Source 0 stops it and shows the fail icon, which
     * resends on tap. Any other value hides both.
     */
    private void updateSendStatus(int position, int messageSource, View failView, ImageView sendingView) {
        if (messageSource == 2) {
            failView.setVisibility(View.GONE);
            sendingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) sendingView.getBackground()).start();
        } else if (messageSource == 0) {
            ((AnimationDrawable) sendingView.getBackground()).stop();
            // The animation is stopped before the view is hidden, so a recycled row doesn't keep
            // animating in the background.
            sendingView.setVisibility(View.GONE);
            failView.setVisibility(View.VISIBLE);
            // The notice is captured now, so a later tap resends this exact notice even if the
            // list changes.
            failView.setOnClickListener(new ResendClickListener(notices.get(position)));
        } else {
            ((AnimationDrawable) sendingView.getBackground()).stop();
            // Covers delivered and received sources; neither indicator is shown.
            sendingView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
        }
    }

    private void initImageSizes() {
        if (null == defaultImage) {
            // The largest bubble side is the screen width minus 125 dp. If dp2px gives 375 px on a
            // 1080 px screen, that is 705 px, and the height limit is the same. The smallest side
            // is 40 dp.
            maxImageWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 125.0F);
            maxImageHeight = maxImageWidth;
            minImageWidth = DisplayUtils.dp2px(context, 40.0F);
            minImageHeight = minImageWidth;

            defaultImage = context.getResources().getDrawable(R.drawable.notice_person_image_def);
            // The placeholder's bounds are set to half the maximum side in both directions.
            defaultImage.setBounds(0, 0, maxImageWidth / 2, maxImageWidth / 2);
        }
    }

    /**
     * Scales the longer side of the image to the maximum and keeps the aspect ratio. The minimum
     * arguments are not read. With a 600 limit, a 400x800 image gives 300x600, 1200x600 gives
     * 600x300, and a square gives 600x600.
     */
    private int[] calcThumbnailSize(String originalPath, final float maxWidth, final float maxHeight, float miniWidth, float miniHeight) {
        float originWidth;
        float originHeight;

        try {
            // A leading "/" marks a local file, whose size is read from the header alone.
            // inJustDecodeBounds means no pixels are allocated.
            if (originalPath.startsWith("/")) {
                File f = new File(originalPath);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(f.getAbsolutePath(), options);

                // If decoding fails, BitmapFactory reports -1 for both sides. That takes the
                // equal-sides branch and yields the maximum square.
                originWidth = options.outWidth;
                originHeight = options.outHeight;
            } else {
                // remote path carries its size as "...?<width>x<height>"
                String params = originalPath.substring(originalPath.lastIndexOf("?") + 1, originalPath.length());
                // Example: "...?640x480" gives params "640x480", so the width is 640 and the
                // height 480. With no "x", substring(0, -1) throws and the catch returns the
                // maximum square.
                originWidth = NumberUtils.parseInt(params.substring(0, params.indexOf("x")));
                originHeight = NumberUtils.parseInt(params.substring(params.indexOf("x") + 1, params.length()));
            }

            float width;
            float height;

            if (originWidth < originHeight) {
                height = maxHeight;
                width = height * originWidth * 1.0f / originHeight;
            } else if (originWidth == originHeight) {
                width = maxWidth;
                height = maxHeight;
            } else {
                width = maxWidth;
                height = width * originHeight * 1.0f / originWidth;
            }

            // Fractions are truncated by the int cast.
            return new int[]{(int) width, (int) height};
        } catch (Exception e) {
        }

        // Any exception during the path parse ends here, so the caller always gets a usable square
        // of the maximum size.
        return new int[]{(int) maxWidth, (int) maxHeight};
    }

    /**
     * Keeps images between the minimum and maximum sides. Within limits they keep their real size,
     * and extreme aspect ratios are pinned to the minimum short side. Example with max 600 and min
     * 40: 30x60 stays 30x60; 20x30 becomes 26x40; 10x400 becomes 40x1600.
     */
    private int[] calcBoundedImageSize(String imagePath, final float maxWidth, final float maxHeight, float miniWidth, float miniHeight) {
        float originWidth;
        float originHeight;

        try {
            if (imagePath.startsWith("/")) {
                File f = new File(imagePath);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(f.getAbsolutePath(), options);

                originWidth = options.outWidth;
                originHeight = options.outHeight;
            } else {
                String params = imagePath.substring(imagePath.lastIndexOf("?") + 1, imagePath.length());
                originWidth = NumberUtils.parseInt(params.substring(0, params.indexOf("x")));
                originHeight = NumberUtils.parseInt(params.substring(params.indexOf("x") + 1, params.length()));
            }

            float width;
            float height;

            if (originWidth < originHeight) {
                // The ratio threshold is maxHeight / miniWidth, 15 for 600 and 40. At or beyond
                // it, the short side is fixed at miniWidth and the long side grows in proportion,
                // so the result can exceed maxHeight.
                if (originHeight * 1.0 / originWidth < maxHeight * 1.0 / miniWidth) {
                    if (originHeight < miniHeight) {
                        height = miniHeight;
                        width = height * originWidth * 1.0f / originHeight;
                    } else if (originHeight > maxHeight) {
                        height = maxHeight;
                        width = height * originWidth * 1.0f / originHeight;
                    } else {
                        height = originHeight;
                        width = originWidth;
                    }

                } else {
                    width = miniWidth;
                    height = width * originHeight * 1.0f / originWidth;
                }
            } else if (originWidth == originHeight) {
                // A square image is raised to at least miniWidth and capped at maxWidth. 20x20
                // becomes 40x40 and 1000x1000 becomes 600x600.
                if (originHeight > miniWidth) {
                    width = originHeight;
                } else {
                    width = miniWidth;
                }

                if (width < maxWidth) {
                    height = width;
                } else {
                    height = width = maxWidth;
                }
            } else {
                // The mirror of the portrait case: the threshold is maxWidth / miniWidth, and a
                // wider image gets height miniHeight with the width scaled up.
                if (originWidth * 1.0 / originHeight < maxWidth * 1.0 / miniWidth) {
                    if (originWidth < miniWidth) {
                        width = miniWidth;
                        height = width * originHeight * 1.0f / originWidth;
                    } else if (originWidth > maxWidth) {
                        width = maxWidth;
                        height = width * originHeight * 1.0f / originWidth;
                    } else {
                        height = originHeight;
                        width = originWidth;
                    }
                } else {

                    height = miniHeight;
                    width = height * originWidth * 1.0f / originHeight;
                }
            }

            return new int[]{(int) width, (int) height};
        } catch (Exception e) {
        }

        return new int[]{(int) maxWidth, (int) maxHeight};
    }

    private class ResendClickListener implements View.OnClickListener {
        private NoticeDetail notice;

        ResendClickListener(NoticeDetail notice) {
            this.notice = notice;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The listener decides how to resend. The adapter only forwards the captured
                // notice.
                listener.onResend(notice);
            }
        }
    }

    private class AvatarClickListener implements View.OnClickListener {
        private int position = -1;

        AvatarClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Reads the list at the stored position. No profile opens when type equals
            // AppConfig.loginState.
            NoticeDetail notice = notices.get(position);
            if (notice != null && notice.type != AppConfig.loginState) {
                PersonalHomepageActivity.open(context, notice.type);
            }
        }
    }

    /**
     * The position is captured at bind time. The popup's callbacks, deleteNotice and copyText,
     * look the notice up again at that position when they run.
     */
    class MessageActionListener implements View.OnLongClickListener {
        private int position = -1;

        MessageActionListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            final NoticeDetail notice = notices.get(position);
            // The popup is given a callback wrapping this listener, and stored in popupMenu.
            DelegatingSendCallback delegatingSendCallback = new DelegatingSendCallback(this);
            popupMenu = new LongPressPopupWindow(context, delegatingSendCallback);
            if (notice.body instanceof ChatNoticeBody) {
                // The copy entry's text is set only for chat bodies, matching copyText, which does
                // nothing for other bodies.
                popupMenu.setCustomText(context.getString(R.string.wc_copy));
            }
            popupMenu.showAt(v, 2);
            // Returning true consumes the long-press, so no click fires afterwards.
            return true;
        }

        final void deleteNotice() {
            final NoticeDetail notice = notices.get(position);
            // NoticeManager is told differently depending on where the notice sat. A sole notice
            // is replaced with null, a last notice is replaced with the new last one, and any
            // other notice is simply deleted.
            if (notices.size() == 1) {
                notices.remove(notice);
                notifyDataSetChanged();
                NoticeManager.getInstance(context).replaceNotice(targetUserId, notice, null);
            } else if (notices.get(notices.size() - 1).equals(notice)) {
                notices.remove(notice);
                notifyDataSetChanged();
                // Read after the removal, so this is the notice that now ends the list.
                NoticeDetail lastNotice = notices.get(notices.size() - 1);
                NoticeManager.getInstance(context).replaceNotice(targetUserId, notice, lastNotice);
            } else {
                notices.remove(notice);
                notifyDataSetChanged();
                NoticeManager.getInstance(context).deleteNotice(notice);
            }
        }

        final void copyText() {
            final NoticeDetail notice = notices.get(position);
            if (notice.body instanceof ChatNoticeBody) {
                ChatNoticeBody message = (ChatNoticeBody) notice.body;
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip;
                // status 1 copies the translated text, chosen the same way as getTranslatedText;
                // otherwise the original content is copied.
                if (message.status == 1) {
                    clip = ClipData.newPlainText("text", StringUtils.isEmpty(message.sender) ? message.detailText : message.sender);
                } else {
                    clip = ClipData.newPlainText("text", message.content);
                }
                cm.setPrimaryClip(clip);
            }
        }
    }

    private class ImageClickListener implements View.OnClickListener {
        private NoticeDetail notice;

        ImageClickListener(NoticeDetail notice) {
            this.notice = notice;
        }

        @Override
        public void onClick(View view) {
            // Opens the large-picture screen with thumbnailPath only when that path is non-empty;
            // other bodies are ignored.
            if (notice.body instanceof ImageNoticeBody) {
                ImageNoticeBody b = (ImageNoticeBody) notice.body;
                String s = b.thumbnailPath;
                if (StringUtils.isNotEmpty(s)) {
                    SingleLargePictureActivity.start(context, b.thumbnailPath, null, true);
                }
            }
        }
    }

    private class TextClickListener implements View.OnClickListener {
        private NoticeDetail notice;

        TextClickListener(NoticeDetail notice) {
            this.notice = notice;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onCallRecordClick(notice);
            }
        }
    }

    /**
     * Implemented by the host screen. resend and call-record taps are routed here, and onTranslate
     * is declared for the translation toggle.
     */
    public interface OnNoticeActionListener {
        void onResend(NoticeDetail notice);

        void onTranslate(NoticeDetail notice);

        void onCallRecordClick(NoticeDetail notice);
    }
}
