package com.lordaren.advertising.mobilecore;

import android.app.Activity;
import android.widget.ListView;

import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.NativeAdsAdapter;

/**
 * A TMENativeAdMobilecore ad unit creates in the place of the widget a visual element which is constantly changing to push more ads.
 */
public class TMENativeAdMobilecore {
    private static MyHandler<Activity> mHandler;

    /**
     * This will set up the visual place to put the native add unit.
     *
     * @param act The activity that client wants to show them.
     * @param listViewId The id of AdList defined in the view.
     * @param listViewItemId The id of the list item element.
     */
    public static void setup(Activity act, int listViewId, int listViewItemId) {

        mHandler = new MyHandler<Activity>(act, listViewId, listViewItemId);
        mHandler.sendEmptyMessageDelayed(0, 2000);
    }

    public static void resetNativeAds(Activity act, int listViewId, int listViewItemId) {

        final ListView lv = (ListView) act.findViewById(listViewId);
        lv.setClickable(false);
        lv.setScrollContainer (false);
        // The adapter that will wrap the ads from the inserted adapter
        RedSimpleAdapter adapter = new RedSimpleAdapter();
        NativeAdsAdapter nativeAdsAdapter = MobileCore.buildNativeAdsAdapter(act, adapter, listViewItemId);
        nativeAdsAdapter.setAdsFrequency(0, 1);
        lv.setAdapter(nativeAdsAdapter);

    }
}
