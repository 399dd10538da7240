package com.vivo.adloadsdk.manager.entity;

import org.json.JSONObject;

import java.util.List;

/** A task's file infos as the text of a database column, and back. */
public class FileInfoConverter extends ObjectListConverter {

    public String serializeFileInfos(List<JSONObject> fileInfos) {
        return serialize(fileInfos);
    }

    public List<JSONObject> parseFileInfos(String text) {
        return parse(text);
    }
}
