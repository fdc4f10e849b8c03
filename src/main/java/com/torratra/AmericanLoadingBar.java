package com.torratra;

import android.view.View;

/**
 * Groups one bar's container, label and progress views.
 */
class AmericanLoadingBar {
    View rl;
    View tv;
    View pb;

    public AmericanLoadingBar(View rl, View tv, View pb) {
        this.rl = rl;
        this.tv = tv;
        this.pb = pb;
    }
}
