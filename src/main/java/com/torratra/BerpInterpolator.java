package com.torratra;

import android.view.animation.Interpolator;

/**
 * Overshooting ease ("bounce-erp"): passes the end value, swings back and settles at 1.
 */
public class BerpInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        return (float) ((Math.sin(t * Math.PI * (0.2f + 2.5f * t * t * t)) * Math.pow(1f - t, 2.2f) + t)
                * (1f + 1.2f * (1f - t)));
    }
}
