package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.lordaren.tmeutils.ninepatch.NinePatchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NinePatchTest {
    @Test
    public void ninePatchWithPadding() {
        Context ctx = RuntimeEnvironment.getApplication();
        Rect p = new Rect();
        NinePatchDrawable d = NinePatchUtils.setMaximumContent(ctx, R.drawable.loading_blue_bow);
        assertFalse(d.getPadding(p));
        assertEquals(new Rect(), p);
        d = NinePatchUtils.setCustomContentSize(ctx, R.drawable.loading_blue_bow, new Rect(1, 2, 3, 4));
        assertTrue(d.getPadding(p));
        assertEquals(new Rect(1, 2, 3, 4), p);
    }
}
