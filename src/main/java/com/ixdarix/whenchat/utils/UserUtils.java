/*
 * Runs the steps that follow a new account's registration, and tells from the global login state
 * whether the signed-in member is a special account.
 */
package com.ixdarix.whenchat.utils;

import android.content.Context;

import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.EventLogger;

/**
 * What follows the registration of a new account, and what kind of member is signed in.
 */
public class UserUtils {

    /**
     * Called when the server has registered a new account (status is the server's registration
     * status, type the login type: 0 phone or email, 1..3 a third-party platform). An invitation
     * code goes only with the first registration on this device, so the flag is cleared here.
     */
    public static void notifyStatus(Context context, String status, int type) {
        PreferenceUtils.putBoolean(context, PrefKeys.isFirstRegistKey, false);
        // The event name carries the login type, so type 2 logs "Register2" with the status as its
        // value.
        EventLogger.logEvent(context, "Register" + type, status);
    }

    /**
     * Whether the signed-in member is one of the app's own accounts: member ids up to 100000 are
     * kept for them (the chat screens treat such ids as no ordinary peer).
     */
    public static boolean isSpecialUser(Context context) {
        // The check reads AppConfig.loginState: 1 and 100000 give true, while 0, any negative
        // value or 100001 give false.
        return AppConfig.loginState > 0 && AppConfig.loginState <= 100000;
    }
}
