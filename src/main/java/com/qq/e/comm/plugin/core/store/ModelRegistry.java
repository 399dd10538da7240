/*
 * Process-wide cache of Model objects keyed by a type prefix plus a posId. getInstance looks up
 * the key and, on a miss, creates the model by reflection and stores it with putIfAbsent, so
 * concurrent callers racing on one key all receive the same stored object. remove drops one entry
 * so that the next getInstance builds a fresh one. reportAccess sends a statistic with a type code
 * and a global-setting flag.
 */
package com.qq.e.comm.plugin.core.store;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.ads.comm.plugin.util.ActivityUtil;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 实体类的管理器，按类型和 posId 缓存实体类的单例
 */
public class ModelRegistry {
    private static final String logTag = "com.qq.e.comm.plugin.d0.b.e";

    /**
     * String concatenation turns a null posId into "null", so keys are never null and a null id is
     * cached like any other.
     */
    private static final ConcurrentHashMap<String, Model> instances = new ConcurrentHashMap<>();

    /**
     * Each of the three known Model types gets its own prefix. Every other class shares one
     * fallback prefix, so other classes with equal posIds map to the same entry.
     */
    private static <T extends Model> String buildKey(Class<T> clz, String posId) {
        String keyPrefix;
        if (SessionModel.class.equals(clz)) {
            keyPrefix = decrypt_string.decrypt(new int[]{55160, 25, 17});
        } else if (AdDataHolder.class.equals(clz)) {
            keyPrefix = decrypt_string.decrypt(new int[]{41808, 54, 35});
        } else if (AdModel.class.equals(clz)) {
            keyPrefix = decrypt_string.decrypt(new int[]{43994, 178, 163});
        } else {
            keyPrefix = decrypt_string.decrypt(new int[]{776});
        }
        return keyPrefix + posId;
    }

    /**
     * 获取指定类型的 Model，不存在且 checkAccess 为 true 时通过反射创建
     *
     * @param posId 对应 posId
     * @param clz   对应类型
     * @param <T>   返回值类型，必须继承 Model
     * @return 指定 Model
     */
    private static <T extends Model> T getOrCreate(String posId, Class<T> clz, boolean checkAccess) {
        String key = buildKey(clz, posId);
        Model model = instances.get(key);
        if (model == null && checkAccess) {
            try {
                Logger.logMessage(logTag, decrypt_string.decrypt(new int[]{64294, 111, 100, 84, 79, 66, 65, 67, 6, 106719, 96071, 108861, 107996, 10, 6, 77, 67, 95, 6, 27, 6}) + key);
                // This needs an accessible no-argument constructor. If construction fails, the
                // error is logged and the method falls through to return null.
                model = (Model) Class.forName(clz.getName()).newInstance();
                // Reading back after putIfAbsent returns whichever instance won a concurrent race,
                // not necessarily the local one.
                instances.putIfAbsent(key, model);
                return (T) instances.get(key);
            } catch (Throwable e) {
                Logger.logError(logTag, decrypt_string.decrypt(new int[]{25146, 93, 95, 78, 120, 72, 83, 94, 93, 95, 26, 95, 72, 72, 85, 72}), e);
            }
        }
        // With checkAccess false, a miss returns null; getInstance always passes true.
        return (T) model;
    }

    /**
     * 获取指定类型的实体类，不存在时创建
     *
     * @param posId 对应 posId
     * @param clz   对应类型
     * @param <T>   返回值类型，必须继承 Model
     * @return 指定 Model
     */
    public static <T extends Model> T getInstance(String posId, Class<T> clz) {
        return getOrCreate(posId, clz, true);
    }

    public static <T extends Model> void remove(String posId, Class<T> clz) {
        String key = buildKey(clz, posId);
        instances.remove(key);
    }

    public static <T extends Model> void reportAccess(Class<T> clz) {
        int type = 0;
        if (SessionModel.class.equals(clz)) {
            type = 1;
        } else if (AdDataHolder.class.equals(clz)) {
            type = 2;
        } else if (AdModel.class.equals(clz)) {
            type = 3;
        }
        // The type code is 1, 2 or 3 for the three known types and 0 for any other class; the next
        // value is 1 when the global setting is enabled.
        StatReporter.reportValues(1130037, null, type, ActivityUtil.isGlobalSettingEnabled() ? 1 : 0, null);
    }
}
