package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import android.app.Dialog;
import android.content.Context;

/**
 * The keyboard dialog of the home screen, in the theme given.
 */
public class TestDialog extends Dialog {

    public TestDialog(Context context, int theme) {
        super(context, theme);
    }
}
