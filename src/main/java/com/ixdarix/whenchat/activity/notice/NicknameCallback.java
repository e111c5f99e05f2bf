/*
 * Passes the memo dialog's confirmed text to the activity's modifyMemoName through the menu
 * callback; the int argument is ignored.
 */
package com.ixdarix.whenchat.activity.notice;

class NicknameCallback
    implements FriendMemoDialog.OnMemoConfirmListener
{

    final PersonMenuCallback callback;

    NicknameCallback(PersonMenuCallback personMenuCallback)
    {
        callback = personMenuCallback;
    }

    @Override
    public void onConfirm(int i, String s)
    {
        callback.activity.modifyMemoName(s);
    }
}
