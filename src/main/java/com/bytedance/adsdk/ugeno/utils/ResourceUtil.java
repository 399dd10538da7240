package com.bytedance.adsdk.ugeno.utils;

import android.content.Context;
import android.content.res.Resources;

import com.common.decrypt_string;

/**
 * 资源工具类
 * <p>
 * 用于获取指定类型和名称的资源ID。
 * </p>
 */
public final class ResourceUtil {
    /**
     * These caches are filled from the first Context passed in and never reset. Later calls with a
     * different Context still use the first one's package name and Resources.
     */
    private static String packageName;
    private static Resources resources;
    private static Context appContext;

    /**
     * 获取应用包名并缓存，避免重复调用getPackageName
     *
     * @param context 上下文
     * @return 包名字符串
     */
    private static String getPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    /**
     * 获取指定资源名称和类型的资源ID
     *
     * @param context 上下文
     * @param name 资源名称
     * @param type 资源类型
     * @return 资源ID，未找到返回0
     */
    private static int getResourceId(Context context, String name, String type) {
        // 缓存Resources，避免重复获取
        if (resources == null) {
            resources = context.getResources();
        }
        // getIdentifier returns 0 when no resource matches the name and type. Callers must treat 0
        // as not found.
        return resources.getIdentifier(name, type, getPackageName(context));
    }

    /**
     * 按名称获取资源ID
     *
     * @param context 上下文
     * @param name 资源名称
     * @return 资源ID
     */
    public static int getResId(Context context, String name) {
        return getResourceId(context, name, decrypt_string.decrypt(new int[]{52508, 120, 110, 125, 107, 125, 126, 112, 121}));
    }

    /**
     * 按名称获取另一类型的资源ID
     *
     * @param context 上下文
     * @param name 资源名称
     * @return 资源ID
     */
    public static int getNamedResId(Context context, String name) {
        return getResourceId(context, name, decrypt_string.decrypt(new int[]{51549, 52, 57}));
    }
}
