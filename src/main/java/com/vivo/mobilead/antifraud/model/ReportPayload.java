/*
 * Holds one record's values, filled field by field through setters and read back only through
 * getRecordId. Every field except the record id starts null until its setter runs, so a record may
 * carry any subset of them. The string setters are public, while the three map setters are
 * package-private, so only classes in this package can attach collector output.
 */
package com.vivo.mobilead.antifraud.model;

import com.vivo.mobilead.antifraud.codec.StringUtils;

import java.util.Map;

/**
 * One anti-fraud record: the event, the device, the ids the identity stores hold and what the
 * collectors gathered. FileUtil.toJson turns its set fields into JSON.
 */
public class ReportPayload {

    /**
     * Generated once when the record is built and never reassigned, because there is no setter, so
     * each instance keeps one id for its whole life.
     */
    private final String recordId = StringUtils.generateTimestampToken();
    private String eventName;
    private String eventType;
    private String osName;
    private String osVersion;
    private String model;
    private String mediaId;
    private String appId;
    private String packageId;
    private String identifier;
    private String fallbackId;
    private String fileId;
    private String secondaryId;
    private String listId;
    private String packageSourceId;
    private String externalFileId;
    private String stackTrace;
    /**
     * The value type is left open, so each collector may put any kind of value under its keys.
     */
    private Map<String, ?> appInfo;
    private Map<String, ?> fields;
    private Map<String, ?> battery;

    public String getRecordId() {
        return recordId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setFallbackId(String fallbackId) {
        this.fallbackId = fallbackId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setPackageSourceId(String packageSourceId) {
        this.packageSourceId = packageSourceId;
    }

    public void setExternalFileId(String externalFileId) {
        this.externalFileId = externalFileId;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /**
     * DeviceInfoManager.collect calls this and setBattery only when mode bit 2 is set, so a record
     * collected without that bit leaves both maps null.
     */
    void setAppInfo(Map<String, ?> appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * Set only when mode bits 2 and 1 are both on; for example, mode 3 fills it, but mode 2 and
     * mode 1 leave it null.
     */
    void setFields(Map<String, ?> fields) {
        this.fields = fields;
    }

    void setBattery(Map<String, ?> battery) {
        this.battery = battery;
    }
}
