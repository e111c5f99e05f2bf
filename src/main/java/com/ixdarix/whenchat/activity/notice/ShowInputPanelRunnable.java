/*
 * Posted with a delay by InputFocusListener; when it runs, it makes the activity's emoji panel
 * visible.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

class ShowInputPanelRunnable
    implements Runnable
{

    final InputFocusListener listener;

    ShowInputPanelRunnable(InputFocusListener inputFocusListener)
    {
        listener = inputFocusListener;
    }

    @Override
    public void run()
    {
        listener.activity.emojiModule.setVisibility(View.VISIBLE);
    }
}
