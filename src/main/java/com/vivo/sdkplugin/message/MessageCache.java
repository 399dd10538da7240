/*
 * Keeps pushed messages in one process-wide instance. messages maps a message's app name to the
 * message, and packageToId maps a package name to the app name of its registered message, so
 * getMessageByPackage resolves a package in two lookups. init must run before register, which
 * reads the stored context's package name.
 */
package com.vivo.sdkplugin.message;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class MessageCache {
    private static MessageCache instance = null;
    private Context context;
    private HashMap<String, String> packageToId = new HashMap<>();
    private HashMap<String, PushMessage> messages = new HashMap<>();
    private String currentId;

    private MessageCache() {
    }

    /**
     * The instance is created lazily, and the method is synchronized so that concurrent first
     * calls share one instance.
     */
    public static synchronized MessageCache getInstance() {
        if (instance == null) {
            instance = new MessageCache();
        }
        return instance;
    }

    public PushMessage getMessage(String id) {
        return this.messages.get(id);
    }

    public void setCurrentId(String id) {
        this.currentId = id;
    }

    public String getCurrentId() {
        return this.currentId;
    }

    /**
     * Only the first call takes effect, and it stores the application context rather than the
     * context passed in.
     */
    public void init(Context context) {
        if (this.context != null) {
            return;
        }

        this.context = context.getApplicationContext();
    }

    // Only messages for this application's own package are stored
    public void register(String appName, PushMessage message, PushMessage message2) {
        // The log line is built and written on every call, before the package check.
        String value = decrypt_string.decrypt(new int[]{22987, 184, 175, 160, 235, 185, 174, 168, 174, 162, 189, 174, 235, 185, 174, 166, 164, 191, 174, 235, 167, 164, 172, 162, 165, 108231, 168, 167, 162, 155, 160, 172, 235, 246, 235}) + appName + decrypt_string.decrypt(new int[]{1778, 222, 210, 145, 135, 128, 128, 151, 156, 134, 210, 207, 210}) + this.context.getPackageName();
        String key = decrypt_string.decrypt(new int[]{36139, 126, 69, 66, 68, 69, 106, 72, 72, 68, 94, 69, 95, 102, 74, 69, 74, 76, 78, 89});
        LOG.i(key, value);
        if (this.context.getPackageName().equals(appName)) {
            synchronized (this.messages) {
                // Each message is keyed by its own app name, so a later message with the same app
                // name replaces the earlier one; message2 may be null.
                this.messages.put(message.getAppName(), message);
                if (message2 != null) {
                    this.messages.put(message2.getAppName(), message2);
                }
            }
            this.packageToId.put(appName, message.getAppName());
        }
    }

    /**
     * Removes only the package mapping; the messages remain reachable through getMessage. flags is
     * not read.
     */
    public void unregister(String appName, int flags) {
        this.packageToId.remove(appName);
    }

    /**
     * Returns null for an empty name, an unregistered package, or a mapped id with no stored
     * message.
     */
    public PushMessage getMessageByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName) || packageToId.size() <= 0) {
            return null;
        }
        String id = packageToId.get(packageName);
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return messages.get(id);
    }
}
