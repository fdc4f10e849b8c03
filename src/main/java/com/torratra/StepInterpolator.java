package com.torratra;

import android.view.animation.Interpolator;

/**
 * Quantises the input into a number of equal steps, e.g. 8 steps turn a spinner in 45 degree jumps.
 */
public class StepInterpolator implements Interpolator {
    private final int mSteps;

    public StepInterpolator(int steps) {
        mSteps = steps;
    }

    @Override
    public float getInterpolation(float t) {
        return (float) Math.floor(t * mSteps) / mSteps;
    }
}
