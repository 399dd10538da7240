package com.vivo.adloadsdk.datareporter;

import java.util.HashMap;

/**
 * Receives the plugin loader's events: a name and its parameters.
 */
public interface b {

    void a(String event, HashMap<String, String> params);
}
