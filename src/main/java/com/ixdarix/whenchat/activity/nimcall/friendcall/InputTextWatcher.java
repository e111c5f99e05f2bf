/*
 * Watches the in-call message box and keeps the send button and translation line in step with it.
 * Non-blank text is sent for text translation when the languages differ and a translator exists,
 * and it brings up the send button with an animation; blank text fades the button out through
 * HideAnimationListener and clears the translation line. The activity field is package-visible so
 * HideAnimationListener can reach the fragment.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixdarix.whenchat.R;

class InputTextWatcher implements TextWatcher {

    final AcquireFragment activity;

    InputTextWatcher(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Fires before the first character lands in an empty or blank box, so the translation line
        // and, for differing languages, the translating animation appear as typing starts.
        if (s.toString().trim().length() == 0) {
            activity.setTranslatorTextVisible(true);
            if (!activity.selfLanguage.equals(activity.toLanguage)) {
                activity.translatingAnimView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().length() > 0) {
            if (!activity.selfLanguage.equals(activity.toLanguage)) {
                if (activity.translator != null) {
                    activity.translator.translateText(activity.getActivity(), s.toString(), activity.toLanguage);
                    // Cleared when a text translation is requested; TranslateResultListener sets
                    // it back to true.
                    activity.translateTextShown = false;
                }
            }

            // The visibility check keeps the show animation from restarting on every keystroke.
            if (activity.sendButton.getVisibility() != View.VISIBLE) {
                activity.sendButton.setVisibility(View.VISIBLE);
                activity.sendButton.startAnimation(
                        AnimationUtils.loadAnimation(activity.getActivity(), R.anim.notice_person_send_btn_show_anim));
            }
        } else {
            if (activity.sendButton.getVisibility() == View.VISIBLE) {
                Animation hideAnim = AnimationUtils.loadAnimation(activity.getActivity(), R.anim.notice_person_send_btn_dismiss_anim);
                // The listener rechecks the text when the fade ends, so the button is hidden only
                // if the box is still blank.
                hideAnim.setAnimationListener(new HideAnimationListener(InputTextWatcher.this));
                activity.sendButton.startAnimation(hideAnim);
            }
            activity.translatorText.setText("");
            activity.setTranslatorTextVisible(false);
        }
    }
}
