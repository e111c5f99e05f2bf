/*
 * Opens a screen chosen by the numeric action type of the ad shown on MainMaleFragment's banner.
 * MainMaleFragment.showBanner builds one listener per ad response and sets it on the banner image,
 * so a click acts on the most recently shown ad. Each case starts one activity through the
 * fragment, using the context the fragment captured in onCreate.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.content.Intent;
import android.view.View;

import com.ixdarix.whenchat.activity.H5Activity;
import com.ixdarix.whenchat.activity.guard.UserAgreementActivity;
import com.ixdarix.whenchat.activity.mine.FeedbackActivity;
import com.ixdarix.whenchat.activity.mine.MineActivity;
import com.ixdarix.whenchat.activity.mine.invite.InviteDetailActivity;
import com.ixdarix.whenchat.activity.mine.invite.InviteH5Activity;
import com.ixdarix.whenchat.activity.mine.personal.PersonalInfoActivity;
import com.ixdarix.whenchat.activity.mine.possession.earnings.EarningsDetailBrowseActivity;
import com.ixdarix.whenchat.activity.mine.possession.earnings.MyEarningsActivity;
import com.ixdarix.whenchat.activity.mine.possession.earnings.WithdrawActivity;
import com.ixdarix.whenchat.activity.mine.possession.recharge.RechargeActivity;
import com.ixdarix.whenchat.activity.mine.possession.recharge.ZbDetailBrowseActivity;
import com.ixdarix.whenchat.activity.mine.selfcertify.SelfCertifyActivity;
import com.ixdarix.whenchat.activity.mine.setup.AboutActivity;
import com.ixdarix.whenchat.activity.notice.NoticeOfficialActivity;

import consumeproto.ad.ConsumeDataResponse;

/** 跳转相关广告页面 */
class BannerClickListener implements View.OnClickListener {
    final MainMaleFragment fragment;
    /**
     * The ad's action type and web URL are read when the banner is clicked, not when the listener
     * is built.
     */
    final ConsumeDataResponse banner;

    BannerClickListener(MainMaleFragment fragment, ConsumeDataResponse banner) {
        this.fragment = fragment;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        // The action codes run from 10001 to 10016, with one target each. There is no default
        // branch, so a banner with any other code, including 0, does nothing when clicked.
        switch (banner.getActionType()) {
            // This is the one case that forwards data from the ad: the ad's web URL goes to
            // H5Activity under the "WebUrl" key. The URL is passed on without any check, so an
            // empty URL is passed on as it is.
            case 10001: {
                Intent intent = new Intent(fragment.context, H5Activity.class);
                intent.putExtra("WebUrl", banner.getWebUrl());
                fragment.startActivity(intent);
            }
            break;
            // Cases that need no extras build a bare Intent for the target class.
            case 10002:
                fragment.startActivity(new Intent(fragment.context, UserAgreementActivity.class));
                break;
            // Braces around a case give its local intent its own scope, so later cases can reuse
            // the name.
            case 10003: {
                Intent intent = new Intent(fragment.context, NoticeOfficialActivity.class);
                fragment.startActivity(intent);
            }
            break;
            case 10004:
                fragment.startActivity(new Intent(fragment.context, MineActivity.class));
                break;
            case 10005:
                fragment.startActivity(new Intent(fragment.context, SelfCertifyActivity.class));
                break;
            case 10006:
                fragment.startActivity(new Intent(fragment.context, PersonalInfoActivity.class));
                break;
            case 10007:
                fragment.startActivity(new Intent(fragment.context, RechargeActivity.class));
                break;
            case 10008:
                fragment.startActivity(new Intent(fragment.context, ZbDetailBrowseActivity.class));
                break;
            case 10009:
                fragment.startActivity(new Intent(fragment.context, MyEarningsActivity.class));
                break;
            case 10010:
                fragment.startActivity(new Intent(fragment.context, EarningsDetailBrowseActivity.class));
                break;
            case 10011:
                fragment.startActivity(new Intent(fragment.context, InviteH5Activity.class));
                break;
            case 10012:
                fragment.startActivity(new Intent(fragment.context, InviteDetailActivity.class));
                break;
            case 10013: {
                // Codes 10013 and 10014 open the same WithdrawActivity and differ only in the
                // integer "entrance" extra, which is 1 here and 0 in the next case.
                Intent intent = new Intent(fragment.context, WithdrawActivity.class);
                intent.putExtra("entrance", 1);
                fragment.startActivity(intent);
            }
            break;
            case 10014: {
                Intent intent = new Intent(fragment.context, WithdrawActivity.class);
                intent.putExtra("entrance", 0);
                fragment.startActivity(intent);
            }
            break;
            case 10015:
                fragment.startActivity(new Intent(fragment.context, FeedbackActivity.class));
                break;
            case 10016:
                fragment.startActivity(new Intent(fragment.context, AboutActivity.class));
                break;
        }
    }
}
