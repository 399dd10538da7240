/*
 * Adapts an AdData's AdInfo to the CardInfoProvider getters and captures that AdInfo once, in the
 * constructor. When the AdData is null, adInfo stays null: the string getters then return fixed
 * fallbacks, and the map and link getters return null.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import java.util.Map;

public class CardInfoSource extends com.bytedance.sdk.openadsdk.model.card.source.CardInfoProvider {


    /**
     * Read once at construction; if the AdData later returns a different AdInfo, it is not picked
     * up.
     */
    private AdInfo adInfo;

    public CardInfoSource(AdData ad) {
        if (ad == null) {
            return;
        }
        adInfo = ad.getAdInfo();
    }

    @Override
    public String getName() {
        return adInfo == null ? decrypt_string.decrypt(new int[]{47272}) : adInfo.getAppName();
    }

    @Override
    public String getVersion() {
        return adInfo == null ? decrypt_string.decrypt(new int[]{33743}) : adInfo.getAppVersion();
    }

    @Override
    public String getPublisher() {
        return adInfo == null ? decrypt_string.decrypt(new int[]{63823}) : adInfo.getPublisherName();
    }

    @Override
    public String getPolicy() {
        return adInfo == null ? decrypt_string.decrypt(new int[]{1841}) : adInfo.getPolicyContent();
    }

    /**
     * Returns null rather than an empty map when there is no AdInfo, so callers must check before
     * iterating.
     */
    @Override
    public Map<String, String> getAttributes() {
        return adInfo == null ? null : adInfo.getAttributeMap();
    }

    @Override
    public String getPrimaryLink() {
        return adInfo == null ? null : adInfo.getPrimaryUrl();
    }

    @Override
    public String getSecondaryLink() {
        return adInfo == null ? null : adInfo.getSecondaryUrl();
    }

    @Override
    public String getExtraLink() {
        return adInfo == null ? null : adInfo.getExtraUrl();
    }
}
