/*
 * Robolectric tests of the home screen after its loading phase. They check which views and remote
 * buttons show and what banner is chosen, both with the backend replacement and with no reachable
 * server. They also drive the loading module's spinners, its stop callback and progress updates,
 * and check the store pages opened by the rate, update and remote buttons. Helpers encode
 * visibility or running animations as strings of 1 and 0 for compact asserts.
 */
package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lordaren.application.SDKApp;
import com.lordaren.sdk.net.response.TypeOfSettings;
import com.torratra.AmericanLoadingModule;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Matches the "action data" format of next() for store page intents.
     */
    static final String VIEW = Intent.ACTION_VIEW + " market://details?id=";

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.server();
    }

    /**
     * Waits up to 10 s for the loading view to go; unlike the ad tests, it does not wait for an
     * ad.
     */
    static HomeActivity home() throws Exception {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.until(() -> a.findViewById(R.id.loading_id).getVisibility() == View.GONE);
        return a;
    }

    /**
     * One digit per id, in the order given; for example "011" means the first view is hidden and
     * the other two are visible.
     */
    static String shown(HomeActivity a, int... ids) {
        String s = "";
        for (int id : ids) s += a.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        return s;
    }

    /**
     * A spinner counts as running while it has an animation attached.
     */
    static String spin(HomeActivity a) {
        String s = "";
        for (int id : new int[] {R.id.loading_pb1, R.id.loading_pb2, R.id.loading_pb3})
            s += a.findViewById(id).getAnimation() != null ? 1 : 0;
        return s;
    }

    /**
     * Also asserts that the banner container holds exactly one view.
     */
    static View banner(HomeActivity a) {
        ViewGroup f = (ViewGroup) a.findViewById(R.id.add_containers);
        assertEquals(1, f.getChildCount());
        return f.getChildAt(0);
    }

    /**
     * Reads starts from the application, where the store intents are recorded.
     */
    static String next() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i.getAction() + " " + i.getDataString();
    }

    @Test
    public void homeScreenAfterLoad() throws Exception {
        HomeActivity a = home();
        // The loading circle and the third remote button pair are hidden; the other ten views are
        // visible.
        assertEquals("011111111100", shown(a, R.id.loading_circle, R.id.set_theme_go, R.id.store_view_theme,
                R.id.store_view_developer, R.id.see_wallpapers, R.id.btn_goto_newsLetter,
                R.id.btn1, R.id.btn1_gog, R.id.btn2, R.id.btn2_gog, R.id.btn3, R.id.btn3_gog));
        assertEquals("More blue themes", ((Button) a.findViewById(R.id.btn1)).getText().toString());
        assertEquals("Free keyboard fonts", ((Button) a.findViewById(R.id.btn2)).getText().toString());
        assertTrue(banner(a) instanceof com.facebook.ads.AdView);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * The first home screen takes the Facebook slot, so a second one within 20 s gets AdMob.
     */
    @Test
    public void facebookBannerAtMostOncePer20s() throws Exception {
        home();
        assertTrue(banner(home()) instanceof com.google.android.gms.ads.AdView);
        // Moves the last Facebook time back 20 s in nanoseconds, as if that much time had passed.
        HomeActivity.lastTimeCalled -= 20_000_000_000L;
        assertTrue(banner(home()) instanceof com.facebook.ads.AdView);
        assertTrue(banner(home()) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void loadingModuleSelectsAndStopsOnce() throws Exception {
        HomeActivity a = home();
        // Built on a home screen that has already loaded, with its own start and stop.
        AmericanLoadingModule m = new AmericanLoadingModule(a, R.id.loading_id, true);
        a.finish(); // its onLoadingReady (from m) then leaves the loaded screen alone
        m.start();
        // The first spinner runs first, and later only the third.
        Host.until(() -> spin(a).equals("100"));
        assertEquals("1111", shown(a, R.id.loading_bar1, R.id.loading_tv1, R.id.loading_bar3, R.id.loading_tv3));
        Host.until(() -> spin(a).equals("001"));
        int[] n = {0};
        // The callback calls hideWithFade itself; the 5 s wait below checks it still fires only
        // once.
        m.stop(() -> { n[0]++; m.hideWithFade(); });
        Host.until(() -> n[0] > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, n[0]);
        assertEquals("000", spin(a));
        m.increaseProgress();
        assertEquals("000", spin(a));
        // After the stop, increaseProgress starts no spinner. updateProgress(41) animates the
        // third one, 40 the second, and 81 leaves the second one running.
        m.updateProgress(41);
        assertEquals("001", spin(a));
        m.updateProgress(40);
        assertEquals("010", spin(a));
        m.updateProgress(81);
        assertEquals("010", spin(a));
        AmericanLoadingModule early = new AmericanLoadingModule(a, R.id.loading_id, false);
        early.start();
        // Stopping before the bars are shown must still call the callback.
        early.stop(() -> n[0]++); // before its bars are shown
        Host.until(() -> n[0] == 2);
    }

    @Test
    public void serverDownDefaultsAndNewerVersionOffered() throws Exception {
        // Nothing listens on port 1, so settings loading fails and defaults are used.
        System.setProperty("backend.url", "http://127.0.0.1:1");
        // Edits the default settings object so that a newer version than the app's is offered.
        SDKApp.getSettings(TypeOfSettings.settings).latestVersion = 2; // the defaults kept
        try {
            HomeActivity a = home();
            // Only the local buttons show; the newsletter and remote buttons stay hidden.
            assertEquals("111000", shown(a, R.id.set_theme_go, R.id.store_view_theme,
                    R.id.store_view_developer, R.id.see_wallpapers, R.id.btn_goto_newsLetter, R.id.btn1));
            assertTrue(banner(a) instanceof com.google.android.gms.ads.AdView);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(VIEW + a.getPackageName(), next());
        } finally {
            // Points the backend setting back at the replacement for later tests.
            Host.server();
        }
    }

    @Test
    public void rateAfterInterstitialAndRemoteButtonOpenTheirPages() throws Exception {
        HomeActivity a = home();
        a.findViewById(R.id.store_view_theme).performClick();
        // Rate waits for the interstitial, so nothing starts at the click.
        assertNull(shadowOf(a.getApplication()).peekNextStartedActivity());
        Host.until(() -> shadowOf(a.getApplication()).peekNextStartedActivity() != null);
        assertEquals(VIEW + a.getPackageName(), next());
        a.findViewById(R.id.btn1_gog).performClick();
        // The remote button's package comes from the backend's settings and opens without an
        // interstitial.
        assertEquals(VIEW + "com.example.bluethemes", next());
    }
}
