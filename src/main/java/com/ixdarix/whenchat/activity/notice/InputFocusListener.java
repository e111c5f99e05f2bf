/*
 * Shows or hides the emoji panel from a checkable button. Checking it focuses the input. If the
 * soft keyboard is active, the keyboard is hidden and the panel appears 200 ms later through
 * ShowInputPanelRunnable; otherwise the panel shows at once. Unchecking hides the panel.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

class InputFocusListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final NoticePersonActivity activity;

    InputFocusListener(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag)
    {
        if (flag)
        {
            activity.inputView.requestFocus();
            // "input_method" is the system service name for InputMethodManager.
            InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService("input_method");
            if (inputMethodManager.isActive())
            {
                inputMethodManager.hideSoftInputFromWindow(activity.inputView.getWindowToken(), 0);
                // The delay gives the keyboard time to close before the panel becomes visible, so
                // the two are not shown at the same moment.
                activity.messageHandler.postDelayed(new ShowInputPanelRunnable(this), 200L);
                return;
            } else
            {
                activity.emojiModule.setVisibility(View.VISIBLE);
                return;
            }
        } else
        {
            // GONE rather than INVISIBLE frees the panel's space when it is unchecked.
            activity.emojiModule.setVisibility(View.GONE);
            return;
        }
    }
}
