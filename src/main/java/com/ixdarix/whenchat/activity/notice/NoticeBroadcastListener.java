/*
 * Handles notice broadcasts for an in-call notice view by passing matching details to the view's
 * handler and updating local stores. A receive action first marks the ordered broadcast's result
 * extras as seen in a call. It then routes the attached NoticeDetail by body type: type 3 becomes
 * a NoticeItem, type 2 is forwarded and then saved or aborted depending on friendState, and type 4
 * switches that state. Send actions forward details for the current peer as message 103. Nothing
 * reaches the handler when the peer is not valid or the intent has no extras.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.ixdarix.whenchat.c.notice.NoticeDetailDb;
import com.ixdarix.whenchat.c.notice.NoticeMainDatabase;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.NoticeDisplay;
import com.ixdarix.whenchat.entity.notice.NoticeItem;

class NoticeBroadcastListener implements NoticeReceiverManager.NoticeCallback {
    final NoticeListInCallView view;

    NoticeBroadcastListener(NoticeListInCallView view) {
        this.view = view;
    }

    @Override
    public void onNoticeReceived(Context context, Intent intent, BroadcastReceiver receiver) {
        String action = intent.getAction();
        if ("WC4ActionNoticeReceive".equals(action)) {
            // getResultExtras(true) creates an empty bundle when none exists, so the in-call flag
            // is written and passed to later receivers even if this intent has no extras or the
            // peer is not valid.
            Bundle bundle = receiver.getResultExtras(true);
            bundle.putBoolean("WCExtraInCall", true);
            receiver.setResultExtras(bundle);
            Bundle args = intent.getExtras();
            if (args != null) {
                if (view.isValidPeer) {
                    NoticeDetail detail = args.getParcelable("WCExtraNoticeDetail");
                    if (detail != null) {
                        if (detail.bodyType == 3) {
                            NoticeItem item = NoticeItem.fromDetail(detail);
                            // Only items from the current peer are forwarded as message 102, and
                            // each one also calls addUnreadCount(1001, -1) using the broadcast's
                            // context rather than the view's.
                            if (item.memberId == view.peerId) {
                                NoticeMainDatabase.getInstance(context).addUnreadCount(1001, -1);
                                view.handler.sendMessage(Message.obtain(view.handler, 102, item));
                            }
                        } else {
                            // For the other body types the peer is compared with detail.type, and
                            // details with any other value are ignored.
                            if (view.peerId == detail.type) {
                                if (detail.bodyType == 2) {
                                    view.handler.sendMessage(Message.obtain(view.handler, 101, detail));

                                    // With friendState 1 the message is saved and merged into the
                                    // main list. Otherwise the broadcast is aborted, so
                                    // later receivers do not get it.
                                    if (view.friendState == 1) {
                                        NoticeDetailDb.getInstance(view.context).saveNoticeDetail(detail);
                                        NoticeDisplay display = new NoticeDisplay(view.context, detail);
                                        display.unreadCount = 0;
                                        NoticeMainDatabase.getInstance(view.context).mergeNotice(display);
                                    } else {
                                        receiver.abortBroadcast();
                                    }
                                } else if (detail.bodyType == 4) {
                                    // Body type 4 sets friendState to 1, so later messages
                                    // are saved rather than aborted.
                                    view.friendState = 1;
                                    if (view.actionListener != null) {
                                        view.actionListener.onFriendNoticeReceived();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if ("WCActionNoticeSend".equals(action) || "WCActionNoticeSendTemp".equals(action)) {
            Bundle args = intent.getExtras();
            if (args != null) {
                if (view.isValidPeer) {
                    NoticeDetail detail = args.getParcelable("WCExtraNoticeDetail");
                    // Sent details match the peer on subType, not on type as received ones do, and
                    // are handed to the view's handler as message 103.
                    if (detail != null && view.peerId == detail.subType) {
                        view.handler.sendMessage(Message.obtain(view.handler, 103, detail));
                    }
                }
            }
        }
    }
}
