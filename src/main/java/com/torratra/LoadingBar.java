/*
 * Groups one loading bar's three views: the bar, its text and its spinner.
 */
package com.torratra;

import android.view.View;

class LoadingBar {
    View rl;
    View tv;
    View pb;

    public LoadingBar(View rl, View tv, View pb) {
        this.rl = rl;
        this.tv = tv;
        this.pb = pb;
    }
}
