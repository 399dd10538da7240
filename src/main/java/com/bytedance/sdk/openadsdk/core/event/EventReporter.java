/*
 * Builds analytics events and queues them with a shared reporter. Each public method packs its
 * arguments into a JSONObject or a BaseReportData and wraps that work in a ReportCallable. The
 * payload is therefore built only when the reporter invokes call(), and the callable is handed
 * with a type name to EventStats.getReporter().report. Most methods go through submitTask or
 * submitNamed, which pass true as the third argument; reportPair passes false and reportFlagged
 * passes its own single argument. Two helpers, shouldRecordOnce and recordVersion, keep state in
 * the PreferenceStore from CacheFactory.getStore(null) so that repeated reports are suppressed.
 * The class is a lazily created singleton, and its static methods reach it through getInstance.
 */
package com.bytedance.sdk.openadsdk.core.event;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.state.SdkState;
import com.bytedance.sdk.openadsdk.core.TaskTiming;
import com.bytedance.sdk.openadsdk.core.callback.CallbackInfo;
import com.bytedance.sdk.openadsdk.core.callback.CallbackState;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.report.BaseReportData;
import com.bytedance.sdk.openadsdk.core.report.ExtendedReportData;
import com.bytedance.sdk.openadsdk.core.report.JsonConvertible;
import com.bytedance.sdk.openadsdk.model.config.data.AdConfigData;
import com.bytedance.sdk.openadsdk.stats.report.ReportCallable;
import com.common.decrypt_string;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装各类事件上报
 */
public class EventReporter {

    /**
     * Volatile is needed for the double-checked locking in getInstance: without it, another thread
     * could see a non-null reference to an object that is not fully constructed.
     */
    private static volatile EventReporter instance;

    /**
     * A private constructor, so getInstance is the only way to obtain the shared instance.
     */
    private EventReporter() {
    }

