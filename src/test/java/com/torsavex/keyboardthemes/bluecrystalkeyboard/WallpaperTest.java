package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.lordaren.hyperpush.HyperpushHandler;
import com.lordaren.hyperpush.HyperpushItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    WallpaperManager wm = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    static int pages(Activity a) {
        return ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount();
    }

    static Button apply(Activity a) throws Exception {
        Button b = a.findViewById(R.id.set_wallpaper_button);
        b.performClick();
        return b;
    }

    static void untilToast(String text) throws Exception {
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static Activity fromHome() throws Exception {
        Host.server();
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.until(() -> h.findViewById(R.id.loading_id).getVisibility() == View.GONE);
        h.findViewById(R.id.see_wallpapers).performClick();
        Intent[] i = new Intent[1];
        Host.until(() -> (i[0] = shadowOf(h).getNextStartedActivity()) != null);
        assertEquals(WallpaperActivity.class.getName(), i[0].getComponent().getClassName());
        return Robolectric.buildActivity(WallpaperActivity.class, i[0]).setup().get();
    }

    @Test
    public void serverWallpaperFromHome() throws Exception {
        Activity a = fromHome();
        assertEquals(2, pages(a));
        Button b = apply(a);
        assertFalse(b.isEnabled());
        assertEquals("Applying…", b.getText().toString());
        untilToast("Wallpaper set ok!");
        Bitmap bmp = shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(64, bmp.getWidth());
        assertEquals(96, bmp.getHeight());
        assertTrue(b.isEnabled());
        assertEquals("Apply", b.getText().toString());
    }

    @Test
    public void localWallpapersWithoutServerSettings() throws Exception {
        for (Class<? extends Activity> c : java.util.List.of(WallpaperActivity.class, WallpaperActivityHyper.class)) {
            Activity a = Robolectric.buildActivity(c, new Intent().putExtra("SERVER_DATA_TYPE_KEY", 0)).setup().get();
            assertEquals(3, pages(a));
            Button b = apply(a);
            assertEquals("Wallpaper set ok!", ShadowToast.getTextOfLatestToast());
            assertTrue(wm.hasResourceWallpaper(R.drawable.wallpaper_1));
            assertTrue(b.isEnabled());
        }
    }

    Activity hyper(String res) {
        HyperpushHandler.storeHyperItemData(4, new Gson().fromJson(
                "{id:'h',items:[{res:'" + res + "'},{res:'x'}]}", HyperpushItem.class));
        return Robolectric.buildActivity(WallpaperActivityHyper.class, new Intent()
                .putExtra("hyper", true).putExtra("key_notification_id", 4).putExtra("SERVER_DATA_TYPE_KEY", 0)).setup().get();
    }

    @Test
    public void notificationItemWallpaper() throws Exception {
        Activity a = hyper(Host.server().base() + "/files/hp1.png");
        assertEquals(2, pages(a));
        Button b = apply(a);
        assertFalse(b.isEnabled());
        untilToast("Wallpaper set ok!");
        assertEquals(96, shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
        assertTrue(b.isEnabled());
    }

    @Test
    public void downloadFailureToastsNoInternet() throws Exception {
        Button b = apply(hyper("http://127.0.0.1:1/hp1.png"));
        untilToast("Wallpaper error! " + RuntimeEnvironment.getApplication().getString(R.string.no_internet));
        assertTrue(b.isEnabled());
    }
}
