package com.bytedance.collect.cache.monitor;

import android.os.Build;
import android.os.Process;

import com.bytedance.init.AdRequestInfo;
import com.bytedance.report.json.JsonBuilder;

/** Adds the header every crash report carries: its type, the process and the device. */
public class CollectorFactory {
    private static final CollectorFactory INSTANCE = new CollectorFactory();

    public static CollectorFactory getInstance() {
        return INSTANCE;
    }

    public JsonBuilder decorate(AdRequestInfo type, JsonBuilder builder) {
        if (builder == null) {
            builder = new JsonBuilder(null);
        }
        builder.putValue("crash_type", type == null ? null : type.getName());
        builder.putValue("pid", Process.myPid());
        builder.putValue("tid", Process.myTid());
        builder.putValue("os_version", Build.VERSION.RELEASE);
        builder.putValue("os_api", Build.VERSION.SDK_INT);
        builder.putValue("device_model", Build.MODEL);
        builder.putValue("device_brand", Build.BRAND);
        return builder;
    }
}
