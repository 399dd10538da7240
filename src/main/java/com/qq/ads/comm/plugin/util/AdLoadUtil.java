/*
 * Decides which ads in a server response are kept and when loaded ad data expires. parseAdData
 * walks the response JSON down to one placement's ad list and pairs it with status codes.
 * filterAdsWithInstallCheck then drops ads whose package install state contradicts their check
 * field, recording and reporting each dropped one. Expiry comes from an activation time mapped
 * onto the elapsed-realtime clock plus a radius in minutes chosen by getOptimalSPR.
 * lastRequestTimes is shared by all calls and threads.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdRequestInfo;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.request.ReportSender;
import com.qq.e.comm.plugin.apkmanager.install.ApkFileHelper;
import com.qq.e.comm.plugin.apkmanager.status.ApkStateStore;
import com.qq.e.comm.plugin.edgeanalytics.ExpireChecker;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.monitor.PM;
import com.qq.e.comm.plugin.report.AdLoader;
import com.qq.e.comm.plugin.report.ReportExtBuilder;
import com.qq.e.comm.plugin.report.AdLoadReporter;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdLoadUtil {

    /**
     * Wall-clock time of the last install-conflict report per placement-plus-trace-id key; entries
     * are added or overwritten here and never removed.
     */
    private static final ConcurrentHashMap<String, Long> lastRequestTimes = new ConcurrentHashMap<String, Long>();

    public static int getDefaultFlag() {
        return 1;
    }

    /**
     * 在理论半径和真实半径中选取最优值：两者都大于0时取较小值，否则取大于0的那个
     *
     * @param theoryPOIRadius 理论半径值
     * @param actualPOIRadius 真实半径值
     * @return 半径最优值，单位为分钟
     */
    public static int getOptimalSPR(int theoryPOIRadius, int actualPOIRadius) {
        // Example: theory 30 and actual 45 give 30; theory 0 and actual 45 give 45; both zero or
        // negative give the 1560-minute default.
        if (actualPOIRadius > 0 && theoryPOIRadius > 0) {
            return Math.min(theoryPOIRadius, actualPOIRadius);
        } else if (actualPOIRadius > 0) {
            return actualPOIRadius;
        } else if (theoryPOIRadius > 0) {
            return theoryPOIRadius;
        }
        return 26 * 60;// 默认26小时
    }

    /**
     * Returns 2 when the package is installed and the check field is 1, 1 when it is absent and
     * the field is 2, and 0 otherwise; this is the same test filterAdsWithInstallCheck applies to
     * each ad.
     */
    public static int getInstallState(Context context, JSONObject adObject) {
        boolean isDeepLinkAd = AdJsonUtil.isDeepLinkAd(adObject);
        boolean isUnifiedBannerAd = isType25(adObject);
        boolean isUnifiedNativePLA = isType1000(adObject);
        JSONObject advertiser = adObject.optJSONObject(decrypt_string.decrypt(new int[]{43287, 114, 111, 99}));
        String advertiserPkgName;
        if (advertiser != null) {
            advertiserPkgName = advertiser.optString(decrypt_string.decrypt(new int[]{62447, 159, 132, 136, 176, 129, 142, 130, 138}));
        } else {
            advertiserPkgName = null;
        }
        // A type-1000 ad with no advertiser package name is not checked and yields 0.
        boolean unifiedNativePLA = isUnifiedNativePLA && !TextUtils.isEmpty(advertiserPkgName);

        if (isDeepLinkAd || isUnifiedBannerAd || unifiedNativePLA) {
            String pkgName = null;
            if (isDeepLinkAd) {
                pkgName = AdJsonUtil.getPackageName(adObject);
            } else if (isUnifiedBannerAd) {
                // Type-25 ads always check one fixed package name instead of one taken from the
                // ad.
                pkgName = decrypt_string.decrypt(new int[]{40781, 46, 34, 32, 99, 39, 36, 35, 42, 41, 34, 35, 42, 99, 44, 61, 61, 99, 32, 44, 33, 33});
            } else if (unifiedNativePLA) {
                pkgName = advertiserPkgName;
            }
            boolean installed = ApkFileHelper.isPackageInstalled(context, pkgName);
            int checkStatus = adObject.optInt(decrypt_string.decrypt(new int[]{6602, 184, 175, 166, 190, 171, 184, 173, 175, 190}));
            if (installed && checkStatus == 1) {
                return 2;
            } else if (!installed && checkStatus == 2) {
                return 1;
            }
        }
        return 0;
    }

    public static int getEdgeStatus(String traceId, com.qq.e.comm.plugin.addata.JsonWrapper remoteConfig, AdType adActionType) {
        // getDelayTime feeds this value to getOptimalSPR as the actual radius in minutes.
        return ExpireChecker.getLimitWithParams(adActionType, traceId, remoteConfig);
    }

    /**
     * 计算起始时间（以系统开机时长表示）
     * 如果有起始时间且不晚于当前时间，换算为对应的开机时长，否则返回当前开机时长
     *
     * @param adData 广告数据，可为空
     * @return 起始时间对应的开机时长
     */
    public static long computeElapsedTime(AdData adData) {
        if (adData == null) {
            return SystemClock.elapsedRealtime();
        }
        // Both clocks are read in the same call so the wall-clock offset can be moved onto the
        // elapsed clock.
        final long systemCurrentMillis = System.currentTimeMillis();
        final long startActivationTimeMillis = adData.getActivationTime();
        // An activation time in the future is ignored, so the result is never later than the
        // current elapsed time.
        boolean isHasStartActivationTime = adData.hasActivationTime() && (startActivationTimeMillis <= systemCurrentMillis);
        if (isHasStartActivationTime) {
            // Example: wall now 1,000,000, activation 940,000, elapsed 5,000,000 gives 4,940,000,
            // which is 60 s before now on the elapsed clock; an activation before boot gives a
            // negative value.
            return startActivationTimeMillis - systemCurrentMillis + SystemClock.elapsedRealtime();
        } else {
            return SystemClock.elapsedRealtime();
        }
    }

    /**
     * 解析广告数据
     *
     * @param responseJson 请求响应的 JSON 数据
     * @param posId        广告位 ID
     * @param context      报告上下文
     * @param isSDKMode    上报时附带的标记
     * @return 返回解析后的广告数据和状态码
     */
    public static Pair<JSONArray, Pair<Integer, Integer>> parseAdData(JSONObject responseJson, final String posId, ReportContext context, boolean isSDKMode) {
        // 检查请求响应码
        int responseCode = responseJson.optInt(decrypt_string.decrypt(new int[]{40189, 143, 152, 137}));
        // Each failure returns a null list with (result code, step code); step codes 2001 to 2005
        // name the check that failed and (2000, 2000) means success.
        if (responseCode != 0) {
            // 响应码非 0，报告错误并返回
            AdLoadReporter.reportErrorCode(context, responseCode, isSDKMode);
            return new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(5004, 2001));
        }
        JSONObject validList = responseJson.optJSONObject(decrypt_string.decrypt(new int[]{42017, 69, 64, 85, 64}));
        if (validList == null) {
            AdLoadReporter.reportErrorCode(context, 5004, isSDKMode);
            return new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(5004, 2002));
        }
        // 获取对应广告位的广告数据
        JSONObject adData = validList.optJSONObject(posId);
        // 解析广告数据是否存在
        if (adData == null) {
            // 广告位数据不存在，报告错误并返回
            AdLoadReporter.reportErrorCode(context, 5004, isSDKMode);
            return new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(5004, 2003));
        }
        // 检查广告数据的请求响应码
        int adDataCode = adData.optInt(decrypt_string.decrypt(new int[]{40189, 143, 152, 137}));
        if (adDataCode != 0) {
            // 响应码非 0，报告错误并返回
            AdLoadReporter.reportErrorCode(context, adDataCode, isSDKMode);
            // Only this failure returns the placement's own code as the first value instead of
            // 5004.
            return new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(adDataCode, 2004));
        }
        JSONArray adDataList = adData.optJSONArray(decrypt_string.decrypt(new int[]{22345, 37, 32, 58, 61}));
        // 解析广告数据列表是否存在
        if (adDataList == null || adDataList.length() <= 0) {
            // 广告数据列表为空，报告错误并返回
            AdLoadReporter.reportErrorCode(context, 5025, isSDKMode);
            return new Pair<JSONArray, Pair<Integer, Integer>>(null, new Pair<Integer, Integer>(5004, 2005));
        }
        // 返回广告数据列表和状态码
        return new Pair<JSONArray, Pair<Integer, Integer>>(adDataList, new Pair<Integer, Integer>(2000, 2000));
    }

    public static String getConfigValue(Context context) {
        String cs = null;
        // Returns null unless a context is given and the helper flag equals 1.
        if (context != null && PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{38689, 66, 78, 78, 74, 72, 68, 103, 78, 83, 109, 64, 82, 85, 96, 69, 82}), 0) == 1) {
            cs = PrefsHelper.getString(decrypt_string.decrypt(new int[]{13979, 247, 250, 232, 239, 196, 250, 255, 232}), decrypt_string.decrypt(new int[]{53841}));
        }
        return cs;
    }

    public static List<JSONObject> filterAds(JSONArray requestedArray, AdRequestInfo requestInfo) {
        // Without duplicate flags or compensation config, no per-index flags are written and the
        // 1400015 report in reportAdEvent is skipped.
        return filterAdsWithInstallCheck(requestedArray, requestInfo, null, null);
    }

    /**
     * Returns the kept ads in input order. When duplicateFlags is given it must match the array
     * length; afterwards flags[i] is true only when ad i was dropped. requestInfo must be
     * non-null.
     */
    public static List<JSONObject> filterAdsWithInstallCheck(JSONArray requestArray, AdRequestInfo requestInfo, boolean[] duplicateFlags, AdRequestConfig compensationConfig) {
        ArrayList<JSONObject> filteredAds = new ArrayList<JSONObject>();
        JSONArray repeatJSONArray = new JSONArray();

        if (requestArray != null) {
            // A length mismatch returns an empty list before any record is added or flushed.
            if (duplicateFlags != null && requestArray.length() != duplicateFlags.length) {
                Logger.logDebug(decrypt_string.decrypt(new int[]{21811, 82, 87, 29, 95, 86, 93, 19, 18, 14, 19, 85, 90, 95, 71, 86, 65, 29, 95, 86, 93, 18, 18}));
                return filteredAds;
            }

            Logger.logArgs(decrypt_string.decrypt(new int[]{10593, 7, 8, 13, 21, 4, 19, 40, 15, 18, 21, 0, 13, 13, 4, 5, 32, 17, 17, 65, 3, 4, 7, 14, 19, 4, 65, 18, 8, 27, 4, 91}) + requestArray.length(), new Object[0]);

            ReportSender reportSender = new ReportSender();
            Context context = PluginManager.getInstance().getAppContext();
            int preDownloadFlag = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{6411, 109, 98, 106, 109, 123}), 0);
            // Type-30 ads are checked only when this helper flag is positive; otherwise they are
            // kept untouched.
            boolean isPreDownload = preDownloadFlag > 0;

            for (int i = 0; i < requestArray.length(); i++) {
                JSONObject compensationAdMap = requestArray.optJSONObject(i);
                boolean isDeepLinkAd = AdJsonUtil.isDeepLinkAd(compensationAdMap);
                boolean isUnifiedBannerAd = isType25(compensationAdMap);
                boolean isNativePLA = isType1000(compensationAdMap);
                boolean isPreloadAd = isType30(compensationAdMap);
                boolean isHandled = false;

                if (isDeepLinkAd || isUnifiedBannerAd || isNativePLA || (isPreDownload && isPreloadAd)) {
                    String pkgName = null;
                    if (isDeepLinkAd) {
                        pkgName = AdJsonUtil.getPackageName(compensationAdMap);
                    } else if (isUnifiedBannerAd) {
                        pkgName = decrypt_string.decrypt(new int[]{28647, 132, 136, 138, 201, 141, 142, 137, 128, 131, 136, 137, 128, 201, 134, 151, 151, 201, 138, 134, 139, 139});
                    } else {
                        JSONObject advertisementObj = compensationAdMap.optJSONObject(decrypt_string.decrypt(new int[]{63497, 108, 113, 125}));
                        if (advertisementObj != null) {
                            pkgName = advertisementObj.optString(decrypt_string.decrypt(new int[]{17021, 13, 22, 26, 34, 19, 28, 16, 24}));
                        }

                        if (TextUtils.isEmpty(pkgName)) {
                            filteredAds.add(compensationAdMap);
                            if (duplicateFlags != null) {
                                duplicateFlags[i] = false;
                            }
                            continue;
                        }
                    }

                    boolean installed = ApkFileHelper.isPackageInstalled(context, pkgName);
                    int checkFlag = compensationAdMap.optInt(decrypt_string.decrypt(new int[]{4246, 228, 243, 250, 226, 247, 228, 241, 243, 226}));
                    try {
                        // Example: installed with flag 1 records code 2 and drops the ad; not
                        // installed with flag 2 records code 1 and drops it; any other pairing
                        // keeps it.
                        if (installed && checkFlag == 1) {
                            reportSender.addRecord(compensationAdMap.optString(decrypt_string.decrypt(new int[]{46493, 251, 241})), 2);
                            isHandled = true;
                        } else if (!installed && checkFlag == 2) {
                            reportSender.addRecord(compensationAdMap.optString(decrypt_string.decrypt(new int[]{46493, 251, 241})), 1);
                            isHandled = true;
                        } else {
                            filteredAds.add(compensationAdMap);
                        }

                        if (duplicateFlags != null) {
                            duplicateFlags[i] = isHandled;
                        }

                        String typeKey = decrypt_string.decrypt(new int[]{23152, 31, 2, 25, 47, 2, 21, 28, 4, 17, 2, 23, 21, 4});
                        int typeValue = compensationAdMap.optInt(typeKey);
                        // The monitor event fires for every dropped ad and also for kept ads whose
                        // type field matches the install state in the same pattern.
                        if (isHandled || (installed && typeValue == 1) || (!installed && typeValue == 2)) {
                            PM.getInstance().reportEvent(pkgName, requestInfo);
                        }

                        if (isHandled) {
                            // reportAdEvent appends details to repeatJSONArray, which is sent only
                            // if no ad survives.
                            reportAdEvent(requestInfo, repeatJSONArray, compensationAdMap, pkgName, installed, checkFlag, compensationConfig);
                        }
                    } catch (Throwable t) {
                        // A Throwable is logged and the loop moves on to the next ad.
                        Logger.logArgs(decrypt_string.decrypt(new int[]{64044, 75, 73, 88, 12, 73, 84, 79, 73, 92, 88, 69, 67, 66, 2, 12}) + t.getMessage(), new Object[0]);
                    }
                } else {
                    filteredAds.add(compensationAdMap);
                    if (duplicateFlags != null) {
                        duplicateFlags[i] = false;
                    }
                }
            }

            int totalCount = filteredAds.size();
            // In a multi-ad result, every kept ad after the first that has an empty extended field
            // gets record code 3 but stays in the list.
            if (requestInfo.getAdType() == AdType.MULTI_AD && totalCount > 1) {
                for (int i = 1; i < totalCount; i++) {
                    JSONObject compensationTask = filteredAds.get(i);
                    String extendedInfo = compensationTask.optString(decrypt_string.decrypt(new int[]{38214, 51, 41, 47, 34}));
                    if (TextUtils.isEmpty(extendedInfo)) {
                        reportSender.addRecord(compensationTask.optString(decrypt_string.decrypt(new int[]{46493, 251, 241})), 3);
                    }
                }
            }

            // Records gathered during this call are flushed together, once.
            reportSender.flush();
        }

        // Runs only when the input was non-empty and every ad was dropped; the report carries the
        // ad type's code and the details of each dropped ad.
        if (requestArray != null && requestArray.length() > 0 && filteredAds.size() == 0) {
            ReportParams reportParams = new ReportParams();
            reportParams.put(decrypt_string.decrypt(new int[]{45434, 28, 19, 22, 14, 31, 8, 9}), repeatJSONArray);
            ReportContext reportContext = new ReportContext();
            reportContext.setPosId(requestInfo.getPosId());
            StatReporter.reportSingleValue(100222, reportContext, Integer.valueOf(requestInfo.getAdType().getCode()), reportParams);
        }

        Logger.logArgs(decrypt_string.decrypt(new int[]{51134, 216, 215, 210, 202, 219, 204, 247, 208, 205, 202, 223, 210, 210, 219, 218, 255, 206, 206, 158, 223, 216, 202, 219, 204, 158, 205, 215, 196, 219, 132}) + filteredAds.size(), new Object[0]);
        return filteredAds;
    }

    private static void reportAdEvent(AdRequestInfo requestInfo, JSONArray repeatJSONArray, JSONObject compensationAdMap, String pkgName, boolean installed, int checkFlag, AdRequestConfig compensationConfig) throws Throwable {
        // Builds one detail entry holding the package, a string timestamp, an install-dependent
        // node value and the request's extension JSON, then reports 100202 with the check flag and
        // the repeat interval.
        ReportParams reportParams = new ReportParams();
        reportParams.put(decrypt_string.decrypt(new int[]{49754, 42, 59, 57, 49, 59, 61, 63, 5, 52, 59, 55, 63}), pkgName);
        String currentTimestamp = System.currentTimeMillis() + decrypt_string.decrypt(new int[]{64582});
        reportParams.put(decrypt_string.decrypt(new int[]{45805, 153, 132, 128, 136, 158, 153, 140, 128, 157}), currentTimestamp);
        String interceptNode = installed ? decrypt_string.decrypt(new int[]{41389, 156}) : decrypt_string.decrypt(new int[]{20463, 223});
        reportParams.put(decrypt_string.decrypt(new int[]{36870, 111, 104, 117, 114, 103, 106, 106, 89, 117, 114, 103, 114, 115, 117}), interceptNode);
        JSONObject rptExt = ReportExtBuilder.build(requestInfo);
        reportParams.put(decrypt_string.decrypt(new int[]{61190, 118, 106, 101}), rptExt);
        repeatJSONArray.put(reportParams);

        ReportContext reportContext = new ReportContext();
        reportContext.setPosId(requestInfo.getPosId());
        reportContext.setAdType(requestInfo.getAdType());
        String traceId = compensationAdMap.optString(decrypt_string.decrypt(new int[]{6542, 237, 226}));
        reportContext.setTraceId(traceId);
        reportContext.setAdInfo(compensationAdMap);
        int edgeStatus = compensationAdMap.optInt(decrypt_string.decrypt(new int[]{40316, 12, 14, 19, 24, 9, 31, 8, 8, 5, 12, 25}));
        reportContext.setEdgeStatus(edgeStatus);
        // The cache key joins placement id and trace id, so the same ad on another placement is
        // timed separately.
        String adCacheKey = requestInfo.getPosId() + decrypt_string.decrypt(new int[]{3925, 10}) + traceId;
        long currentTimeMillis = System.currentTimeMillis();
        ConcurrentHashMap<String, Long> concurrentHashMap = lastRequestTimes;
        Long l = Long.valueOf(currentTimeMillis);
        Long lastRequestTime = concurrentHashMap.get(adCacheKey);
        // 距上次同一请求的间隔：一分钟内为正的秒数，超过一分钟为负的分钟数，首次为 -999
        int futureInterceptResult;
        if (lastRequestTime == null) {
            futureInterceptResult = -999;
        } else {
            long elapsed = currentTimeMillis - lastRequestTime.longValue();
            // Example: 0 ms gives 1, 59,999 ms gives 60, 60,000 ms gives 61, and 150,000 ms gives
            // -2 - 1 = -3.
            if (elapsed <= 60000) {
                futureInterceptResult = (int) (elapsed / 1000) + 1;
            } else {
                futureInterceptResult = (int) ((elapsed / 60000) * -1) - 1;
            }
        }
        // Stored after reading, so the next report for this key measures from now.
        concurrentHashMap.put(adCacheKey, l);
        StatReporter.report(100202, reportContext, Integer.valueOf(checkFlag), Integer.valueOf(futureInterceptResult), reportParams);

        if (compensationConfig != null && requestInfo.getAdType().isKeyType()) {
            // Example: check flag 2 with a non-zero fetch mode gives 22; flag 1 with fetch mode 0
            // gives 11.
            int compensationType = checkFlag * 10 + (compensationConfig.getFetchMode() != 0 ? 2 : 1);
            StatReporter.report(1400015, reportContext, compensationType, futureInterceptResult, reportParams);
        }
    }

    public static void cacheSettings(JSONObject obj, Context context) throws JSONException {
        // Does nothing for a null object, an empty settings value, a null context, or a helper
        // flag other than 1.
        if (obj == null) {
            return;
        }
        String key = decrypt_string.decrypt(new int[]{314, 86, 91, 73, 78, 101, 91, 94, 73});
        String settings = obj.optString(key);
        if (!TextUtils.isEmpty(settings)) {
            if (context == null) {
                return;
            }
            if (PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{40673, 130, 142, 142, 138, 136, 132, 167, 142, 147, 173, 128, 146, 149, 160, 133, 146}), 0) == 1) {
                PrefsHelper.putString(key, obj.optString(key));
            }
        }
    }

    private static boolean isTypeThree(int i) {
        return i == 3;
    }

    public static boolean isTimeOverdue(long date) {
        long currentTime = SystemClock.elapsedRealtime();
        // True only for a positive deadline that is already behind the elapsed-realtime clock.
        if (currentTime > date && date > 0) {
            long sub = currentTime - date;
            // The overrun is split into hours, minutes and seconds: 3,725,000 ms logs as 1, 2 and
            // 5.
            GDTLogger.e(String.format(decrypt_string.decrypt(new int[]{15846, 90805, 94123, 88080, 108562, 220, 198, 195, 149, 202, 198, 91033, 92588, 88815, 88238, 88825, 220, 198, 195, 149, 202, 198, 90132, 111137, 88825, 198, 195, 149, 220, 195, 149, 220, 195, 149, 115434, 112145, 109611, 88150, 89903, 93744, 91033, 92588}), new Object[]{currentTime, date, sub / 3600000, sub / 60000 % 60, sub / 1000 % 60}));
            return true;
        } else {
            return false;
        }
    }

    public static boolean isApkInstalled(Context context, AdData adData) {
        // True only when the ad needs a load time and the state store returns 1 for its package.
        if (adData.needsAdLoadTime()) {
            String pkgName = adData.getPackageName();
            return ApkStateStore.getInstance().getInstalledStatus(context, pkgName) == 1;
        }
        return false;
    }

    public static boolean isSameHost(String url) {
        String userAgent = AdLoader.getUserAgent();
        String versionUrl = AdLoader.getVersion();
        String requestHost = Uri.parse(url).getHost();

        String urlConstant = decrypt_string.decrypt(new int[]{63314, 58, 38, 38, 34, 33, 104, 125, 125, 63, 59, 124, 53, 54, 38, 124, 35, 35, 124, 49, 61, 63, 125});
        // Matches against a fixed URL's host, and against the two AdLoader values only when they
        // are non-empty.
        return requestHost.equals(Uri.parse(urlConstant).getHost()) || (!TextUtils.isEmpty(userAgent) && requestHost.equals(Uri.parse(userAgent).getHost())) || (!TextUtils.isEmpty(versionUrl) && requestHost.equals(Uri.parse(versionUrl).getHost()));
    }

    public static boolean isType25(JSONObject adObject) {
        return adObject != null && adObject.optInt(decrypt_string.decrypt(new int[]{32851, 35, 33, 60, 55, 38, 48, 39, 39, 42, 35, 54})) == 25;
    }

    /**
     * 计算到期时间点：起始时间 + 最优半径（分钟）
     */
    public static long getDelayTime(AdData adData) {
        // Example: start 4,940,000 and a 30-minute radius give 4,940,000 + 1,800,000 = 6,740,000.
        // adData must be non-null here even though computeElapsedTime accepts null.
        long adELapsedTime = computeElapsedTime(adData);
        int tpr = adData.getTheoryRadius();
        com.qq.e.comm.plugin.addata.JsonWrapper eas = adData.getEdgeConfig();
        String traceId = adData.getTraceId();
        AdType adActionType = adData.getAdSource();
        int expireChecker = getEdgeStatus(traceId, eas, adActionType);
        int spr = getOptimalSPR(tpr, expireChecker);
        // The 1000L factor makes the millisecond product a long.
        long apr = spr * 60 * 1000L;
        return adELapsedTime + apr;
    }

    private static boolean isType46(int i) {
        return i == 46;
    }

    public static boolean isType1000(JSONObject adObject) {
        return adObject != null && adObject.optInt(decrypt_string.decrypt(new int[]{57077, 133, 135, 154, 145, 128, 150, 129, 129, 140, 133, 144})) == 1000;
    }

    public static boolean isTimeExpired(AdData adData) {
        long date = getDelayTime(adData);
        // A zero or negative deadline counts as expired without checking the clock.
        if (date <= 0) {
            return true;
        }
        return isTimeOverdue(date);
    }

    public static boolean isType30(JSONObject adObject) {
        return adObject != null && adObject.optInt(decrypt_string.decrypt(new int[]{2445, 253, 255, 226, 233, 248, 238, 249, 249, 244, 253, 232})) == 30;
    }

    public static boolean isInvalidEntry(AdData entryInfo) {
        // A null entry is never a match.
        if (entryInfo == null) {
            return false;
        }
        return isTypeThree(entryInfo.getEntryType());
    }

    @Deprecated
    public static boolean isTypeFromObject(JSONObject object) {
        if (object == null) {
            return false;
        }
        return isTypeThree(object.optInt(decrypt_string.decrypt(new int[]{20886, 251, 255, 248, 255, 201, 230, 228, 249, 241, 228, 247, 251, 201, 226, 239, 230, 243})));
    }

    public static boolean isDelayed(AdData entryInfo) {
        if (entryInfo == null) {
            return false;
        }
        return isType46(entryInfo.getDelayType());
    }

    @Deprecated
    public static boolean isDelayedObject(JSONObject entryObject) {
        if (entryObject == null) {
            return false;
        }
        return isType46(entryObject.optInt(decrypt_string.decrypt(new int[]{6585, 201, 203, 214, 221, 204, 218, 205, 205, 192, 201, 220})));
    }

    public static boolean isAnyMatch(AdData entryInfo) {
        if (entryInfo == null) {
            return false;
        }
        // True when the delay type is 46 or the entry type is 3; the deprecated variants read
        // these values from a raw JSON object instead.
        return isDelayed(entryInfo) || isInvalidEntry(entryInfo);
    }

    @Deprecated
    public static boolean isAnyMatchObject(JSONObject entryObject) {
        return isDelayedObject(entryObject) || isTypeFromObject(entryObject);
    }
}
