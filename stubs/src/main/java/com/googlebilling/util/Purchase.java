/*
 * Stand-in for the in-app billing helper's purchase (com.googlebilling.util.Purchase), which is not
 * available.
 */
package com.googlebilling.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase of a product: its product id and the payload the app passed when buying.
 */
public class Purchase {

    private final String sku;
    private final String developerPayload;

    /** A purchase that a test sets (IabHelper.standInOwned). */
    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    /** Reads the purchase data the store returns (INAPP_PURCHASE_DATA). */
    static Purchase fromJson(String purchaseData) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);
        // Reads only these two fields; the library also keeps order id, token, purchase time and
        // signature.
        return new Purchase(json.optString("productId"), json.optString("developerPayload"));
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku;
    }
}
