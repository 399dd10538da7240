package com.ralnevan.insight.crash;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One upload as it is kept on disk between runs: the address, the report (as JSON or as text),
 * the files sent with it, the extra header text, the attachment to delete after it went out, and
 * whether the body is sent compressed.
 */
public final class UploadRecord {
    private String uploadUrl;
    private JSONObject data;
    private String body;
    private String extras;
    private String attachmentPath;
    private boolean options;
    private List<String> files = new ArrayList<>();

    public void a(String url) {
        this.uploadUrl = url;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void b(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public void a(boolean compressed) {
        this.options = compressed;
    }

    public void c(String body) {
        this.body = body;
    }

    public void e(String extras) {
        this.extras = extras;
    }

    public void a(List<String> files) {
        this.files = files;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public JSONObject getData() {
        return data;
    }

    public String getBody() {
        return body;
    }

    public List<String> getFiles() {
        return files;
    }

    public String getExtras() {
        return extras;
    }

    public boolean getOptions() {
        return options;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }
}
