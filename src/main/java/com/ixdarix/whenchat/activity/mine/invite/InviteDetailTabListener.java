/*
 * Switches the invite-detail tabs by restyling the tab buttons and swapping fragments in the
 * activity's container. Each fragment is created and added the first time its tab is chosen, and
 * only shown or hidden after that. All work goes into one transaction per change, committed at the
 * end.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.ixdarix.whenchat.R;

class InviteDetailTabListener implements RadioGroup.OnCheckedChangeListener {
    final InviteDetailActivity activity;

    InviteDetailTabListener(InviteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        FragmentTransaction transaction = activity.fragmentManager.beginTransaction();

        // Any checked id other than the reward tab is treated as the inviter-list tab.
        if (checkedId == R.id.rbtnRewardDetail) {
            // The selected tab gets size 15 and a visible indicator, while the other tab gets 14
            // and an invisible one.
            activity.rewardDetailTab.setTextSize(15);
            activity.rewardDetailIndicator.setVisibility(View.VISIBLE);
            activity.inviterListTab.setTextSize(14);
            activity.inviterListIndicator.setVisibility(View.INVISIBLE);

            // Lazy creation: the first selection adds the fragment and later selections only show
            // it, so its state survives switching.
            if (activity.rewardFragment == null) {
                activity.rewardFragment = new RewardDetailFragment();
                transaction.add(R.id.vContainer, activity.rewardFragment);
            } else {
                transaction.show(activity.rewardFragment);
            }

            // The other fragment is hidden only if it was created, because on the first switch it
            // may still be null.
            if (activity.inviterListFragment != null) {
                transaction.hide(activity.inviterListFragment);
            }

        } else {
            activity.rewardDetailTab.setTextSize(14);
            activity.rewardDetailIndicator.setVisibility(View.INVISIBLE);
            activity.inviterListTab.setTextSize(15);
            activity.inviterListIndicator.setVisibility(View.VISIBLE);

            if (activity.inviterListFragment == null) {
                activity.inviterListFragment = new InviterListFragment();
                transaction.add(R.id.vContainer, activity.inviterListFragment);
            } else {
                transaction.show(activity.inviterListFragment);
            }

            if (activity.rewardFragment != null) {
                transaction.hide(activity.rewardFragment);
            }
        }
        // Adds, shows and hides are applied together, so both fragments are never visible after a
        // switch.
        transaction.commit();
    }
}
