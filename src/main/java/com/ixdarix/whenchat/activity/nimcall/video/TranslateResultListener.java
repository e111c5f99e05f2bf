package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.translate.TranslateSocket;
import com.ixdarix.whenchat.translate.entity.TranslateResult;

import javax.websocket.CloseReason;
import javax.websocket.Session;

/**
 * Translation socket callback. Only onResult does anything.
 */
class TranslateResultListener implements TranslateSocket.TranslateCallback {

    final VideoConsumeFragment owner;

    TranslateResultListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onConnected(Session session) {

    }

    @Override
    public void onResult(TranslateResult translateResult) {
        // Results are applied only while a voice session is active. Late results after release are
        // dropped.
        if (owner.interactionLocked) {
            // 连接，说话隐藏
            if (owner.connectingAnim.getVisibility() == View.VISIBLE) {
                owner.connectingAnim.setVisibility(View.GONE);
            }

            if (owner.translatingAnim.getVisibility() == View.VISIBLE) {
                owner.translatingAnim.setVisibility(View.GONE);
            }

            if (owner.sendButton.getVisibility() != View.VISIBLE) {
                owner.sendButton.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(owner.getActivity(),
                        R.anim.notice_person_send_btn_show_anim);
                owner.sendButton.startAnimation(anim);
            }

            // The source text is appended rather than set, so consecutive results build up in the
            // field.
            owner.inputEdit.append(translateResult.getSourceText());
            owner.setTranslationVisible(true);
            owner.translatorText.append(translateResult.getTranslatedText());
            owner.translateEnabled = true;
        }
    }

    @Override
    public void onBytes(byte[] bytes) {

    }

    @Override
    public void onClosed(CloseReason closeReason) {

    }

    @Override
    public void onError(Throwable throwable) {

    }

}
