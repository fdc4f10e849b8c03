package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import keyboard.KeyboardApp;

@RunWith(RobolectricTestRunner.class)
public class SetThemeTest {
    HomeActivity h;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.server();
    }

    private void setTheme() throws Exception {
        h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.until(() -> h.findViewById(R.id.loading_id).getVisibility() == View.GONE);
        h.findViewById(R.id.set_theme_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String prefs() {
        return h.getSharedPreferences("Myprefs", 0).getString("Prefs", null);
    }

    /** The keyboard dialog shows title/body; OK is clicked. */
    private Dialog keyboardDialog(int title, int body) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof TestDialog && d.isShowing());
        assertEquals(h.getString(title), ((TextView) d.findViewById(R.id.textTitleDialog)).getText().toString());
        assertEquals(h.getString(body), ((TextView) d.findViewById(R.id.textContentDialog)).getText().toString());
        d.findViewById(R.id.dialogButtonOk).performClick();
        return d;
    }

    @Test
    public void setThemeAppliesAndOpensNewsletter() throws Exception {
        KeyboardApp kb = Host.keyboard(true, true);
        setTheme();
        assertEquals(h.getPackageName(), kb.theme);
        assertNull(kb.font);
        assertEquals("0", prefs());
        Intent i = shadowOf(h).getNextStartedActivity();
        assertEquals(NewsLetterActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("intentFromTheme", i.getStringExtra("Extra"));
    }

    @Test
    public void keyboardMissingOffersStorePage() throws Exception {
        setTheme();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(h.getString(R.string.keyboard_required), shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + ApplyUtils.pkg,
                shadowOf(h).getNextStartedActivity().getDataString());
    }

    @Test
    public void notEnabledOkOpensSettings() throws Exception {
        KeyboardApp kb = Host.keyboard(false, false);
        setTheme();
        Dialog d = keyboardDialog(R.string.dialog1_title, R.string.dialog1_content);
        IntentForResult r = shadowOf(h).getNextStartedActivityForResult();
        assertEquals(1, r.requestCode);
        assertEquals("com.android.settings.LanguageSettings", r.intent.getComponent().getClassName());
        shadowOf(h).receiveResult(r.intent, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(d.isShowing());
        keyboardDialog(R.string.dialog1_title, R.string.dialog1_content);
        assertNull(kb.theme);
    }

    @Test
    public void notCurrentPickerThenAppliesOnFocus() throws Exception {
        KeyboardApp kb = Host.keyboard(true, false);
        setTheme();
        Dialog d = keyboardDialog(R.string.dialog2_title, R.string.dialog2_content);
        assertNull(kb.theme);
        InputMethodManager imm = h.getSystemService(InputMethodManager.class);
        Settings.Secure.putString(h.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                imm.getEnabledInputMethodList().get(0).getId());
        h.onWindowFocusChanged(false);
        h.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals(h.getPackageName(), kb.theme);
    }

    @Test
    public void currentThemeWithCustomizationOpensCustomize() throws Exception {
        KeyboardApp kb = Host.keyboard(true, true);
        kb.theme = "other.theme";
        setTheme();
        assertEquals(CustomizeActivity.class.getName(),
                shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        assertEquals("other.theme", kb.theme);
        assertEquals("1", prefs());
    }
}
