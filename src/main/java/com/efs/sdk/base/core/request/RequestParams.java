/*
 * Gathers the identity, version and routing values for one request and turns them into the signed,
 * URL-encoded query that RequestManager sends as a header. create fills the private fields from
 * the global environment, the package info and the remote config. Callers set the public fields
 * before sending. buildSignedQuery signs the ids with the secret and collects every entry in a
 * TreeMap so they come out in key order. It then appends an MD5 signature over the joined pairs
 * plus the secret.
 */
package com.efs.sdk.base.core.request;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.PackageUtil;
import com.efs.sdk.base.core.util.secure.EncodeUtil;
import com.efs.sdk.base.core.util.secure.SecureUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public final class RequestParams {
    public String hostName;
    String secret;
    String uid;
    /**
     * Field initializers run in order, so logDid starts with the same value as logUid. create
     * overwrites both.
     */
    String logUid = decrypt_string.decrypt(new int[]{62663});
    String logDid = this.logUid;
    String appId;
    String platform;
    String appVersion;
    String configVersion;
    String sdkBuild;
    public byte encryptType;
    public int channel;
    public String requestId;
    public String extraData;
    /**
     * RequestManager sends this as a plain param; it stays 0 unless the caller sets it.
     */
    public long requestTime = 0L;

    public static RequestParams create() {
        RequestParams params = new RequestParams();
        params.appId = ControllerCenter.getGlobalEnvStruct().getAppid();
        params.secret = ControllerCenter.getGlobalEnvStruct().getSecret();
        params.uid = ControllerCenter.getGlobalEnvStruct().getUid();
        params.logUid = ControllerCenter.getGlobalEnvStruct().getLogUid();
        params.logDid = ControllerCenter.getGlobalEnvStruct().getLogDid();
        params.platform = decrypt_string.decrypt(new int[]{43735, 230, 249, 228, 249, 228, 238, 249, 162, 186, 178, 185, 176});
        params.appVersion = PackageUtil.getAppVersionName(ControllerCenter.getGlobalEnvStruct().mAppContext);
        // The config version is captured at creation, so a later refresh is not reflected in this
        // instance.
        params.configVersion = String.valueOf(RemoteConfigManager.getInstance().remoteConfig.mConfigVersion);
        params.sdkBuild = decrypt_string.decrypt(new int[]{7075, 145, 141, 147, 141, 155});
        return params;
    }

    // Builds the sorted, signed and URL-encoded auth query
    public final String buildSignedQuery() {
        RequestManager.getInstance();
        // Integer division gives whole seconds, e.g. 1,700,000,123,456 ms becomes 1,700,000,123.
        long timeStamp = RequestManager.getServerTime() / 1000L;
        String timeStampString = String.valueOf(timeStamp);
        // The uid is signed together with the timestamp, so the value changes every second and
        // cannot be replayed with a different time.
        byte[] bytes = SecureUtil.sign(this.uid + timeStampString, this.secret);
        String uidValue = EncodeUtil.base64EncodeToStr(bytes);
        // logUid is held base64-encoded and is decoded before signing.
        String logUidRaw = EncodeUtil.base64DecodeToStr(this.logUid.getBytes());
        byte[] didBytes = SecureUtil.sign(logUidRaw + decrypt_string.decrypt(new int[]{29894, 153}) + timeStampString, this.secret);
        String logDidValue = EncodeUtil.base64EncodeToStr(didBytes);
        // TreeMap orders entries by key, so the pair string and its MD5 signature come out the
        // same for the same inputs regardless of insertion order.
        Map<String, String> treeMap = new TreeMap<>();
        treeMap.put(decrypt_string.decrypt(new int[]{42816, 33, 48, 48}), this.appId);
        treeMap.put(decrypt_string.decrypt(new int[]{63379, 224, 247}), uidValue);
        treeMap.put(decrypt_string.decrypt(new int[]{62631, 203, 200, 192, 210, 195}), logDidValue);
        String extraIdRaw = reflectExtraId(ControllerCenter.getGlobalEnvStruct().mAppContext);
        if (!TextUtils.isEmpty(extraIdRaw)) {
            // The same signed value is stored under two keys, and neither key is added when the
            // reflective lookup finds nothing.
            byte[] extraIdBytes = SecureUtil.sign(extraIdRaw + decrypt_string.decrypt(new int[]{29894, 153}) + timeStampString, this.secret);
            String extraIdValue = EncodeUtil.base64EncodeToStr(extraIdBytes);
            treeMap.put(decrypt_string.decrypt(new int[]{4573, 170, 177, 130, 185, 185}), extraIdValue);
            treeMap.put(decrypt_string.decrypt(new int[]{2389, 57, 58, 50, 49, 49}), extraIdValue);
        }
        if (!TextUtils.isEmpty(this.extraData)) {
            treeMap.put(decrypt_string.decrypt(new int[]{2641, 50, 33}), this.extraData);
        }
        // With encryptType 0, the channel, host and request id entries are all left out.
        if (this.encryptType != 0) {
            String channelString = String.valueOf(this.channel);
            treeMap.put(decrypt_string.decrypt(new int[]{3379, 87, 86}), channelString);
            treeMap.put(decrypt_string.decrypt(new int[]{37589, 161, 172, 165, 176}), this.hostName);
            String idValue = this.requestId;
            // When no request id is given, one is built from the server time in milliseconds and a
            // number from 0 to 9999. Random is seeded with the same millis, so the same
            // millisecond always gives the same number. A fixed locale keeps the formatting
            // independent of the device's settings.
            if (TextUtils.isEmpty(idValue)) {
                RequestManager.getInstance();
                long millis = RequestManager.getServerTime();
                Locale simplifiedChinese = Locale.SIMPLIFIED_CHINESE;
                Object[] args = new Object[2];
                args[0] = millis;
                args[1] = new Random(millis).nextInt(10000);
                idValue = String.format(simplifiedChinese, decrypt_string.decrypt(new int[]{8795, 126, 63, 126, 107, 111, 63}), args);
            }
            treeMap.put(decrypt_string.decrypt(new int[]{10298, 73, 95, 75}), idValue);
        }
        treeMap.put(decrypt_string.decrypt(new int[]{62920, 171, 190, 173, 186}), this.configVersion);
        treeMap.put(decrypt_string.decrypt(new int[]{27758, 1, 29}), decrypt_string.decrypt(new int[]{2371, 34, 45, 39, 49, 44, 42, 39}));
        // configVersion is sent under two different keys.
        treeMap.put(decrypt_string.decrypt(new int[]{16129, 114, 119, 100, 115}), this.configVersion);
        treeMap.put(decrypt_string.decrypt(new int[]{45796, 144, 137}), timeStampString);
        treeMap.put(decrypt_string.decrypt(new int[]{21374, 8, 27, 12}), this.appVersion);
        treeMap.put(decrypt_string.decrypt(new int[]{30312, 29, 5, 55, 27, 12, 3, 55, 30, 13, 26}), this.sdkBuild);
        StringBuilder sb = new StringBuilder();
        StringBuilder kv = new StringBuilder();
        // The same pair text feeds two builders: kv joins pairs with no separator for signing,
        // while sb puts a separator after each pair for the query.
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            String pair = entry.getKey() + decrypt_string.decrypt(new int[]{39925, 200}) + entry.getValue();
            kv.append(pair);
            sb.append(pair).append(decrypt_string.decrypt(new int[]{49760, 70}));
        }
        // The signature covers the sorted pairs plus the secret and is appended last, outside the
        // sorted entries.
        String sign = EncodeUtil.md5(kv.toString() + this.secret);
        sb.append(decrypt_string.decrypt(new int[]{48606, 173, 183, 185, 176, 227})).append(sign);
        Log.d(decrypt_string.decrypt(new int[]{50810, 31, 28, 9, 84, 25, 21, 20, 28, 19, 29}), sb.toString());
        // The whole query, signature included, is URL-encoded as one string, after the unencoded
        // form has been logged.
        return EncodeUtil.urlEncode(sb.toString());
    }

    // Looks up an optional id provider by reflection; null when it is not present
    private static String reflectExtraId(Context context) {
        if (context == null) {
            return null;
        }
        Class cls = null;
        try {
            cls = Class.forName(decrypt_string.decrypt(new int[]{46795, 168, 164, 166, 229, 190, 166, 174, 165, 172, 229, 168, 164, 166, 166, 164, 165, 184, 175, 160, 229, 158, 134, 136, 164, 165, 173, 162, 172, 190, 185, 174}));
        } catch (ClassNotFoundException e) {
            // ignore
        }
        // Each reflective step returns null when its target is absent. Only the listed checked
        // exceptions are swallowed.
        if (cls == null) {
            return null;
        }
        Method method;
        method = null;
        try {
            method = cls.getMethod(decrypt_string.decrypt(new int[]{17778, 21, 23, 6, 39, 63, 59, 54, 33, 6, 0, 27, 28, 21}), Context.class);
        } catch (NoSuchMethodException e) {
            // ignore
        }
        if (method == null) {
            return null;
        }
        Object result = null;
        try {
            // Invoked with a null receiver, so the found method is called as a static method that
            // takes the context.
            result = method.invoke(null, context);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // ignore
        }

        return result == null ? null : result.toString();
    }
}
