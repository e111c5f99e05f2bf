/*
 * Receives the result of an online-state subscribe request and only logs it: the code always, and
 * the result size when the code is 200 and a result list is present. The exception is ignored.
 */
package com.syvalio;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.ixdarix.whenchat.utils.AppLogger;

import java.util.List;

final class SubscribeCallback extends RequestCallbackWrapper<List<String>> {
    @Override
    public void onResult(int code, List<String> result, Throwable exception) {
        onSubscribeResult(code, result, exception);
    }

    public void onSubscribeResult(int code, List<String> result, Throwable exception) {
        AppLogger.info("subscribeEvent onResult code=" + code);
        // Any other code, or a null result, is logged by its code alone.
        if (code == 200 && result != null) {
            AppLogger.info("subscribeEvent onResult result.size=" + result.size());
        }
    }
}
