/*
 * Carries one cached log to a sender. The only constructor makes a file-backed log: it sets
 * logBodyType to 1 and leaves data null, so getBodySize reports the file's length.
 */
package com.efs.sdk.base.core.model;

import java.io.File;

/** One cached log ready to send: its type, how it is sent and its body (bytes or a file). */
public final class LogDto {
    private final String logType;
    private String cp;
    private int de;
    private byte logProtocol;
    private int logBodyType;
    private byte[] data;
    private File file;
    private boolean limitByFlow = true;

    public LogDto(String logType, File file) {
        this.logType = logType;
        this.file = file;
        this.logBodyType = 1;
    }

    public String getLogType() {
        return logType;
    }

    public String getCp() {
        return cp;
    }

    public int getDe() {
        return de;
    }

    public byte getLogProtocol() {
        return logProtocol;
    }

    public int getLogBodyType() {
        return logBodyType;
    }

    public byte[] getData() {
        return data;
    }

    public File getFile() {
        return file;
    }

    /**
     * Bytes take precedence over the file. With neither, the size is 0, and File.length() also
     * gives 0 for a file that does not exist.
     */
    public long getBodySize() {
        return data != null ? data.length : (file != null ? file.length() : 0L);
    }

    public boolean isLimitByFlow() {
        return limitByFlow;
    }
}
