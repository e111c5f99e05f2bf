/*
 * Finishes SelfCertifyActivity once the result animation ends; SubmitCertifyListener installs it
 * after a successful submission, and the activity is reached through that listener.
 */
package com.ixdarix.whenchat.activity.mine.selfcertify;

import com.ixdarix.whenchat.view.ResultAnimView;

class SubmitAnimEndListener implements ResultAnimView.OnAnimationEndListener {
    final SubmitCertifyListener owner;

    SubmitAnimEndListener(SubmitCertifyListener host) {
        owner = host;
    }

    @Override
    public void onAnimationEnd() {
        owner.activity.finish();
    }
}
