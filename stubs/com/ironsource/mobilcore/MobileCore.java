// Stand-in for the mobileCore SDK: no network; offers come in numbered batches of placeholder ad rows.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.widget.BaseAdapter;

public class MobileCore {
    private static int batch;

    private MobileCore() {
    }

    /** Moves to the next batch of offers. */
    public static synchronized void refreshOffers() {
        batch++;
    }

    public static synchronized NativeAdsAdapter buildNativeAdsAdapter(Activity activity, BaseAdapter inner,
            int itemLayoutResId) {
        return new NativeAdsAdapter(activity, inner, itemLayoutResId, batch);
    }
}
