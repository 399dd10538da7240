package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The video part of an ad as the server sends it.
 */
public class VideoAdConfig implements Serializable {

    private final String json;

    public VideoAdConfig(JSONObject video) {
        this.json = video == null ? null : video.toString();
    }
}
