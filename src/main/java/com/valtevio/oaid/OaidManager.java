/*
 * Keeps one shared instance that turns identifier lookups into a single callback. init stores the
 * application, SDK version and library name, reopens the one-shot gate and loads a cached
 * identifier from a file. parseOaidResult reads a JSON result, saves usable identifiers to a file
 * and sends every outcome, failures included, to onOAIDResult. onOAIDResult lets only the first
 * result after init through, reports whether it was empty, and packs it with the stored settings
 * into an OaidParam. isSimulator judges the device from getCPUABI's shell output and the API
 * level.
 */
package com.valtevio.oaid;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.uniadsdk.utils.AdUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Oaid管理类，作为Oaid解析的单例类
 */

public class OaidManager {
    private static final String TAG = "Oaid_OaidManager";

    public static final String KEY_DEVICE_OAID = "ydtx_oaid";

    public static final String OAID_FILE_NAME = ".sys_oaid";

    /**
     * Replaced in init by whatever DeviceUtils.getDataFromFiles returns; fetchOaid treats a
     * non-empty value as a cache hit.
     */
    private String OaidCache = decrypt_string.decrypt(new int[]{56431});

    /**
     * One-shot gate: onOAIDResult flips it from false to true with compareAndSet, so only the
     * first result after init reaches a callback; init sets it back to false.
     */
    private AtomicBoolean isCallBack = new AtomicBoolean(false);

    // application
    private Application mApplication;

    // Oaid SDK 版本
    private String mOaidSDKVersion;

    // cert file name in assets
    private String mCertName;

    // OAID library name
    private String mOaidLibraryName;

    private OaidManager() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on first access to Holder, which makes creation lazy
     * and thread-safe without locking.
     */
    public static OaidManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Must run before parseOaidResult and onOAIDResult, which use mApplication and the stored
     * settings; a null oaidSDKVersion throws NullPointerException at the version check.
     */
    public void init(Application context, String oaidSDKVersion, String oaidLibraryvoid){
        this.mApplication = context;
        this.mOaidSDKVersion = oaidSDKVersion;
        this.mOaidLibraryName = oaidLibraryvoid;

        isCallBack.set(false);

        // mCertName is set only when the version differs, ignoring case, from a fixed string;
        // otherwise it keeps its earlier value, null on the first init.
        if (!this.mOaidSDKVersion.equalsIgnoreCase(decrypt_string.decrypt(new int[]{40169,216,199,217,199,219,220}))) {
            this.mCertName = DeviceUtils.getPackageName(context) + decrypt_string.decrypt(new int[]{30068,90,23,17,6,0,90,4,17,25});
        }

        this.OaidCache = DeviceUtils.getDataFromFiles(context, decrypt_string.decrypt(new int[]{37467,34,63,47,35,4,52,58,50,63}), decrypt_string.decrypt(new int[]{21673,135,218,208,218,246,198,200,192,205}));//读取oaid缓存

    }

    public void parseOaidResult(String oaidResult, IOAIDCallback aidCallback){
        try {
            JSONObject obj;
            String oaid;
            obj = new JSONObject(oaidResult);

            // optBoolean yields false when the key is missing, so a result without this flag goes
            // to the failure branch.
            if (obj.optBoolean(decrypt_string.decrypt(new int[]{3258,201,207,202,202,213,200,206}))) {
                // When this second flag is present, false saves and delivers the oaid field, while
                // true delivers a fixed failure value instead.
                if (obj.has(decrypt_string.decrypt(new int[]{50572,224,229,225,229,248}))) {
                    if (!obj.optBoolean(decrypt_string.decrypt(new int[]{50572,224,229,225,229,248}),false)) {
                        oaid = obj.optString(decrypt_string.decrypt(new int[]{7374,129,143,135,138}));
                        DeviceUtils.saveFiles(oaid, decrypt_string.decrypt(new int[]{3185,8,21,5,9,46,30,16,24,21}), decrypt_string.decrypt(new int[]{45696,174,243,249,243,223,239,225,233,228}), mApplication);

                        onOAIDResult(oaid, decrypt_string.decrypt(new int[]{19342,116793,71768,193,207,199,202,76190,71953}), aidCallback);
                    } else {
                        onOAIDResult(decrypt_string.decrypt(new int[]{49227}), decrypt_string.decrypt(new int[]{18777,117486,72335,22,24,16,29,69736,115836,112213,115388,115431,69726,115186,122633,72559}), aidCallback);
                    }
                } else {
                    // Without the second flag, the oaid field is rejected if isZeroOaid matches
                    // it; any other value is saved and delivered.
                    oaid = obj.optString(decrypt_string.decrypt(new int[]{7374,129,143,135,138}));
                    if (isZeroOaid(oaid)) {
                        onOAIDResult(decrypt_string.decrypt(new int[]{49227}), decrypt_string.decrypt(new int[]{60164,92339,112850,75,69,77,64,111157,91681,70664,90337,90298,111107,91055,97620,112946,70664,92339,112850,112948,113260,101675,97778}), aidCallback);
                    } else {
                        DeviceUtils.saveFiles(oaid, decrypt_string.decrypt(new int[]{3185,8,21,5,9,46,30,16,24,21}), decrypt_string.decrypt(new int[]{45696,174,243,249,243,223,239,225,233,228}), mApplication);
                        onOAIDResult(oaid, decrypt_string.decrypt(new int[]{19342,116793,71768,193,207,199,202,76190,71953}), aidCallback);
                    }
                }
            } else {
                onOAIDResult(decrypt_string.decrypt(new int[]{49227}), decrypt_string.decrypt(new int[]{11127,108736,96417,56,54,62,51,94790,108114,119931,106642,106697,94832,91514,85592,84086}), aidCallback);

            }
        } catch (JSONException e) {
            // Malformed JSON still produces a callback; its source label carries the exception
            // message.
            onOAIDResult(decrypt_string.decrypt(new int[]{49227}), decrypt_string.decrypt(new int[]{7429,106162,85715,74,68,76,65,82996,102432,123401,96,63}) + e.getMessage(), aidCallback);
            e.printStackTrace();
        }

    }

