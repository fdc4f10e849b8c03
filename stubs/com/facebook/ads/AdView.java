// Stand-in for the Facebook Audience Network SDK: no network; a banner shows a placeholder.
// loadAd() posts its outcome to the main looper; an empty/null placement id is the one failure.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Any non-empty placement id succeeds here, whereas the SDK asks its server and can report an
 * error such as no fill; the banner is a fixed blue label.
 */
public class AdView extends TextView implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                AdListener l = listener;
                if (placementId == null || placementId.length() == 0) {
                    if (l != null) l.onError(AdView.this, new AdError("No placement id"));
                    return;
                }
                showPlaceholder();
                if (l != null) l.onAdLoaded(AdView.this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    private void showPlaceholder() {
        float density = getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.rgb(66, 103, 178));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText("Ad");
        setHeight((int) (adSize.getHeight() * density + 0.5f));
    }
}
