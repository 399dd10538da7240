package com.qq.e.comm.plugin.handler;

import com.qq.e.comm.plugin.config3.AdData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One user action on a dynamic ad (a click, swipe or shake on a template element), as the plugin
 * controller builds it from the template event and hands it to the click handling and reports.
 * Unset numbers keep the defaults the builder reads them with (-999 or -1).
 */
public class ActionInfo {
    public final AdData adData;
    /** The event type of the template event. */
    public int id;
    public int actionType;
    public int flag;
    /** The page the action happened on. */
    public int source;
    public int count;
    public float[] floatValues;
    public int[] intValues;
    public long longValue;
    public long timestamp;
    /** The event's parameters as the template sent them. */
    public JSONObject json;
    /** Whether the plugin context was active when the action happened. */
    public boolean enabled;
    /** Where the template's elements were on screen. */
    public JSONArray positions;

    public ActionInfo(AdData adData) {
        this.adData = adData;
    }
}
