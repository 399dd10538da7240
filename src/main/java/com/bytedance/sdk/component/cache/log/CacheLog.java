/*
 * Writes Android log lines for a cache configuration, but only when the metadata registered for
 * that configuration's key turns logging on. Each public method passes a title, message, key and
 * priority to log. log looks the key up through ManagerRegistry, builds the tag from the
 * configured log tag or a default, and dispatches on priority. The special priority 100 skips the
 * enabled check and prints at error level.
 */
package com.bytedance.sdk.component.cache.log;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.cache.ManagerRegistry;
import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.cache.api.CacheMetadata;
import com.common.decrypt_string;

public class CacheLog {

    /**
     * 日志是否开启
     */
    private static boolean isEnabled(String uri) {
        // A null or empty key, a key for which getConfig returns null, or missing metadata all
        // count as disabled.
        CacheConfig config = parse(uri);
        if (config == null) {
            return false;
        }
        CacheMetadata metadata = config.getMetadata();
        if (metadata == null) {
            return false;
        }
        return metadata.isLogEnabled();
    }

    private static String getExtra(String uri) {
        CacheConfig config = parse(uri);
        if (config == null) {
            return null;
        }
        CacheMetadata metadata = config.getMetadata();
        if (metadata == null) {
            return null;
        }
        // A null here makes log fall back to its default tag.
        return metadata.getLogTag();
    }

    private static CacheConfig parse(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        return ManagerRegistry.getConfig(uri);
    }

    /**
     * Overloads without a title return silently on a null config, pass config.getKey() as the key,
     * and add no title to the tag.
     */
    public static void debug(String msg, CacheConfig config) {
        if (config == null) {
            return;
        }
        log(null, msg, config.getKey(), Log.DEBUG);
    }

    public static void info(String msg, CacheConfig config) {
        if (config == null) {
            return;
        }
        log(null, msg, config.getKey(), Log.INFO);
    }

    public static void warn(String msg, CacheConfig config) {
        if (config == null) {
            return;
        }
        log(null, msg, config.getKey(), Log.WARN);
    }

    public static void error(String msg, CacheConfig config) {
        if (config == null) {
            return;
        }
        log(null, msg, config.getKey(), Log.ERROR);
    }

    public static void errorForced(String msg, CacheConfig config) {
        if (config == null) {
            return;
        }
        // 100 lies outside Log's priority constants, which run from 2 to 7, so log can tell this
        // forced case apart from every real level.
        log(null, msg, config.getKey(), 100);
    }

    public static void debug(String title, String msg, CacheConfig config) {
        if (config == null) {
            return;
        }
        log(title, msg, config.getKey(), Log.DEBUG);
    }

    public static void info(String title, String msg, CacheConfig config) {
        if (config == null) {
            return;
        }
        log(title, msg, config.getKey(), Log.INFO);
    }

    public static void warn(String title, String msg, CacheConfig config) {
        if (config == null) {
            return;
        }
        log(title, msg, config.getKey(), Log.WARN);
    }

    public static void error(String title, String msg, CacheConfig config) {
        if (config == null) {
            return;
        }
        log(title, msg, config.getKey(), Log.ERROR);
    }

    /**
     * Takes the key string directly, so unlike the config overloads it does no null check before
     * calling log.
     */
    public static void info(String title, String msg, String wdbl) {
        log(title, msg, wdbl, Log.INFO);
    }

    private static void log(String title, String msg, String wdbl, int priority) {
        try {
            // isEnabled and getExtra each query ManagerRegistry, so one printed line costs two
            // lookups.
            if (isEnabled(wdbl) || priority == 100) { // 优先级为 100 时即使日志未开启也会打印
                String tag = getExtra(wdbl);
                if (tag == null) {
                    tag = decrypt_string.decrypt(new int[] {30723});
                }
                // The fixed suffix is always appended and the title only when non-empty; for
                // example, tag T with title X yields T, then the suffix, then X.
                tag += decrypt_string.decrypt(new int[] {55184,252,255,247});
                if (!TextUtils.isEmpty(title)) {
                    tag += title;
                }
                switch (priority) {
                    case Log.VERBOSE:
                        Log.v(tag, msg);
                        break;
                    case Log.DEBUG:
                        Log.d(tag, msg);
                        break;
                    case Log.INFO:
                        Log.i(tag, msg);
                        break;
                    case Log.WARN:
                        Log.w(tag,msg);
                        break;
                    case Log.ERROR:
                    case 100:
                        Log.e(tag, msg);
                        break;
                    // Priorities other than the five handled levels and 100 print nothing, and
                    // Log.ASSERT is one of them.
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Exceptions from lookup or logging are printed here and not rethrown to the caller.
            e.printStackTrace();
        }
    }


}
