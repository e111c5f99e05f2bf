/*
 * Watches the chat input in the call screen. It shows the translation area when typing starts, and
 * sends non-blank text to the translator when the two languages differ. It also fades the send
 * button in or out as the text becomes non-blank or blank. translateEnabled is cleared when a
 * request goes out, and the translator's result listener sets it again.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixdarix.whenchat.R;

class InputWatcher implements TextWatcher {

    final VideoConsumeFragment owner;

    InputWatcher(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // beforeTextChanged sees the text before the edit, so a blank value here means the user is
        // starting to type into an empty box.
        if (charSequence.toString().trim().length() == 0) {
            owner.updateTranslateVisibility(true);

            // myLanguageCode must be non-null here. No translating indicator is shown when the peer's
            // language is the user's own.
            if (!owner.myLanguageCode.equals(owner.peerLanguageCode)) {
                owner.translatingAnim.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().trim().length() > 0) {
            // Each change to non-blank text starts a new translation request, so translating is
            // switched off until a result comes back.
            if (!owner.myLanguageCode.equals(owner.peerLanguageCode) && owner.translator != null) {
                // 开始转换文字
                owner.translator.translateText(owner.getActivity(), editable.toString(), owner.peerLanguageCode);
                owner.translateEnabled = false;
            }

            // 发送图标逐渐显示
            if (owner.sendButton.getVisibility() != View.VISIBLE) {
                owner.sendButton.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(owner.getActivity(),
                        R.anim.notice_person_send_btn_show_anim);
                owner.sendButton.startAnimation(anim);
            }
        } else {
            // 发送图标逐渐消失
            if (owner.sendButton.getVisibility() == View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(owner.getActivity(),
                        R.anim.notice_person_send_btn_dismiss_anim);
                // Visibility is not changed here; the end listener hides the button only if the
                // box is still blank when the fade finishes.
                anim.setAnimationListener(new SendButtonHideListener(this));
                owner.sendButton.startAnimation(anim);
            }
            // Clearing the input also clears the shown translation and hides its area.
            owner.translatorText.setText("");
            owner.updateTranslateVisibility(false);
        }
    }

}
