/*
 * Re-arms the hyperpush alarm from its stored target time; passing -1 leaves the retry interval
 * unchanged.
 */
package com.lordaren.hyperpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HyperpushBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        HyperpushHandler.getInst().restartCurrentAlarm(-1);
    }
}