    public static EventReporter getInstance() {
        // The outer check lets every call after the first return without taking the class lock.
        if (instance == null) {
            synchronized (EventReporter.class) {
                // The second check inside the lock stops two threads that both passed the outer
                // check from each creating an instance.
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    // 通过统一理器提交事件并指定类型
    public void submitTask(final ReportCallable callable, String type) {
        // Always forwards true as the third argument, so it behaves the same as submitNamed; the
        // type name given here is what the reporter receives, separate from any type set inside
        // the callable.
        EventStats.getReporter().report(callable, type, true);
    }

    // 将一个JSONObject封装成BaseReportData发送
    public void reportJson(final JSONObject json) {
        // A null object is dropped before anything is queued. The object is serialized inside
        // call(), so any changes the caller makes to it before the reporter runs the callable end
        // up in the payload.
        if (json == null) return;
        ReportCallable task = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                // The whole object travels as a string in the session-id field, under a fixed type
                // name that matches the one passed to submitTask below.
                return BaseReportData.create()
                        .setType(decrypt_string.decrypt(new int[]{43423, 237, 250, 241, 251, 250, 237, 192, 253, 254, 252, 244, 234, 239}))
                        .setSessionId(json.toString());
            }
        };
        // 提交固定类型
        submitTask(task, decrypt_string.decrypt(new int[]{12612, 54, 33, 42, 32, 33, 54, 27, 38, 37, 39, 47, 49, 52}));
    }

    // 解析Result对象并上报结果信息
    public static void reportResult(final Result result, final JSONObject object) {
        // The method is static and needs no instance; a null result reports nothing. The actual
        // submission goes through the singleton's reportFull.
        if (result == null) return;
        final ValueSet vs = result.values();

        // These three values are copied at once, on the caller's thread, into jobject; that object
        // becomes the resultJson argument of reportFull.
        boolean isSuccess = result.isSuccess();
        int code = result.code();
        String message = result.message();
        JSONObject jobject = new JSONObject();
        try {
            // JSONObject.put with a null String removes the key, so a null message leaves that key
            // out instead of throwing.
            jobject.put(decrypt_string.decrypt(new int[]{60052, 231, 225, 247, 247, 241, 231, 231}), isSuccess);
            jobject.put(decrypt_string.decrypt(new int[]{19267, 32, 44, 39, 38}), code);
            jobject.put(decrypt_string.decrypt(new int[]{53439, 210, 218, 204, 204, 222, 216, 218}), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Defaults used when the result has no value set: duration stays -1 and name stays null,
        // so reportFull receives -1, null and two null objects.
        JSONObject value = null, valueV2 = null;
        long duration = -1;
        String name = null;
        if (vs != null) {
            // Slot 10 is read only to obtain a start time. The same variable is then reused for
            // slot 3 below, so slot 10's object itself is never reported.
            value = vs.objectValue(10, JSONObject.class);
            name = vs.stringValue(5);
            if (value != null) {
                // optLong falls back to 0 when the key is missing, and the duration then equals
                // the current epoch time in milliseconds. For example, a start time 1500 ms ago
                // gives a duration of 1500.
                long startTime = value.optLong(decrypt_string.decrypt(new int[]{2550, 132, 131, 152, 169, 134, 151, 149, 157, 151, 145, 147, 169, 133, 130, 151, 132, 130}), 0);
                duration = System.currentTimeMillis() - startTime;
            }
            // This overwrites the slot 10 object. Slot 3 and slot 4 become reportFull's infoJson
            // and extraJson; either can be null and is then skipped there.
            value = vs.objectValue(3, JSONObject.class);
            valueV2 = vs.objectValue(4, JSONObject.class);
        }

        // When object is non-null, optString returns an empty string for a missing key. The fixed
        // fallback is used only when object itself is null.
        String tag = object != null
                ? object.optString(decrypt_string.decrypt(new int[]{26752, 226, 245, 243, 233, 238, 229, 243, 243, 223, 244, 249, 240, 229}))
                : decrypt_string.decrypt(new int[]{27168});

        // The arguments map by position to reportFull's parameters: tag goes to params, isSuccess
        // to isRemote, duration to startTs, and the slot 3, slot 4 and result objects go to
        // infoJson, extraJson and resultJson.
        EventReporter.getInstance().reportFull(name, tag, isSuccess, duration, value, valueV2, jobject);
    }

    // 上报持续时间相关数据
    public void reportDuration(final long start, final long end, final int type) {
        // Elapsed milliseconds, computed on the caller's thread before anything is queued.
        final long time = end - start;
        // Only durations strictly between 0 and 30,000,000 ms (500 minutes) are reported. For
        // example, start 1000 and end 4500 gives 3500 and is sent, while end equal to or before
        // start sends nothing.
        if (time <= 0 || time >= 30000000L) return;
        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                JSONObject obj = new JSONObject();
                try {
                    // start, end and type are all stored in the JSON. An exception here is
                    // swallowed, so the report still goes out with whatever keys were added.
                    obj.put(decrypt_string.decrypt(new int[]{50089, 218, 221, 200, 219, 221, 221, 192, 196, 204}), start);
                    obj.put(decrypt_string.decrypt(new int[]{58690, 39, 44, 38, 54, 43, 47, 39}), end);
                    obj.put(decrypt_string.decrypt(new int[]{12742, 181, 178, 167, 180, 178, 153, 178, 191, 182, 163}), type);

                } catch (Throwable e) {
                }

                return BaseReportData.create()
                        .setType(decrypt_string.decrypt(new int[]{16057, 222, 220, 215, 220, 203, 216, 213, 230, 213, 216, 219, 220, 213}))
                        .setAppVersion(time + decrypt_string.decrypt(new int[]{21957}))
                        .setSessionId(obj.toString());
            }
        };
        submitTask(cb, decrypt_string.decrypt(new int[]{35413, 50, 48, 59, 48, 39, 52, 57, 10, 57, 52, 55, 48, 57}));
    }

    /**
     * The tag goes into the app-version field and the message into the JSON payload. A null
     * message leaves the payload as an empty object, because put with a null value removes the
     * key.
     */
    public void reportStringPair(final String tag, final String message) {
        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                JSONObject object = new JSONObject();
                try {
                    object.put(decrypt_string.decrypt(new int[]{24704, 227, 236, 239, 243, 229, 223, 244, 233, 237, 229, 223, 177}), message);
                } catch (Throwable ignore) {
                }

                return BaseReportData.create()
                        .setType(decrypt_string.decrypt(new int[]{41711, 156, 139, 132, 176, 157, 138, 155, 138, 129, 155, 134, 128, 129}))
                        .setAppVersion(tag)
                        .setSessionId(object.toString());
            }
        };
        submitTask(cb, decrypt_string.decrypt(new int[]{39149, 158, 137, 134, 178, 159, 136, 153, 136, 131, 153, 132, 130, 131}));
    }

    public void reportValues(
            final Object localValue,
            final Object addValue,
            final String filename,
            final String information,
            final String address) {
        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                JSONObject obj = new JSONObject();
                try {
                    // Each of the two values is written only when it is a Boolean; nulls and any
                    // other types are left out rather than converted.
                    if (localValue instanceof Boolean) {
                        obj.put(decrypt_string.decrypt(new int[]{7675, 146, 136, 164, 153, 142, 143, 143, 148, 149}), localValue);
                    }
                    if (addValue instanceof Boolean) {
                        obj.put(decrypt_string.decrypt(new int[]{36912, 83, 95, 94, 70, 85, 66, 68, 111, 66, 85, 67, 69, 92, 68}), addValue);
                    }

                    // The three strings are put unconditionally; a null one simply leaves its key
                    // absent.
                    obj.put(decrypt_string.decrypt(new int[]{41621, 240, 231, 231, 250, 231, 202, 248, 230, 242}), filename);
                    obj.put(decrypt_string.decrypt(new int[]{47188, 38, 49, 37, 11, 61, 48}), information);
                    obj.put(decrypt_string.decrypt(new int[]{38840, 217, 220, 231, 209, 220}), address);

                } catch (Throwable e) {
                }

                return BaseReportData.create()
                        .setType(decrypt_string.decrypt(new int[]{47133, 114, 127, 112, 66, 111, 120, 110, 104, 113, 105}))
                        .setSessionId(obj.toString());
            }
        };
        submitTask(cb, decrypt_string.decrypt(new int[]{13579, 100, 105, 102, 84, 121, 110, 120, 126, 103, 127}));
    }

    public void reportDetail(
            final String type,
            final int status,
            final int code,
            final String content,
            final int subtype,
            final String message,
            final long time) {
        // Unlike most methods here, the JSON is built right away on the caller's thread. Later
        // changes to the arguments cannot affect it, because they are final primitives or Strings.
        final JSONObject obj = new JSONObject();
        try {
            // subtype, message and time appear twice: once in this JSON and once in the
            // connection-type, extra and app-version fields set in call().
            obj.put(decrypt_string.decrypt(new int[]{55827, 112, 124, 119, 118}), subtype);
            obj.put(decrypt_string.decrypt(new int[]{25758, 243, 251, 237, 237, 255, 249, 251}), message);
            obj.put(decrypt_string.decrypt(new int[]{3284, 162, 177, 166, 167, 189, 187, 186}), code);
            obj.put(decrypt_string.decrypt(new int[]{15494, 229, 243, 244, 244, 227, 232, 242, 217, 240, 227, 244, 245, 239, 233, 232}), status);
            obj.put(decrypt_string.decrypt(new int[]{44043, 123, 106, 104, 96, 106, 108, 110, 84, 101, 106, 102, 110}), type);
            obj.put(decrypt_string.decrypt(new int[]{62179, 150, 145, 143}), content);
            obj.put(decrypt_string.decrypt(new int[]{26829, 169, 184, 191, 172, 185, 164, 162, 163}), time);
        } catch (Throwable e) {
        }

        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                return BaseReportData
                        .create()
                        .setType(decrypt_string.decrypt(new int[]{45814, 134, 154, 131, 145, 159, 152, 169, 146, 153, 129, 152, 154, 153, 151, 146}))
                        .setConnectionType(subtype)
                        .setExtra(message)
                        .setAppVersion(time + decrypt_string.decrypt(new int[]{735}))
                        .setSessionId(obj.toString());
            }
        };

        submitTask(cb, decrypt_string.decrypt(new int[]{61385, 185, 165, 188, 174, 160, 167, 150, 173, 166, 190, 167, 165, 166, 168, 173}));
    }

    // 上报日志数据(异步)
    public void reportLogAsync(final String input, final String data) {
        // Moves the parsing and prefixing in doLog onto TaskExecutor, off the caller's thread.
        // doLog then queues a second, deferred callable, so the report takes two asynchronous
        // hops.
        TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{16981, 37, 57, 32, 50, 60, 59, 10, 39, 48, 37, 58, 39, 33})) {
            @Override
            public void run() {
                EventReporter.doLog(input, data);
            }
        });
    }

    // 上报日志数据(同步)
    private static void doLog(String event, String payload) {
        // Name of the key that is preferred for the result code; it is checked with has() before
        // the fallback key is read.
        final String KEY_RESULT_CODE = decrypt_string.decrypt(new int[]{46787, 176, 183, 162, 183, 182, 176, 156, 160, 172, 167, 166});
        try {
            // The event name gets a fixed prefix unless it is empty, already starts with one fixed
            // string, or equals one specific fixed name, so names are not prefixed twice.
            if (!TextUtils.isEmpty(event) && !event.startsWith(decrypt_string.decrypt(new int[]{19014, 60, 35, 51, 53}))
                    && !TextUtils.equals(decrypt_string.decrypt(new int[]{13153, 17, 13, 20, 6, 8, 15, 62, 13, 14, 0, 5, 62, 7, 0, 8, 13, 4, 5}), event)) {
                event = decrypt_string.decrypt(new int[]{49438, 100, 123, 107, 109, 65}) + event;
            }

            JSONObject json = null;
            // A non-empty payload that is not valid JSON throws here. The outer catch then drops
            // the whole event silently, and nothing is queued.
            if (!TextUtils.isEmpty(payload)) {
                json = new JSONObject(payload);
            }
            // Device details are added only when a payload was supplied; an empty payload gets
            // none of them.
            if (json != null) {
                json.put(decrypt_string.decrypt(new int[]{18921, 138, 156, 155, 155, 140, 135, 157, 182, 159, 140, 155, 154, 128, 134, 135}), decrypt_string.decrypt(new int[]{46564, 210, 202, 208, 202, 210, 202, 210}));
                json.put(decrypt_string.decrypt(new int[]{14819, 140, 144, 188, 130, 147, 138}), Build.VERSION.SDK_INT);

                String[] abis;
                // API 21 and above report the full SUPPORTED_ABIS list; older devices fall back to
                // the two legacy CPU_ABI fields. Arrays.toString stores them as text, for example
                // "[arm64-v8a, armeabi-v7a]".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    abis = Build.SUPPORTED_ABIS;
                } else {
                    abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
                }
                json.put(decrypt_string.decrypt(new int[]{54820, 87, 81, 84, 84, 75, 86, 80, 123, 69, 70, 77}), Arrays.toString(abis));
            }

            int resultCode;
            // An empty payload becomes an empty object, so the lookups below return their
            // defaults: 0 for the codes and an empty string for the text fields.
            if (json == null) {
                json = new JSONObject();
            }
            // The primary key wins when present. Otherwise the fallback key is read, and the code
            // is 0 if neither key exists.
            if (json.has(KEY_RESULT_CODE)) {
                resultCode = json.optInt(KEY_RESULT_CODE);
            } else {
                resultCode = json.optInt(decrypt_string.decrypt(new int[]{65339, 88, 84, 95, 94}));
            }
            String bizResult = json.optString(decrypt_string.decrypt(new int[]{43002, 151, 159, 137, 137, 155, 157, 159}));
            String version = json.optString(decrypt_string.decrypt(new int[]{10426, 222, 207, 200, 219, 206, 211, 213, 212}));
            // The JSON is serialized now, so the payload is a snapshot taken on the executor
            // thread, not rebuilt at call time.
            String sessionId = json.toString();
            String realEvent = event;
            final int flag = resultCode;
            ReportCallable cb = new ReportCallable() {
                @Override
                public JsonConvertible call() throws Exception {
                    // For exactly one event name, the status records whether this is the first
                    // time a fixed marker was stored. shouldRecordOnce gives 1 on that first time
                    // and 0 afterwards, and it writes to preferences as a side effect when the
                    // reporter calls this.
                    if (decrypt_string.decrypt(new int[]{16900, 126, 97, 113, 119, 91, 104, 107, 101, 96, 91, 98, 109, 106, 109, 119, 108}).equals(realEvent)) {
                        return BaseReportData.create()
                                .setType(realEvent)
                                .setSessionId(sessionId)
                                .setConnectionType(flag)
                                .setExtra(bizResult)
                                .setAppVersion(version)
                                .setStatus(shouldRecordOnce(decrypt_string.decrypt(new int[]{13543, 209, 201, 211, 201, 209, 201, 209})) ? 1 : 0);
                    } else {
                        return BaseReportData.create()
                                .setType(realEvent)
                                .setSessionId(sessionId)
                                .setConnectionType(flag)
                                .setAppVersion(version)
                                .setExtra(bizResult);
                    }
                }
            };
            // The event name, after any prefixing, is used both as the report type and as the type
            // set inside the callable.
            EventStats.getReporter().report(cb, event, true);
        } catch (Throwable t) {
        }
    }

    /**
     * Keeps a growing string of markers in preferences. It returns false when the stored string
     * already ends with appVersion, and otherwise appends appVersion and returns true.
     */
    public static boolean shouldRecordOnce(String appVersion) {
        PreferenceStore pref = CacheFactory.getStore(null);
        String key = decrypt_string.decrypt(new int[]{49277, 13, 17, 8, 26, 20, 19, 34, 27, 20, 15, 14, 9, 34, 17, 18, 28, 25});
        String defaultValue = decrypt_string.decrypt(new int[]{51056});
        String line = pref.getString(key, defaultValue);
        // Only the end of the stored string is checked. For example, with stored "a" and a call
        // with "b", the result is true and the stored value becomes "a", a fixed separator and
        // "b". A second call with "b" returns false, but a later call with "a" returns true again
        // and appends it once more.
        if (!TextUtils.isEmpty(line) && line.endsWith(appVersion)) {
            return false;
        } else {
            // When nothing is stored yet, appVersion is written alone, with no leading separator.
            pref.putString(key, !TextUtils.isEmpty(line) ? line + decrypt_string.decrypt(new int[]{24376, 21}) + appVersion : appVersion);
            return true;
        }
    }

    public void reportCounter(final String eventName, final int key, final int keyTrData, final int keyAdId) {
        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The four arguments are stored under fixed keys. The put exceptions are
                    // printed and swallowed, so the report still goes out.
                    jsonObject.put(decrypt_string.decrypt(new int[]{54444, 201, 194, 205, 206, 192, 201, 243, 220, 218}), key);
                    jsonObject.put(decrypt_string.decrypt(new int[]{55805, 159, 146, 146, 142, 137, 162, 148, 147, 148, 137}), keyTrData);
                    jsonObject.put(decrypt_string.decrypt(new int[]{27768, 11, 12, 29, 8}), keyAdId);
                    jsonObject.put(decrypt_string.decrypt(new int[]{42852, 2, 22, 11, 9}), eventName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return BaseReportData.create().setType(decrypt_string.decrypt(new int[]{32502, 134, 128, 169, 155, 153, 152, 159, 130, 153, 132}))
                        .setSessionId(jsonObject.toString());
            }
        };
        submitTask(cb, decrypt_string.decrypt(new int[]{42984, 152, 158, 183, 133, 135, 134, 129, 156, 135, 154}));
    }

    public void reportDeviceState() {
        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                // The config is read at call time, so the flags reflect the configuration when the
                // reporter runs the callable, not when reportDeviceState was called.
                AdConfigData adConfigData = AdSdkManager.getInstance().getAdConfig();

                boolean appDownloadSwitch = adConfigData.getAppDownloadSwitch();
                boolean isEnableIntercept = adConfigData.isEnableIntercept();
                boolean isEnableDownloadConfirm = adConfigData.isEnableDownloadConfirm();
                boolean isEnableDownloadConfirmOneKey = adConfigData.isEnableDownloadConfirmOneKey();
                boolean isEnableMinDownloadConfirm = adConfigData.isEnableMinDownloadConfirm();
                JSONObject jsonObject = new JSONObject();
                try {
                    // Each boolean switch is stored as 1 or 0 rather than true or false.
                    jsonObject.put(decrypt_string.decrypt(new int[]{20654, 207, 205, 205, 203, 221, 221, 241, 200, 199, 192, 203, 241, 194, 193, 205, 207, 218, 199, 193, 192}), isEnableIntercept ? 1 : 0);
                    jsonObject.put(decrypt_string.decrypt(new int[]{25014, 215, 198, 198, 218, 223, 197, 194}), appDownloadSwitch ? 1 : 0);
                    jsonObject.put(decrypt_string.decrypt(new int[]{40304, 21, 8, 4, 21, 2, 30, 17, 28, 47, 3, 4, 31, 2, 17, 23, 21}), isEnableDownloadConfirm ? 1 : 0);
                    jsonObject.put(decrypt_string.decrypt(new int[]{34774, 161, 191, 176, 191, 137, 165, 162, 183, 162, 179}), isEnableDownloadConfirmOneKey ? 1 : 0);
                    jsonObject.put(decrypt_string.decrypt(new int[]{47415, 71, 95, 88, 89, 82, 104, 68, 67, 86, 67, 82}), isEnableMinDownloadConfirm ? 1 : 0);
                } catch (Throwable e) {
                }
                return BaseReportData.create()
                        .setType(decrypt_string.decrypt(new int[]{43536, 99, 116, 123, 79, 96, 117, 98, 125, 121, 99, 99, 121, 127, 126}))
                        .setSessionId(jsonObject.toString());
            }
        };
        submitTask(cb, decrypt_string.decrypt(new int[]{11511, 132, 147, 156, 168, 135, 146, 133, 154, 158, 132, 132, 158, 152, 153}));
    }

    public void reportActivity(final Activity activity) {
        // The class name is taken right away on the caller's thread, so the callable holds only a
        // String and not the Activity. A null activity throws here before anything is queued.
        final String activityName = activity.getClass().getName();
        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                JSONObject object = new JSONObject();
                object.put(decrypt_string.decrypt(new int[]{7871, 207, 222, 216, 218, 224, 209, 222, 210, 218}), activityName);
                // The object is passed to ScreenUtils.fillExtraInfo before it is serialized, so
                // whatever that call adds is part of the payload.
                ScreenUtils.fillExtraInfo(object, decrypt_string.decrypt(new int[]{47834}));
                String sessionId = object.toString();
                // Logs the final payload string before returning it to the reporter.
                Logger.log(decrypt_string.decrypt(new int[]{65, 18, 53, 32, 53, 50, 13, 46, 38, 12, 32, 47, 32, 38, 36, 51}), decrypt_string.decrypt(new int[]{46390, 82, 83, 90, 83, 81, 87, 66, 83, 105, 89, 88, 105, 85, 68, 83, 87, 66, 83, 12, 22}) + sessionId);
                return BaseReportData.create()
                        .setType(decrypt_string.decrypt(new int[]{55035, 159, 158, 151, 158, 156, 154, 143, 158, 164, 148, 149, 164, 152, 137, 158, 154, 143, 158}))
                        .setSessionId(sessionId);
            }
        };
        submitTask(cb, decrypt_string.decrypt(new int[]{611, 7, 6, 15, 6, 4, 2, 23, 6, 60, 12, 13, 60, 0, 17, 6, 2, 23, 6}));
    }

    // 带时间戳的提交方法
    private void submitWithFlag(final ReportCallable cb, final String type, boolean flag) {
        // The timestamp is in seconds and captured at submission time, not when the reporter later
        // invokes call().
        final long time = System.currentTimeMillis() / 1000L;

        ReportCallable task = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                // The inner callable must return a BaseReportData; any other JsonConvertible
                // causes a ClassCastException when the reporter calls this.
                BaseReportData base = (BaseReportData) cb.call();
                // Whatever type the inner callable set is overwritten with the one passed here,
                // and the timestamp is overwritten too.
                base.setType(type);
                base.setTimestamp(time);
                return base;
            }
        };
        submitTask(task, type);
    }

    // 以flag为true调用submitWithFlag
    private void submitRequest(final ReportCallable cb, final String type) {
        // All of reportPending, reportFailure, reportSuccess, reportCancel and reportAbort route
        // through here and differ only in the type name.
        submitWithFlag(cb, type, true);
    }

    // 与submitWithFlag相同，附加时间戳后提交
    private void submitTimed(final ReportCallable cb, final String type) {
        // Same wrapping as submitWithFlag: the seconds timestamp is taken at submission, and the
        // type and timestamp are forced onto the inner result. reportTimeout and reportRetry use
        // this path.
        final long time = System.currentTimeMillis() / 1000L;

        ReportCallable task = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                BaseReportData base = (BaseReportData) cb.call();
                base.setType(type);
                base.setTimestamp(time);
                return base;
            }
        };
        submitTask(task, type);
    }

    public void reportPending(ReportCallable cb) {
        // Each of the following wrappers passes the caller's callable through unchanged apart from
        // the fixed type name and the timestamp that is added.
        submitRequest(cb, decrypt_string.decrypt(new int[]{35104, 79, 85, 84, 69, 82, 127, 67, 65, 76, 76}));
    }

    public void reportFailure(ReportCallable cb) {
        submitRequest(cb, decrypt_string.decrypt(new int[]{24930, 13, 23, 22, 7, 16, 61, 1, 3, 14, 14, 61, 17, 7, 12, 6}));
    }

    public void reportSuccess(ReportCallable cb) {
        submitRequest(cb, decrypt_string.decrypt(new int[]{64873, 6, 28, 29, 12, 27, 54, 10, 8, 5, 5, 54, 7, 6, 54, 27, 26, 25}));
    }

    public void reportCancel(ReportCallable cb) {
        submitRequest(cb, decrypt_string.decrypt(new int[]{62303, 51, 48, 62, 59, 0, 43, 54, 50, 58, 48, 42, 43}));
    }

    public void reportTimeout(ReportCallable cb) {
        // Timeouts go through submitTimed instead of submitRequest; the resulting payload has the
        // same shape.
        submitTimed(cb, decrypt_string.decrypt(new int[]{7138, 135, 154, 146, 144, 135, 145, 145, 189, 131, 134, 189, 144, 135, 140, 134, 135, 144}));
    }

    // 记录状态标记，状态未变化时返回false，防止重复上报
    private boolean recordVersion(String key, int status) {
        // Bit value 2 of the stored int marks that a status has been recorded, and bit value 1
        // holds the last status. A missing key reads as 0, meaning nothing has been recorded yet.
        PreferenceStore pref = CacheFactory.getStore(null);
        int current = pref.getInt(key, 0);
        // 判断当前状态
        boolean isChanged = ((current & 2) == 0) || ((current & 1) != status);
        // 如果变更，更新偏好设置
        if (isChanged) {
            // Stores 2 plus the status, so status is expected to be 0 or 1. For example, the first
            // call with 1 stores 3. A repeat with 1 finds 3&2 set and 3&1 equal to 1, so it is
            // unchanged and returns false. A later call with 0 differs, returns true and stores 2.
            pref.putInt(key, 2 + status);
        }
        return isChanged;
    }

    // 状态变化时才上报
    public void reportAdOnce(final int status, AdData response, boolean isAccepted) {
        // The ad flag is used both as the preference key for deduplication and as the report's
        // channel, so each flag value is tracked on its own.
        String flag = String.valueOf(DeviceStatusUtils.getAdFlag(response));
        // Only a status change for this flag gets through. Repeated calls with the same isAccepted
        // value return early, without queuing anything.
        if (!recordVersion(flag, isAccepted ? 1 : 0)) {
            return;
        }
        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                // The status argument is reported as-is; only isAccepted takes part in
                // deduplication.
                BaseReportData data = BaseReportData.create().setStatus(status).setChannel(flag);
                if (isAccepted) {
                    data.setType(decrypt_string.decrypt(new int[]{44320, 82, 69, 71, 127, 67, 82, 69, 65, 84, 73, 86, 69}));
                } else {
                    data.setType(decrypt_string.decrypt(new int[]{34304, 110, 111, 95, 114, 101, 103, 95, 99, 114, 101, 97, 116, 105, 118, 101}));
                }
                return data;
            }
        };
        // The type passed to the reporter is chosen by the same isAccepted test as the type set
        // inside the callable, so the two always match.
        submitTask(cb, isAccepted
                ? decrypt_string.decrypt(new int[]{31022, 92, 75, 73, 113, 77, 92, 75, 79, 90, 71, 88, 75})
                : decrypt_string.decrypt(new int[]{50634, 164, 165, 149, 184, 175, 173, 149, 169, 184, 175, 171, 190, 163, 188, 175}));
    }

    // 判断BaseReportData是否为空
    private boolean isNull(BaseReportData data) {
        return data == null;
    }

    // 上报一个BaseReportData对象
    public void reportBaseData(final BaseReportData data) {
        // A null object is dropped, and nothing is queued.
        if (!isNull(data)) {
            ReportCallable cb = new ReportCallable() {
                @Override
                public JsonConvertible call() throws Exception {
                    return data;
                }
            };
            String name = decrypt_string.decrypt(new int[]{56501, 217, 218, 212, 209, 234, 220, 214, 218, 219, 234, 208, 199, 199, 218, 199});
            // The type is set directly on the caller's object on the caller's thread. The callable
            // returns that same instance, so changes the caller makes before the reporter runs are
            // included.
            data.setType(name);
            submitTask(cb, name);
        }
    }

    // 上报布尔类型数据
    public void reportBoolean(final boolean flag) {
        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                JSONObject data = new JSONObject();
                // The flag is stored under a fixed key and submitted through submitNamed rather
                // than submitTask; both pass true to the reporter.
                data.put(decrypt_string.decrypt(new int[]{15721, 26, 28, 10, 10, 12, 26, 26}), flag);
                return BaseReportData.create()
                        .setType(decrypt_string.decrypt(new int[]{12983, 219, 222, 193, 210, 232, 222, 217, 222, 195, 232, 196, 194, 212, 212, 210, 196, 196}))
                        .setSessionId(data.toString());
            }
        };
        submitNamed(cb, decrypt_string.decrypt(new int[]{57809, 189, 184, 167, 180, 142, 184, 191, 184, 165, 142, 162, 164, 178, 178, 180, 162, 162}));
    }

    public void reportAdWithExtra(final AdData response, final String eventName, final JSONObject extraInfo) {

        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                // The event name the caller supplies is used both as the report type and as the
                // type name passed to submitNamed.
                BaseReportData data = BaseReportData.create().setType(eventName);
                if (response != null) {
                    // When the ad data is present, its template HTML goes into the client-id field
                    // and its web title into the token field. A null response leaves both unset.
                    data.setClientId(response.getTemplateHtml()).setToken(response.getWebTitle());
                }
                if (extraInfo != null) {
                    // Extra information, when given, travels as a string in the session-id field;
                    // when it is null, no session id is set.
                    data.setSessionId(extraInfo.toString());
                }
                return data;
            }
        };
        submitNamed(cb, eventName);
    }

    // 便捷方法调用带有额外信息的广告上报方法
    public void reportAd(final AdData response, String eventName) {
        // Same as reportAdWithExtra with no extra information, so the session-id field stays
        // unset.
        reportAdWithExtra(response, eventName, null);
    }

    // 上报 JSONObject 对象
    public void reportJsonAlt(final JSONObject json) {
        // A null object is dropped. Otherwise this is the same pattern as reportJson, with a
        // different type name and submitted via submitNamed.
        if (json == null) return;
        ReportCallable callable = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                return BaseReportData.create()
                        .setType(decrypt_string.decrypt(new int[]{41585, 51, 36, 63, 20, 5, 6, 30, 3, 26, 35, 16, 5, 24, 31, 22, 35, 20, 1, 30, 3, 5}))
                        .setSessionId(json.toString());
            }
        };
        submitNamed(callable, decrypt_string.decrypt(new int[]{28900, 166, 177, 170, 129, 144, 147, 139, 150, 143, 182, 133, 144, 141, 138, 131, 182, 129, 148, 139, 150, 144}));
    }

    // 上报两个字符串字段
    public static void reportPair(final String partName, final String partVersion) {
        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                // Uses ExtendedReportData instead of BaseReportData.create(), and no type is set
                // on the data; the type name exists only in the report call below.
                BaseReportData<ExtendedReportData> data = new ExtendedReportData();
                JSONObject info = new JSONObject();
                // putOpt skips null name and version values, while the fixed number 4300 is always
                // included.
                info.putOpt(decrypt_string.decrypt(new int[]{44251, 182, 190, 168, 168, 186, 188, 190}), partName);
                info.put(decrypt_string.decrypt(new int[]{27214, 45, 33, 42, 43}), 4300);
                info.putOpt(decrypt_string.decrypt(new int[]{27042, 210, 206, 215, 197, 203, 204, 253, 210, 195, 193, 201, 195, 197, 199, 253, 204, 195, 207, 199}), partVersion);
                data.setSessionId(info.toString());
                return data;
            }
        };
        // This is one of the few paths that passes false as the reporter's third argument.
        EventStats.getReporter().report(cb, decrypt_string.decrypt(new int[]{53375, 15, 19, 10, 24, 22, 17, 32, 19, 16, 30, 27, 32, 25, 30, 22, 19, 26, 27}), false);
    }

    // 上报一个JSONObject对象
    public void reportObject(final JSONObject json) {
        // A null object is dropped; the object is serialized at call time into the session-id
        // field under this method's own type name.
        if (json == null) return;

        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                BaseReportData bData = BaseReportData.create().setType(decrypt_string.decrypt(new int[]{34934, 24, 19, 2, 41, 7, 2, 15, 41, 21, 25, 27, 6, 23, 4, 19}));
                bData.setSessionId(json.toString());
                return bData;
            }
        };
        submitTask(cb, decrypt_string.decrypt(new int[]{64196, 170, 161, 176, 155, 181, 176, 189, 155, 167, 171, 169, 180, 165, 182, 161}));
    }

    // 上报 JSONObject 对象
    public void reportObjectAlt(final JSONObject json) {
        // Same shape as reportObject; only the type name differs.
        if (json == null) return;

        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                BaseReportData bData = BaseReportData.create().setType(decrypt_string.decrypt(new int[]{58214, 2, 3, 16, 15, 5, 3, 57, 23, 18, 31, 57, 5, 9, 11, 22, 7, 20, 3}));
                bData.setSessionId(json.toString());
                return bData;
            }
        };
        submitTask(cb, decrypt_string.decrypt(new int[]{44119, 51, 50, 33, 62, 52, 50, 8, 38, 35, 46, 8, 52, 56, 58, 39, 54, 37, 50}));
    }

    public void reportObjectSecond(final JSONObject json) {
        // Same shape as reportObject, with its own type name.
        if (json == null) return;

        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                BaseReportData bData = BaseReportData.create().setType(decrypt_string.decrypt(new int[]{13516, 168, 169, 186, 165, 175, 169, 147, 174, 181, 184, 169, 174, 169, 162, 175, 164}));
                bData.setSessionId(json.toString());
                return bData;
            }
        };
        submitTask(cb, decrypt_string.decrypt(new int[]{59371, 143, 142, 157, 130, 136, 142, 180, 137, 146, 159, 142, 137, 142, 133, 136, 131}));
    }

    public void reportObjectThird(final JSONObject json) {
        // Same shape as reportObject, with its own type name.
        if (json == null) return;

        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                BaseReportData bData = BaseReportData.create().setType(decrypt_string.decrypt(new int[]{27331, 177, 166, 173, 167, 166, 177, 156, 183, 170, 174, 166, 172, 182, 183, 156, 172, 179, 183}));
                bData.setSessionId(json.toString());
                return bData;
            }
        };
        submitTask(cb, decrypt_string.decrypt(new int[]{40055, 5, 18, 25, 19, 18, 5, 40, 3, 30, 26, 18, 24, 2, 3, 40, 24, 7, 3}));
    }

    public void reportFlagged(final String label, final String type, final String value, final boolean single) {
        ReportCallable callable = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                BaseReportData data = BaseReportData.create().setType(decrypt_string.decrypt(new int[]{25440, 7, 5, 20, 63, 2, 9, 4, 4, 9, 14, 7, 63, 20, 15, 11, 5, 14}));
                // The settings lookup happens at call time, so the label's enabled state is the
                // one in effect when the reporter runs the callable.
                boolean isEnabled = AppContext.getSettings().isEnabled(label);
                JSONObject object = new JSONObject();
                // The type and value fields are filled only when the label is enabled; otherwise
                // the payload holds at most the single marker.
                if (isEnabled) {
                    if (!TextUtils.isEmpty(type)) {
                        object.put(decrypt_string.decrypt(new int[]{50314, 233, 235, 233, 226, 239, 213, 248, 239, 251, 213, 227, 238}), type);
                    }
                    // The value maps to 0 or 1 when it equals one of two fixed one-character
                    // strings. Any other value, including null, adds no key.
                    if (TextUtils.equals(value, decrypt_string.decrypt(new int[]{38268, 76}))) {
                        object.put(decrypt_string.decrypt(new int[]{47907, 77, 76, 124, 64, 66, 64, 75, 70, 124, 81, 70, 66, 80, 76, 77}),
                                0);
                    } else if (TextUtils.equals(value, decrypt_string.decrypt(new int[]{35137, 112}))) {
                        object.put(decrypt_string.decrypt(new int[]{47907, 77, 76, 124, 64, 66, 64, 75, 70, 124, 81, 70, 66, 80, 76, 77}),
                                1);
                    }
                }
                // When single is true, a marker of 1 is added, and the same flag is passed as the
                // reporter's third argument below.
                if (single) {
                    object.put(decrypt_string.decrypt(new int[]{64475, 180, 171, 175, 132, 168, 186, 182, 171, 183, 190}), 1);
                }
                data.setSessionId(object.toString());
                return data;
            }
        };
        EventStats.getReporter().report(callable, decrypt_string.decrypt(new int[]{10795, 76, 78, 95, 116, 73, 66, 79, 79, 66, 69, 76, 116, 95, 68, 64, 78, 69}), single);
    }

    // 带有回调对象的事件回调上报
    public void reportWithCallback(final long duration, final CallbackState callback) {
        ReportCallable c = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                JSONObject jsonObject = new JSONObject();
                // The duration is stored exactly as given, and the SDK state code is read at call
                // time.
                jsonObject.put(decrypt_string.decrypt(new int[]{37381, 97, 112, 119, 100, 113, 108, 106, 107}), duration);
                int opt = SdkState.getStateCode();
                jsonObject.put(decrypt_string.decrypt(new int[]{22616, 61, 32, 44, 7, 40, 52, 45, 63, 49, 54, 7, 59, 55, 60, 61}), opt);
                // The callback fields are optional. A null callback leaves only the duration and
                // the state code, and a null info omits the text and the error code.
                if (callback != null) {
                    boolean isEnabled = callback.isEnabled();
                    jsonObject.put(decrypt_string.decrypt(new int[]{60333, 222, 216, 206, 206, 200, 222, 222}), isEnabled ? 1 : 0);
                    CallbackInfo info = callback.getInfo();
                    if (info != null) {
                        // The info object's toString() is what gets stored as the text.
                        String error = info.toString();
                        jsonObject.put(decrypt_string.decrypt(new int[]{53814, 91, 69, 81}), error);

                        int errorCode = info.getErrorCode();
                        jsonObject.put(decrypt_string.decrypt(new int[]{15174, 37, 41, 34, 35}), errorCode);
                    }
                }
                return BaseReportData.create()
                        .setType(decrypt_string.decrypt(new int[]{56581, 117, 108, 113, 100, 124, 100, 90, 108, 107, 108, 113}))
                        .setSessionId(jsonObject.toString());
            }
        };
        submitTask(c, decrypt_string.decrypt(new int[]{3208, 248, 225, 252, 233, 241, 233, 215, 225, 230, 225, 252}));
    }

    // 完整事件上报
    public void reportFull(
            final String name,
            final String params,
            final boolean isRemote,
            final long startTs,
            final JSONObject infoJson,
            final JSONObject extraJson,
            final JSONObject resultJson) {
        // All inputs are stored at call time. name and params are put as given, so a null name or
        // params leaves its key absent.
        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(decrypt_string.decrypt(new int[]{64280, 124, 109, 106, 121, 108, 113, 119, 118}), startTs);
                jsonObject.put(decrypt_string.decrypt(new int[]{61366, 212, 195, 197, 223, 216, 211, 197, 197}), name);
                jsonObject.put(decrypt_string.decrypt(new int[]{9600, 226, 233, 250, 244, 249, 240, 229}), params);
                jsonObject.put(decrypt_string.decrypt(new int[]{35821, 159, 136, 158, 152, 129, 153}), isRemote);
                // Each of the three objects is embedded as a serialized string rather than as a
                // nested object, so the payload holds escaped JSON text. A null object is skipped.
                if (infoJson != null) {
                    String info = infoJson.toString();
                    jsonObject.put(decrypt_string.decrypt(new int[]{57311, 175, 190, 188, 180, 190, 184, 186, 128, 182, 177, 185, 176}), info);
                }
                if (extraJson != null) {
                    String extra = extraJson.toString();
                    jsonObject.put(decrypt_string.decrypt(new int[]{64815, 74, 93, 93, 64, 93, 112, 70, 65, 73, 64}), extra);
                }
                if (resultJson != null) {
                    String result = resultJson.toString();
                    jsonObject.put(decrypt_string.decrypt(new int[]{40690, 145, 157, 159, 159, 157, 156, 173, 155, 156, 148, 157}), result);
                }
                // The SDK state code is read when the reporter invokes call(), not when reportFull
                // was called.
                int opt = SdkState.getStateCode();
                jsonObject.put(decrypt_string.decrypt(new int[]{49484, 41, 52, 56, 19, 60, 32, 57, 43, 37, 34, 19, 47, 35, 40, 41}), opt);

                return BaseReportData.create()
                        .setType(decrypt_string.decrypt(new int[]{9821, 45, 52, 41, 60, 36, 60, 2, 47, 40, 51, 2, 41, 60, 46, 54}))
                        .setSessionId(jsonObject.toString());
            }
        };
        submitTask(cb, decrypt_string.decrypt(new int[]{40515, 51, 42, 55, 34, 58, 34, 28, 49, 54, 45, 28, 55, 34, 48, 40}));
    }

    public void reportWithTask(final int status, final TaskTiming task) {
        // A null task is dropped. The JSON and the duration are taken right away, on the caller's
        // thread.
        if (task == null) return;
        final JSONObject object = task.toJson(-1L);
        final long duration = task.getDuration();
        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                BaseReportData data = BaseReportData.create().setType(decrypt_string.decrypt(new int[]{3539, 177, 186, 183, 140, 167, 188, 184, 182, 189, 140, 167, 186, 190, 182}));
                try {
                    // The duration, a fixed marker of 1 and the status are added to the task's
                    // JSON. If any put throws, the session id is never set and the data goes out
                    // without a payload.
                    object.put(decrypt_string.decrypt(new int[]{30946, 150, 141, 150, 131, 142}), duration);
                    object.put(decrypt_string.decrypt(new int[]{36853, 154, 133, 129, 170, 134, 148, 152, 133, 153, 144}), 1);
                    object.put(decrypt_string.decrypt(new int[]{53382, 245, 234, 233, 242, 217, 242, 255, 246, 227}), status);
                    data.setSessionId(object.toString());
                } catch (Throwable ignored) {

                }
                return data;
            }
        };
        submitTask(cb, decrypt_string.decrypt(new int[]{20021, 82, 80, 65, 106, 87, 92, 81, 81, 92, 91, 82, 106, 65, 90, 94, 80, 91}));
    }

    public void reportLongValue(int status, final long value, String message) {
        // Passes a null flag, so reportOptional writes no flag key.
        reportOptional(status, value, null, message);
    }

    public void reportOptional(int status, final long value, final Boolean optionalFlag, final String optionalMessage) {
        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                BaseReportData data = BaseReportData.create().setType(decrypt_string.decrypt(new int[]{12199, 194, 201, 196, 213, 222, 215, 211, 248, 211, 213, 198, 196, 204}));
                try {
                    JSONObject sessionJson = new JSONObject();
                    // A negative value is left out. For example, reportLongValue(-1, 250, null)
                    // yields the value 250 and the fixed marker 1 only.
                    if (value >= 0) {
                        sessionJson.put(decrypt_string.decrypt(new int[]{12052, 119, 123, 103, 96, 75, 96, 125, 121, 113}), value);
                    }
                    if (optionalFlag != null) {
                        // A non-null flag is encoded as 1 for true and 2 for false, so 0 never
                        // appears; a null flag writes nothing.
                        sessionJson.put(decrypt_string.decrypt(new int[]{10317, 36, 35, 36, 57, 18, 62, 56, 46, 46}), optionalFlag ? 1 : 2);
                    }
                    sessionJson.put(decrypt_string.decrypt(new int[]{63979, 132, 155, 159, 180, 152, 138, 134, 155, 135, 142}), 1);
                    // A status of -1 means there is no status, so the key is omitted.
                    if (status != -1) {
                        sessionJson.put(decrypt_string.decrypt(new int[]{5733, 0, 19, 0, 11, 17, 58, 23, 0, 22}), status);
                    }
                    if (!TextUtils.isEmpty(optionalMessage)) {
                        sessionJson.put(decrypt_string.decrypt(new int[]{60413, 137, 132, 141, 152}), optionalMessage);
                    }
                    data.setSessionId(sessionJson.toString());
                } catch (Throwable ignored) {
                }
                return data;
            }
        };
        submitTask(cb, decrypt_string.decrypt(new int[]{13932, 9, 2, 15, 30, 21, 28, 24, 51, 24, 30, 13, 15, 7}));
    }

    public void reportCode(final int code) {
        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                // The code is carried only in the connection-type field; no session-id payload is
                // built.
                return BaseReportData.create().setType(decrypt_string.decrypt(new int[]{19643, 211, 218, 200, 228, 203, 201, 222, 228, 201, 222, 202}))
                        .setConnectionType(code);
            }
        };
        submitTask(cb, decrypt_string.decrypt(new int[]{22977, 169, 160, 178, 158, 177, 179, 164, 158, 179, 164, 176}));
    }

    // 轻量级标记数据上报
    public void reportToggle(final int state) {
        ReportCallable callable = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                JSONObject data = new JSONObject();
                // The payload holds 1 when the state is 0 and 0 otherwise. For example, state 3
                // gives 0, and the connection-type field carries 3.
                int isZero = state == 0 ? 1 : 0;
                data.put(decrypt_string.decrypt(new int[]{24896, 38, 37, 52, 35, 40, 31, 33, 36, 45}), isZero);
                return BaseReportData.create()
                        .setType(decrypt_string.decrypt(new int[]{8976, 118, 117, 100, 115, 120, 79, 113, 116, 125, 79, 99, 100, 113, 100, 101, 99}))
                        .setConnectionType(state)
                        .setSessionId(data.toString());
            }
        };
        submitTask(callable, decrypt_string.decrypt(new int[]{48009, 239, 236, 253, 234, 225, 214, 232, 237, 228, 214, 250, 253, 232, 253, 252, 250}));
    }

    // 简单的数值型标识上报
    public void reportId(final int id) {
        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                // The id goes only into the connection-type field, with no session payload.
                return BaseReportData.create()
                        .setType(decrypt_string.decrypt(new int[]{64786, 117, 119, 102, 77, 115, 118, 77, 113, 115, 113, 122, 119, 77, 116, 115, 123, 126, 119, 118}))
                        .setConnectionType(id);
            }
        };
        submitTask(cb, decrypt_string.decrypt(new int[]{19010, 37, 39, 54, 29, 35, 38, 29, 33, 35, 33, 42, 39, 29, 36, 35, 43, 46, 39, 38}));
    }

    public void reportUrl(final String url) {
        // A null url is dropped. An empty url is still reported.
        if (url == null) return;
        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                // Unlike submitWithFlag, the seconds timestamp is taken when the reporter invokes
                // call(). The URL goes into the request-id field.
                return BaseReportData.create()
                        .setType(decrypt_string.decrypt(new int[]{5351, 130, 149, 149, 136, 149, 184, 134, 131, 184, 142, 137, 129, 136}))
                        .setTimestamp(System.currentTimeMillis() / 1000L)
                        .setRequestId(url);
            }
        };
        submitNamed(cb, decrypt_string.decrypt(new int[]{15541, 208, 199, 199, 218, 199, 234, 212, 209, 234, 220, 219, 211, 218}));
    }

    // 命名类型数据报告
    public void submitNamed(ReportCallable cb, String name) {
        // Always passes true to the reporter, the same as submitTask.
        EventStats.getReporter().report(cb, name, true);
    }

    public void reportError(String tag, Throwable throwable) {
        // Same as reportErrorDetail with no extra JSON.
        reportErrorDetail(tag, null, throwable);
    }

    // 错误信息详细上报
    public void reportErrorDetail(final String tag, final JSONObject json, final Throwable t) {
        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                JSONObject obj = new JSONObject();
                // putOpt skips null arguments, so a missing tag, JSON or throwable simply leaves
                // its key out.
                obj.putOpt(decrypt_string.decrypt(new int[]{63503, 124, 108, 106, 97, 106}), tag);
                obj.putOpt(decrypt_string.decrypt(new int[]{32329, 38, 43, 35, 44, 42, 61}), json);
                // The throwable is not a JSON type. It is serialized through its toString(), which
                // gives the class name and message, with no stack trace.
                obj.putOpt(decrypt_string.decrypt(new int[]{5165, 72, 85, 78, 72, 93, 89, 68, 66, 67}), t);

                return BaseReportData.create()
                        .setType(decrypt_string.decrypt(new int[]{5165, 72, 85, 78, 72, 93, 89, 68, 66, 67}))
                        .setSessionId(obj.toString());
            }
        };
        String name = decrypt_string.decrypt(new int[]{57865, 108, 113, 106, 108, 121, 125, 96, 102, 103});
        submitNamed(cb, name);
    }

    // 报告数组类型数据
    public void reportArray(final boolean hasFlag, final String[] arr) {
        ReportCallable cb = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                JSONObject object = new JSONObject();
                try {
                    // hasFlag is always written, as 1 or 0, even when the array is missing.
                    object.put(decrypt_string.decrypt(new int[]{47587, 138, 133, 188, 144, 135}), hasFlag ? 1 : 0);

                    // A null or empty array omits the joined key. Inside the loop, null and empty
                    // strings are skipped.
                    if (arr != null && arr.length > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (String s : arr) {
                            if (!TextUtils.isEmpty(s)) {
                                // Each kept string is followed by a fixed separator, so the result
                                // ends with one. For example, a, an empty string and b give "a",
                                // separator, "b", separator.
                                builder.append(s).append(decrypt_string.decrypt(new int[]{38490, 118}));
                            }
                        }
                        object.put(decrypt_string.decrypt(new int[]{39082, 218, 207, 216, 199, 195, 217, 217, 195, 197, 196}), builder.toString());
                    }
                } catch (Throwable e) {
                }
                // The timestamp is in seconds and taken at call time.
                return BaseReportData.create().
                        setType(decrypt_string.decrypt(new int[]{56622, 74, 65, 89, 64, 66, 65, 79, 74, 113, 94, 75, 92, 67, 71, 93, 93, 71, 65, 64}))
                        .setTimestamp(System.currentTimeMillis() / 1000L)
                        .setSessionId(object.toString());
            }
        };
        submitTask(cb, decrypt_string.decrypt(new int[]{28716, 72, 67, 91, 66, 64, 67, 77, 72, 115, 92, 73, 94, 65, 69, 95, 95, 69, 67, 66}));
    }

    public void reportTicked(final ReportCallable c) {
        // A null callable is dropped. Otherwise the inner result must be a BaseReportData, or the
        // cast at call time throws.
        if (c == null) return;

        ReportCallable r = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                BaseReportData b = (BaseReportData) c.call();
                // Forces a fixed type and the current seconds timestamp onto whatever the wrapped
                // callable returned.
                return b.setType(decrypt_string.decrypt(new int[]{20059, 58, 43, 43, 4, 62, 53, 45})).setTimestamp(System.currentTimeMillis() / 1000L);
            }
        };
        submitNamed(r, decrypt_string.decrypt(new int[]{40578, 227, 242, 242, 221, 231, 236, 244}));
    }

    public void reportAbort(ReportCallable cb) {
        // Routed through submitRequest, like reportPending and the other status wrappers, with its
        // own type name.
        submitRequest(cb, decrypt_string.decrypt(new int[]{35322, 137, 138, 150, 155, 137, 146, 165, 153, 136, 159, 155, 142, 147, 140, 159, 165, 153, 146, 159, 153, 145}));
    }

    public void reportRetry(ReportCallable cb) {
        // Routed through submitTimed, like reportTimeout, so the timestamp is captured when this
        // method is called.
        submitTimed(cb, decrypt_string.decrypt(new int[]{64252, 143, 148, 147, 139, 163, 158, 157, 159, 151, 137, 140, 163, 153, 146, 152, 159, 157, 142, 152}));
    }


    /**
     * Reports why a slot's cached answer could not be used (RewardLoader: 1 unreadable, 2 no bid
     * id, 3 no match, 4 expired, 5 invalid, 1000 exception). The event's name is not in the tree,
     * so nothing is sent.
     */
    public void reportCacheFail(int code) {
    }
}
