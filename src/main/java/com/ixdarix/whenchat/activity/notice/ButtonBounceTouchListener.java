/*
 * Starts a bounce animation on a view the moment a press begins, loading the animation through the
 * friend-list adapter's context.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixdarix.whenchat.R;

class ButtonBounceTouchListener implements View.OnTouchListener {
    final FriendListActivity.FriendListAdapter holder;

    ButtonBounceTouchListener(FriendListActivity.FriendListAdapter aThis) {
        holder = aThis;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.startAnimation(AnimationUtils.loadAnimation(holder.context, R.anim.btn_bounce_anim));
        }
        // Returning false leaves the touch unconsumed, so the view still gets its normal press and
        // click handling.
        return false;
    }
}
