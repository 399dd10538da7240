/*
 * Holds the values passed to a player-behaviour report. The constructor gives every string field
 * except clickId one shared value from decrypt_string and sets playStatus to 1, so clickId starts
 * null and reportEnabled false.
 */
package com.vivo.mobilead.player;

import com.common.decrypt_string;

public class AdReportData {
    public String adId;
    public String tokenId;
    public String appId;
    public String posId;
    public int playStatus;
    public String sourceType;
    public String traceId;
    public String extraInfo;
    public String clickId;
    public boolean reportEnabled;

    public AdReportData() {
        String defaultValue = decrypt_string.decrypt(new int[]{53574});
        adId = defaultValue;
        tokenId = defaultValue;
        appId = defaultValue;
        posId = defaultValue;
        playStatus = 1;
        sourceType = defaultValue;
        traceId = defaultValue;
        extraInfo = defaultValue;
    }
}
