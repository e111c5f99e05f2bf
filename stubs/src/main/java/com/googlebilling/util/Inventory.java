/*
 * Stand-in for the in-app billing helper's inventory (com.googlebilling.util.Inventory), which is
 * not available.
 */
package com.googlebilling.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The products asked about and the purchases owned.
 */
public class Inventory {

    final Map<String, SkuDetails> skuDetails = new HashMap<>();
    final Map<String, Purchase> purchases = new HashMap<>();

    /** Null when the store lists no such product. */
    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    /** Null when the product is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
