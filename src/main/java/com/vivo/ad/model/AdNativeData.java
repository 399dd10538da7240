/*
 * Builds a native ad's data from one JSON object: plain fields, an optional integer code list, ads
 * sorted into a primary and a secondary slot by weight, and creatives grouped into an ordered map
 * along with a list of tracking URLs. The mode field is 1 by default and decides whether
 * getUrlForMode and getLinkForMode return the primary or the secondary values. The source text is
 * kept as rawJson. When AdSdkParams is given, its max count is passed to notifyProgress on every
 * parsed ad and display entry.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.JsonArrayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdNativeData implements Serializable {
    private int count;
    private boolean enabled;
    private String name;
    private String description;
    private long timestamp;
    private int intervalSeconds;
    private LinkedHashMap<Integer, LinkedList<AdDisplayInfo>> creativeMap;
    private ArrayList<String> trackingUrls;
    private String primaryUrl;
    private String primaryLink;
    private AdBaseInfo primaryAd;
    private String secondaryUrl;
    private String secondaryLink;
    private AdBaseInfo secondaryAd;
    private String label;
    private int mode;
    private boolean showing;
    private String tag;
    private List<Integer> codes;
    private String rawJson;

    /**
     * jsonObject must not be null, since toString is called on it first. AdConfig may be null, and
     * then no notifyProgress call is made.
     */
    public AdNativeData(JSONObject jsonObject, AdSdkParams AdConfig) {
        this.showing = false;
        this.label = decrypt_string.decrypt(new int[] {48328});
        this.mode = 1;
        this.enabled = true;
        this.rawJson = jsonObject.toString();
        this.name = JsonParserUtil.getString(decrypt_string.decrypt(new int[] {5804, 223, 216, 213, 192, 201, 229, 200}), jsonObject);
        this.description = JsonParserUtil.getString(decrypt_string.decrypt(new int[] {60128, 148, 133, 141, 144, 140, 129, 148, 133, 169, 132}), jsonObject);
        this.primaryUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[] {60765, 45, 8, 47, 49}), jsonObject);
        this.secondaryUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[] {16920, 116, 77, 106, 116}), jsonObject);
        this.timestamp = JsonParserUtil.getLong(decrypt_string.decrypt(new int[] {14289, 166, 176, 184, 165, 130, 165, 168, 189, 180, 133, 184, 188, 180}), jsonObject, 0L);
        this.secondaryLink = JsonParserUtil.getString(decrypt_string.decrypt(new int[] {43041, 77, 119, 72, 68, 86, 117, 88, 81, 68}), jsonObject);
        this.primaryLink = JsonParserUtil.getString(decrypt_string.decrypt(new int[] {41584, 0, 38, 25, 21, 7, 36, 9, 0, 21}), jsonObject);
        this.label = JsonParserUtil.getString(decrypt_string.decrypt(new int[] {44264, 140, 145, 134, 137, 133, 129, 139, 171, 135, 134, 142, 129, 143, 190, 137, 132, 157, 141}), jsonObject);
        this.count = JsonParserUtil.getInt(decrypt_string.decrypt(new int[] {48289, 210, 201, 206, 214, 242, 213, 216, 205, 196, 245, 216, 209, 196}), jsonObject, 0);
        this.tag = JsonParserUtil.getString(decrypt_string.decrypt(new int[] {35171, 11, 86, 52, 10, 7, 4, 6, 23, 54, 17, 15}), jsonObject);
        // The default argument 5 applies when the interval key is absent; timestamp falls back to
        // 0L and count to 0 in the same way.
        this.intervalSeconds = JsonParserUtil.getInt(decrypt_string.decrypt(new int[] {40040, 31, 1, 12, 15, 13, 28, 41, 24, 24, 13, 9, 26, 60, 1, 5, 13}), jsonObject, 5);
        JSONArray jSONArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[] {16337, 176, 163, 180, 176, 156, 176, 161, 161, 184, 191, 182}), jsonObject);
        // codes stays null when the array is absent, so getCodes can return null.
        if (jSONArray != null) {
            this.codes = JsonArrayUtils.toIntegerList(jSONArray);
        }
        JSONArray adArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[] {60665, 152, 154, 141, 144, 143, 156, 187, 140, 141, 141, 150, 151, 176, 151, 159, 150, 138}), jsonObject);
        if (adArray != null && adArray.length() > 0) {
            for (int i = 0; i < adArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and such
                // elements are skipped.
                JSONObject optJSONObject = adArray.optJSONObject(i);
                if (optJSONObject != null) {
                    AdBaseInfo AdBaseInfo = new AdBaseInfo(optJSONObject);
                    // Weights 0 and 1 fill primaryAd, weight 2 fills secondaryAd, and any other
                    // weight fills neither; a later entry for the same slot replaces an earlier
                    // one. Example: weights [1, 2, 0] leave the third entry as primaryAd and the
                    // second as secondaryAd.
                    if (AdBaseInfo.getWeight() == 0 || AdBaseInfo.getWeight() == 1) {
                        this.primaryAd = AdBaseInfo;
                    } else if (AdBaseInfo.getWeight() == 2) {
                        this.secondaryAd = AdBaseInfo;
                    } else {
                        AdBaseInfo.getWeight();
                    }
                    // notifyProgress runs for every parsed entry, including those whose weight put
                    // them in no slot.
                    if (AdConfig != null) {
                        AdBaseInfo.notifyProgress(AdConfig.getMaxCount());
                    }
                }
            }
        }
        JSONArray creativeArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[] {62357, 243, 249, 250, 244, 225, 217, 244, 236, 240, 231, 220, 251, 243, 250, 230}), jsonObject);
        if (creativeArray != null && creativeArray.length() > 0) {
            // The map and trackingUrls are created only for a non-empty creative array; otherwise
            // both getters return null.
            this.creativeMap = new LinkedHashMap<>();
            this.trackingUrls = new ArrayList<>();
            for (int i = 0; i < creativeArray.length(); i++) {
                JSONObject creativeJson = creativeArray.optJSONObject(i);
                int creativeKey = JsonParserUtil.getInt(decrypt_string.decrypt(new int[] {2692, 231, 235, 234, 226, 237, 227, 215, 231, 225, 234, 225}), creativeJson);
                JSONArray displayArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[] {9018, 92, 86, 85, 91, 78, 118, 91, 67, 95, 72, 121, 85, 84, 92, 83, 93, 115, 84, 92, 85, 73}), creativeJson);
                LinkedList<AdDisplayInfo> linkedList = new LinkedList<>();
                // A creative with no display array is left out of the map, while one with an empty
                // array is stored with an empty list.
                if (displayArray != null) {
                    for (int j = 0; j < displayArray.length(); j++) {
                        AdDisplayInfo AdDisplayInfo = new AdDisplayInfo(displayArray.optJSONObject(j));
                        String identifier = AdDisplayInfo.getUrl();
                        // Every display goes into its creative's list, but only those passing
                        // isValidSize add their getUrl value to trackingUrls, which gathers URLs
                        // across all creatives in parse order.
                        if (AdDisplayInfo.isValidSize()) {
                            this.trackingUrls.add(identifier);
                        }
                        linkedList.add(AdDisplayInfo);
                        if (AdConfig != null) {
                            AdDisplayInfo.notifyProgress(AdConfig.getMaxCount());
                        }
                    }
                    // A repeated creative key replaces the earlier list but keeps that key's first
                    // position in the LinkedHashMap iteration order.
                    this.creativeMap.put(creativeKey, linkedList);
                }
            }
        }
    }

    public void setMode(int i) {
        this.mode = i;
    }

    public void setShowing(boolean sh) {
        this.showing = sh;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Returns the internal list rather than a copy; getCreativeMap does the same with the map.
     */
    public ArrayList<String> getTrackingUrls() {
        return this.trackingUrls;
    }

    public String getTag() {
        return this.tag;
    }

    public LinkedHashMap<Integer, LinkedList<AdDisplayInfo>> getCreativeMap() {
        return this.creativeMap;
    }

    public String getSecondaryUrl() {
        return this.secondaryUrl;
    }

    public String getPrimaryUrl() {
        return this.primaryUrl;
    }

    public AdBaseInfo getSecondaryAd() {
        return this.secondaryAd;
    }

    /**
     * Sets count to 1 and always returns 1, whatever count held before.
     */
    public int markVisible() {
        this.count = 1;
        return 1;
    }

    public String getRawJson() {
        return this.rawJson;
    }

    public int getMode() {
        return this.mode;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getIntervalSeconds() {
        return this.intervalSeconds;
    }

    /**
     * Starts true and changes only through setEnabled.
     */
    public boolean isActive() {
        return this.enabled;
    }

    public boolean isShowing() {
        return this.showing;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public List<Integer> getCodes() {
        return this.codes;
    }

    public AdBaseInfo getPrimaryAd() {
        return this.primaryAd;
    }

    /**
     * Mode 1 gives primaryUrl, mode 2 gives secondaryUrl, and any other mode gives a fixed string
     * decoded at runtime instead of a field. Example: after setMode(2), this returns secondaryUrl.
     */
    public String getUrlForMode() {
        int i = this.mode;
        if (i == 1) {
            return this.primaryUrl;
        }
        if (i == 2) {
            return this.secondaryUrl;
        }
        return decrypt_string.decrypt(new int[] {33711});
    }

    /**
     * Chooses between the link fields by the same mode rule as getUrlForMode, with its own fixed
     * string for other modes.
     */
    public String getLinkForMode() {
        int i = this.mode;
        if (i == 1) {
            return this.primaryLink;
        }
        if (i == 2) {
            return this.secondaryLink;
        }
        return decrypt_string.decrypt(new int[]{14130});
    }
}
