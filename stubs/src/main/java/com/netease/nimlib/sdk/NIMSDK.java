/*
 * Stand-in for the NetEase IM SDK's shortcut class (com.netease.nimlib.sdk.NIMSDK), which is not
 * available: the message services of NIMClient.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

/**
 * Returns the same service objects as NIMClient.getService.
 */
public class NIMSDK {

    /**
     * Only these two getters exist here, while the SDK's NIMSDK also has getters for its other
     * services.
     */
    public static MsgService getMsgService() {
        return NIMClient.getService(MsgService.class);
    }

    public static MsgServiceObserve getMsgServiceObserve() {
        return NIMClient.getService(MsgServiceObserve.class);
    }
}
