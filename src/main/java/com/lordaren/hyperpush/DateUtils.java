/*
 * Date helpers for the hyperpush scheduler. They check item expiry, schedule the HyperpushAlarm
 * broadcast a number of seconds ahead, and measure the gap between two dates in seconds.
 */
package com.lordaren.hyperpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lordaren.application.SDKBasicApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    public static boolean hasExpired(String expiryDate) {
        // A null or unparseable date counts as expired. Parsing a date without a time gives
        // midnight local time, so an item is already expired during its own expiry day.
        boolean result = true;
        
        if (expiryDate != null) {        
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date expDate =  sdf.parse(expiryDate);
                Date now = new Date();
                result = now.after(expDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        
        return result;
    }
    
    public static Calendar setDelayNotification(Bundle bundle, long delay) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, (int)delay);
        Context context = SDKBasicApplication.getContext();
        Intent alarmIntent = new Intent(context, HyperpushAlarm.class);
        alarmIntent.setAction(context.getPackageName());

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with the same intent yields the same PendingIntent on every call, so set
        // replaces any alarm scheduled before.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmPendingIntent);

        return calendar;
    }

	public static long diffInSeconds(Date date1, Date date2) {
		long diff = date2.getTime() - date1.getTime();
		// Positive when date2 is later; truncates toward zero, so 1999 ms gives 1.
		return TimeUnit.MILLISECONDS.toSeconds(diff);
	}
}
