/*
 * Holds online-state bookkeeping in static fields shared across the app. subscribe registers the
 * event observer on first use and subscribes only accounts not requested before, each with a
 * two-day expiry. OnlineEventObserver updates onlineAccounts and calls the listeners as events
 * arrive. unsubscribeAll stops observing, clears accounts, subscriptions and listeners, and sends
 * one batch unsubscribe for the online-state event type. Only setObserving is synchronized; the
 * lists themselves are not.
 */
package com.syvalio;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;
import com.netease.nimlib.sdk.event.model.NimOnlineStateEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class OnlineStateManager {
    // 已经在线的账号列表
    public static ArrayList<String> onlineAccounts = new ArrayList<>();

    // 订阅了的账号列表
    private static HashSet<String> subscribedAccounts = new HashSet<>();


    /**
     * Package-visible so OnlineEventObserver can iterate it. unsubscribeAll empties it, so
     * listeners must be added again afterwards.
     */
    static ArrayList<OnlineStateListener> listeners = new ArrayList<>();
    /**
     * Guards against registering the observer twice; only setObserving reads or writes it.
     */
    private static boolean subscribed = false;

    /**
     * A single instance, so the object registered is the same one later unregistered.
     */
    private static Observer<List<Event>> eventObserver = new OnlineEventObserver();

    /**
     * 订阅在线状态事件，只对尚未订阅的账号发起订阅
     *
     * @param accounts 帐号列表
     */
    public static void subscribe(ArrayList<String> accounts) {
        // Runs before the account filtering, so the first subscribe after unsubscribeAll starts
        // from empty lists.
        setObserving(true);

        ArrayList<String> newAccounts = new ArrayList<>();

        for (String account : accounts) {
            // Example: with a and b already subscribed, subscribe([b, c]) sends a request for c
            // alone.
            if (!subscribedAccounts.contains(account)) {
                newAccounts.add(account);
                subscribedAccounts.add(account);
            }
        }

        if (newAccounts.size() != 0) {
            EventSubscribeRequest request = new EventSubscribeRequest();
            request.setEventType(NimOnlineStateEvent.EVENT_TYPE);
            // 172,800 seconds, which is 2 days.
            request.setExpiry(60 * 60 * 24 * 2); // 保存2天
            request.setSyncCurrentValue(true);
            request.setPublishers(newAccounts);

            // 发起事件订阅请求执行订阅，查看订阅回执
            NIMClient.getService(EventSubscribeService.class).subscribeEvent(request)
                    .setCallback(new SubscribeCallback());
        }
    }

    /**
     * 取消所有订阅的事件
     */
    public static void unsubscribeAll() {
        setObserving(false);

        //清空所有状态
        onlineAccounts.clear();
        subscribedAccounts.clear();
        listeners.clear();

        EventSubscribeRequest request = new EventSubscribeRequest();
        request.setEventType(NimOnlineStateEvent.EVENT_TYPE);
        // The request sets only the event type, with no publisher list.
        NIMClient.getService(EventSubscribeService.class).batchUnSubscribeEvent(request);
    }

    // 订阅或者取消订阅，设置观察者
    private static synchronized void setObserving(boolean state) {
        if (state) {
            // Repeated subscribe calls neither register the observer again nor clear the lists.
            if (!subscribed) {
                subscribed = true;
                onlineAccounts.clear();
                subscribedAccounts.clear();

                NIMClient.getService(EventSubscribeServiceObserver.class).observeEventChanged(eventObserver, true);
            }
        } else {
            // Runs even when not observing, so unsubscribeAll can be called at any time.
            subscribed = false;
            NIMClient.getService(EventSubscribeServiceObserver.class).observeEventChanged(eventObserver, false);
        }
    }

    /**
     * Calls listeners in the order they were added, on the thread that delivers the event.
     */
    static void notifyListeners(String account, int eventValue) {
        for (OnlineStateListener listener : listeners) {
            listener.onStateChanged(account, eventValue);
        }
    }

    public static void addListener(OnlineStateListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(OnlineStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * newState is the raw event value received, so it can be 1, 2, 3 or any other value the server
     * sends.
     */
    public interface OnlineStateListener {
        void onStateChanged(String account, int newState);
    }


}
