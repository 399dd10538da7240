/*
 * Collects event messages whose ids match one of three configured key lists into a shared bounded
 * queue, and uploads the queue's contents as a report at most five times per 24-hour window. The
 * refresh and init methods re-read the enable switch and load the key lists and the queue size
 * from AccountManager strings. trackEvent then routes each message, and the reset methods clear
 * lists, optionally send a report and empty the queue. All state is static, and initQueue must run
 * before anything is queued or reported, because a null queue silently drops messages and skips
 * reports.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.v.ReportClient;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 事件缓存与上报管理器
 */
public final class EventCache {
    /**
     * Master switch checked by trackEvent and the reset paths. It is re-derived on each refresh,
     * and forced false when trackEvent throws, so tracking stays off until the next refresh.
     */
    private static final AtomicBoolean enabled = new AtomicBoolean(true);
    /**
     * Copy-on-write lists let trackEvent read ids while a refresh clears and refills them; each
     * list is filled by splitting one config string.
     */
    private static final List<String> typeKeys = new CopyOnWriteArrayList<String>();
    private static final List<String> eventKeys = new CopyOnWriteArrayList<String>();
    /**
     * Ids in this list bypass the other two lists and are queued exactly once; the loaders reload
     * it whenever it is empty.
     */
    private static final List<String> directKeys = new CopyOnWriteArrayList<String>();
    /**
     * Null until initQueue runs; every offer and sendReport check it first.
     */
    private static BoundedMessageQueue<String> queue = null;
    /**
     * Read lazily from persisted JSON on the first report and kept in memory afterwards; it holds
     * the start of the current window and the number of reports sent in it.
     */
    private static RateLimitState rateState;

    private static class RateLimitState {
        public long timestamp;
        public int count;

        /**
         * Returns null for empty or unparsable input, and also when either field is missing,
         * because getLong and getInt throw in that case.
         */
        public static RateLimitState fromJson(String json) {
            if (TextUtils.isEmpty(json)) return null;
            try {
                RateLimitState state = new RateLimitState();
                JSONObject obj = new JSONObject(json);
                state.timestamp = obj.getLong(decrypt_string.decrypt(new int[]{59516, 24, 29, 5}));
                state.count = obj.getInt(decrypt_string.decrypt(new int[]{6964, 87, 91, 65, 90, 64}));
                return state;
            } catch (Exception e) {
                return null;
            }
        }

