/*
 * Shows a swipeable pager of wallpapers and sets the chosen page as the device wallpaper. The
 * wallpapers come from one of three sources: a hyperpush item list when the launch extras carry a
 * notification id, otherwise the server settings' wallpaper list, or, when that list is null or
 * empty, drawables named in a "wallpapers" string array. processWallpapers fills mHyperpushItems,
 * mWallpapers or mLocalWallpapers, and applyWallpaper later tests those same fields to pick a
 * local resource or a download. A boolean in a private preferences file marks a wallpaper as being
 * applied, and a change listener active between onResume and onPause turns that flag into the
 * apply button's enabled state and label. Interstitials may show on the apply click and after
 * every frequency page selections.
 */
package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lordaren.activity.TMEInnerActivity;
import com.lordaren.analytics.GAUtils;
import com.lordaren.application.SDKApp;
import com.lordaren.application.SDKBasicApplication;
import com.lordaren.hyperpush.HyperpushConsts;
import com.lordaren.hyperpush.HyperpushHandler;
import com.lordaren.hyperpush.HyperpushItem;
import com.lordaren.hyperpush.HyperpushItemData;
import com.lordaren.sdk.net.NetService;
import com.lordaren.sdk.net.response.InterstitialToogleResponse;
import com.lordaren.sdk.net.response.ServerResponse;
import com.lordaren.sdk.net.response.WallpaperResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses mTMEAdvertising, mActivityState, mTypeOfSettings and mComesFromHyperpush, which are
 * inherited from TMEInnerActivity rather than declared here.
 */
public class WallpaperActivityHyper extends TMEInnerActivity {

    /**
     * Server wallpapers, set only when the settings list is non-empty; otherwise null, so the
     * local branch is taken.
     */
    protected List<WallpaperResponse> mWallpapers;
    /**
     * Drawable resource ids in pager order; null when server wallpapers are used.
     */
    protected ArrayList<Integer> mLocalWallpapers;

    /**
     * Items of the hyperpush notification that opened the screen; when non-null they take
     * precedence over mWallpapers when downloading.
     */
    protected ArrayList<HyperpushItemData> mHyperpushItems;

    /**
     * Preferences file and key for the flag that is true while a wallpaper is being applied.
     */
    private static final String SHAREDPREFS_WP = "SHAREDPREFS_WP";
    private static String BUTTONAPPLY_KEY = "BUTTONAPPLY_KEY";
    private ViewPager viewPager;
    /**
     * Set from the launch extras and read by getContentViewId to choose between the two layouts.
     */
    boolean fromHyper = false;

    /**
     * Page selections between interstitial attempts; defaults to 2 unless the settings contain a
     * "navigate_wp" entry.
     */
    int frequency = 2;

