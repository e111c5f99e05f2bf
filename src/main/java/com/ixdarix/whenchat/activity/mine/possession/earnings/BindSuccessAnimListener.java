/*
 * Ends the email verify screen with RESULT_OK once the bind-success animation finishes, reaching
 * that activity through the response listener that installed it.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.app.Activity;

import com.ixdarix.whenchat.view.ResultAnimView;

class BindSuccessAnimListener implements ResultAnimView.OnAnimationEndListener {

    final PaypalUpdateResponseListener outer;

    BindSuccessAnimListener(PaypalUpdateResponseListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationEnd() {
        outer.activity.setResult(Activity.RESULT_OK);
        outer.activity.finish();
    }
}
