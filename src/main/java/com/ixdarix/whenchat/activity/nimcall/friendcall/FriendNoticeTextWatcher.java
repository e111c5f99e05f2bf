/*
 * Reacts to the typed message in two steps. beforeTextChanged sees the text while it is still
 * blank and opens the translation line. afterTextChanged then either translates non-blank text and
 * shows the send button, or, for blank text, fades the button out and clears the translation.
 * Blank means empty after trim, so spaces alone count as blank.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixdarix.whenchat.R;

/**
 * Watches the text typed in the dialer's call: translates it and shows or hides the send button.
 */
class FriendNoticeTextWatcher implements TextWatcher {

    final VideoConsumeFragment fragment;

    FriendNoticeTextWatcher(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Blank old text means the first visible character is about to be typed. The translating
        // animation shows only when the two languages differ.
        if (s.toString().trim().length() == 0) {
            fragment.setTranslatorTextVisible(true);
            if (!fragment.selfLanguageCode.equals(fragment.targetLanguage)) {
                fragment.translatingAnim.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().length() > 0) {
            if (!fragment.selfLanguageCode.equals(fragment.targetLanguage) && fragment.translator != null) {
                fragment.translator.translateText(fragment.getActivity(), s.toString(), fragment.targetLanguage);
                // Cleared on every new translation request.
                fragment.hasTranslation = false;
            }
            // This check makes the show animation run once per appearance, not on every keystroke.
            if (fragment.sendButton.getVisibility() != View.VISIBLE) {
                fragment.sendButton.setVisibility(View.VISIBLE);
                fragment.sendButton.startAnimation(
                        AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.notice_person_send_btn_show_anim));
            }
        } else {
            if (fragment.sendButton.getVisibility() == View.VISIBLE) {
                Animation hideAnim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.notice_person_send_btn_dismiss_anim);
                // The button is made invisible only when the fade-out ends, in
                // FriendSendHideListener.
                hideAnim.setAnimationListener(new FriendSendHideListener(fragment));
                fragment.sendButton.startAnimation(hideAnim);
            }
            fragment.translatorText.setText("");
            fragment.setTranslatorTextVisible(false);
        }
    }
}
