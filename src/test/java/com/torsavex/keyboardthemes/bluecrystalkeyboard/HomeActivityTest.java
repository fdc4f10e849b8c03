package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.server();
    }

    @Test
    public void homeScreenAfterLoad() throws Exception {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = c.get();
        Host.until(() -> a.findViewById(R.id.loading_id).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.set_theme_go).getVisibility());
        assertEquals("More blue themes", ((Button) a.findViewById(R.id.btn1)).getText().toString());
    }
}
