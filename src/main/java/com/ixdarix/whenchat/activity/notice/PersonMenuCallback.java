/*
 * Maps each item of the person menu to an action on NoticePersonActivity. Blacklist and delete
 * open their dialogs, homepage opens PersonalHomepageActivity for this person, inform shows the
 * call dialog, and remark opens the memo dialog.
 */
package com.ixdarix.whenchat.activity.notice;

import com.ixdarix.whenchat.activity.mine.personal.PersonalHomepageActivity;

class PersonMenuCallback
    implements NoticePersonMoreDialog.MoreDialogListener
{

    final NoticePersonActivity activity;

    PersonMenuCallback(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void onBlacklist()
    {
        activity.showBlacklistDialog();
    }

    @Override
    public void onDeleteFriend()
    {
        activity.showDeleteFriendDialog();
    }

    @Override
    public void onHomepage()
    {
        PersonalHomepageActivity.open(activity.context, activity.personId);
    }

    @Override
    public void onInform()
    {
        activity.showCallDialog();
    }

    @Override
    public void onRemark()
    {
        // The memo dialog is built once and kept in moreDialog; later taps reuse it and only reset
        // its memo to the current remark name before showing.
        if (activity.moreDialog == null)
        {
            activity.moreDialog = new FriendMemoDialog(activity.context, new NicknameCallback(this));
        }
        activity.moreDialog.setMemo(activity.personId, activity.noticePersonRemarkName);
        activity.moreDialog.show();
    }

}
