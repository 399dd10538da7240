package com.telrotra.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The named instances of the analytics client. A name is looked up without regard to case, and an
 * empty or null name is the default instance.
 */
public class TelroTra {

    private static final Map<String, TelroTraClient> instances = new HashMap<>();

    public static synchronized TelroTraClient getInstance(String instance) {
        String name = TextUtils.isEmpty(instance) ? Constants.DEFAULT_INSTANCE : instance.toLowerCase(Locale.ROOT);
        TelroTraClient client = instances.get(name);
        if (client == null) {
            client = new TelroTraClient(name);
            instances.put(name, client);
        }
        return client;
    }
}
