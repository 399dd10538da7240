/*
 * Passes messages and integer queries to another SDK component. For SDK version codes below 5500,
 * messages go through a static method found by reflection. Otherwise messages and queries go
 * through bridge 4 from AdSdkManager, each call keyed by an operation code with the argument
 * stored under key 0. The three query methods share one helper, and each answers one fixed tag
 * locally without the bridge. Every failure is swallowed, so callers see no exception, only a
 * missing effect or a 0.
 */
package com.bytedance.sdk.openadsdk.util;

import android.text.TextUtils;

import com.bykv.api.proto.values.builder.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class BridgeCaller {
    private static Map<String, Field> fieldCache = new HashMap<>();

    /**
     * 通过 Bridge 发送消息
     */
    public static void sendMessage(String json) {
        try {
            // Example: versionCode 5400 takes the reflective path; 5500 and above use the bridge.
            if (SdkConfig.versionCode < 5500) {
                //低版本通过反射调用
                invokeReflectively(json);
            } else {
                Bridge downloadApi = AdSdkManager.getInstance().getBridge(4);
                if (downloadApi != null) {
                    ValueSetBuilder obtain = ValueSetBuilder.create();
                    // Operation 100 is called with no result type, so any return value is ignored.
                    downloadApi.call(100, obtain.add(0, json).build(), null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void invokeReflectively(String json) {
        final String qualifier = decrypt_string.decrypt(new int[]{10416,211,223,221,158,210,201,196,213,212,209,222,211,213,158,192,209,222,215,220,213,158,234,213,197,195});
        Class<?> schedule;
        try {
            schedule = Class.forName(qualifier);
        } catch (Throwable e) {
            // If the class cannot be loaded, the message is dropped without any log.
            return;
        }
        final String fieldName = decrypt_string.decrypt(new int[]{58972,41,50,21,50,47,40,61,48,48,12,48,41,59,53,50});
        try {
            Method method = schedule.getDeclaredMethod(fieldName, String.class);
            // The receiver is null, so the looked-up method must be static and take a single
            // String.
            method.invoke(null, json);
        } catch (Throwable e) {
            return;
        }
    }

    public static int queryVersionCode(String tag) {
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{31682,161,173,175,236,160,187,182,167,166,236,178,163,172,165,174,167}), tag)) {
            // This tag is answered from the local version code without touching the bridge; other
            // tags use operation 101.
            return SdkConfig.versionCode;
        }
        return queryInt(tag, 101);
    }

    public static int queryLimit(String tag) {
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{6095,172,160,162,225,173,182,187,170,171,225,191,174,161,168,163,170}), tag)) {
            // Fixed answer for this tag; any other tag goes to the bridge with operation 103.
            return 6466;
        }
        return queryInt(tag, 103);
    }

    public static int queryFlag(String tag) {
        // Same pattern as queryVersionCode, but other tags use operation 102.
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{40820,23,27,25,90,22,13,0,17,16,90,4,21,26,19,24,17}), tag)) {
            return SdkConfig.versionCode;
        }
        return queryInt(tag, 102);
    }

    /**
     * 通过 Bridge 查询整数值，失败时返回 0
     */
    private static int queryInt(String tag, int code) {
        // 0 is returned when there is no bridge, when the bridge answers null, or when the call
        // throws, so a real answer of 0 cannot be told apart from a failure.
        int result = 0;
        try {
            Bridge downloadApi = AdSdkManager.getInstance().getBridge(4);
            if (downloadApi != null) {
                ValueSetBuilder obtain = ValueSetBuilder.create();
                Integer call = downloadApi.call(code, obtain.add(0, tag).build(), Integer.class);
                if (call != null) {
                    result = call;
                }
            }
        } catch (Throwable e) {
            Logger.logArgs(decrypt_string.decrypt(new int[]{26711,13,50,34,36,2,35,62,59}), e);
        }
        return result;
    }
}