    /**
     * Reads the changed key as a boolean with a false default, whatever the key is; only
     * BUTTONAPPLY_KEY is written to this file here.
     */
    SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(
                SharedPreferences sharedPreferences, String key) {
            setStateApplyingButton(sharedPreferences.getBoolean(key, false));
        }
    };


    /**
     * commit writes synchronously and notifies registered listeners of the change, which is how
     * the button state follows each write.
     */
    private void setPref(String prefs, String key, boolean val) {
        SharedPreferences sp = getSharedPreferences(prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(key, val);
        ed.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Si no se esta finalizando la activity
        if (!isFinishing()) {

            // Only the presence of the "hyper" key matters, not its value.
            if (getIntent().getExtras().containsKey("hyper"))
                fromHyper = true;
            else
                fromHyper = false;
            // Se agregan los banners
            addBanners();

            // Se asocia el id del boton con su accion
            associateIdsWithActions(R.id.set_wallpaper_button, "btn_applywp");

            // Se invoca al metodo principal pasando los extras recibidos
            processWallpapers(getIntent().getExtras(), savedInstanceState == null);

            // The loop does not break, so if several entries are named "navigate_wp" the last
            // one's frequency wins; with none, frequency stays 2.
            List<InterstitialToogleResponse> interstitialsOn = SDKApp
                    .getSettings(mTypeOfSettings).advertising.interstitialsOn;
            for (InterstitialToogleResponse resp : interstitialsOn) {
                if (resp.name.equals("navigate_wp")) {
                    frequency = resp.frequency;
                }
            }
        }
    }

    /**
     * Picks a Facebook or AdMob banner for the add_containers frame; the result is always false
     * and onCreate ignores it.
     */
    private boolean addBanners() {
        if (mTMEAdvertising.isBannerEnabled("facebook")) {
            // Si el ultimo banner de facebook se pidio hace menos de 20 segundos se usa admob
            if (HomeActivity.lastTimeCalled != 0) {
                long currentTime = System.nanoTime();
                // The nanoTime difference divided by 1e9 truncates to whole seconds, e.g. 19.9 s
                // gives 19, which is under 20, so AdMob is used. The timestamp is static on
                // HomeActivity and shared with that screen.
                if ((currentTime - HomeActivity.lastTimeCalled) / 1000000000 < 20) {
                    addAdmobBanner((FrameLayout) findViewById(R.id.add_containers));
                    return false;
                } else {
                    // The timestamp is refreshed only when a Facebook request is actually about to
                    // be made.
                    HomeActivity.lastTimeCalled = currentTime;
                }
            } else {
                HomeActivity.lastTimeCalled = System
                        .nanoTime();
            }
            AdView mAdView = new AdView(this,
                    SDKBasicApplication.getCore().getCoreConfig()
                            .getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);
            mAdView.loadAd();
            ((FrameLayout) findViewById(R.id.add_containers))
                    .addView(mAdView);
            mAdView.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError error) {
                    // On a Facebook load error an AdMob banner is added to the same container as a
                    // fallback.
                    addAdmobBanner((FrameLayout) findViewById(R.id.add_containers));
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }
            });
        } else {
            addAdmobBanner((FrameLayout) findViewById(R.id.add_containers));
        }
        return false;
    }

    private void registerSPListener() {
        SharedPreferences sp = getSharedPreferences(SHAREDPREFS_WP,
                Context.MODE_PRIVATE);
        sp.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
    }

    private void unregisterSPListener() {
        SharedPreferences sp = getSharedPreferences(SHAREDPREFS_WP,
                Context.MODE_PRIVATE);
        sp.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp = getSharedPreferences(SHAREDPREFS_WP,
                Context.MODE_PRIVATE);
        // Reads the flag directly because changes made while paused were not heard by the
        // listener.
        setStateApplyingButton(sp.getBoolean(BUTTONAPPLY_KEY, false));
        registerSPListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops button updates while the activity is not in the foreground.
        unregisterSPListener();
    }

    /**
     * Cargar los nombres de los wallpapers almacenados localmente en una lista principal
     */
    private void loadLocalWallpapers() {
        mLocalWallpapers = new ArrayList<Integer>(24);

        Resources appResources = getResources();
        String appName = getApplication().getPackageName();
        int wallpaper;
        // Resolves the array by name; 0 means no such array, which leaves the list empty.
        int localWpArrayId = appResources.getIdentifier("wallpapers", "array", getPackageName());
        if (localWpArrayId > 0) {
            String[] wallpaperList = appResources.getStringArray(localWpArrayId);

            for (int i = 0; i < wallpaperList.length; i++) {
                // Names that don't resolve to a drawable are skipped, so list positions follow
                // only the resolved entries, which is the order the pager shows.
                wallpaper = appResources.getIdentifier(wallpaperList[i], "drawable", appName);
                if (wallpaper != 0) {
                    mLocalWallpapers.add(wallpaper);
                }
            }
        }
    }

    /**
     * Aplicar el wallpaper de acuerdo a lo que el usuario seleccione
     *
     * @param wArrayIndex: Indice del arreglo de wallpapers
     */
    private void applyWallpaper(final int wArrayIndex) {
        // A local resource is applied synchronously on the main thread; the flag is cleared
        // whether it succeeds or fails, which re-enables the button through the listener.
        if (mLocalWallpapers != null) {
            // set wallpaper local
            int wResId = mLocalWallpapers.get(wArrayIndex);
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            try {
                myWallpaperManager.setResource(wResId);
                Toast.makeText(this, "Wallpaper set ok!", Toast.LENGTH_SHORT).show();
            } catch (IOException e1) {
                Toast.makeText(this, "Wallpaper error!", Toast.LENGTH_SHORT).show();
            }
            setPref(SHAREDPREFS_WP, BUTTONAPPLY_KEY, false);
        } else {
            // download image from server
            new AsyncTask<Integer, Void, WallpaperStat>() {

                @Override
                protected WallpaperStat doInBackground(Integer... params) {
                    WallpaperStat ws = new WallpaperStat(false, "");

                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                    try {
                        String url;
                        // params[0] is the pager position, which indexes whichever list built the
                        // pages.
                        if (mHyperpushItems != null) {
                            url = mHyperpushItems.get(params[0]).res;
                        } else {
                            url = mWallpapers.get(params[0]).imgUrl;
                        }
                        // get() blocks, so it must stay inside doInBackground. skipMemoryCache
                        // keeps the full-size bitmap out of Picasso's memory cache, and the bitmap
                        // is recycled once setBitmap returns.
                        Bitmap bmp = NetService.getPicasso().load(url).skipMemoryCache().get();
                        myWallpaperManager.setBitmap(bmp);
                        bmp.recycle();
                        ws.isOk = true;
                    } catch (IOException e) {
                        // Only IOException supplies a message; any other failure leaves extraMsg
                        // empty, so the toast reads just "Wallpaper error! ".
                        ws.extraMsg = getString(R.string.no_internet);
                        e.printStackTrace();
                    } catch (RuntimeException re) {
                        re.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return ws;
                }

                @Override
                protected void onPostExecute(WallpaperStat result) {
                    super.onPostExecute(result);
                    if (result.isOk) {
                        Toast.makeText(BasicApplication.getContext(), "Wallpaper set ok!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BasicApplication.getContext(), "Wallpaper error! " + result.extraMsg, Toast.LENGTH_SHORT).show();
                    }
                    // Runs on the main thread after either outcome and clears the applying flag.
                    setPref(SHAREDPREFS_WP, BUTTONAPPLY_KEY, false);
                }

            }.execute(wArrayIndex);
        }
    }

    /**
     * Aplica el wallpaper de la pagina actual
     */
    public void setWallpaper() {
        // The current page index matches the list index because the adapter was built from the
        // same list in the same order.
        int i = viewPager.getCurrentItem();
        applyWallpaper(i);
    }

    /**
     * Sets the flag first so the button disables before any work begins. The interstitial tag
     * joins the legacy name and the view's entry name, e.g.
     * "wallpaper-inter.set_wallpaper_button"; the wallpaper is applied whether or not an ad was
     * shown.
     */
    public void buttonClick(View v) {
        // Se guarda en SharedPref que se esta aplicando un wallpaper
        setPref(SHAREDPREFS_WP, BUTTONAPPLY_KEY, true);
        // Se cambia Action para registro/tracking
        mActivityState.setAction("none");
        // SOLO SI ESTA ACTIVADO EL INTERSTITIAL
        if (mTMEAdvertising.isInterstitialEnabledFor(getActionForId(v.getId())) && mTMEAdvertising.oneReady()) {
            String provider = mTMEAdvertising.getProviderForAction(getActionForId(v.getId()));
            mTMEAdvertising.showInterstitial(provider, getLegacyActName() + "-inter." + getResources().getResourceEntryName(v.getId()));
            // registramos en el estado de la activity que se vio un interstitial
            mActivityState.setSeen("interstitial");
        }
        setWallpaper();

    }

    /**
     * false enables the button with the apply label; true disables it with the applying label.
     * Nothing happens while the activity is finishing.
     */
    private void setStateApplyingButton(boolean state) {
        // Si no se esta finalizando la activity
        if (!isFinishing()) {
            Button b = (Button) findViewById(R.id.set_wallpaper_button);
            if (state == false) {
                b.setEnabled(true);
                b.setText(getString(R.string.button_apply_wallpaper));
            } else {
                b.setEnabled(false);
                b.setText(getString(R.string.button_applying_wallpaper));
            }
        }

    }

    @Override
    protected String getActionBack() {
        // The back action depends on the inherited mComesFromHyperpush flag.
        return mComesFromHyperpush ? "blablabla123bla" : "back_wp";
    }

    @Override
    protected boolean customHandleActivityState() {
        return true;
    }

    @Override
    protected String getLegacyActName() {
        return "wallpaper";
    }

    @Override
    protected String getPlusOnePositionName() {
        return "on";
    }

    @Override
    protected int getContentViewId() {
        return fromHyper ? R.layout.wallpaper_selector_layout_white : R.layout.wallpaper_selector_layout;
    }

    @Override
    protected View getContentViewObj() {
        return null;
    }

    /**
     * Page selections counted since the last interstitial attempt.
     */
    int index = 0;

    /**
     * doTracking is true only on a fresh creation, so a recreated activity does not send the open
     * event again.
     */
    private void processWallpapers(Bundle b, boolean doTracking) {
        if (b.containsKey(HyperpushConsts.KEY_NOTIF_ID)) {
            HyperpushItem hyperItem = HyperpushHandler.getHyperItem(b.getInt(HyperpushConsts.KEY_NOTIF_ID));
            mHyperpushItems = hyperItem.items;
            if (doTracking) {
                GAUtils.trackEvent("Hyperpush", "HyperpushOpenNotification", "HyperpushId_" + hyperItem.id, null);
            }
        } else {
            ServerResponse sr = SDKApp.getSettings(mTypeOfSettings);
            if (sr.wallpapers == null || sr.wallpapers.size() == 0) {
                // load from local file
                loadLocalWallpapers();
                mWallpapers = null;
            } else {
                // load from server
                mWallpapers = sr.wallpapers;
                mLocalWallpapers = null;
            }
        }
        // Remote entries carry a preview or thumbnail URL with resource id 0; local entries carry
        // a null URL and the drawable id.
        ArrayList<ImageStructure> imgStructs = new ArrayList<ImageStructure>();
        // populate hyperpush images
        if (mHyperpushItems != null) {
            for (HyperpushItemData hid : mHyperpushItems) {
                imgStructs.add(new ImageStructure(hid.preview, 0));
            }
        } else {
            // populate wallpaper images
            if (mWallpapers == null) {
                for (int resId : mLocalWallpapers) {
                    imgStructs.add(new ImageStructure(null, resId));
                }
            } else {
                for (WallpaperResponse wr : mWallpapers) {
                    imgStructs.add(new ImageStructure(wr.tmbUrl, 0));
                }
            }
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter(imgStructs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // With frequency 2 the 2nd, 4th, 6th selections each try an interstitial, and the
                // counter resets even when no ad is ready. A frequency of 1 tries on every
                // selection; values below 1 never match, because index is at least 1 here.
                index++;
                if (index == frequency) {
                    if (mTMEAdvertising.oneReady()) {
                        mActivityState.setSeen("interstitial");
                        String provider = mTMEAdvertising
                                .getProviderForAction("navigate_wp");
                        mTMEAdvertising.showInterstitial(provider,
                                getLegacyActName() + "-inter.");
                    }
                    index = 0;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

}
