package com.vivo.adloadsdk.manager.entity;

import org.json.JSONObject;

import java.util.List;

/** A task's loader infos as the text of a database column, and back. */
public class LoaderInfoConverter extends ObjectListConverter {

    public String serializeLoaderInfos(List<JSONObject> loaderInfos) {
        return serialize(loaderInfos);
    }

    public List<JSONObject> parseLoaderInfos(String text) {
        return parse(text);
    }
}
