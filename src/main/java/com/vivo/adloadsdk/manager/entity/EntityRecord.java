package com.vivo.adloadsdk.manager.entity;

/**
 * One ad record of the plugin database: the ad id and its status.
 */
public class EntityRecord {

    public Integer adId;
    public Integer status;

    public Integer getAdId() {
        return adId;
    }
}
