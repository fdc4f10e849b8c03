/*
 * Robolectric tests of the SDK's ad behaviour against the local backend replacement. They cover
 * interstitials shown before mapped actions, events held while paused and replayed on resume, the
 * pager's interstitial count, and the Facebook, MoPub and Mobilecore banners. A last test checks a
 * handler that drops messages once its owner is collected. Helpers read the activities' private
 * advertising and state fields by reflection and drive the main looper's clock.
 */
package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.lordaren.activity.ActivityState;
import com.lordaren.advertising.TMEAdvertising;
import com.lordaren.advertising.TMEBanner.TMEBannerType;
import com.lordaren.advertising.facebook.TMEBannerFacebook;
import com.lordaren.advertising.mobilecore.TMEMobilecoreBannerView;
import com.lordaren.advertising.mobilecore.TMENativeAdMobilecore;
import com.lordaren.advertising.mopub.TMEBannerMopub;
import com.lordaren.application.SDKApp;
import com.lordaren.sdk.net.response.InterstitialToogleResponse;
import com.lordaren.sdk.net.response.TypeOfSettings;
import com.lordaren.tmeutils.handlers.MemorySafeHandler;
import com.mopub.mobileads.MoPubView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.ref.WeakReference;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * reset clears the static SDK state left by earlier tests; server points the backend setting
     * at the local replacement.
     */
    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.server();
    }

    /**
     * Reads the private mTMEAdvertising field and asks whether it has an ad ready.
     */
    static boolean ready(Activity a) {
        return ((TMEAdvertising) getField(a, "mTMEAdvertising")).oneReady();
    }

    /**
     * What the activity's state records as last shown; the tests expect "interstitial" or null.
     */
    static String seen(Activity a) {
        return ((ActivityState) getField(a, "mActivityState")).getSeen();
    }

    /**
     * Advances the main looper's clock by s seconds, running the tasks that fall due.
     */
    static void idle(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    /**
     * Waits, at most 10 s, until the loading view is gone and an ad is ready, so clicks meet a
     * loaded screen.
     */
    static ActivityController<HomeActivity> home() throws Exception {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        Host.until(() -> c.get().findViewById(R.id.loading_id).getVisibility() == View.GONE && ready(c.get()));
        return c;
    }

    @Test
    public void mappedActionsShowInterstitialFirst() throws Exception {
        HomeActivity a = home().get();
        ShadowActivity s = shadowOf(a);
        a.findViewById(R.id.see_wallpapers).performClick();
        assertEquals("interstitial", seen(a));
        // No activity starts at the click itself: the interstitial comes first and the wallpaper
        // screen opens only later.
        assertNull(s.getNextStartedActivity());
        Host.until(() -> s.peekNextStartedActivity() != null);
        Intent i = s.getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), i.getComponent().getClassName());
        Host.until(() -> ready(a));

        WallpaperActivity w = Robolectric.buildActivity(WallpaperActivity.class, i).setup().get();
        Host.until(() -> ready(w));
        // Back is also mapped to an interstitial, so the activity finishes only after it rather
        // than at once.
        w.onBackPressed();
        assertFalse(w.isFinishing());
        Host.until(w::isFinishing);
    }

    @Test
    public void actionOfProviderWithoutInterstitialRunsAtOnce() throws Exception {
        HomeActivity a = home().get();
        // Edits the live settings in place so that these two actions name a provider with no
        // interstitial.
        for (InterstitialToogleResponse t : SDKApp.getSettings(TypeOfSettings.settings).advertising.interstitialsOn) {
            if (t.name.equals("btn_moreth") || t.name.equals("back_wp")) t.provider = "admob";
        }
        a.findViewById(R.id.store_view_developer).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        Intent i = new Intent(a, WallpaperActivity.class).putExtra("SERVER_DATA_TYPE_KEY", 0);
        WallpaperActivity w = Robolectric.buildActivity(WallpaperActivity.class, i).setup().get();
        Host.until(() -> ready(w));
        w.onBackPressed();
        assertTrue(w.isFinishing());
    }

    @Test
    public void eventsWhilePausedReplayOnResume() throws Exception {
        ActivityController<HomeActivity> c = home();
        HomeActivity a = c.get();
        ShadowActivity s = shadowOf(a);
        a.findViewById(R.id.store_view_theme).performClick();
        // While paused, even a second of looper time starts nothing; the start is replayed on
        // resume.
        c.pause();
        idle(1);
        assertNull(s.getNextStartedActivity());
        c.resume();
        assertEquals(Intent.ACTION_VIEW, s.getNextStartedActivity().getAction());
        c.pause();
        idle(1);
        // A pause takes away the ready ad, and resume makes it ready again.
        assertFalse(ready(a));
        c.resume();
        assertTrue(ready(a));
    }

    @Test
    public void pagerShowsEveryThirdChangeAndResetsWithoutAd() throws Exception {
        HomeActivity a = home().get();
        Intent i = new Intent(a, WallpaperActivity.class).putExtra("SERVER_DATA_TYPE_KEY", 0);
        WallpaperActivity w = Robolectric.buildActivity(WallpaperActivity.class, i).create().start().resume().get();
        ViewPager vp = (ViewPager) w.findViewById(R.id.view_pager);
        // p % 2 alternates the page 1, 0, 1, 0, 1, 0, so every call is a change. No ad is ready
        // before change 4, so change 3 shows nothing. The interstitial then comes at change 6,
        // three changes later.
        for (int p = 1; p <= 6; p++) {
            if (p == 4) Host.until(() -> ready(w));
            assertEquals(p > 3, ready(w));
            vp.setCurrentItem(p % 2);
            assertEquals(p == 6 ? "interstitial" : null, seen(w));
        }
    }

    @Test
    public void facebookBannerReportsError() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout box = new FrameLayout(a);
        String[] err = {null};
        // An empty placement id fails: the banner view is still added, and the error reaches the
        // callback as "facebook" within a second.
        new TMEBannerFacebook(n -> err[0] = n, box, "", a);
        assertEquals(1, box.getChildCount());
        idle(1);
        assertEquals("facebook", err[0]);
        TMEBannerFacebook fb = new TMEBannerFacebook(n -> err[0] = n, box, "id", a);
        fb.pause();
        fb.resume();
        // pause and resume must leave the second banner's view alive; only destroy marks it
        // destroyed.
        assertFalse((Boolean) getField(box.getChildAt(1), "destroyed"));
        fb.destroy();
        assertTrue((Boolean) getField(box.getChildAt(1), "destroyed"));
    }

    @Test
    public void mopubBannerFromXmlAndCode() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        MoPubView v = new MoPubView(a);
        v.setId(42);
        FrameLayout box = new FrameLayout(a);
        box.addView(v);
        root.addView(box);
        // The xml type finds the existing MoPubView by id 42 under root and loads into it, giving
        // it one child.
        new TMEBannerMopub(TMEBannerType.xml, root, 42, "u");
        assertEquals(1, v.getChildCount());
        TMEBannerMopub progr = new TMEBannerMopub(TMEBannerType.progr, root, 0, "u");
        // The code-built type adds a new MoPubView as root's second child.
        MoPubView m = (MoPubView) root.getChildAt(1);
        assertEquals(1, m.getChildCount());
        progr.destroy();
        assertEquals(0, m.getChildCount());
    }

    @Test
    public void mobilecoreListLoadsRotatesAndReloads() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TMEMobilecoreBannerView lv = new TMEMobilecoreBannerView(a);
        lv.setId(7);
        a.setContentView(lv);
        TMENativeAdMobilecore.setup(a, 7, android.R.layout.simple_list_item_1);
        // Two seconds let the first ad list load; its items are text starting with "Ad ".
        idle(2);
        ListAdapter ads = lv.getAdapter();
        assertTrue(((String) ads.getItem(0)).startsWith("Ad "));
        // Every 4 s the selection moves on, to 1 and then 2, within the same adapter. After the
        // fourth 4 s step a new adapter appears, meaning the list was reloaded.
        for (int n = 1; n <= 3; n++) {
            idle(4);
            assertSame(ads, lv.getAdapter());
            if (n < 3) assertEquals(n, lv.getSelectedItemPosition());
        }
        idle(4);
        assertNotSame(ads, lv.getAdapter());
    }

    /**
     * Counts handled messages so the test can tell when one was dropped.
     */
    static class H extends MemorySafeHandler<Object> {
        int handled;
        H(Object o) { super(o); }
        @Override protected void handleMessageNow(Message m) { handled++; }
    }

    @Test
    public void memorySafeHandlerDropsAfterOwnerGone() {
        Object owner = new Object();
        WeakReference<Object> ref = new WeakReference<>(owner);
        H h = new H(owner);
        h.sendEmptyMessage(0);
        idle(0);
        assertEquals(1, h.handled);
        owner = null;
        // GC is not guaranteed to clear the weak reference, so the loop retries up to 50 times.
        for (int n = 0; ref.get() != null && n < 50; n++) System.gc();
        h.sendEmptyMessage(0);
        idle(0);
        // The count stays at 1: the message sent after the owner is gone is not handled.
        assertEquals(1, h.handled);
    }
}
