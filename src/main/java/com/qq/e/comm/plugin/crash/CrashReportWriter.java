/*
 * Builds a crash report as JSON from five sections (app, host loader info, device, runtime state,
 * and the crash itself), encrypts it, and caches it in a file. buildReportJson calls each section
 * builder and puts its object under a fixed key. handle then encrypts the JSON text and attaches
 * the bytes and target file to the record, so an uploader can send record.data and delete
 * record.file later. Failures post stat event 9801002 with code 0 (exception), 1 (empty JSON) or 2
 * (empty ciphertext).
 */
package com.qq.e.comm.plugin.crash;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportEvent;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.charset.DefaultCharset;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.device.HostAppInfo;
import com.qq.e.comm.plugin.monitor.SdkInfo;
import com.qq.ads.comm.plugin.util.ActivityTracker;
import com.qq.ads.comm.plugin.util.CpuAbiDetector;
import com.qq.ads.comm.plugin.util.CipherUtil;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.NetworkUtil;
import com.qq.ads.comm.plugin.util.StringUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CrashReportWriter implements CrashTask {

    private String readSecureSetting(Context context) {
        // The settings key is stored Base64-encoded and decoded at call time by
        // StringUtil.decodeBase64.
        String encoded = decrypt_string.decrypt(new int[]{39199,70,114,103,46,69,71,77,105,125,44,77,112,71,45,42,119,125,72,74,34});
        try {
            String key = StringUtil.decodeBase64(encoded);
            return Settings.Secure.getString(context.getContentResolver(), key);
        } catch (Throwable e) {
            // ignore
        }
        // Any failure while decoding the key or reading the setting falls back to this fixed
        // value. A setting that is simply absent is returned as null from getString, not replaced.
        return decrypt_string.decrypt(new int[]{20408});
    }

    private JSONArray stackTraceToJson(StackTraceElement[] stackTrace) throws JSONException {
        JSONArray traceJsonArray = new JSONArray();
        // A null stack gives an empty array rather than an error, so the crash section still
        // builds.
        if (stackTrace == null) {
            return traceJsonArray;
        }

        for (StackTraceElement trace : stackTrace) {
            JSONObject traceJson = new JSONObject();

            //文件名
            String fileName = null;
            // Native frames carry no source file, so they get a fixed label. Non-native frames
            // with no file name get a different fixed label.
            if (trace.isNativeMethod()) {
                fileName = decrypt_string.decrypt(new int[]{4101,75,100,113,108,115,96,37,72,96,113,109,106,97});
            } else {
                fileName = trace.getFileName();

                if (fileName == null) {
                    fileName = decrypt_string.decrypt(new int[]{51159,130,185,188,185,184,160,185,247,132,184,162,165,180,178});
                }
            }
            traceJson.put(decrypt_string.decrypt(new int[]{33330,93,80,88,87,81,70,109,92,83,95,87}), fileName);

            //方法名
            String methodName = trace.getClassName() + decrypt_string.decrypt(new int[]{23981,131}) + trace.getMethodName();
            traceJson.put(decrypt_string.decrypt(new int[]{2320,99,105,125,114,127,124,79,126,113,125,117}), methodName);

            //行号
            int lineNumber = trace.getLineNumber();
            // getLineNumber is negative when the line is unknown or the frame is native; in that
            // case the line key is omitted instead of storing a negative value.
            if (lineNumber >= 0) {
                traceJson.put(decrypt_string.decrypt(new int[]{23355,72,66,86,89,84,87,100,90,95,95,73,100,84,93,93,72,94,79}), lineNumber);
            }

            traceJsonArray.put(traceJson);
        }

        return traceJsonArray;
    }

    private JSONObject buildAppJson() throws JSONException {
        JSONObject appJson = new JSONObject();
        String appId = SdkInfo.getAppId();
        appJson.put(decrypt_string.decrypt(new int[]{45902,47,62,62,7,42}), appId);

        // The version string joins the version name and code with a separator; the code is also
        // stored on its own as an int.
        String version = SdkInfo.getVersionName() + decrypt_string.decrypt(new int[]{12407,89}) + SdkInfo.getVersionCode();
        appJson.put(decrypt_string.decrypt(new int[]{50457,111,124,107}), version);

        int versionCode = SdkInfo.getVersionCode();
        appJson.put(decrypt_string.decrypt(new int[]{52951,167,161}), versionCode);
        // The debug key is present only in debug builds; release reports omit it instead of
        // storing 0.
        if (SdkInfo.isDebug()) {
            appJson.put(decrypt_string.decrypt(new int[]{51709,147,141}), 1);
        }
        return appJson;
    }

    private JSONObject buildAdJson(HostAppInfo adInfo) throws JSONException {
        JSONObject adJson = new JSONObject();
        String type = adInfo.getType();
        adJson.put(decrypt_string.decrypt(new int[]{37437,77,86,90}), type);
        String id = adInfo.getId();
        adJson.put(decrypt_string.decrypt(new int[]{19128,206,221,202}), id);
        return adJson;
    }

    private JSONObject buildCrashJson(HostAppInfo adInfo, CrashRecord record) throws JSONException {
        JSONObject json = new JSONObject();

        String uuid = record.uuid;
        json.put(decrypt_string.decrypt(new int[]{56296,139,154,137,155,128,161,172}), uuid);

        String adState = adInfo.getState();
        json.put(decrypt_string.decrypt(new int[]{33492,164,166,187,183,177,167,167}), adState);

        //异常线程名
        String threadName = record.thread.getName();
        json.put(decrypt_string.decrypt(new int[]{14172,40,52,46,57,61,56}), threadName);
        long threadId = record.thread.getId();
        json.put(decrypt_string.decrypt(new int[]{36150,95,88,82,83,78}), threadId);

        long timestamp = record.timestamp; //异常发生的时间
        json.put(decrypt_string.decrypt(new int[]{29512,60,33,37,45}), timestamp);

        json.put(decrypt_string.decrypt(new int[]{17375,171,166,175,186}), decrypt_string.decrypt(new int[]{27969,11,32,55,32}));

        //有原因Cause且外层异常类型不匹配以下前缀时，记录内层一层异常
        Throwable throwable = record.throwable;
        // When the outer throwable has a cause and its class name matches none of the three
        // prefixes, the type and message come from the direct cause, one level only. Otherwise the
        // outer throwable's are used.
        String exceptionType = throwable.getClass().getName();
        if (throwable.getCause() != null) {
            if (!exceptionType.startsWith(decrypt_string.decrypt(new int[]{2228,222,213,194,213})) &&
                    !exceptionType.startsWith(decrypt_string.decrypt(new int[]{49001,8,7,13,27,6,0,13})) &&
                    !exceptionType.startsWith(decrypt_string.decrypt(new int[]{46715,16,20,15,23,18,21}))){
                throwable = throwable.getCause();
                exceptionType = throwable.getClass().getName();
            }
        }
        json.put(decrypt_string.decrypt(new int[]{20316,50,61,49,57}), exceptionType);
        String exceptionMessage = throwable.getMessage();
        json.put(decrypt_string.decrypt(new int[]{17104,162,181,177,163,191,190}), exceptionMessage);


        // The frames come from record.stackTrace, which holds the outer throwable's stack even
        // when the type and message above were taken from its cause.
        JSONArray traceJsonArray = stackTraceToJson(record.stackTrace);
        json.put(decrypt_string.decrypt(new int[]{22931,224,231,242,240,248,231,225,242,240,246}), traceJsonArray);

        return json;
    }

    private void reportError(int code, Throwable e) {
        ReportEvent event = new ReportEvent(9801002);
        // The message parameter is added only when a throwable is given; codes 1 and 2 post the
        // event without it.
        if (e != null) {
            ReportParams params = new ReportParams();
            String msg = e.getMessage();
            params.put(decrypt_string.decrypt(new int[]{47746,237,246}), msg);
            event.setParams(params);
        }
        event.setCode(code);
        StatReporter.report(event);
    }

    //设备信息
    private JSONObject buildDeviceJson(Context context) throws JSONException {
        JSONObject deviceJson = new JSONObject();
        deviceJson.put(decrypt_string.decrypt(new int[]{44151,24,4}), 2);
        int sdkInt = Build.VERSION.SDK_INT;
        deviceJson.put(decrypt_string.decrypt(new int[]{29726,113,109,72,123,108}), sdkInt);
        // Reads the host app's targetSdkVersion from its ApplicationInfo, which can differ from
        // the device's SDK_INT stored above.
        int target_sdk = context.getApplicationInfo().targetSdkVersion;
        deviceJson.put(decrypt_string.decrypt(new int[]{16750,26,9,26,56,11,28}), target_sdk);
        String secureSetting = readSecureSetting(context);
        deviceJson.put(decrypt_string.decrypt(new int[]{24237,195,204,192,200}), secureSetting);
        String brand = Build.BRAND;
        deviceJson.put(decrypt_string.decrypt(new int[]{34500,166,182,165,170,160}), brand);
        String model = Build.MODEL;
        deviceJson.put(decrypt_string.decrypt(new int[]{62955,134,132,143,142,135}), model);
        String abi = CpuAbiDetector.getAbiFromElf();
        deviceJson.put(decrypt_string.decrypt(new int[]{13134,47,60,45,38}), abi);
        return deviceJson;
    }

    /**
     * The loader info is fetched once and shared by the ad and crash sections. Any exception from
     * a section builder propagates to handle, which reports it with code 0.
     */
    private JSONObject buildReportJson(CrashRecord record) throws Throwable {
        Context context = SdkInfo.getContext();
        HostAppInfo adInfo = PluginManager.getInstance().getLoader();

        JSONObject reportJson = new JSONObject();

        JSONObject appJson = buildAppJson();
        reportJson.put(decrypt_string.decrypt(new int[]{56526,189,170,165}), appJson);

        //广告信息
        JSONObject adJson = buildAdJson(adInfo);
        reportJson.put(decrypt_string.decrypt(new int[]{41495,118,103,103}), adJson);

        //设备信息
        JSONObject deviceJson = buildDeviceJson(context);
        reportJson.put(decrypt_string.decrypt(new int[]{24102,66,67,80,79,69,67}), deviceJson);

        JSONObject stateJson = buildStateJson(record);
        reportJson.put(decrypt_string.decrypt(new int[]{6371,144,151,130,151,134}), stateJson);

        JSONObject crashJson = buildCrashJson(adInfo, record);
        reportJson.put(decrypt_string.decrypt(new int[]{41624,251,234,249,235,240}), crashJson);

        return reportJson;
    }

    private JSONObject buildStateJson(CrashRecord record) throws JSONException {
        JSONObject stateJson = new JSONObject();

        // The foreground flag is written only when the tracker reports foreground, so its absence
        // means background.
        if (ActivityTracker.getInstance().isForeground()) {
            stateJson.put(decrypt_string.decrypt(new int[]{48962,36,45,48,39,37,48,45,55,44,38}), 1);
        }

        long startTime = SdkInfo.getStartTime();
        stateJson.put(decrypt_string.decrypt(new int[]{44948,253,224}), startTime);

        String networkType = NetworkUtil.getNetworkType().getLabel();
        stateJson.put(decrypt_string.decrypt(new int[]{54502,136,131,146}), networkType);

        long startOffset = record.startOffset;
        // Records created from a file carry 0 here, because that constructor sets no offset.
        stateJson.put(decrypt_string.decrypt(new int[]{9973,153,156,147,144}), startOffset);

        return stateJson;
    }

    @Override
    public boolean handle(CrashRecord record) {
        try {
            JSONObject reportJson = buildReportJson(record);
            // This check and the empty-ciphertext check below return true; any exception and the
            // normal path return false.
            if (reportJson.length() == 0) {
                reportError(1, null);
                return true;
            }

            // The JSON text is turned into bytes with the same DefaultCharset used by the
            // uploader's writer before encryption.
            byte[] data = CipherUtil.encrypt(reportJson.toString().getBytes(DefaultCharset.a));
            if (data == null || data.length == 0) {
                reportError(2, null);//加密失败
                return true;
            }

            // record.data is set before the file write, so the bytes stay on the record even if
            // writeBytesAtomically throws.
            record.data = data;
            // The cache file sits in the report directory under the record's timestamp-and-uuid
            // name, which the file-based CrashRecord constructor parses back.
            record.file = new File(SdkInfo.getReportDir(), record.fileName);
            FileUtils.writeBytesAtomically(record.file, data);//写入文件
        } catch (Throwable e) {
            // Exceptions from JSON building, encryption or file writing are all reported with code
            // 0 and the exception message.
            reportError(0, e);
        }
        return false;
    }
}
