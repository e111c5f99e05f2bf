/*
 * Starts a voice translation session on a long press of the translate button. The user and the
 * peer must use different languages. It locks interaction, opens the input, starts the translator
 * with both languages, and turns on the audio frame filter. VoiceTouchListener undoes all of this
 * on release.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;

class VoiceLongClickListener implements View.OnLongClickListener {

    final VideoConsumeFragment owner;

    VoiceLongClickListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        owner.noticeList.setVisibility(View.VISIBLE);
        // With equal languages it returns false, so the long press is not consumed and no voice
        // session starts.
        if (!owner.myLanguageCode.equals(owner.peerLanguageCode)) {
            // 显示发送消息框
            owner.interactionLocked = true;
            owner.setInputVisible(true);

            owner.translatorBg.startRippleAnimation();
            if (owner.translator == null) {
                // The translator is created the first time it is needed and reused afterwards.
                owner.initTranslator();
            }
            owner.translator.setLanguages(owner.myLanguageCode, owner.peerLanguageCode);
            owner.translator.start();
            owner.inputEdit.setText("");
            owner.inputEdit.setHint("");
            // The text watcher is removed so recognised text appended during speech does not set
            // off typed-text translation; it is added back on release.
            owner.inputEdit.removeTextChangedListener(owner.textWatcher);
            owner.connectingAnim.setVisibility(View.VISIBLE);

            owner.sendButton.setClickable(false);

            // 语音说话，打开语音滤镜
            AVChatManager.getInstance().setParameter(AVChatParameters.KEY_AUDIO_FRAME_FILTER, true);

            if (owner.smallTouchListener != null && owner.touchEvent != null) {
                // If the finger is still down after 30000 ms (30 s), refreshRunnable runs. A saved
                // touch event must exist, which the touch-down handler provides.
                owner.translateButton.postDelayed(owner.refreshRunnable, 30000L);
            }
            return true;
        } else {
            return false;
        }
    }
}
