/*
 * Handles events pushed by the NIM event-subscription service and keeps
 * OnlineStateManager.onlineAccounts in step for online-state events. Value 1 adds the publisher,
 * and values 2 and 3 remove it. Listeners are told only when the list actually changes. After the
 * switch, every listener is then called once more for each online-state event, whether or not
 * anything changed.
 */
package com.syvalio;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.NimOnlineStateEvent;
import com.ixdarix.whenchat.utils.AppLogger;

import java.util.List;

final class OnlineEventObserver implements Observer<List<Event>> {

    @Override
    public void onEvent(List<Event> events) {
        // Delegates to handleEvents, which can also be called directly with a list of events.
        handleEvents(events);
    }

    public void handleEvents(List<Event> events) {
        // 接收到服务器推送过来的事件
        AppLogger.info("observeEventChanged onEvent");
        // Events are applied in list order, so a later event for the same account overrides an
        // earlier one.
        for (Event event : events) {

            AppLogger.info("EventId=" + event.getEventId()
                    + ", EventType=" + event.getEventType()
                    + ", EventValue=" + event.getEventValue()
                    + ", PublisherAccount=" + event.getPublisherAccount());

            // 判断是否是在线状态
            if (event.getEventType() == NimOnlineStateEvent.EVENT_TYPE) {

                // 收到在线状态变更
                String publisherAccount = event.getPublisherAccount();

                // 根据状态更新在线列表
                switch (event.getEventValue()) {
                    // The contains check keeps each account at most once in the list.
                    case 1:
                        // 上线
                        if (!OnlineStateManager.onlineAccounts.contains(publisherAccount)) {
                            OnlineStateManager.onlineAccounts.add(publisherAccount);
                            OnlineStateManager.notifyListeners(publisherAccount, event.getEventValue());
                        }
                        break;
                    // 2 and 3 are treated alike as offline.
                    case 2:
                    case 3:
                        // 离线状态
                        if (OnlineStateManager.onlineAccounts.contains(publisherAccount)) {
                            OnlineStateManager.onlineAccounts.remove(publisherAccount);
                            OnlineStateManager.notifyListeners(publisherAccount, event.getEventValue());
                        }

                        break;
                    // Other values leave the list as it is but still reach the listener loop
                    // below.
                    default:
                        break;
                }

                // Runs for every online-state event, so a listener sees a change reported twice:
                // once from notifyListeners and once here.
                for (OnlineStateManager.OnlineStateListener listener: OnlineStateManager.listeners) {
                    listener.onStateChanged(publisherAccount, event.getEventValue());
                }
            }
        }
    }
}
