/*
 * Reacts to the billing receiver's purchases-updated broadcast by asking the activity's IabHelper
 * to query inventory again, with the activity's inventory listener receiving the result.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import com.googlebilling.util.IabBroadcastReceiver;
import com.googlebilling.util.IabHelper;
import com.ixdarix.whenchat.utils.AppLogger;

class IabBroadcastListener implements IabBroadcastReceiver.IabBroadcastListener {
    
    final IabSetupFinishedListener parent;
    
    IabBroadcastListener(IabSetupFinishedListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        AppLogger.info("Received broadcast notification. Querying inventory.");
        try {
            // IabHelper runs one async operation at a time. If another one is running, this query
            // is skipped and logged, and the parent's showError flag decides how the error is
            // reported.
            parent.activity.iabHelper.queryInventoryAsync(parent.activity.inventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            parent.activity.logBillingError(parent.showError, "Error querying inventory. Another async operation " +
                    "in progress.");
        }
    }
    
}
