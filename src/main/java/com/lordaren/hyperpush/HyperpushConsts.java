/*
 * The name of the preference file and the keys under which HyperpushHandler stores seen items,
 * alarm time and notification ids. It also holds the item type values that choose which activity a
 * notification opens.
 */
package com.lordaren.hyperpush;

public interface HyperpushConsts  {

    String SHAREDPREFS_NAME = "hyperpush_seen";
    String KEY_SEEN = "key_seen";
    String KEY_ALARM = "key_alarm_time"; 
    
    String KEY_NOTIF_ID = "key_notification_id";
    String KEY_LAST_NOTIF_ID = "key_last_notif_id";
    String KEY_NOTIF_PREFIX = "key_notification_index_";
    
    String TYPE_THEMES = "themes";
    String TYPE_FONTS = "fonts";
    String TYPE_WALLPAPERS = "wallpapers";

}
