package com.vivo.unionsdk.open;

import java.util.Map;

/**
 * Options of the SDK's init: the app type (-1 until set; 1 is a game), the main process name, the
 * privacy consent, the self check, and the init callback. They travel to the client as a string
 * map.
 */
public class VivoConfigInfo {

    static final String KEY_APP_TYPE = "appType";
    static final String KEY_PROCESS_NAME = "processName";
    static final String KEY_PASS_PRIVACY = "passPrivacy";
    static final String KEY_SELF_CHECK = "selfCheck";

    private int appType = -1;
    private String processName;
    private boolean passPrivacy = false;
    private boolean selfCheck = false;
    private InitCallback initCallback;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    /**
     * Writes the options into the map (the callback cannot travel and stays out).
     */
    public void appendToMap(Map<String, String> map) {
        map.put(KEY_APP_TYPE, String.valueOf(appType));
        if (processName != null) {
            map.put(KEY_PROCESS_NAME, processName);
        }
        map.put(KEY_PASS_PRIVACY, String.valueOf(passPrivacy));
        map.put(KEY_SELF_CHECK, String.valueOf(selfCheck));
    }

    /**
     * Reads the options that appendToMap wrote; absent or unreadable ones keep their value.
     */
    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        String type = map.get(KEY_APP_TYPE);
        if (type != null) {
            try {
                appType = Integer.parseInt(type);
            } catch (NumberFormatException ignored) {
                // keeps the current type
            }
        }
        if (map.containsKey(KEY_PROCESS_NAME)) {
            processName = map.get(KEY_PROCESS_NAME);
        }
        if (map.containsKey(KEY_PASS_PRIVACY)) {
            passPrivacy = Boolean.parseBoolean(map.get(KEY_PASS_PRIVACY));
        }
        if (map.containsKey(KEY_SELF_CHECK)) {
            selfCheck = Boolean.parseBoolean(map.get(KEY_SELF_CHECK));
        }
    }
}
