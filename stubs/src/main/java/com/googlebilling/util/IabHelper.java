/*
 * Stand-in for the in-app billing helper (com.googlebilling.util.IabHelper, a copy of Google's
 * in-app billing sample that talks to the Play store), which is not available. It answers unpaid:
 * the store lists only the products a test prices (standInPrices), the owned purchases are only
 * those a test sets (standInOwned), and a purchase flow opens no store screen and ends as cancelled.
 * A purchase is made only by a test's own activity result with the store's purchase data, which
 * handleActivityResult reads. Results reach the listeners on the main thread.
 */
package com.googlebilling.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sets up billing, lists products and purchases, buys and consumes.
 */
public class IabHelper {

    static final int BILLING_RESPONSE_RESULT_OK = 0;
    /** The purchase data in the result could not be read. */
    static final int IABHELPER_BAD_RESPONSE = -1002;
    /** The purchase ended without payment. */
    static final int IABHELPER_USER_CANCELLED = -1005;

    /** Product id to the price the store shows; a product without one is not listed. */
    public static final Map<String, String> standInPrices = Collections.synchronizedMap(new HashMap<String, String>());
    /** Product id to the purchase owned; none unless a test sets one. */
    public static final Map<String, Purchase> standInOwned = Collections.synchronizedMap(new HashMap<String, Purchase>());

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** Thrown when an operation starts while another one is still running. */
    public static class IabAsyncInProgressException extends Exception {
        IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed;
    private String asyncOperation;
    private int purchaseRequestCode = -1;
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * Context and key are ignored, so no purchase signature is ever checked; the library keeps the
     * key to verify each purchase.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** The stand-in writes no log. */
    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Setup always succeeds here without binding to the store; the library reports billing
     * unavailable when the store's service is missing.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                }
            }
        });
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        queryInventoryAsync(false, null, null, listener);
    }

    /** Lists the owned purchases and, when asked, the products named and owned. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // moreSubsSkus is ignored and no subscriptions are listed, unlike the library, which also
        // queries subscriptions where the store supports them.
        startAsync("refresh inventory");
        final Inventory inventory = new Inventory();
        synchronized (standInOwned) {
            inventory.purchases.putAll(standInOwned);
        }
        if (querySkuDetails) {
            Set<String> skus = new LinkedHashSet<>(inventory.purchases.keySet());
            if (moreItemSkus != null) {
                skus.addAll(moreItemSkus);
            }
            for (String sku : skus) {
                String price = standInPrices.get(sku);
                if (price != null) {
                    inventory.skuDetails.put(sku, new SkuDetails(sku, price));
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                endAsync();
                if (!disposed) {
                    listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
                }
            }
        });
    }

    /**
     * Opens no store screen, so nothing is paid: the listener is told the purchase was cancelled.
     * The listener stays set for an activity result with this request code.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        startAsync("launchPurchaseFlow");
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                endAsync();
                if (!disposed) {
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "No purchase made."), null);
                }
            }
        });
    }

    /**
     * Reads a purchase result for the request code of the last purchase flow: RESULT_OK with the
     * store's purchase data (INAPP_PURCHASE_DATA) is a purchase; anything else is not. Returns
     * false for other request codes.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode || purchaseListener == null || disposed) {
            return false;
        }
        endAsync();
        // The library reports a missing intent as a bad response and RESULT_OK without purchase
        // data as an unknown error; here both count as cancelled, and no signature is read.
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        if (resultCode != Activity.RESULT_OK || purchaseData == null) {
            purchaseListener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "No purchase made."), null);
            return true;
        }
        try {
            Purchase purchase = Purchase.fromJson(purchaseData);
            purchaseListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } catch (JSONException e) {
            purchaseListener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    /** Uses up an owned purchase, so it is no longer owned. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        startAsync("consume");
        // Removed at once, before the listener runs; the library consumes through the store on a
        // background thread.
        standInOwned.remove(purchase.getSku());
        handler.post(new Runnable() {
            @Override
            public void run() {
                endAsync();
                if (!disposed) {
                    listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
                }
            }
        });
    }

    /** After this, no listener is told anything. */
    public void dispose() {
        disposed = true;
        purchaseListener = null;
    }

    private synchronized void startAsync(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
    }

    private synchronized void endAsync() {
        asyncOperation = null;
    }
}
