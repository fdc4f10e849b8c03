/*
 * Data object for one hyperpush entry, read from HyperpushResponse.list and stored per
 * notification id by HyperpushHandler; toString lists every field.
 */
package com.lordaren.hyperpush;

import java.util.ArrayList;

public class HyperpushItem  {
    
    public String id;
    public String type;
    public String title;
    public String text;
    public boolean vibrate;
    public boolean sound;
    public String expiration;
    public ArrayList<HyperpushItemData> items;
	/**
	 * -1 means the item has no delay of its own, so HyperpushHandler schedules the next alarm
	 * after the response frequency in days instead.
	 */
	public int delay = -1;
	public int swype_freq;

    public String toString(){

        StringBuilder builder = new StringBuilder();
        builder.append("HyperpushItem [id=").append(id ).append(", type=").append(type ).append(", title=").append(title ).append(", text=").append(text ).append(", vibrate=").append(vibrate ).append(", sound=").
            append(sound).append(", expiration=").append(expiration ).append(", items=").append(items ).append(", delay=").
            append(delay ).append(", swype_freq=").append(swype_freq).append("]");
        return builder.toString();
    }
    
}
