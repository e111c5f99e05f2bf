/*
 * Toggles a received text notice between original and translated text when its language label is
 * tapped. After each switch it updates the label and saves the notice's status through
 * NoticeManager. Status 1 means the translation is shown; when no translation is stored yet, one
 * is requested through the adapter listener instead.
 */
package com.ixdarix.whenchat.activity.notice;

import android.graphics.Color;
import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.ChatNoticeBody;
import com.ixdarix.whenchat.utils.StringUtils;

class TranslateToggleListener implements View.OnClickListener {

    final NoticeAdapter.TextOtherHolder holder;
    final NoticeDetail detail;

    TranslateToggleListener(NoticeAdapter.TextOtherHolder textOtherHolder, NoticeDetail noticeDetail) {
        this.holder = textOtherHolder;
        this.detail = noticeDetail;
    }

    @Override
    public void onClick(View v) {
        ChatNoticeBody body = (ChatNoticeBody) this.detail.body;
        // From the translated view, status goes back to 0 and the original text returns with the
        // read-translation label.
        if (body.status == 1) {
            body.status = 0;
            this.holder.adapter.showText(body, this.holder.contentView);
            this.holder.languageView.setTextColor(Color.parseColor("#22242a"));
            this.holder.languageView.setText(R.string.wc_read_translation);
            NoticeManager.getInstance(this.holder.adapter.context).updateNotice(this.detail, false);
            return;
        }
        if (StringUtils.isBlank(this.holder.getTranslatedText(body))) {
            // A highlighted body, or an adapter with no listener, gets no translation request, and
            // the tap then changes nothing.
            if (!body.highlighted && this.holder.adapter.listener != null) {
                this.holder.adapter.listener.onTranslate(this.detail);
                return;
            }
            return;
        }
        // The status is set before showTranslatedText, so the holder sees the new state.
        body.status = 1;
        this.holder.showTranslatedText(body);
        this.holder.languageView.setTextColor(Color.parseColor("#8f8f8f"));
        this.holder.languageView.setText(R.string.wc_read_original);
        NoticeManager.getInstance(this.holder.adapter.context).updateNotice(this.detail, false);
    }
}