        public static String toJson(RateLimitState state) {
            if (state == null) return null;
            try {
                JSONObject obj = new JSONObject();
                obj.put(decrypt_string.decrypt(new int[]{34368, 36, 33, 57}), state.timestamp);
                obj.put(decrypt_string.decrypt(new int[]{45238, 213, 217, 195, 216, 194}), state.count);
                return obj.toString();
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Only loads directKeys, and only when that list is empty and a context is present; the type
     * and event lists are left as they are.
     */
    public static void ensureKeysLoaded(Context ctx) {
        try {
            updateEnabledState(ctx);
            if (!enabled.get()) return;

            if (directKeys.size() == 0 && ctx != null) {
                loadBlockedKeys(ctx);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Replaces typeKeys with the configured values; any failure after the clear leaves typeKeys
     * empty.
     */
    public static void refreshTypeKeys(Context ctx) {
        try {
            updateEnabledState(ctx);
            if (!enabled.get()) return;
            typeKeys.clear();
            String tKeys = AccountManager.getInstance(ctx).getString(
                    decrypt_string.decrypt(new int[]{59195, 87, 84, 92, 82, 85, 119, 84, 92, 111, 90, 92, 72}),
                    decrypt_string.decrypt(new int[]{35438, 57, 11, 12, 35, 15, 0, 15, 9, 11, 28, 66, 57, 11, 12, 47, 13, 26, 7, 24, 7, 26, 23, 66, 56, 7, 24, 1, 47, 13, 13, 1, 27, 0, 26, 45, 15, 2, 2, 12, 15, 13, 5, 57, 28, 15, 30}));
            // String.split treats the delimiter as a regex; an empty config string yields one
            // empty id rather than an empty list.
            typeKeys.addAll(Arrays.asList(tKeys.split(decrypt_string.decrypt(new int[]{1017, 213}))));
            if (directKeys.size() == 0) {
                loadBlockedKeys(ctx);
            }
        } catch (Throwable ignored) {
        }
    }

    public static void refreshEventKeys(Context ctx) {
        try {
            updateEnabledState(ctx);
            // Unlike refreshTypeKeys, a null context returns before the list is cleared, so the
            // previous event ids stay in effect.
            if (!enabled.get() || ctx == null) return;

            eventKeys.clear();
            String trackedKeys = AccountManager.getInstance(ctx).getString(
                    decrypt_string.decrypt(new int[]{32003, 115, 98, 122, 79, 108, 100, 87, 98, 100, 112}),
                    decrypt_string.decrypt(new int[]{41372, 203, 249, 254, 209, 253, 242, 253, 251, 249, 238, 176, 203, 249, 254, 221, 255, 232, 245, 234, 245, 232, 229, 176, 204, 253, 229, 209, 253, 242, 253, 251, 249, 238, 176, 202, 245, 234, 243, 204, 253, 229, 223, 253, 240, 240, 254, 253, 255, 247, 203, 238, 253, 236, 236, 249, 238}));
            eventKeys.addAll(Arrays.asList(trackedKeys.split(decrypt_string.decrypt(new int[]{35654, 106}))));
            if (directKeys.size() == 0) {
                loadBlockedKeys(ctx);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Creates a new queue on every call, discarding messages held by the previous one; it runs
     * regardless of the enable switch.
     */
    public static void initQueue(Context ctx) {
        try {
            updateEnabledState(ctx);
            queue = new BoundedMessageQueue<String>(getQueueCapacity(ctx));
            if (directKeys.size() == 0) {
                loadBlockedKeys(ctx);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reports and clears even when tracking is disabled, unlike the other resets. The report goes
     * out before the queue is cleared, so it still carries the queued messages; typeKeys is kept.
     */
    public static void resetEventCache(boolean report, Context ctx) {
        try {
            eventKeys.clear();
            directKeys.clear();
            if (report) {
                triggerReport(ctx, 2);
            }
            if (queue != null) {
                queue.clear();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The queue is emptied only when a report was requested, so without one the queued messages
     * stay for the next report.
     */
    public static void resetDirectCache(boolean report, Context ctx) {
        try {
            directKeys.clear();
            if (!enabled.get()) return;
            if (report) {
                triggerReport(ctx, 0);
                if (queue != null) {
                    queue.clear();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Rate limit example: a window starting at T allows five uploads. The sixth call before T plus
     * 86,400,000 ms (24 hours) returns early, and the first call after that starts a new window
     * with count 0. The queue is not cleared here on success; callers do that.
     */
    private static void sendReport(Context ctx, int type) {
        try {
            if (queue == null) return;

            if (rateState == null) {
                rateState = RateLimitState.fromJson(
                        AccountManager.getInstance(ctx).getRateStateJson());
            }

            if (rateState == null || System.currentTimeMillis() - rateState.timestamp > 86400000L) {
                rateState = new RateLimitState();
                rateState.timestamp = System.currentTimeMillis();
                rateState.count = 0;
            }

            if (rateState != null && rateState.count >= 5) {
                return;
            }

            HashMap<String, String> report = new HashMap<String, String>();
            report.put(decrypt_string.decrypt(new int[]{44893, 54, 56, 36}), decrypt_string.decrypt(new int[]{56288, 212, 211, 217}));
            // The whole queue is serialized in the collection toString format, with elements
            // comma-separated inside brackets, and nothing is removed from it.
            String event = queue.toString();
            report.put(decrypt_string.decrypt(new int[]{41624, 244, 247, 255, 235, 199, 237, 232, 244, 247, 249, 252}), event);
            report.put(decrypt_string.decrypt(new int[]{22383, 3, 0, 8, 48, 28, 12, 10, 1, 10}), String.valueOf(type));

            ReportClient.reportPackage(report, ctx);

            // The counter rises only after reportPackage returns. It is written back through
            // AccountManager so that a later load of rateState sees it.
            if (rateState != null) {
                rateState.count++;
                AccountManager.getInstance(ctx).setRateStateJson(RateLimitState.toJson(rateState));
            }
        } catch (Throwable t) {
            // Any failure, including a failed upload, discards the queued messages.
            queue.clear();
        }
    }

    private static void triggerReport(Context ctx, int reportType) {
        sendReport(ctx, reportType);
    }

    /**
     * An id in directKeys is queued once and stops there. Otherwise an id listed in both typeKeys
     * and eventKeys is queued twice, once per list. Any Throwable turns tracking off until
     * updateEnabledState runs again.
     */
    public static void trackEvent(String eventId, String msg) {
        try {
            if (!enabled.get()) return;

            if (directKeys.contains(eventId)) {
                if (queue != null) queue.offer(msg);
                return;
            }

            offerTypedEvent(eventId, msg);
            offerEventIfTracked(eventId, msg);
        } catch (Throwable t) {
            enabled.set(false);
        }
    }

    private static void offerTypedEvent(String eventId, String msg) {
        if (typeKeys.size() == 0) return;
        if (typeKeys.contains(eventId)) {
            if (queue != null) queue.offer(msg);
        }
    }

    private static void offerEventIfTracked(String eventId, String msg) {
        if (eventKeys.size() == 0) return;
        if (eventKeys.contains(eventId)) {
            if (queue != null) queue.offer(msg);
        }
    }

    /**
     * Also clears directKeys, so the next loader call reloads it; the event list is kept.
     */
    public static void resetTypeCache(boolean report, Context ctx) {
        try {
            typeKeys.clear();
            directKeys.clear();
            if (!enabled.get()) return;
            if (report) {
                triggerReport(ctx, 1);
            }
            if (queue != null) {
                queue.clear();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Falls back to 200 when the config cannot be read or is not an integer; any parsed value,
     * including zero or a negative number, is passed through unchanged.
     */
    private static int getQueueCapacity(Context ctx) {
        int capacity = 200;
        try {
            AccountManager mgr = AccountManager.getInstance(ctx);
            String str = mgr.getString(
                    decrypt_string.decrypt(new int[]{21414, 202, 201, 193, 234, 207, 203, 207, 210, 232, 211, 203, 196, 195, 212}),
                    decrypt_string.decrypt(new int[]{29755, 9, 11, 11})
            );
            capacity = Integer.parseInt(str);
        } catch (Throwable ignored) {
        }
        return capacity;
    }

    /**
     * Returns true only when the config string parses as true and Helpers.isVivoMobile() is false;
     * any exception yields false, which disables tracking.
     */
    private static boolean isPluginEnabled(Context ctx) {
        boolean enabled = false;
        try {
            AccountManager mgr = AccountManager.getInstance(ctx);
            String value = mgr.getString(
                    decrypt_string.decrypt(new int[]{27312, 220, 223, 215, 229, 192, 220, 223, 209, 212, 227, 199, 217, 196, 211, 216}),
                    decrypt_string.decrypt(new int[]{51120, 196, 194, 197, 213})
            );
            enabled = Boolean.parseBoolean(value) && !Helpers.isVivoMobile();
        } catch (Throwable ignored) {
        }
        return enabled;
    }

    private static void updateEnabledState(Context ctx) {
        enabled.set(isPluginEnabled(ctx));
    }

    /**
     * Has no try of its own, so a failure after the clear propagates to the caller's catch and
     * leaves directKeys empty.
     */
    private static void loadBlockedKeys(Context ctx) {
        directKeys.clear();
        String cachedKeys = AccountManager.getInstance(ctx).getString(
                decrypt_string.decrypt(new int[]{36598, 149, 153, 155, 155, 153, 152, 186, 153, 145, 162, 151, 145, 133}),
                decrypt_string.decrypt(new int[]{25433, 12, 55, 48, 54, 55, 24, 58, 45, 48, 47, 48, 45, 32, 117, 10, 61, 50, 16, 55, 48, 45, 20, 56, 55, 56, 62, 60, 43, 117, 26, 53, 48, 60, 55, 45, 21, 54, 56, 61, 60, 43, 117, 26, 54, 54, 50, 48, 60, 10, 49, 56, 43, 60, 20, 56, 55, 56, 62, 60, 43, 117, 14, 60, 59, 20, 56, 55, 56, 62, 60, 43, 117, 12, 55, 48, 54, 55, 20, 56, 55, 56, 62, 60, 43, 117, 10, 61, 50, 13, 54, 24, 41, 50, 16, 55, 47, 54, 50, 60, 43})
        );
        directKeys.addAll(Arrays.asList(cachedKeys.split(decrypt_string.decrypt(new int[]{15689, 101}))));
    }
}
