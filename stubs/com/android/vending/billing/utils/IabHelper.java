// Stand-in for the Google Play in-app billing helper: an unpaid store with no prices. No network;
// every result is posted to the main looper. The inventory holds no SKU details and only the
// purchases recorded by a test (recordPurchase); a purchase flow ends with "user cancelled" (1),
// or "item already owned" (7) for a recorded sku, and never with a purchase. The key is not checked.
package com.android.vending.billing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private static final Set<String> RECORDED = Collections.synchronizedSet(new HashSet<String>());

    private boolean setupDone;
    private boolean disposed;
    private boolean flowPending;
    private int pendingRequestCode;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: records that the given sku is owned. Nothing in the app calls this. */
    public static void recordPurchase(String sku) {
        RECORDED.add(sku);
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                setupDone = true;
                if (listener != null) listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
            final QueryInventoryFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                synchronized (RECORDED) {
                    for (String sku : new ArrayList<String>(RECORDED)) inventory.addPurchase(new Purchase(sku, 0));
                }
                if (listener != null) listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
            final OnIabPurchaseFinishedListener listener, String extraData) {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of.");
        if (!setupDone) throw new IllegalStateException("IAB helper is not set up.");
        flowPending = true;
        pendingRequestCode = requestCode;
        post(new Runnable() {
            @Override
            public void run() {
                flowPending = false;
                IabResult result = RECORDED.contains(sku)
                        ? new IabResult(7, "Item already owned.")
                        : new IabResult(1, "User cancelled.");
                if (listener != null) listener.onIabPurchaseFinished(result, null);
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return flowPending && requestCode == pendingRequestCode;
    }

    public int getResponseCodeFromIntent(Intent data) {
        return data == null ? 0 : data.getIntExtra("RESPONSE_CODE", 0);
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
        flowPending = false;
    }

    private void post(final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) r.run();
            }
        });
    }
}
