// Stand-in for the Google Play in-app billing helper: an item's store details (the unpaid store has none).
package com.android.vending.billing.utils;

public class SkuDetails {
    private final String price;

    SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
