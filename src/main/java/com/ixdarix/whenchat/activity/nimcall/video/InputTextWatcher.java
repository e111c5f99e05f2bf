/*
 * Watches the acquire fragment's text input. When text appears, it requests a translation into the
 * peer's language and fades the send button in. When the text is cleared, it fades the button out
 * and empties and hides the translation line. beforeTextChanged prepares the translation area when
 * typing starts from an empty field. StartVoiceInputListener detaches this watcher during voice
 * input, and PushToTalkTouchListener re-attaches it on release.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixdarix.whenchat.R;

class InputTextWatcher implements TextWatcher {

    final VideoAcquireFragment owner;

    InputTextWatcher(VideoAcquireFragment fragment) {
        owner = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Because the text is checked before the change, this runs only while the field is still
        // empty, that is, just before the first character arrives.
        String input = s.toString().trim();
        if (input.length() == 0) {
            owner.setTranslatorTextVisible(true);
            // No translating animation when the peer's language is the user's own, since no
            // translation happens then.
            if (!owner.myLanguageCode.equals(owner.peerLanguageCode)) {
                owner.translatingAnimView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString().trim();
        if (input.length() > 0) {
            // No translation is requested when both language codes match or no translator exists
            // yet. translationReady stays false until TranslateTextCallback.onResult sets it
            // again.
            if (!owner.myLanguageCode.equals(owner.peerLanguageCode) && owner.translator != null) {
                // The untrimmed text is sent for translation; the trimmed length only decides
                // whether to send it.
                owner.translator.translateText(owner.getActivity(), s.toString(), owner.peerLanguageCode);
                owner.translationReady = false;
            }
            // The visibility check keeps the show animation from restarting on every keystroke.
            if (owner.sendButton.getVisibility() != View.VISIBLE) {
                owner.sendButton.setVisibility(View.VISIBLE);
                Animation inputAnim = AnimationUtils.loadAnimation(owner.getActivity(), R.anim.notice_person_send_btn_show_anim);
                owner.sendButton.startAnimation(inputAnim);
            }
        } else {
            // The button is not hidden here. The fade-out's listener sets it INVISIBLE at the end
            // only if the field is still blank then.
            if (owner.sendButton.getVisibility() == View.VISIBLE) {
                Animation inputAnim = AnimationUtils.loadAnimation(owner.getActivity(), R.anim.notice_person_send_btn_dismiss_anim);
                inputAnim.setAnimationListener(new HideSendButtonListener(this));
                owner.sendButton.startAnimation(inputAnim);
            }
            owner.translatorTextView.setText("");
            owner.setTranslatorTextVisible(false);
        }
    }
}
