/*
 * Background service that keeps sending the stored newsletter registration until one call
 * succeeds. Creating it schedules a task on a timer at once and then every REQUEST_INTERVAL. Each
 * run reads the stored values from the shared preferences file and issues an asynchronous request.
 * A successful response sets finished and stops the service, and onDestroy cancels the task so it
 * runs no more.
 */
package com.lordaren.newsletter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.lordaren.sdk.net.NetService;

import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RequestService extends Service {
    /**
     * Static, so every instance of the service shares one Timer and its single background thread;
     * onDestroy cancels only this instance's task, never the Timer.
     */
    private static Timer timer = new Timer();
    private String dateToSend;
    private String gender;
    private int themeId;
    private String uniqueId;
    private String mail;
    private String name;
    private String income;
    private String occupation;
    private String jobTitle;
    private double latitude;
    private double longitude;

    private Context ctx;
    /**
     * Each instance owns its own task; a TimerTask can be scheduled only once, so a shared one
     * would throw IllegalStateException on the second schedule.
     */
    private final TimerTask task = new mainTask();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ctx = this;
        startService();
    }

    private void startService() {
        // Delay 0 runs the first attempt at once on the Timer thread; later attempts are timed
        // every five minutes from the scheduled start, not from when each run ended.
        timer.scheduleAtFixedRate(task, 0, NewsLetterConstants.REQUEST_INTERVAL);
    }

    @Override
    public void onDestroy() {
        task.cancel();
        super.onDestroy();
    }

    /**
     * Written by the request callback and read by the timer task; once true, the next run cancels
     * the task instead of sending again.
     */
    private boolean finished = false;

    // Retries the registration request until it succeeds, then stops the service.
    private class mainTask extends TimerTask {
        @Override
        public void run() {
            if (!finished) {
                SharedPreferences mPrefs = ctx.getSharedPreferences(NewsLetterConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
                dateToSend = mPrefs.getString(NewsLetterConstants.SHARED_DATE_TO_SEND, null);
                gender = mPrefs.getString(NewsLetterConstants.SHARED_GENDER, null);
                String temp = mPrefs.getString(NewsLetterConstants.SHARED_THEMEID, null);
                // A missing or non-numeric theme id waits for the next attempt; thrown here, it
                // would end the shared Timer's thread.
                try {
                    themeId = Integer.parseInt(temp);
                } catch (NumberFormatException e) {
                    return;
                }
                uniqueId = mPrefs.getString(NewsLetterConstants.SHARED_UNIQUEID, null);
                mail = mPrefs.getString(NewsLetterConstants.SHARED_MAIL, null);
                name = mPrefs.getString(NewsLetterConstants.SHARED_NAME, null);
                income = mPrefs.getString(NewsLetterConstants.SHARED_INCOME, null);
                occupation = mPrefs.getString(NewsLetterConstants.SHARED_OCCUPATION, null);
                jobTitle = mPrefs.getString(NewsLetterConstants.SHARED_JOBTITLE, null);

                String platform = "S";
                NetService.getRestApi("register").getData(dateToSend, gender, uniqueId, themeId, mail, name, occupation, income, jobTitle, platform, 0, new Callback<Object>() {
                    @Override
                    public void success(Object result, Response response) {
                        finished = true;
                        stopSelf();
                    }

                    // Leaving the failure handler empty keeps finished false, so the next
                    // scheduled run sends the request again.
                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
            } else {
                // Reached only if a run starts after success but before onDestroy has cancelled
                // the task; cancelling here stops the repeats either way.
                this.cancel();
                stopService();
            }
        }
    }

    private void stopService() {
        stopSelf();
    }
}
