// Stand-in for the Google Play in-app billing helper: owned purchases by sku.
package com.android.vending.billing.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory() {
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /** The unpaid store knows no prices: no sku has details. */
    public SkuDetails getSkuDetails(String sku) {
        return null;
    }
}
