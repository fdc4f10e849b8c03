package com.lordaren.sdk.net.request;

/**
 * What the app tells the server about itself and the device; each field is sent as a query value.
 */
public class SettingsRequest {
    /** app version name */
    public String tv;
    /** app package */
    public String t;
    /** language */
    public String l;
    /** country */
    public String c;
    /** carrier */
    public String cr;
    /** install id */
    public String e;
    /** display size, width x height pixels */
    public String ds;
    /** display density, dpi */
    public String dst;
    /** Android SDK level */
    public String s;
}
