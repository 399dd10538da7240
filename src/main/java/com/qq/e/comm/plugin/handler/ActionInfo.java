package com.qq.e.comm.plugin.handler;

import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.addata.AdData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One user action on an ad (a click, swipe or shake on a template element, a click on a page or
 * video, an event the page sends), as its view builds it and hands it to the click handling and
 * reports. Unset numbers keep the defaults the builder reads them with (-999 or -1).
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
    /** The id of the template element acted on. */
    public int viewId;
    /** Where the click was; -1 when it was not a touch. */
    public int clickX;
    public int clickY;
    /** Whether the page started the action itself (no user touch). */
    public boolean autoTriggered;
    /** The touch record of the click, as the click report sends it. */
    public String clickData;
    /** Whether the click came with a positive duration. */
    public boolean hasDuration;
    /** The play mode the video was in. */
    public int mode;
    /** Where the ad's views were on screen, as the click report sends it. */
    public String viewInfo;
    /** The scene the click was made in (4, 10: AdHelper's united and skip rules), its area, whether it may skip, and the extras the click chain carries; nothing in the tree sets them (0, no, none). */
    public int sceneType;
    public int clickArea;
    public boolean skippable;
    public JSONObject clickExtra;
    public ReportParams reportExtra;
    public JSONObject eventExtra;
    public JSONObject trackExtra;
    /** The full-screen page's click record (its click type is actionType): the click's detail, the swipe's start and end, the touch down and up times and the press duration, and the screen orientation; nothing in the tree sets them. */
    public String clickDetail;
    public String swipeStart;
    public String swipeEnd;
    public long touchDown;
    public long touchUp;
    public long touchDuration;
    public int orientation;
    /** The video ad's click record (VideoAdController; its sensor readings and their delay are intValues and longValue, its acceleration floatValues): click id, index, slide distance and stay duration; nothing in the tree sets them. */
    public String clickId;
    public int index;
    public int slideDistance;
    public long stayDuration;

    public ActionInfo(AdData adData) {
        this.adData = adData;
    }

    public AdData getAdData() {
        return adData;
    }

    public long getStayDuration() {
        return stayDuration;
    }

    /** The event's parameters, as the click report carries them. */
    public JSONObject getExtraInfo() {
        return json;
    }
}
