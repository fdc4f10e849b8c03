/*
 * Runs a periodic pull-notification cycle. An alarm set through DateUtils fires HyperpushAlarm,
 * which calls handleAlarmTriggered to send the settings request to the server. On success, the
 * Retrofit callback shows the first unseen, unexpired item and schedules the next alarm. On
 * failure, it schedules a retry after INTERVAL seconds. The next alarm time, seen item ids, last
 * notification id and the data for each notification are kept in the hyperpush_seen preferences.
 */
package com.lordaren.hyperpush;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import br.com.kots.mob.complex.preferences.ComplexPreferences;

import com.google.gson.Gson;
import com.lordaren.analytics.GAUtils;
import com.lordaren.application.SDKApp;
import com.lordaren.application.SDKBasicApplication;
import com.lordaren.sdk.CoreConfig;
import com.lordaren.sdk.net.NetService;
import com.lordaren.sdk.net.request.SettingsRequest;
import com.lordaren.sdk.net.response.TypeOfSettings;
import com.lordaren.tmeutils.util.SDKLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HyperpushHandler {
	
    private static HyperpushHandler mInst;
    /**
     * Default delay for setAlarm without a date and for retries after a failure.
     * restartCurrentAlarm can replace it for the life of the process.
     */
    private static int INTERVAL = 2 * 60; // seconds, as setAlarmAfter takes
    
    /**
     * Next notification id; it is reloaded from the preferences before each use.
     */
    private int mLastNotifId;
    
    Callback<HyperpushResponse> mCallback = new Callback<HyperpushResponse>() {		

		@Override
		public void success(HyperpushResponse hr, Response arg1) {
		    handleSuccess(hr);
		}
		
		@Override
		public void failure(RetrofitError error) {
		    handleFailure(error);
		}
	};

    
    private HyperpushHandler() {
        
    }
    
    public static HyperpushHandler getInst() {
        if (mInst == null) {
            mInst = new HyperpushHandler();
        }
        return mInst; 
    }

    /**
     * With a date, the delay is the number of seconds from now until that date. A past date gives
     * a negative delay, and AlarmManager fires an alarm whose time has already passed right away.
     * Without a date the delay is INTERVAL, 120 s by default.
     */
    public void setAlarm(Date d) {        
        long deltaToAlarm = INTERVAL;
        if (d != null) {        
            deltaToAlarm = DateUtils.diffInSeconds(new Date(), d);
        }
        setAlarmAfter(deltaToAlarm);
    }
    
    public void setAlarmAfter(long seconds) {
    	// Schedules the broadcast first, then saves its target time so restartCurrentAlarm can
    	// re-arm it later.
    	Calendar c = DateUtils.setDelayNotification(null, seconds);
    	SharedPreferences sp = SDKBasicApplication.getContext().getSharedPreferences(HyperpushConsts.SHAREDPREFS_NAME, SDKBasicApplication.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String targetDate = sdf.format(c.getTime());
        ed.putString(HyperpushConsts.KEY_ALARM, targetDate);
        ed.commit();
    }
    
    public void setAlarm() {        
        setAlarm(null);
    }
    
    public void restartCurrentAlarm(int delayTime) {

        String alarmTime = SDKBasicApplication.getContext().getSharedPreferences(HyperpushConsts.SHAREDPREFS_NAME, SDKBasicApplication.MODE_PRIVATE).getString(HyperpushConsts.KEY_ALARM, null);
        // A positive delayTime changes INTERVAL only when no alarm time is stored. For example,
        // 300 with nothing stored schedules an alarm 300 s from now, while an existing stored time
        // always takes precedence.
        if (delayTime > 0 && alarmTime == null) {
        	INTERVAL = delayTime;
        }
		if (alarmTime == null) {
			setAlarm();
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date d = sdf.parse(alarmTime);
				setAlarm(d);
			} catch (ParseException e) {
				e.printStackTrace();
			    setAlarm();
			}

		}

    }
    
    public void handleAlarmTriggered() {
    	// Initialises the app settings on demand, because the alarm can fire in a process where
    	// they were never set up.
    	if(SDKApp.settingsReq == null){
			SDKApp.init();
		}
        SettingsRequest sr = SDKApp.settingsReq;
        // The request runs asynchronously; nothing is rescheduled here, because mCallback does it.
        NetService.getRestApi("direct").getHyperpush(sr.tv,	sr.t, sr.l, sr.c, sr.cr, sr.e, sr.ds, sr.dst, sr.s, mCallback );
    }
    
    
    private void handleSuccess(HyperpushResponse hr) {    	
        HyperpushItem hi = getBestItem(hr);
        if (hi != null) {
            SDKLog.d("Hyperpush failure due to " + hi.delay + " h " + hr.frequency);
            
            // The item's delay is in seconds. A delay of -1 falls back to the response frequency
            // in days, so frequency 2 gives 172800 s.
            if (hi.delay != -1) {
            	setAlarmAfter(hi.delay);
            } else {
            	setAlarmAfter(hr.frequency * 86400);
            }
            // The item is marked seen before the notification is built, so getBestItem will not
            // pick it again.
            storeToSeenItems(hi.id);
            showHyperpushNotifcation(hi);
        }
    }
    
    private void handleFailure(RetrofitError error) {
		SDKLog.d("Hyperpush failure due to " + error.getMessage());
    	// Retries after the current INTERVAL, which is 120 s unless restartCurrentAlarm changed
    	// it.
    	setAlarmAfter(INTERVAL);
	}
    
    /**
     * Returns the first item in server order that is not expired, is not of the fonts type and
     * whose id is not in the seen list, or null if none qualifies.
     */
    private HyperpushItem getBestItem(HyperpushResponse hr) {
        
        List<String> seenItems = getStoreSeenItems();
        for (HyperpushItem item : hr.list) {
            if (!DateUtils.hasExpired(item.expiration) && !item.type.equals(HyperpushConsts.TYPE_FONTS)) {
                boolean isSeen = false;
                for (String seen : seenItems) {
                    if (item.id.equals(seen)) {
                        isSeen = true;
                        break;
                    }
                }
                
                if (!isSeen) {
                    return item;
                }
            }
        }
        
        return null;
    }
    
    private ArrayList<String> getStoreSeenItems() {
        String items = SDKBasicApplication.getContext().getSharedPreferences(HyperpushConsts.SHAREDPREFS_NAME, SDKBasicApplication.MODE_PRIVATE).getString(HyperpushConsts.KEY_SEEN, "");
        // A null result from Gson becomes an empty list. The result is a mutable copy, so
        // storeToSeenItems can append to it.
        String[] seenItemsArray = new Gson().fromJson(items, String[].class);
        return seenItemsArray != null ? new ArrayList<String>(Arrays.asList(seenItemsArray)) : new ArrayList<String>();
    }
    
    private List<String> storeToSeenItems(String seen) {
    	ArrayList<String> arrayItems = getStoreSeenItems();
    	arrayItems.add(seen);
        SharedPreferences sp = SDKBasicApplication.getContext().getSharedPreferences(HyperpushConsts.SHAREDPREFS_NAME, SDKBasicApplication.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(HyperpushConsts.KEY_SEEN, new Gson().toJson(arrayItems));
        ed.commit();
        
        return arrayItems;
    }
    
    private void showHyperpushNotifcation(HyperpushItem hyperItem) {
        Context ctx = SDKBasicApplication.getContext(); 
        CoreConfig cc = SDKBasicApplication.getCore().getCoreConfig();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx)
        												.setSmallIcon(cc.getIconId())
                                                        .setContentTitle(hyperItem.title)
                                                        .setContentText(hyperItem.text)
                                                        .setAutoCancel(true);
        
        int defaults = 0;
        // Vibration and sound are OR-ed into the defaults mask only when the item asks for them;
        // if neither is set, defaults stays 0.
        defaults |= (hyperItem.vibrate ? NotificationCompat.DEFAULT_VIBRATE : 0);
        defaults |= (hyperItem.sound ? NotificationCompat.DEFAULT_SOUND : 0);
        mBuilder.setDefaults(defaults);

        Intent resultIntent = null;
        // The item type picks the activity to open. An unknown type leaves resultIntent null, and
        // no notification is posted.
        if (HyperpushConsts.TYPE_WALLPAPERS.equals(hyperItem.type)) {
            resultIntent = new Intent(ctx, cc.getWallpapersActivityClass());
            resultIntent.putExtra("hyper", true);
        }
        else if (HyperpushConsts.TYPE_FONTS.equals(hyperItem.type)) {
            resultIntent = new Intent(ctx, cc.getFontsActivityClass());
        }
        else if (HyperpushConsts.TYPE_THEMES.equals(hyperItem.type)) {
            resultIntent = new Intent(ctx, cc.getThemesActivityClass());
        }

        if (resultIntent != null) {           
            // The stored id serves three purposes: the notification id, the PendingIntent request
            // code and the key for the saved item. Because the request code differs per
            // notification, FLAG_UPDATE_CURRENT does not overwrite the extras of another
            // notification.
            mLastNotifId = restoreLastNotifId();            
            resultIntent.putExtra(HyperpushConsts.KEY_NOTIF_ID, mLastNotifId);            
            resultIntent.putExtra("SERVER_DATA_TYPE_KEY", TypeOfSettings.settings.getValue());            
            storeHyperItemData(mLastNotifId, hyperItem);            
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(ctx, mLastNotifId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);            
            mBuilder.setContentIntent(resultPendingIntent);           
            NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);            
            // Post-increment: the notification uses the current id, and the next id, for example 6
            // after 5, is saved for the following notification.
            mNotificationManager.notify(mLastNotifId++, mBuilder.build());
            GAUtils.trackEvent("Hyperpush", "HyperpushShowNotification", "HyperpushId_" + hyperItem.id, null);
            storeLastNotifId(mLastNotifId);
        }
    }
    
    /**
     * Saves the item as an object under KEY_NOTIF_PREFIX plus the id, for example
     * key_notification_index_3, in the same preference file.
     */
    public static void storeHyperItemData(int notifId, HyperpushItem hyperpushItem){
    	
    	ComplexPreferences cp = ComplexPreferences.getComplexPreferences(SDKBasicApplication.getContext(), HyperpushConsts.SHAREDPREFS_NAME, SDKBasicApplication.MODE_PRIVATE);
    	cp.putObject(HyperpushConsts.KEY_NOTIF_PREFIX + notifId, hyperpushItem);
    	cp.commit();
    }
    
    public static HyperpushItem getHyperItem(int notifId){
    	ComplexPreferences cp = ComplexPreferences.getComplexPreferences(SDKBasicApplication.getContext(), HyperpushConsts.SHAREDPREFS_NAME, SDKBasicApplication.MODE_PRIVATE);
    	return cp.getObject(HyperpushConsts.KEY_NOTIF_PREFIX + notifId, HyperpushItem.class);
    }
    
    private static void storeLastNotifId(int lastId){
    	 SharedPreferences sp = SDKBasicApplication.getContext().getSharedPreferences(HyperpushConsts.SHAREDPREFS_NAME, SDKBasicApplication.MODE_PRIVATE);
         SharedPreferences.Editor ed = sp.edit();
         ed.putInt(HyperpushConsts.KEY_LAST_NOTIF_ID, lastId);
         ed.commit();
    }
    
    
    /**
     * Defaults to 0, so the first notification ever shown uses id 0.
     */
    private static int restoreLastNotifId(){
    	return SDKBasicApplication.getContext().getSharedPreferences(HyperpushConsts.SHAREDPREFS_NAME, SDKBasicApplication.MODE_PRIVATE).getInt(HyperpushConsts.KEY_LAST_NOTIF_ID, 0);
    }
}
