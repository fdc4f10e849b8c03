package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import keyboard.KeyboardApp;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The host's part for tests and the start runner: the backend replacement, the keyboard app,
 * the main looper, and the SDK's static state, which outlives each test's application.
 */
public final class Host {
    private static BackendServer server;

    /** Starts the backend replacement once and points the app's backend setting at it. */
    public static BackendServer server() throws Exception {
        if (server == null) server = BackendServer.start(0, new File("stubs/backend/data"));
        System.setProperty("backend.url", server.base());
        return server;
    }

    /** Clears the static state a previous test's application left. */
    public static void reset() throws Exception {
        clear("com.lordaren.newsletter.SharedPreferencesUtils", "sharedpreferences");
        clear("com.lordaren.themecustomization.ThemeCustomize", "sInst");
        clear("com.lordaren.hyperpush.HyperpushHandler", "mInst");
        clear("com.squareup.picasso.Picasso", "singleton");
        HomeActivity.lastTimeCalled = 0;
        Field settings = Class.forName("com.lordaren.application.SDKApp").getDeclaredField("sSettings");
        settings.setAccessible(true);
        ((java.util.Map<?, ?>) settings.get(null)).clear();
    }

    private static void clear(String cls, String name) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Installs the keyboard app; enabled: in the input methods; current: the default one. */
    public static KeyboardApp keyboard(boolean enabled, boolean current) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = ApplyUtils.pkg;
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(ctx.getPackageManager()).installPackage(pi);
        InputMethodInfo imi = new InputMethodInfo(ApplyUtils.pkg, ApplyUtils.pkg + ".Ime", "Keyboard", null);
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(enabled ? Collections.singletonList(imi) : Collections.emptyList());
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, current ? imi.getId() : "other/.Ime");
        return Robolectric.setupContentProvider(KeyboardApp.class, ApplyUtils.pkg + ".theme");
    }

    /** Runs the main looper, with time passing, until cond holds (10 s at most). */
    public static void until(BooleanSupplier cond) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }
}
