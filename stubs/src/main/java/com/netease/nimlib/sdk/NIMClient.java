/*
 * Stand-in for the NetEase IM SDK's entry point (com.netease.nimlib.sdk.NIMClient), which is not
 * available: hands out the in-process stand-in services.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance of each service for the whole process.
 */
public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(AuthService.class, new AuthService());
        services.put(AuthServiceObserver.class, new AuthServiceObserver());
        services.put(MsgService.class, new MsgService());
        services.put(MsgServiceObserve.class, new MsgServiceObserve());
        services.put(EventSubscribeService.class, new EventSubscribeService());
        services.put(EventSubscribeServiceObserver.class, new EventSubscribeServiceObserver());
    }

    public static <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            // Only the six services put above can be had here: asking for any other, such as
            // TeamService, throws, while the SDK's NIMClient hands it out.
            throw new IllegalArgumentException("No stand-in service " + clazz.getName());
        }
        return clazz.cast(service);
    }
}
