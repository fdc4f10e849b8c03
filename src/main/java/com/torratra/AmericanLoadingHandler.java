/*
 * Runs the loading screen's steps on the handler's thread, dispatching each message by its what
 * code to the module, whose fields it reads and writes directly. It holds the module weakly, so
 * once the module is collected, messages go to the base class and are otherwise ignored. A show or
 * hide pass posts one start message per bar, and each finished bar animation posts a done message.
 * The last done message either triggers the ready step or delivers the finish callback.
 */
package com.torratra;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import com.lordaren.application.SDKBasicApplication;

import java.lang.ref.WeakReference;

class AmericanLoadingHandler extends Handler {
    WeakReference<AmericanLoadingModule> mLMRef;

    AmericanLoadingHandler(AmericanLoadingModule lm) {
        this.mLMRef = new WeakReference<>(lm);
    }

    @Override
    public void handleMessage(Message msg) {
        AmericanLoadingModule lm = this.mLMRef.get();
        if (lm == null) {
            super.handleMessage(msg);
            return;
        }

        switch (msg.what) {
            case AmericanLoadingModule.STATE_LOADING_STARTANIM:
                // arg1 is the bar index and obj is the animation to run on it. The bar shows from now.
                lm.mLoadingBars[msg.arg1].rl.setVisibility(View.VISIBLE);
                lm.mLoadingBars[msg.arg1].tv.setVisibility(View.VISIBLE);
                lm.runAnim(lm.mLoadingBars[msg.arg1].rl, (Animation) msg.obj);
                return;
            case AmericanLoadingModule.STATE_LOADING_SHOWDONE:
                // With three bars, the third done message completes the pass, and the count
                // restarts at zero for the next one.
                lm.showDone++;
                if (lm.showDone >= lm.mLoadingBars.length) {
                    lm.showDone = 0;
                    // The first pass after construction ends in the ready step; startHideAnimation
                    // has already set the loaded state, so a hide pass ends by calling back.
                    if (lm.mState == AmericanLoadingModule.STATE_NOT_LOADED)
                        sendEmptyMessage(AmericanLoadingModule.STATE_LOADING_READY);
                    else
                        lm.callBack(true);
                }
                return;
            case AmericanLoadingModule.STATE_LOADING_SELECT:
                lm.increaseProgress();
                return;
            case AmericanLoadingModule.STATE_LOADING_READY:
                lm.mState = AmericanLoadingModule.STATE_LOADED;
                ((LoadingCallbacks) lm.mAct).onLoadingReady();
                if (lm.mAutonom) {
                    int timeout = SDKBasicApplication.getCore().getCoreConfig().getLoadingTimeout();
                    // Spreads the timeout over the steps, for example 6 s and 3 steps gives a step
                    // every 6000 / 3 = 2000 ms.
                    for (int i = 1; i <= AmericanLoadingModule.PROGRESS.length; i++)
                        this.sendEmptyMessageDelayed(AmericanLoadingModule.STATE_LOADING_SELECT, i * 1000 * timeout / AmericanLoadingModule.PROGRESS.length);
                }
                return;
            case AmericanLoadingModule.STATE_LOADING_CALLSTOP:
                // Re-enters stop with the stored callback; the fast-forward has reached the last
                // step by now, so stop starts the hide pass.
                lm.stop(lm.mLfc);
                return;
        }
    }
}
