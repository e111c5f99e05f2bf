/*
 * Supplies ListView rows for notice details shown during a call, and picks one of two row layouts
 * from each detail's source. getView chooses a view type, creates a holder or reuses the one
 * stored in the row's tag, and calls bind, which reads the detail at that position from the list.
 * The list is held by reference and not copied, so the caller's changes show up in getCount and
 * bind. refreshItem re-binds one visible row in place. Taps on a failed-send mark or a
 * translation-retry mark go out through NoticeCallback.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.ChatNoticeBody;
import com.ixdarix.whenchat.utils.StringUtils;

import java.util.List;

public class NoticeInCallAdapter extends BaseAdapter {

    private final int TYPE_COUNT = 2;
    private final int TYPE_OTHER = 0;
    private final int TYPE_SELF = 1;

    private Context context;
    private LayoutInflater inflater;
    private List<NoticeDetail> details;
    private ListView listView;

    private int displayMode;
    private NoticeCallback callback;

    /**
     * A new instance is created on each bind with the detail bound at that moment. It reports a
     * resend only while source is 0, which is the state in which updateSendState shows the fail
     * view.
     */
    private class ResendClickListener implements View.OnClickListener {

        NoticeDetail detail;

        ResendClickListener(NoticeDetail detail) {
            this.detail = detail;
        }

        @Override
        public void onClick(View v) {
            if (detail.source == 0 && callback != null) {
                callback.onResend(detail);
            }
        }
    }

    /**
     * Reports a translation retry for the detail bound at that moment; unlike resend, it does not
     * check the detail's state.
     */
    private class TranslateRetryClickListener implements View.OnClickListener {

        NoticeDetail detail;

        TranslateRetryClickListener(NoticeDetail detail) {
            this.detail = detail;
        }

        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onTranslate(this.detail);
            }
        }
    }

    public interface NoticeCallback {

        abstract void onResend(NoticeDetail detail);

        abstract void onTranslate(NoticeDetail detail);
    }

    public NoticeInCallAdapter(Context context, List<NoticeDetail> details, int displayMode) {
        this.context = context;
        this.details = details;
        this.displayMode = displayMode;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setCallback(NoticeCallback callback) {
        this.callback = callback;
    }

    /**
     * Re-binds one row without notifying the whole adapter. The detail is found with indexOf, so
     * equals decides the match, and the child index is headers + idx - first; with 1 header, first
     * visible 5 and idx 7, child 3 is used. A detail missing from the list gives idx -1, which the
     * first check rejects while rows are visible. A row below the visible ones gives a null child
     * and is skipped.
     */
    public void refreshItem(ListView listView, NoticeDetail detail) {
        int idx = details.indexOf(detail);
        int first = listView.getFirstVisiblePosition();
        int headers = listView.getHeaderViewsCount();
        if (idx - first >= 0) {
            View view = listView.getChildAt(headers + idx - first);
            if (view != null) {
                MessageViewHolder holder = (MessageViewHolder) view.getTag();
                holder.bind(idx);
            }
        }
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        NoticeDetail detail = details.get(position);
        // source 3 is shown with the other-side layout, everything else with the own layout
        boolean isOther = 3 == detail.source;

        // Non-chat bodies are classified exactly like chat bodies, so the body class never changes
        // the view type.
        if (detail.body instanceof ChatNoticeBody) {
            return isOther ? TYPE_OTHER : TYPE_SELF;
        } else {
            return isOther ? TYPE_OTHER : TYPE_SELF;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the parent to be a ListView; any other parent makes getView throw
        // ClassCastException.
        listView = (ListView) parent;
        MessageViewHolder holder;
        int viewType = getItemViewType(position);

        // Because the type count is declared, ListView hands back a convertView only from a row of
        // the same view type, so the holder in its tag matches the layout.
        if (convertView == null) {
            if (viewType == TYPE_OTHER) {
                holder = new OtherMessageViewHolder();
            } else if (viewType == TYPE_SELF) {
                holder = new SelfMessageViewHolder();
            } else {
                holder = new OtherMessageViewHolder();
            }

            convertView = holder.createView(parent);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        // Binding runs on both new and recycled rows, so bind must set every visibility and
        // listener it uses, or state from a previous row would remain.
        holder.bind(position);
        return convertView;
    }

    public abstract class MessageViewHolder {

        public abstract View createView(ViewGroup parent);

        public abstract void bind(int position);
    }

    private class SelfMessageViewHolder extends MessageViewHolder {

        int layoutRes = R.layout.notice_incall_text_self_list_item;

        View sendFailView;
        ImageView sendingIcon;
        TextView targetText;
        TextView sourceText;

        @Override
        public View createView(ViewGroup parent) {
            View view = inflater.inflate(layoutRes, parent, false);

            sendFailView = view.findViewById(R.id.vSendFail);
            sendingIcon = (ImageView) view.findViewById(R.id.ivSending);
            targetText = (TextView) view.findViewById(R.id.tvTargetText);
            sourceText = (TextView) view.findViewById(R.id.tvSourceText);

            return view;
        }

        @Override
        public void bind(int position) {
            NoticeDetail detail = details.get(position);
            updateSendState(detail.source);

            if (detail.body instanceof ChatNoticeBody) {
                ChatNoticeBody body = (ChatNoticeBody) detail.body;

                // The sender line is shown only when extra is non-null, differs from subtitle and
                // sender is non-empty; when extra equals subtitle the line is hidden whatever
                // sender holds.
                if (body.extra != null && !body.extra.equals(body.subtitle) &&
                        !StringUtils.isEmpty(body.sender)) {
                    targetText.setText(body.sender);
                    targetText.setVisibility(View.VISIBLE);
                } else {
                    targetText.setVisibility(View.GONE);
                }

                sourceText.setText(body.content);
            } else {
                targetText.setVisibility(View.GONE);
                sourceText.setText(R.string.wc_noticebody_parse_error);
            }

            sendFailView.setOnClickListener(new ResendClickListener(detail));
        }

        /**
         * Source 2 shows the sending icon and starts its animation, 0 shows the fail view, and any
         * other value hides both. The background of ivSending must be an AnimationDrawable or the
         * casts throw. The animation is stopped in the other cases so a recycled row does not keep
         * it running.
         */
        private void updateSendState(int source) {
            if (source == 2) {
                sendFailView.setVisibility(View.GONE);
                sendingIcon.setVisibility(View.VISIBLE);
                AnimationDrawable ad = (AnimationDrawable) sendingIcon.getBackground();
                ad.start();
            } else if (source == 0) {
                sendFailView.setVisibility(View.VISIBLE);
                sendingIcon.setVisibility(View.GONE);
                AnimationDrawable ad = (AnimationDrawable) sendingIcon.getBackground();
                ad.stop();
            } else {
                sendFailView.setVisibility(View.GONE);
                sendingIcon.setVisibility(View.GONE);
                AnimationDrawable ad = (AnimationDrawable) sendingIcon.getBackground();
                ad.stop();
            }
        }
    }

    private class OtherMessageViewHolder extends MessageViewHolder {

        int layoutRes = R.layout.notice_incall_text_other_list_item;

        View translateAnimView;
        View retryView;
        TextView targetText;
        TextView sourceText;

        @Override
        public View createView(ViewGroup parent) {
            View view = inflater.inflate(layoutRes, parent, false);

            translateAnimView = view.findViewById(R.id.vTranslateAnim);
            retryView = view.findViewById(R.id.vTranslateRetry);
            targetText = (TextView) view.findViewById(R.id.tvTargetText);
            sourceText = (TextView) view.findViewById(R.id.tvSourceText);

            return view;
        }

        @Override
        public void bind(int position) {
            NoticeDetail detail = details.get(position);

            if (detail.body instanceof ChatNoticeBody) {
                ChatNoticeBody body = (ChatNoticeBody) detail.body;

                // A highlighted body shows only the translating animation and takes priority over
                // the checks below.
                if (body.highlighted) {
                    setVisibilities(View.VISIBLE, View.GONE, View.GONE);
                } else if (body.extra != null && !body.extra.equals(body.subtitle) &&
                        body.content != null && !body.content.matches("[\\s\\d]*")) {
                    // Reached when extra differs from subtitle and content holds something other
                    // than whitespace and digits. The regex matches blank or all-digit text, so
                    // "12 34" or "" falls to the final branch with every mark hidden, while "ok 1"
                    // reaches this point. An empty sender shows the retry mark; otherwise the
                    // sender text is shown.
                    if (StringUtils.isEmpty(body.sender)) {
                        setVisibilities(View.GONE, View.VISIBLE, View.GONE);
                    } else {
                        setVisibilities(View.GONE, View.GONE, View.VISIBLE);
                        targetText.setText(body.sender);
                    }
                } else {
                    setVisibilities(View.GONE, View.GONE, View.GONE);
                }

                sourceText.setText(body.content);
            } else {
                setVisibilities(View.GONE, View.GONE, View.GONE);
                sourceText.setText(R.string.wc_noticebody_parse_error);
            }

            // The retry listener is replaced on every bind, even while the retry mark is hidden,
            // so it refers to the row's current detail.
            retryView.setOnClickListener(new TranslateRetryClickListener(detail));
        }

        private void setVisibilities(int anim, int retry, int target) {
            translateAnimView.setVisibility(anim);
            retryView.setVisibility(retry);
            targetText.setVisibility(target);
        }
    }
}
