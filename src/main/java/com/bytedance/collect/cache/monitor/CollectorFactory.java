package com.bytedance.collect.cache.monitor;

import com.bytedance.init.AdRequestInfo;
import com.bytedance.report.json.JsonBuilder;

/**
 * Would add the header a crash report carries (its type, the process and the device); the tree
 * names none of its keys and nothing reads them, so the report is handed on as it is.
 */
public class CollectorFactory {
    private static final CollectorFactory INSTANCE = new CollectorFactory();

    public static CollectorFactory getInstance() {
        return INSTANCE;
    }

    public JsonBuilder decorate(AdRequestInfo type, JsonBuilder builder) {
        if (builder == null) {
            builder = new JsonBuilder(null);
        }
        return builder;
    }
}
