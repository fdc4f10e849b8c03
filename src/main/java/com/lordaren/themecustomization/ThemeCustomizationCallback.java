/*
 * Declares a two-outcome callback, one method for success and one for failure, neither carrying
 * data.
 */
package com.lordaren.themecustomization;

public interface ThemeCustomizationCallback {
    void onReady();

    void onFailed();
}
