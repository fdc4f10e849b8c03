/*
 * Robolectric tests of applying a font from the customize screen to the installed keyboard's theme
 * provider. They cover the bundled free font, which is downloaded first; an unpaid premium font
 * from a notification; a purchased premium font; and a free font whose download fails. Each test
 * checks what the keyboard provider received, whether the screen finished, and whether the price
 * panel and the sorry toast show.
 */
package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.android.vending.billing.utils.IabHelper;
import com.lordaren.hyperpush.HyperpushHandler;
import com.lordaren.hyperpush.HyperpushItem;
import com.lordaren.hyperpush.HyperpushItemData;
import com.lordaren.newsletter.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;

import keyboard.KeyboardApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomizeTest {
    KeyboardApp kb;
    String sorry;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.server();
        // Enabled and current, so ApplyUtils.apply reaches the provider insert instead of the
        // keyboard dialog.
        kb = Host.keyboard(true, true);
        // Host.reset nulled the preferences field, so it is set up again for this test's
        // application.
        SharedPreferencesUtils.initSharedPreferences(RuntimeEnvironment.getApplication());
        NewsLetterUtils.onCreate();
        sorry = RuntimeEnvironment.getApplication().getString(R.string.iap_sorry);
    }

    static CustomizeActivity start(Intent i) {
        return Robolectric.buildActivity(CustomizeActivity.class, i).setup().get();
    }

    /** A fonts notification with one font; returns the intent that opens it. */
    static Intent fonts(String id, String res, boolean free) {
        HyperpushItemData d = new HyperpushItemData();
        d.id = id;
        d.preview = System.getProperty("backend.url") + "/files/font_preview.png";
        d.res = res;
        d.free = free;
        HyperpushItem item = new HyperpushItem();
        item.type = "fonts";
        item.items = new ArrayList<>();
        item.items.add(d);
        HyperpushHandler.storeHyperItemData(7, item);
        return new Intent().putExtra("key_notification_id", 7);
    }

    static void click(CustomizeActivity a) {
        a.findViewById(R.id.apply_premium).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freeFontDownloadedAndApplied() throws Exception {
        // No notification id, so the screen uses the bundled font list.
        CustomizeActivity a = start(new Intent().putExtra("SERVER_DATA_TYPE_KEY", 0));
        Host.until(() -> a.findViewById(R.id.rl_price).getVisibility() == View.GONE);
        click(a);
        assertTrue(a.isFinishing());
        assertEquals(a.getPackageName(), kb.theme);
        // The name follows loadRes: the bundled identifier plus ".ttf".
        File font = new File(a.getFilesDir(), "bluecrystal_font.ttf");
        assertEquals(font.getAbsolutePath(), kb.font);
        assertTrue(font.length() > 0);
    }

    @Test
    public void premiumUnpaidNothingApplied() throws Exception {
        // The res is a plain path, not an http url, so no download happens, and the font is not
        // free.
        CustomizeActivity a = start(fonts("font_unpaid", "/data/font.ttf", false));
        Host.until(() -> sorry.equals(ShadowToast.getTextOfLatestToast()));
        click(a);
        assertNull(kb.theme);
        assertFalse(a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_price).getVisibility());
        // The up button still leaves the screen even though nothing was applied.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void premiumPurchasedApplied() throws Exception {
        // The product id is the package name plus "." plus the font id.
        IabHelper.recordPurchase(RuntimeEnvironment.getApplication().getPackageName() + ".font_paid");
        CustomizeActivity a = start(fonts("font_paid", "/data/font.ttf", false));
        Host.until(() -> sorry.equals(ShadowToast.getTextOfLatestToast()));
        click(a);
        assertTrue(a.isFinishing());
        // A non-remote res is passed to the keyboard unchanged.
        assertEquals("/data/font.ttf", kb.font);
    }

    @Test
    public void downloadFailureNotOwned() throws Exception {
        // Port 1 on loopback refuses the connection, so the download of this free font fails.
        CustomizeActivity a = start(fonts("font_fail", "http://127.0.0.1:1/font.ttf", true));
        ImageView preview = (ImageView) a.findViewById(R.id.preview);
        Host.until(() -> preview.getDrawable() != null);
        // Gives the background download time to fail before the click.
        Thread.sleep(300);
        click(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_price).getVisibility());
        assertNull(kb.theme);
        assertEquals(sorry, ShadowToast.getTextOfLatestToast());
    }
}
