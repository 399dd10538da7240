/*
 * Builds and encodes the batched event upload for the SDK's event log, and serves as its upload
 * policy and request factory through a single shared INSTANCE. buildPayload first calls
 * applyConfig on the first cached item, which updates the retryCount and cacheDuration fields. It
 * then wraps the item JSON objects in an array beside a block of device and app parameters from
 * buildCommonParams, which copies those two fields. The result is gzip-compressed and then either
 * encrypted by SecurityManager or passed to TTEncryptUtils.a, depending on the numeric level given
 * to encode.
 */
package com.bytedance.sdk.openadsdk.core.event;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.embedapplog.util.TTEncryptUtils;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.bytedance.sdk.component.event.api.StatusListener;
import com.bytedance.sdk.component.event.api.UploadPolicy;
import com.bytedance.sdk.component.eventlog.api.RequestBuilder;
import com.bytedance.sdk.component.eventlog.api.net.TemplateDatabase;
import com.bytedance.sdk.component.cache.ManagerRegistry;
import com.bytedance.sdk.component.cache.log.ReportUtils;
import com.bytedance.sdk.component.panglearmor.SecurityManager;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.component.utils.SystemUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdConfigLoader;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.ClockUtils;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.app.AppInfoUtils;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.AppLogId;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.device.DeviceRomInfo;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.net.NetClientHolder;
import com.bytedance.sdk.openadsdk.util.SdkInitUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector implements RequestBuilder, UploadPolicy, StatusListener {

    /**
     * The only instance, since the constructor is private; networkType, retryCount and
     * cacheDuration are therefore shared by every payload built through it.
     */
    public static final DeviceInfoCollector INSTANCE = new DeviceInfoCollector();
    /**
     * Filled lazily by buildCommonParams on the first payload and then reused; collectInfo calls
     * getNetworkType without storing the result here.
     */
    private String networkType;
    /**
     * Set only by applyConfig and kept when a parsed value is 0, so it starts at 0 until a
     * non-zero value arrives.
     */
    private int retryCount;
    private long cacheDuration;

    private DeviceInfoCollector() {
    }

    /**
     * Chooses one of three constant strings by checking isTelevision before isLargeScreen, so a
     * device reporting both gets the first; the third string is also the fallback if either check
     * throws.
     */
    public String getNetworkType(Context context) {
        try {
            if (DeviceInfo.isTelevision(context)) {
                return com.common.decrypt_string.decrypt(new int[]{55408, 4, 6});
            }
            if (DeviceInfo.isLargeScreen(context)){
                return com.common.decrypt_string.decrypt(new int[]{30833, 16, 31, 21, 3, 30, 24, 21, 46, 1, 16, 21});
            }
            return com.common.decrypt_string.decrypt(new int[]{17269, 20, 27, 17, 7, 26, 28, 17});
        } catch (Throwable ignored) {
        }
        return com.common.decrypt_string.decrypt(new int[]{17269, 20, 27, 17, 7, 26, 28, 17});
    }

    /**
     * 构建公共参数，任一字段出错即停止并返回已写入的部分
     *
     * @return JSONObject
     */
    private JSONObject buildCommonParams(List<CacheItem> items, boolean isAppInfoReport, boolean isBackground) {
        // Because one try block wraps every put, a throw from any getter ends filling and returns
        // the fields written up to that point.
        JSONObject params = new JSONObject();
        Context context = AppContext.getContext();
        try {
            // The branch fields are added only when buildPayload found an item of its special type
            // in the batch.
            if (isAppInfoReport) {
                params.put(com.common.decrypt_string.decrypt(new int[]{21893, 246, 225, 238, 218, 243, 224, 247, 246, 236, 234, 235}), SdkConfig.SDK_VERSION);
                params.put(com.common.decrypt_string.decrypt(new int[]{40367, 203, 198, 220, 223, 195, 206, 214, 240, 193, 206, 194, 202}), DeviceStatusUtils.getVersionName());
                params.put(com.common.decrypt_string.decrypt(new int[]{46473, 232, 249, 249, 214, 255, 236, 251, 250, 224, 230, 231}), DeviceStatusUtils.getVersionCode());
                params.put(com.common.decrypt_string.decrypt(new int[]{16217, 41, 56, 58, 50, 56, 62, 60}), DeviceStatusUtils.getAppPackageName());
                params.put(com.common.decrypt_string.decrypt(new int[]{58694, 52, 35, 33, 47, 41, 40}), Locale.getDefault().getCountry());
                params.put(com.common.decrypt_string.decrypt(new int[]{43396, 240, 254, 219, 234, 229, 233, 225}), Calendar.getInstance().getTimeZone().getID());
                // getOffset at the current time includes daylight saving and is divided to
                // seconds, so UTC+5:30 gives 19800000 ms and 19800. getTimeZoneOffset instead
                // gives whole raw hours.
                params.put(com.common.decrypt_string.decrypt(new int[]{7852, 216, 214, 243, 195, 202, 202, 223, 201, 216}), Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) / 1000);

                String listKey = com.common.decrypt_string.decrypt(new int[]{24971, 198, 207, 190});
                ArrayList<String> callList = SystemUtils.getPropertyValues(context, listKey);
                // Only the first returned value is sent; a null or empty list leaves the key out.
                if (callList != null && !callList.isEmpty())
                    params.put(com.common.decrypt_string.decrypt(new int[]{23796, 135, 157, 147, 171, 156, 149, 135, 156}), callList.get(0));

                params.put(com.common.decrypt_string.decrypt(new int[]{7087, 217, 202, 221, 220, 198, 192, 193, 240, 204, 192, 203, 202}), DeviceStatusUtils.getBuildVersion());
            }
            params.put(com.common.decrypt_string.decrypt(new int[]{14893, 88, 76}), DeviceStatusUtils.getUserAgent());
            SdkInitUtils.putDeviceIds(context, params);

            params.put(com.common.decrypt_string.decrypt(new int[]{58219, 4, 27, 14, 5, 30, 15, 2, 15}), SdkConfig.getAppName());

            params.put(com.common.decrypt_string.decrypt(new int[]{50708, 123, 117, 125, 112}), AppLogId.getAppLogId());

            params.put(com.common.decrypt_string.decrypt(new int[]{64535, 118, 115, 72, 100, 115, 124, 72, 97, 114, 101, 100, 126, 120, 121}), SdkConfig.SDK_VERSION);

            params.put(com.common.decrypt_string.decrypt(new int[]{30548, 36, 56, 33, 51, 61, 58, 11, 34, 49, 38, 39, 61, 59, 58}), com.common.decrypt_string.decrypt(new int[]{7454, 40, 48, 42, 48, 40, 48, 40}));

            params.put(com.common.decrypt_string.decrypt(new int[]{4102, 111, 117, 89, 118, 106, 115, 97, 111, 104}), SdkConfig.isDebugEnabled());

            // Both addresses go into one nested object under a single key rather than as top-level
            // fields.
            JSONObject ipMap = new JSONObject();
            ipMap.put(com.common.decrypt_string.decrypt(new int[]{60234, 41, 38, 35, 47, 36, 62, 21, 35, 58, 60, 126}), DeviceInfo.getLocalIp(null));
            ipMap.put(com.common.decrypt_string.decrypt(new int[]{1669, 230, 233, 236, 224, 235, 241, 218, 236, 245, 243, 179}), DeviceInfo.getIpv6Address());
            params.put(com.common.decrypt_string.decrypt(new int[]{27937, 66, 84, 82, 85, 78, 76}), ipMap);

            params.put(com.common.decrypt_string.decrypt(new int[]{55384, 43, 49, 53, 7, 55, 40}), AdConfigLoader.getSimState());

            // isBackground holds buildPayload's isForeReportAndroid argument and is sent as 1 or
            // 0.
            params.put(com.common.decrypt_string.decrypt(new int[]{23274, 152, 133, 133, 158}), isBackground ? 1 : 0);

            params.put(com.common.decrypt_string.decrypt(new int[]{45314, 118, 107, 111, 103, 120, 109, 108, 103}), getTimeZoneOffset());

            params.put(com.common.decrypt_string.decrypt(new int[]{48411, 122, 120, 120, 126, 104, 104}), NetworkUtils.getNetworkAccess(context));

            params.put(com.common.decrypt_string.decrypt(new int[]{5447, 40, 52}), com.common.decrypt_string.decrypt(new int[]{56428, 45, 2, 8, 30, 3, 5, 8}));

            params.put(com.common.decrypt_string.decrypt(new int[]{45633, 46, 50, 30, 55, 36, 51, 50, 40, 46, 47}), Build.VERSION.RELEASE);

            params.put(com.common.decrypt_string.decrypt(new int[]{7420, 147, 143, 163, 157, 140, 149}), Build.VERSION.SDK_INT);
            // Computed once and cached, so a later change in the device checks is not seen by this
            // instance.
            if (TextUtils.isEmpty(networkType)) {
                networkType = getNetworkType(context);
            }

            params.put(com.common.decrypt_string.decrypt(new int[]{46270, 218, 219, 200, 215, 221, 219, 225, 202, 199, 206, 219}), networkType);

            params.put(com.common.decrypt_string.decrypt(new int[]{17863, 163, 162, 177, 174, 164, 162, 152, 170, 168, 163, 162, 171}), AdConfigLoader.getDeviceName());

            params.put(com.common.decrypt_string.decrypt(new int[]{8221, 121, 120, 107, 116, 126, 120, 66, 127, 111, 124, 115, 121}), Build.BRAND);

            params.put(com.common.decrypt_string.decrypt(new int[]{13574, 98, 99, 112, 111, 101, 99, 89, 107, 103, 104, 115, 96, 103, 101, 114, 115, 116, 99, 116}), Build.MANUFACTURER);

            params.put(com.common.decrypt_string.decrypt(new int[]{35306, 134, 139, 132, 141, 159, 139, 141, 143}), Locale.getDefault().getLanguage());

            // Height comes first, then a constant separator, then width; for example 2400 and 1080
            // would give the height, the separator and 1080 in that order.
            params.put(com.common.decrypt_string.decrypt(new int[]{56838, 116, 99, 117, 105, 106, 115, 114, 111, 105, 104}), ScreenUtils.getScreenHeight(context) + com.common.decrypt_string.decrypt(new int[]{1926, 254}) + ScreenUtils.getScreenWidth(context));

            params.put(com.common.decrypt_string.decrypt(new int[]{59776, 228, 233, 243, 240, 236, 225, 249, 223, 228, 229, 238, 243, 233, 244, 249}), getDensityName(ScreenUtils.getDensityDpi(context)));

            params.put(com.common.decrypt_string.decrypt(new int[]{22847, 91, 90, 81, 76, 86, 75, 70, 96, 91, 79, 86}), ScreenUtils.getDensityDpi(context));

            params.put(com.common.decrypt_string.decrypt(new int[]{2094, 74, 75, 88, 71, 77, 75, 113, 71, 74}), AdSdkManager.getInstance().getDeviceId());

            // A non-zero count is sent as its decimal string; zero is replaced by a constant
            // string.
            int c = ReportUtils.consumeCount(items, ManagerRegistry.getConfig(com.common.decrypt_string.decrypt(new int[]{13392, 51, 35, 58})));
            String str = com.common.decrypt_string.decrypt(new int[]{64510, 159, 151, 154});
            if (c != 0) {
                params.put(str, String.valueOf(c));
            } else {
                params.put(str, com.common.decrypt_string.decrypt(new int[]{41901, 156, 158, 154, 156}));
            }

            params.put(com.common.decrypt_string.decrypt(new int[]{24837, 119, 106, 104}), getRomVersion());

            params.put(com.common.decrypt_string.decrypt(new int[]{50889, 170, 185, 188, 150, 168, 171, 160}), Build.CPU_ABI);

            params.put(com.common.decrypt_string.decrypt(new int[]{49993, 43, 60, 32, 37, 45, 22, 58, 44, 59, 32, 40, 37}), AdConfigLoader.getBuildSerial());

            // Both values come from applyConfig, which buildPayload runs before this method, so
            // they reflect the current batch's first item.
            params.put(com.common.decrypt_string.decrypt(new int[]{40973, 120, 121}), retryCount);

            params.put(com.common.decrypt_string.decrypt(new int[]{63247, 122, 102, 107}), cacheDuration);

            params.put(com.common.decrypt_string.decrypt(new int[]{45684, 24, 27, 23, 21, 24, 17, 43, 24, 21, 26, 19, 1, 21, 19, 17}), DeviceInfo.getLocaleTag());
            float brightness = DeviceInfo.getBrightness();
            //Ceil 把brightness向上取整，v格式转换成double，保留到小数点后一位
            params.put(com.common.decrypt_string.decrypt(new int[]{29114, 201, 217, 200, 223, 223, 212, 229, 216, 200, 211, 221, 210, 206}), Math.ceil(brightness * 10) / 10.0);
            // The flag is inverted relative to the check: 0 when the screen is on and 1 when it is
            // off.
            params.put(com.common.decrypt_string.decrypt(new int[]{36065, 136, 146, 190, 146, 130, 147, 132, 132, 143, 190, 142, 135, 135}), DeviceInfo.isScreenOn() ? 0 : 1);
            // Metadata is skipped when no application context has been set yet.
            if (context != null)
                params.put(com.common.decrypt_string.decrypt(new int[]{20019, 87, 92, 68, 93, 95, 92, 82, 87, 108, 80, 91, 82, 93, 93, 86, 95}), AppInfoUtils.getMetaDataJson(context));
            // Sent only for positive offsets; a zero or negative offset leaves the key out.
            if (ClockUtils.getTimeOffset() > 0) {
                params.put(com.common.decrypt_string.decrypt(new int[]{43755, 152, 136, 153, 142, 142, 133, 152, 131, 132, 159, 180, 159, 130, 134, 142}), String.valueOf(ClockUtils.getTimeOffset()));
            }

            params.put(com.common.decrypt_string.decrypt(new int[]{7855, 194, 193, 204}), AdConfigLoader.getCpuInfo());

            params.put(com.common.decrypt_string.decrypt(new int[]{37557, 216, 214, 214}), AdConfigLoader.getMemoryInfo());

            params.put(com.common.decrypt_string.decrypt(new int[]{60453, 85, 68, 75, 122, 70, 74, 65, 64, 122, 86, 64, 87, 76, 68, 73}), com.common.decrypt_string.decrypt(new int[]{56472, 169, 168, 168, 168}));
        } catch (Throwable error) {
            Logger.logWithTag(com.common.decrypt_string.decrypt(new int[]{13665, 13, 14, 6, 62, 15, 4, 21}), error.getMessage());
        }
        return params;
    }

    /**
     * rom版本相关信息
     *
     * @return ROM版本相关信息
     */
    public static String getRomVersion() {
        // Exactly one of the three branches writes a prefix, then the incremental build string is
        // always appended. If a call throws midway, the text built so far is returned.
        StringBuilder result = new StringBuilder();
        try {
            if (DeviceRomInfo.hasMiuiClass()) {
                result.append(com.common.decrypt_string.decrypt(new int[]{49850, 247, 243, 239, 243, 151}));
            } else if (DeviceRomInfo.isSpecialBuild()) {
                result.append(com.common.decrypt_string.decrypt(new int[]{36455, 33, 43, 62, 42, 34, 74}));
            } else {
                String sysVersion = DeviceRomInfo.getOsPropertyValue();
                // In this branch the prefix depends on the property value itself, and the value is
                // appended with a separator only when it is non-empty.
                if (DeviceRomInfo.isMiuiVersion(sysVersion)) {
                    result.append(com.common.decrypt_string.decrypt(new int[]{40950, 179, 187, 163, 191, 219}));
                }
                if (!TextUtils.isEmpty(sysVersion)) {
                    result.append(sysVersion).append(com.common.decrypt_string.decrypt(new int[]{31719, 202}));
                }
            }

            result.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable ignored) {
        }
        return result.toString();
    }

    @Override
    public JSONObject buildPayload(List<CacheItem> items, boolean isForeReportAndroid) {


        // A null or empty batch yields null, so no request body is built.
        if (items == null || items.isEmpty()) {
            return null;
        }
        try {
            JSONObject common = new JSONObject();
            boolean isForeReport = false;

            // Must run before buildCommonParams below, which reads the fields this call updates.
            applyConfig(items.get(0));

            JSONArray jsonArray = new JSONArray();
            for (CacheItem item : items) {
                JSONObject jsonObject = item.getJson();
                String item_type = jsonObject.optString(com.common.decrypt_string.decrypt(new int[]{12841, 76, 95, 76, 71, 93}));
                // Items whose type field equals this constant set the flag that adds the extra
                // block of common fields, and each such item also gets the current network type
                // code written into its own JSON.
                if (TextUtils.equals(com.common.decrypt_string.decrypt(new int[]{13726, 238, 255, 240, 249, 242, 251, 193, 242, 247, 232, 251, 193, 237, 250, 245, 193, 243, 241, 240, 247, 234, 241, 236}), item_type)) {
                    if (!isForeReport)
                        isForeReport = true;
                    jsonObject.putOpt(com.common.decrypt_string.decrypt(new int[]{9242, 116, 110}), NetworkUtils.getNetworkTypeCode(AppContext.getContext()));
                }
                jsonArray.put(jsonObject);
            }

            // The flag found in the loop selects the extra fields, and the caller's
            // isForeReportAndroid becomes the background flag.
            common.put(com.common.decrypt_string.decrypt(new int[]{43302, 78, 67, 71, 66, 67, 84}), buildCommonParams(items, isForeReport, isForeReportAndroid));
            common.put(com.common.decrypt_string.decrypt(new int[]{21822, 91, 72, 91, 80, 74, 97, 72, 13}), jsonArray);
            common.put(com.common.decrypt_string.decrypt(new int[]{38812, 241, 253, 251, 245, 255, 195, 232, 253, 251}), com.common.decrypt_string.decrypt(new int[]{65438, 237, 237, 193, 255, 238, 238, 193, 242, 241, 249}));
            // The timestamp is taken when the payload is built, not when the items were cached.
            common.put(com.common.decrypt_string.decrypt(new int[]{3887, 112, 72, 74, 65, 112, 91, 70, 66, 74}), System.currentTimeMillis());
            return common;
        } catch (JSONException e) {
            Logger.log(e.getMessage());
        }
        return null;
    }

    @Override
    public void onStatusChanged(int t, List<CacheItem> items) {

    }

    @Override
    public byte[] encode(JSONObject json, int i) {
        // A null JSON gives null here and is returned as null before either encoding step runs.
        byte[] bytes = compressJson(json);
        if (bytes == null) {
            return null;
        }
        // Levels above 3 use SecurityManager. A level of 4, which getVersion returns when armor is
        // enabled, takes this branch, and 3 does not.
        if (i > 3) {
            byte[] secBytes = SecurityManager.getInstance().encrypt(bytes);
            // A failed encryption is reported with a constant tag and the null is still returned
            // to the caller.
            if (secBytes == null) {
                EventReporter.getInstance().reportLongValue(3, -1L, com.common.decrypt_string.decrypt(new int[]{40673, 128, 145, 145, 141, 142, 134}));
            }
            return secBytes;
        }
        return TTEncryptUtils.a(bytes, bytes.length);
    }

    @Override
    public byte[] encodeEvent(JSONObject json, int i) {
        byte[] bytes = compressJson(json);
        byte[] secBytes = null;
        // Returns a value only when compression worked, SecurityManager is available and the level
        // is above 3. Otherwise the result is null, with no fallback to TTEncryptUtils.a.
        if (bytes != null && SecurityManager.isAvailable() && i > 3) {
            secBytes = SecurityManager.getInstance().encrypt(bytes);
            if (secBytes == null) {
                EventReporter.getInstance().reportLongValue(3, -1L, com.common.decrypt_string.decrypt(new int[]{32014, 125, 122, 111, 122, 125}));
            }
        }
        return secBytes;
    }

    private byte[] compressJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // The 8 KB size is only the starting capacity; the stream grows for larger payloads.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(8 * 1024);
        GZIPOutputStream gos = null;
        try {
            gos = new GZIPOutputStream(bos);
            // String.getBytes uses the platform default charset.
            gos.write(json.toString().getBytes());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (gos != null) {
                    // Closing finishes the gzip stream and writes its trailer, which must happen
                    // before toByteArray is read below. If the write threw, the exception is only
                    // printed and whatever bytes exist are still returned.
                    gos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bos.toByteArray();
    }

    public boolean isEnabled() {
        return AdSdkManager.getInstance().isLogEnabled();
    }

    public String getAppId() {
        return SdkConfig.getAid();
    }

    @Override
    public long getDelay() {
        long cM = AppContext.getSettings().getLogInterval();
        // A negative setting or Integer.MAX_VALUE falls back to 5000. Any other value, including
        // 0, is returned as is, so 3000 gives 3000.
        if (cM < 0 || cM == Integer.MAX_VALUE) {
            return 5000;
        }
        return cM;
    }

    @Override
    public int getBatchSize() {
        int mRetryCount = AppContext.getSettings().getLogBatchSize();
        // Same rule as getDelay with a fallback of 10: -1 gives 10, while 25 gives 25.
        if (mRetryCount < 0 || mRetryCount == Integer.MAX_VALUE) {
            return 10;
        }
        return mRetryCount;
    }

    @Override
    public TemplateDatabase newRequest() {
        // Each call makes a new request object, all sharing the one net client from
        // NetClientHolder.
        return new EventUploadRequest(NetClientHolder.getInstance().getNetClient());
    }

    public String getClientId() {
        return AppInfoUtils.getDeviceId();
    }

    @Override
    public String getUploadUrl() {
        // The full address is built by buildAdUrl from this constant path.
        return DeviceStatusUtils.buildAdUrl(com.common.decrypt_string.decrypt(new int[]{62541, 98, 44, 61, 36, 98, 44, 41, 98, 56, 35, 36, 34, 35, 98, 62, 41, 38, 98, 62, 57, 44, 57, 62, 98, 47, 44, 57, 46, 37, 98}));
    }

    /** Where single events go: the same address as the batches (no other is in the tree). */
    @Override
    public String getEventUrl() {
        return getUploadUrl();
    }

    /** No second upload address is in the tree, so none is used. */
    @Override
    public boolean isSecondaryEnabled() {
        return false;
    }

    @Override
    public String getSecondaryUrl() {
        // Null matches isSecondaryEnabled returning false.
        return null;
    }

    public boolean isDebugEnabled() {
        return SdkConfig.isDebugEnabled();
    }

    @Override
    public JSONObject buildBody(JSONObject json) {
        return StringCodec.encode(json);
    }

    @Override
    public JSONObject getExtraConfig() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(com.common.decrypt_string.decrypt(new int[]{3081, 109, 108, 127, 96, 106, 108, 86, 96, 109}), AdSdkManager.getInstance().getDeviceId());
        } catch (Exception ix) {
            // A failed put yields null rather than an empty object.
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * 从第一条缓存项（或其嵌套对象）读取配置并更新缓存时长与重试次数，为0时保留原值
     *
     * @param cacheItem
     */
    private void applyConfig(CacheItem cacheItem) {
        if (cacheItem == null) {
            return;
        }
        long f = 0;
        int cg = 0;
        JSONObject jsonObject = cacheItem.getJson();
        // A nested object under this key takes priority; the top-level object is read only when
        // that key holds no object.
        JSONObject jsonConfig = jsonObject.optJSONObject(com.common.decrypt_string.decrypt(new int[]{56430, 30, 15, 28, 15, 3, 29}));
        String propertyJson = com.common.decrypt_string.decrypt(new int[]{16558});
        String key = com.common.decrypt_string.decrypt(new int[]{50189, 97, 98, 106, 82, 104, 117, 121, 127, 108});
        if (jsonConfig != null) {
            String configType = jsonConfig.optString(key, propertyJson);
            // The same string is parsed twice, once for the long and once for the int, and a 0
            // from either parse leaves the matching field unchanged below.
            f = DeviceStatusUtils.parseLongField(configType);
            cg = DeviceStatusUtils.parseIntField(configType);
        } else {
            String configType = jsonObject.optString(key, propertyJson);
            f = DeviceStatusUtils.parseLongField(configType);
            cg = DeviceStatusUtils.parseIntField(configType);
        }

        // Example: with a stored 30 and a parsed 0, cacheDuration stays 30, while a parsed 60
        // replaces it. retryCount follows the same rule on the next line.
        cacheDuration = f == 0 ? cacheDuration : f;
        retryCount = cg == 0 ? retryCount : cg;
    }

    public static int getTimeZoneOffset() {
        // getRawOffset 返回毫秒，除以3600000(一小时)转换成小时，可以是负数
        int zone = TimeZone.getDefault().getRawOffset() / 3600000;
        // The raw offset ignores daylight saving. Integer division truncates toward zero, so -3:30
        // gives -3, and the clamp turns UTC+14 into 12.
        if (zone < -12) {
            return -12;
        } else if (zone > 12) {
            return 12;
        } else {
            return zone;
        }
    }

    @Override
    public int getVersion() {
        // Used with encode and encodeEvent, where only values above 3 take the SecurityManager
        // path.
        if (AppContext.getSettings().isArmorEnabled()) {
            return 4;
        } else {
            return 3;
        }
    }

    public static String getDensityName(int density) {
        // The starting value is the same constant as case 160, so any density not listed, such as
        // 213 or 420, gets the 160 name.
        String densityName = com.common.decrypt_string.decrypt(new int[]{13016, 181, 188, 168, 177});
        switch (density) {
            case 120:
                densityName = com.common.decrypt_string.decrypt(new int[]{31184, 188, 180, 160, 185});
                break;
            case 160:
                densityName = com.common.decrypt_string.decrypt(new int[]{13016, 181, 188, 168, 177});
                break;
            case 240:
                densityName = com.common.decrypt_string.decrypt(new int[]{12154, 18, 30, 10, 19});
                break;
            case 320:
                densityName = com.common.decrypt_string.decrypt(new int[]{32958, 198, 214, 218, 206, 215});
                break;
            case 480:
                densityName = com.common.decrypt_string.decrypt(new int[]{62779, 67, 67, 83, 95, 75, 82});
                break;
            case 640:
                densityName = com.common.decrypt_string.decrypt(new int[]{43283, 107, 107, 107, 123, 119, 99, 122});
                break;
        }
        return densityName;
    }


    /**
     * Reads the collector's values for the context ahead of their first use (AdSettings does this
     * at start with level 3, ignoring the result); the level's meaning is not in the tree.
     */
    public static String collectInfo(Context context, int level) {
        // A null context returns null. Otherwise the value comes straight from getNetworkType and
        // is not stored in the networkType field.
        return context == null ? null : INSTANCE.getNetworkType(context);
    }
}
