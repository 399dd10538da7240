package com.ss.android.downloadlib.addownload.model;

/**
 * Outcome of an open or download attempt: a result type, an error code for the failed types and,
 * for a market open, the label of the market that took it.
 */
public class DownloadResult {
    private final int type;
    private int code;
    private String label;

    public DownloadResult(int type) {
        this.type = type;
    }

    public DownloadResult(int type, int code) {
        this.type = type;
        this.code = code;
    }

    public DownloadResult(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public Integer getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