    // 得到Oaid后触发回调
    public void onOAIDResult(String result, String from, IOAIDCallback callback){
        // A null callback skips everything, the gate included, so it does not use up the one
        // delivery; exceptions from reporting or from the callback are caught and printed, not
        // thrown.
        try {
            if (callback != null) {
                // The callback cannot be called repeatedly
                if (!isCallBack.compareAndSet(false, true)) {
                    return;
                }

                // A non-empty result that DeviceUtils.isMessyCode flags is swapped for a fixed
                // value before it is reported and delivered.
                if (!TextUtils.isEmpty(result) && DeviceUtils.isMessyCode(result)) {
                    result = decrypt_string.decrypt(new int[]{8147});
                }
                // Empty results report their source label; non-empty ones report the same fixed
                // value used above, not the identifier.
                if (TextUtils.isEmpty(result)) {
                    AdUtils.doTDCommonReport( decrypt_string.decrypt(new int[]{17076,117002,72627,235,219,213,221,208}), decrypt_string.decrypt(new int[]{52637,85546,106059,103596,82104,194,85546,106059,109304,107277,194,208,206,220}), from);
                } else {
                    AdUtils.doTDCommonReport(decrypt_string.decrypt(new int[]{17076,117002,72627,235,219,213,221,208}), decrypt_string.decrypt(new int[]{56397,90106,102299,114269,102098,18,90106,102299,113448,111325,18,0,30,12}), decrypt_string.decrypt(new int[]{8147}));
                }
                // The settings come from the last init; if init has never run they are null.
                OaidParam oaidParam = new OaidParam();
                oaidParam.setOaid(result);
                oaidParam.setAssetsFileName(mCertName);
                oaidParam.setOaidLibraryName(mOaidLibraryName);
                oaidParam.setOaidVersion(mOaidSDKVersion);

                callback.onOaidResult(oaidParam, from);

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Before init this returns the field's initial value.
     */
    public String getOaidCache(){
        Log.d(decrypt_string.decrypt(new int[]{49990,9,39,47,34,21,2,13}), decrypt_string.decrypt(new int[]{36515,114797,127408,120315,114830,68884,122229,122003,129063,236,226,234,231,94649}) + OaidCache);
        return OaidCache;
    }

    /**
     * Counts the device as a simulator when the ABI string is null or empty, contains a fixed
     * substring, or the API level is 21 (LOLLIPOP) or lower.
     */
    public boolean isSimulator() {
        String cpuabi = getInstance().getCPUABI();
        Log.d(decrypt_string.decrypt(new int[]{27330,141,163,171,166,145,134,137}), decrypt_string.decrypt(new int[]{4548,173,170,173,176,173,165,168,173,190,161,139,141,133,128,228,233,233,250,228,167,180,177,133,166,173,254}) + cpuabi);
        if (TextUtils.isEmpty(cpuabi) || cpuabi.contains(decrypt_string.decrypt(new int[]{14156,52,116,122})) || Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }

        return false;
    }

    /**
     * Returns the first line the shell command prints, null when it prints nothing, and a fixed
     * string when starting or reading the process throws.
     */
    public String getCPUABI() {
        try{
            Process process = Runtime.getRuntime().exec(decrypt_string.decrypt(new int[]{37676,75,73,88,92,94,67,92,12,94,67,2,92,94,67,72,89,79,88,2,79,92,89,2,77,78,69}));
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return reader.readLine();
        } catch (Exception e){
            e.printStackTrace();
            return decrypt_string.decrypt(new int[]{29262});
        }
    }

    /**
     * null never matches; String.matches requires the whole string to fit the pattern, not just a
     * part of it.
     */
    public static boolean isZeroOaid(String oaid){
        return oaid != null && oaid.matches(decrypt_string.decrypt(new int[]{19143,153,156,247,154,188,255,186,234,156,247,154,188,243,186,234,156,247,154,188,243,186,234,156,247,154,188,243,186,234,156,247,154,188,246,245,186,227}));
    }

    private static class Holder {
        private static final OaidManager INSTANCE = new OaidManager();
    }
}
