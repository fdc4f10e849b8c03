/*
 * Drives a rotating native ad list. Each message either rebuilds the list's ad adapter or scrolls
 * the list to the next ad, then posts the next message four seconds later so the cycle repeats.
 * TMENativeAdMobilecore.setup creates the handler and sends the first message. reload calls back
 * into TMENativeAdMobilecore.resetNativeAds.
 */
package com.lordaren.advertising.mobilecore;

import android.app.Activity;
import android.os.Message;
import android.widget.ListView;

import com.ironsource.mobilcore.MobileCore;
import com.lordaren.tmeutils.handlers.MemorySafeHandler;
import com.lordaren.tmeutils.util.SDKLog;

class MyHandler<E> extends MemorySafeHandler {

    private int mCurrentAd;
    private boolean mNeedsReload;

    private int listViewId;
    private int listViewItemId;

    private static final int NEXT_AD_DELAY = 4000;
    private static final int MAX_SHOWN_ADS = 4;   

    public MyHandler(Activity act, int listId, int itemId) {
        super(act);
        listViewId = listId;
        listViewItemId = itemId;
        mNeedsReload = true;
    }

    protected void handleMessageNow(Message msg) {

        SDKLog.d("handleMessageNow refreshing the list!");

        // The first message rebuilds. After that the index counts 1, 2, 3, and at 4 it reaches
        // MAX_SHOWN_ADS, which rebuilds and resets it to 0, so each full cycle takes four messages
        // or sixteen seconds.
        if (mNeedsReload) {

            mNeedsReload = false;
            reload();

        }else {

            mCurrentAd++;
            if (mCurrentAd >= MAX_SHOWN_ADS) {
                reload();
            }else {
                nextAd();
            }
        }
        sendEmptyMessageDelayed(0, NEXT_AD_DELAY);

    }

    private void reload() {
        SDKLog.d("TMENativeAdMobilecore reload");
        final Activity act = (Activity) get();
        MobileCore.refreshOffers();        
        TMENativeAdMobilecore.resetNativeAds(act, listViewId, listViewItemId);

        mCurrentAd = 0;
    }

    private void nextAd() {     
        SDKLog.d("TMENativeAdMobilecore nextAd, index = " + mCurrentAd);
        final Activity act = (Activity) get();
        final ListView lv = (ListView) act.findViewById(listViewId);
        if (lv != null) {            
            lv.setSelection(mCurrentAd);
        }
    }
}
