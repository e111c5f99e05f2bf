package com.ixdarix.whenchat.activity.mine.vip;

import com.googlebilling.util.IabBroadcastReceiver;
import com.googlebilling.util.b_2;
import com.ixdarix.whenchat.utils.AppLogger;

class IabBroadcastListener implements IabBroadcastReceiver.a_2 {
    
    final IabSetupFinishedListener parent;
    
    IabBroadcastListener(IabSetupFinishedListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void a() {
        // Received a broadcast notification that the inventory of items has changed
        AppLogger.info("Received broadcast notification. Querying inventory.");
        try {
            // Unlike the other billing listeners, there is no null check on the helper here.
            parent.activity.iabHelper.a(parent.activity.inventoryListener);
        } catch (b_2.a_2 e) {
            parent.activity.logBillingError(parent.showError, "Error querying inventory. Another async operation " +
                    "in progress.");
        }
    }
    
}
