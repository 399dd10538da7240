package com.vivo.mobilead.model;

/**
 * The outcome of one source selection round, as it is reported.
 */
public class AdResultModel {

    public String token;
    public String sdkVersion;
    /** Source picked by priority and weight before responses were looked at. */
    public int presetId = -1;
    /** Source whose response was taken, -1 when none. */
    public int selectedId = -1;
    public String adId;
    public Object adData;
    public String requestId;
    public String extra;
    /** Each source's response code, joined. */
    public String codes;
    /** Each source's outcome, joined. */
    public String description;
}
