package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the host would (not a test): HomeActivity with the manifest's application,
 * against the backend replacement, then prints what the home screen shows.
 * Run: mvn -B -q test -Dtest=StartHome
 */
@RunWith(RobolectricTestRunner.class)
public class StartHome {

    @Test
    public void start() throws Exception {
        Host.server();
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.until(() -> a.findViewById(R.id.loading_id).getVisibility() == View.GONE);
        System.out.println("Home screen (backend " + System.getProperty("backend.url") + "):");
        print(a.findViewById(android.R.id.content));
        FrameLayout ads = (FrameLayout) a.findViewById(R.id.add_containers);
        System.out.println("banner: " + (ads.getChildCount() > 0 ? ads.getChildAt(0).getClass().getName() : "none"));
    }

    private static void print(View v) {
        if (v instanceof Button && v.isShown()) System.out.println("button: " + ((Button) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
