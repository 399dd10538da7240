package com.vivo.adloadsdk.manager.entity;

import org.json.JSONObject;

import java.util.List;

/**
 * One plugin download task as the plugin database keeps it, one row per state.
 */
public class DownloadTask {

    public int state;
    public String packageName;
    public int total;
    public List<Integer> codes;
    public JSONObject config;
    public int errorCode;
    public String checksum;
    public int retryCount;
    /** When the task was made (nothing sets it). */
    public long createTime;
    public String url;
    public String fileName;
    public String filePath;
    public boolean enabled;
    public String dir;
    public List<JSONObject> loaderInfos;
    public List<JSONObject> fileInfos;
    public boolean finished;

    public Long getCreateTime() {
        return createTime;
    }

    public boolean isFinished() {
        return finished;
    }
}
