/*
 * Stand-in for the in-app billing helper's product details (com.googlebilling.util.SkuDetails),
 * which are not available.
 */
package com.googlebilling.util;

/**
 * A product as the store lists it.
 */
public class SkuDetails {

    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    /** The price as the store shows it, with its currency. */
    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        // The library prints its stored JSON here instead.
        return "SkuDetails: " + sku + " " + price;
    }
}
