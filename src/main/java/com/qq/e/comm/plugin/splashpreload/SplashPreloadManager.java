/*
 * Fetches splash ads for a position ahead of time, saves the returned ad array to a per-position
 * cache file, and later reads that file back as NativeAdItems. b(AdType, ...) checks
 * SplashCounter, then a(AdType, ...) checks the network mask and sends the request through
 * AdLoader. Its success callback validates the response, saves the array together with the
 * position config, rewrites the cache under lock a_5, and starts icon and resource preloads. Reads
 * go a(String, ...) to b(String, ...) to the recursive a(..., parent), which follows links to
 * other positions; a(List) then keeps only ads whose icon file exists and whose date is today. The
 * singleton e shares the lock, the load time b_3, the extra report id c_3 and the used-time map
 * d_3 across all calls.
 */
package com.qq.e.comm.plugin.splashpreload;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.TypeInfo;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.request.AdMode;
import com.qq.e.comm.plugin.request.AdRequestInfo;
import com.qq.e.comm.plugin.request.RequestParamsBuilder;
import com.qq.e.comm.plugin.image.ImageCallback;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.image.ImageResult;
import com.qq.e.comm.plugin.dynamic.ExposureManager;
import com.qq.e.comm.plugin.addata.NativeAdItem;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.TextSource;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.RequestParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.downloadcache.CacheInfo;
import com.qq.e.comm.plugin.downloadcache.CacheDownloadManager;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.download.DownloadCallback;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.report.AdLoader;
import com.qq.e.comm.plugin.report.ReportInfo;
import com.qq.e.comm.plugin.result.AdResult;
import com.qq.e.comm.plugin.splash.SplashCounter;
import com.qq.e.comm.plugin.util.strategy.StrategyHelper;
import com.qq.ads.comm.plugin.util.AdLoadUtil;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告预加载管理器 封装广告信息的拉取和管理
 *
 */
public class SplashPreloadManager extends PosConfigSaver {

    /**
     * Guards the cache file: the rewrite (delete directory, recreate, write) and each read take
     * this lock, so a read never runs in the middle of a rewrite.
     */
    private final Object a_5 = new Object();
    /**
     * Load time set through a(long); sent as the long value of the 2011007 and 2011008 reports.
     */
    private long b_3;
    /**
     * Extra report id set through a(String); copied into every later preload request's config.
     */
    private String c_3;
    /**
     * Maps preload key to the time in ms recorded by b(String); reads copy it into items as their
     * used time. Every cache rewrite clears the whole map, for all positions.
     */
    private Map<String, Long> d_3;

    /**
     * Created eagerly; the private constructor is called only here, so this is the only instance.
     */
    private static final SplashPreloadManager e = new SplashPreloadManager();

    private SplashPreloadManager() {
        d_3 = new ConcurrentHashMap<String, Long>();
    }

    public static SplashPreloadManager a() {
        return e;
    }

    // i、本地已有图片；
    //
    // ii、广告时间与当前时间匹配。
    public static List<NativeAdItem> a(List<NativeAdItem> nativeAdItems) {
        // i counts ads dropped for a missing icon file and ii counts those dropped for wrong date
        // or expiry; both are reported only when no ad survives.
        int i = 0;
        int ii = 0;
        List<NativeAdItem> validAdItems = new ArrayList<>();
        if (nativeAdItems != null && nativeAdItems.size() > 0) {
            // currDate is today's date in a fixed pattern and time zone. An item matches only when
            // its getDate string is exactly equal, so stored dates must use the same pattern.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(decrypt_string.decrypt(new int[]{65517, 170, 160, 185, 198, 213})));
            final SimpleDateFormat dateFormat = new SimpleDateFormat(decrypt_string.decrypt(new int[]{9144, 193, 193, 193, 193, 149, 245, 245, 149, 220, 220}), Locale.US);
            String currDate = dateFormat.format(cal.getTime());
            for (NativeAdItem ad : nativeAdItems) {
                // 图片检查
                if (!a(ad)) {
                    i++;
                    continue;
                }

                // 广告时间段检查
                List<TextSource> adItems = ad.getAdItems();
                // Collects only today's items. It replaces the ad's list only if the ad is kept,
                // so the returned ads are the input objects with their lists cut down.
                ArrayList<TextSource> items = new ArrayList<>();
                boolean rightTime = false;
                if (adItems != null && adItems.size() > 0) {
                    for (TextSource item : adItems) {
                        String date = item.getDate();
                        if (currDate.equals(date)) {
                            items.add(item);
                            rightTime = true;
                        }
                    }
                }

                // Example: an ad with three items, one dated today and not expired, is kept with
                // that single item; an ad with no item for today, or one that is expired, adds one
                // to ii.
                if (!rightTime || AdLoadUtil.isTimeExpired(ad)) {
                    ii++;
                } else {
                    ad.setAdItems(items);
                    validAdItems.add(ad);
                }
            }
        }

        // Also reported for null or empty input, with both counts 0.
        if (validAdItems.size() == 0) {
            StatReporter.report(1013011, null, i, ii, null);
        }

        return validAdItems;
    }

    /**
     * Sends a stat event with time as its long parameter and 0 as its int parameter.
     */
    private static void a(int event, ReportContext reportContext, long time) {
        RequestParams requestParams = new RequestParams(event);
        requestParams.putLongParam(time);
        requestParams.putIntParam(0);
        requestParams.setContext(reportContext);
        StatReporter.report(requestParams);
    }

    /**
     * Preloads one ad's download URL into the file cache. It stops early when the network is not
     * allowed (report 1012010), when the file is already cached (no report), or when the strategy
     * score is zero (report 1400014).
     */
    private void a(AdData adData, final ReportContext reportContext, final int compareId) {
        // The stored mask defaults to -1, which has all bits set, so every network type passes
        // when nothing is stored; a stored 0 blocks all types.
        boolean containsFlag = (PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{62422, 166, 164, 179, 186, 185, 183, 178, 132, 179, 165, 152, 179, 162, 161, 185, 164, 189}),
          -1) & PluginManager.getInstance().getStore().getNetworkType().getFlags()) > 0;
        if (!containsFlag) {
            GDTLogger.w(decrypt_string.decrypt(new int[]{10343, 96052, 96810, 107481, 94560, 89827, 87862, 87739, 87068, 98284, 91754, 86849, 97391, 110819, 96967, 108314, 95768, 97325, 107811, 83703, 89827, 85766, 91793, 120683, 107408, 95354, 107442, 48, 46, 33, 46, 89032, 94436, 71781, 94693, 91818, 85870, 114057, 110847, 107408, 108595, 87196, 95173, 85866}));
            StatReporter.report(1012010, reportContext, compareId);
            return;
        }

        final String url = adData.getDownloadUrl();

        File cacheDir = FileUtils.getHashedFileDir();
        String fileName = FileUtils.hashName(url);
        File cacheFile = FileUtils.getCachedFile(url);
        // An existing cached file ends the call with no report and no callback.
        if (cacheFile != null && cacheFile.exists()) {
            return;
        }

        CacheInfo.Builder builder = new CacheInfo.Builder()
          .setUrl(url)
          .setDir(cacheDir)
          .setFileName(fileName)
          .setReportContext(reportContext)
          .setQuery(StrategyHelper.buildQuery(StrategyHelper.getTypeName(decrypt_string.decrypt(new int[]{9699, 149, 128, 145, 147})), adData
            .getAdSource()));

        // Only for ads where isTypeFourOrFive holds: a zero score cancels the preload, and a
        // fractional score limits the download with a max count from capByCount and the ad's
        // level.
        if (StrategyHelper.isTypeFourOrFive(adData)) {
            double hpe = adData.getScore();
            boolean isForceStop = StrategyHelper.isZero(hpe);
            if (isForceStop) {
                StatReporter.report(1400014, reportContext);
                return;
            }
            if (StrategyHelper.isFraction(hpe)) {
                builder.setMaxCount(StrategyHelper
                  .capByCount(hpe, adData.getLevel()));
            }
        }

        // Both callbacks only report: 1012017 when the download completes, 1012016 when it fails.
        CacheDownloadManager.getInstance().preload(builder.build(), new DownloadCallback() {
            @Override
            public void onCompleted(File cacheFile, long spendTime) {
                StatReporter.report(1012017, reportContext, compareId);
            }

            @Override
            public void onFailed(DownloadError downloadError) {
                StatReporter.report(1012016, reportContext, compareId);
            }
        });

    }

    /**
     * 解析广告信息，并且加载素材、预加载数据并缓存
     */
    private void a(JSONObject data, AdType adLoader, AdMode adMode, String aid,
                                 String posIdParam, final String reqId, AdRequestInfo adRequestInfo, String didStrategy, NativeAdItem parent, int compareId) {
        // Same object as this, since e is the only instance.
        final SplashPreloadManager preloadManager = SplashPreloadManager
          .a();
        final String posId = posIdParam;
        JSONObject adCfg;
        JSONObject topCfg;
        JSONArray adArr;
        int len;
        ReportContext reportContext = new ReportContext().setPosId(posId).setAdType(adLoader);
        // Each rejection below reports 1012005 and returns before the cache is touched. The checks
        // are: nonzero top-level code, missing data object, no entry for posId, nonzero entry
        // code, and a missing or empty ad array.
        if (data.optInt(decrypt_string.decrypt(new int[]{62893, 223, 200, 217})) != 0) {
            // 接口错误
            StatReporter.report(1012005, reportContext, compareId);
            return;
        }

        adCfg = data.optJSONObject(decrypt_string.decrypt(new int[]{7700, 112, 117, 96, 117}));
        if (adCfg == null) {
            StatReporter.report(1012005, reportContext, compareId);
            return;
        }

        topCfg = adCfg.optJSONObject(posId);
        if (topCfg == null) {
            StatReporter.report(1012005, reportContext, compareId);
            return;
        }

        int code = topCfg.optInt(decrypt_string.decrypt(new int[]{44737, 179, 164, 181}));
        if (code != 0) {
            StatReporter.report(1012005, reportContext, compareId);
            Logger.logArgs(decrypt_string.decrypt(new int[]{13839, 127, 125, 106, 99, 96, 110, 107, 47, 107, 110, 123, 110, 47, 106, 125, 125, 96, 125, 47, 108, 96, 107, 106, 47, 50, 47}) + code, new Object[0]);
            return;
        }

        // A missing or empty array also reports 2011007 with the load time b_3 and logs, because
        // the server sent no ads.
        adArr = topCfg.optJSONArray(decrypt_string.decrypt(new int[]{2574, 98, 103, 125, 122}));
        if (adArr == null) {
            StatReporter.report(1012005, reportContext, compareId);
            // 没有广告
            a(2011007, reportContext, b_3);
            Logger.logArgs(decrypt_string.decrypt(new int[]{9203, 131, 129, 150, 159, 156, 146, 151, 211, 151, 146, 135, 146, 211, 150, 129, 129, 156, 129, 211, 146, 151, 211, 159, 154, 128, 135, 211, 159, 150, 157, 148, 135, 155, 211, 206, 211, 195}), new Object[0]);
            return;
        }

        len = adArr.length();
        if (len <= 0) {
            StatReporter.report(1012005, reportContext, compareId);
            // 没有广告
            a(2011007, reportContext, b_3);
            Logger.logArgs(decrypt_string.decrypt(new int[]{9203, 131, 129, 150, 159, 156, 146, 151, 211, 151, 146, 135, 146, 211, 150, 129, 129, 156, 129, 211, 146, 151, 211, 159, 154, 128, 135, 211, 159, 150, 157, 148, 135, 155, 211, 206, 211, 195}), new Object[0]);
            return;
        }

        // Template info of every ad is merged under SPLASH, whatever adLoader is.
        for (int i = 0; i < len; i++) {
            ExposureManager.getInstance().mergeTemplateInfo(AdType.SPLASH, adArr.optJSONObject(i));
        }


        final ReportContext finalReportContext = reportContext;
        ReportParams params = new ReportParams();
        // 1012006 carries the number of ads received.
        params.put(decrypt_string.decrypt(new int[]{56262, 165, 168, 178}), len);
        StatReporter.report(1012006, reportContext, compareId, 0, params);
        // 入缓存文件，下次SDK请求上来时做真实的数据返回。
        JSONObject saveData = new JSONObject();
        // saveData holds the ad array under a fixed key. The PosConfigSaver call then adds this
        // position's config, so one file stores both, and the read path splits them again.
        final String tempString = decrypt_string.decrypt(new int[]{55894, 58, 63, 37, 34});
        try {
            saveData.putOpt(tempString, adArr);
            preloadManager.a(posId, saveData);
        } catch (JSONException e) {
            Logger.logException(e.getMessage(), e);
        }
        // Under the lock, the old directory is deleted (1012007) and recreated, SplashCounter is
        // told, used times are dropped because the old ads are gone, and the new file is written
        // (1012008). A mkdirs failure is only logged, and the write is still attempted.
        synchronized (a_5) {
            File parentDir = FileUtils.getDirOf(posId);
            if (parentDir.exists()) {
                FileUtils.deleteRecursively(parentDir);
                StatReporter.report(1012007, reportContext, compareId);
            }
            if (!parentDir.mkdirs()) {
                Logger.logArgs(decrypt_string.decrypt(new int[]{27300, 212, 214, 193, 200, 203, 197, 192, 132, 199, 214, 193, 197, 208, 193, 132, 199, 197, 199, 204, 193, 132, 192, 205, 214, 132, 193, 214, 214, 203, 214}), new Object[0]);
            }
            SplashCounter.onCacheRewritten(posId);
            d_3.clear();
            Logger.logArgs(decrypt_string.decrypt(new int[]{41825, 17, 19, 4, 13, 14, 0, 5, 65, 127736, 127492, 130334, 128811, 116241, 114703}), new Object[0]);
            FileUtils.writeTextPlain(FileUtils.getSubDirOf(posId), saveData.toString());
            StatReporter.report(1012008, reportContext, compareId);
        }

        // 解析整理，预加载图片资源以及广告素材。
        for (int i = 0; i < adArr.length(); i++) {
            NativeAdItem nativeAdItem = new NativeAdItem(aid, posId, reqId, didStrategy, adArr.optJSONObject(i), adMode);
            // The ad counts as unlinked when link position or link id is empty, or when it links
            // to its own position. Otherwise the same response is parsed again for the linked
            // position, with this item as parent, which also rewrites that position's cache.
            boolean isAdEmpty = TextUtils.isEmpty(nativeAdItem.getLinkPosId()) || TextUtils.isEmpty(nativeAdItem.getLinkAdId()) || posId.equals(nativeAdItem.getLinkPosId());
            if (!isAdEmpty) {
                a(data, adLoader, adMode, aid, nativeAdItem.getLinkPosId(), reqId, adRequestInfo, didStrategy, nativeAdItem, compareId);
            }
            Logger.logArgs(decrypt_string.decrypt(new int[]{35569, 129, 131, 148, 157, 158, 144, 149, 209, 132, 158, 152, 149, 203}) + nativeAdItem.getPreloadId() + decrypt_string.decrypt(new int[]{29113, 153, 81842, 130756, 75591, 66558, 131}) + FileUtils.hashNameAlt(nativeAdItem.getIconUrl()), new Object[0]);
            // 1012013 is reported before the icon load. The callback then reports 1012012 or
            // 1012014 by result success, or 1012015 on error.
            StatReporter.report(1012013, finalReportContext);
            ImageLoader.getInstance().load(nativeAdItem.getIconUrl(), new ImageCallback() {
                @Override
                public void onSuccess(String url, ImageView imageView, ImageResult imageResult) {
                    StatReporter.report(
                      imageResult.isSuccess() ? 1012012 : 1012014,
                      finalReportContext, compareId);
                }

                @Override
                public void onError(String imageUrl, int retryTimes,
                              Exception exception) {
                    StatReporter.report(1012015, finalReportContext, compareId);
                }
            });

            String url = nativeAdItem.getDownloadUrl();

            // Only ads with a download URL get a resource preload, reported first as 1012011.
            if (!TextUtils.isEmpty(url)) {
                Logger.logArgs(decrypt_string.decrypt(new int[]{3663, 63, 61, 42, 35, 32, 46, 43, 111, 81988, 98610, 100233, 104158, 117}) + FileUtils.hashName(url), new Object[0]);
                StatReporter.report(1012011, finalReportContext, compareId);
                // preload the ad's resource into the cache
                preloadManager.a(nativeAdItem,
                  finalReportContext, compareId);
            }

            // In a linked call, the first ad matching the parent's link position and link id
            // becomes the parent's parent. The loop then stops, so later ads of this position get
            // no icon or resource preload.
            if (parent != null && parent.getParent() == null && nativeAdItem.getPosId().equals(parent.getLinkPosId())
              && nativeAdItem.getPreloadId().equals(parent.getLinkAdId())) {
                parent.setParent(nativeAdItem);
                break;
            }
        }
    }

    /**
     * 检查图片是否已缓存
     */
    private static boolean a(NativeAdItem item) {
        File file = new File(FileUtils.getThirdPrivateSubDir(),
          FileUtils.hashNameAlt(item.getIconUrl()));
        return file.exists();
    }

    /**
     * 拉取广告：缓存中的广告均检查图片和有效时间，只返回图片已存在且时间有效的广告
     *
     * @param posIdParam 广告位ID
     * @return 拉取到的广告数据
     */
    public List<NativeAdItem> a(String aid, String posIdParam, String traceId, String didStrategy, AdType adType, AdMode adMode) {
        // Never null, because the read method always returns a list, empty at worst.
        List<NativeAdItem> allAdItems = b(aid, posIdParam, traceId, didStrategy, adType, adMode);
        List<NativeAdItem> validAdItems = a(allAdItems);
        if (allAdItems.size() > 0 && validAdItems.size() <= 0) {
            a(2011008, new ReportContext().setPosId(posIdParam), b_3);
        }
        return validAdItems;
    }

    /**
     * 读取广告位本地缓存的广告；parent不为空时找到匹配的广告后关联并返回
     */
    public List<NativeAdItem> a(String aid, String posIdParam, String traceId, String didStrategy, AdType adType, AdMode adMode, NativeAdItem parent) {
        String localCache;

        List<NativeAdItem> result = new ArrayList<NativeAdItem>();

        if (!TextUtils.isEmpty(posIdParam)) {
            synchronized (a_5) {
                // Read under the lock, so it cannot overlap a rewrite of the file.
                localCache = FileUtils.readText(FileUtils.getSubDirOf(posIdParam));
            }

            if (!TextUtils.isEmpty(localCache)) {
                JSONArray array = null;
                // The cache text is either a bare array, recognized by the fixed prefix, or the
                // object written by the parse path. Only the object form carries the position
                // config, which b writes back to the helper.
                final String lcPrefix = decrypt_string.decrypt(new int[]{59421, 70});
                try {
                    if (localCache.startsWith(lcPrefix)) {
                        array = new JSONArray(localCache);
                    } else {
                        JSONObject object = new JSONObject(localCache);
                        final String key = decrypt_string.decrypt(new int[]{27514, 22, 19, 9, 14});
                        array = object.optJSONArray(key);
                        b(posIdParam, object);
                    }
                } catch (JSONException e) {
                    // On a parse failure array stays null and the method returns what it has, an
                    // empty list.
                    Logger.logException(e.getMessage(), e);
                }

                if (array != null && array.length() > 0) {
                    Context context = PluginManager.getInstance().getAppContext();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        // Ads whose install state is nonzero are logged and skipped.
                        if (AdLoadUtil.getInstallState(context, obj) != 0) {
                            Logger.logArgs(decrypt_string.decrypt(new int[]{59986, 34, 32, 55, 62, 61, 51, 54, 114, 52, 59, 62, 38, 55, 32, 104}) + obj.optString(decrypt_string.decrypt(new int[]{43338, 63, 37, 35, 46})), new Object[0]);
                            continue;
                        }
                        NativeAdItem nativeAdItem = new NativeAdItem(aid, posIdParam, traceId, didStrategy,
                          obj, adMode);
                        // Restores the used time that b(String) recorded for this key, so marks
                        // survive repeated reads until the next cache rewrite.
                        if (!TextUtils.isEmpty(nativeAdItem.getPreloadKey())) {
                            Long cTime = d_3.get(nativeAdItem.getPreloadKey());
                            if (null != cTime) {
                                nativeAdItem.setUsedTime(cTime);
                            }
                        }
                        result.add(nativeAdItem);
                        // The item is added before its link is followed. The recursive read of the
                        // linked position is discarded; its only effect is setting this item's
                        // parent.
                        if (!TextUtils.isEmpty(nativeAdItem.getLinkPosId()) && !TextUtils.isEmpty(nativeAdItem.getLinkAdId()) && !posIdParam.equals(nativeAdItem.getLinkPosId())) {
                            a(aid, nativeAdItem.getLinkPosId(), traceId, didStrategy, adType, adMode, nativeAdItem);
                        }
                        // When serving a parent, the first match is linked and the list is
                        // returned at once, holding only the items read so far.
                        if (parent != null && parent.getParent() == null && nativeAdItem.getPosId().equals(parent.getLinkPosId()) && nativeAdItem.getPreloadId().equals(parent.getLinkAdId())) {
                            parent.setParent(nativeAdItem);
                            return result;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Stored for the no-ad and all-invalid reports.
     */
    public void a(long loadTime) {
        this.b_3 = loadTime;
    }

    /**
     * Sends the preload request for one position. 1012001 is always reported first. A network type
     * outside the stored mask (default -1, all allowed) reports 100052 with the current flags and
     * stops. Otherwise 1012003 is reported and the request is sent asynchronously.
     */
    public void a(AdType adLoader, AdMode adMode, String aid, String posId, String traceId, AdRequestInfo adRequestInfo, String didStrategy, LoadAdParams adParams, final int compareId) {
        final String posIdParam = posId;
        final String appId = aid;
        final String traceIdParam = traceId;
        final AdRequestInfo adRequestInfoParam = adRequestInfo;
        final String didStrategyParam = didStrategy;
        final AdType adType = adLoader;
        final AdMode adParamsParam = adMode;
        final ReportContext reportContext = new ReportContext().setPosId(posIdParam);
        StatReporter.report(1012001, reportContext, compareId);
        boolean containsFlag = (PluginManager.getInstance().getHelper()
          .getInt(decrypt_string.decrypt(new int[]{10537, 89, 91, 76, 69, 70, 72, 77, 103, 76, 93, 94, 70, 91, 66}), -1) & PluginManager.getInstance().getStore().getNetworkType().getFlags()) > 0;
        if (!containsFlag) {
            StatReporter.reportValue(100052, reportContext, PluginManager.getInstance()
              .getStore().getNetworkType().getFlags());
            GDTLogger.w(decrypt_string.decrypt(new int[]{25143, 81252, 77946, 125321, 80688, 70835, 73062, 72939, 73292, 79292, 76858, 71953, 79423, 129715, 77975, 126282, 80968, 79485, 70835, 66902, 76993, 105787, 125376, 81450, 125410, 96, 126, 113, 126, 70040, 80564, 86581, 80821, 77050, 66878, 128985, 129711, 125376, 123491, 73420, 80277, 66874}));
            return;
        }

        Logger.logArgs(decrypt_string.decrypt(new int[]{29556, 4, 6, 17, 24, 27, 21, 16, 84, 76916, 76479}), new Object[0]);
        StatReporter.report(1012003, reportContext, compareId);

        ReportInfo adLoadRequest = new ReportInfo(adType, posIdParam);
        AdRequestConfig adRequestConfig = new AdRequestConfig();
        adRequestConfig.setFetchMode(1);
        adRequestConfig.setPosId(posIdParam);
        adRequestConfig.setAppId(appId);
        adRequestConfig.setPreloadType(1);
        // Ad count comes from the helper and defaults to 10 when nothing is stored.
        adRequestConfig.setAdCount(PluginManager.getInstance().getHelper()
          .getInt(decrypt_string.decrypt(new int[]{48921, 106, 105, 117, 120, 106, 113, 73, 107, 124, 117, 118, 120, 125, 88, 125, 90, 118, 108, 119, 109}), 10));
        adRequestConfig.setTimeout(2);
        adRequestConfig.setAdLoader(adType);
        adRequestConfig.setAdMode(adParamsParam);
        adRequestConfig.setExtraReportId(c_3);
        adRequestConfig.setReportList(ExposureManager
          .getInstance().getTemplatesJson(adType));

        TypeInfo videoInfo = RequestParamsBuilder.resolveType(adType, PluginManager.getInstance().getStore()
          .getDpi());

        adRequestConfig.setDuration(videoInfo.getDuration());
        adRequestConfig.setBitrate(videoInfo.getBitrate());
        // Retry count is tracked per position by SplashCounter.
        adRequestConfig.setRetryCount(SplashCounter.getRetryCount(posIdParam));

        // Login and developer extras are set only when load params are given; otherwise those
        // fields stay unset.
        if (adParams != null) {
            adRequestConfig.setUin(adParams.getUin());
            adRequestConfig.setLoginOpenId(adParams.getLoginOpenid());
            adRequestConfig.setLoginAppId(adParams.getLoginAppId());
            adRequestConfig
              .setDevExtra(adParams.getDevExtra());
        }

        adRequestConfig.setAutoDownload(com.qq.e.comm.plugin.splash.SplashConfig.getAutoDownload());

        // On success the response goes to the parse path with no parent. On failure only 1012004
        // is reported and the cache is left as it was.
        AdLoader.loadAd(adRequestConfig, adLoadRequest,
          new AdLoader.LoadCallback() {

              @Override
              public void onSuccess(JSONObject jsonObject) {
                  SplashPreloadManager.this.a(jsonObject, adType, adParamsParam,
                    appId, posIdParam, traceIdParam,
                    adRequestInfoParam, didStrategyParam, compareId);
              }

              @Override
              public void onFailure(AdResult result) {
                  GDTLogger.e(decrypt_string.decrypt(new int[]{40722, 67478, 118194, 69743, 116259, 70199, 90131}) + result);
                  StatReporter.report(1012004, reportContext, compareId);
              }
          });

    }

    /**
     * Applies to requests sent after this call.
     */
    public void a(String extraParam) {
        this.c_3 = extraParam;
    }

    /**
     * 读取本地缓存的全部广告
     */
    public List<NativeAdItem> b(String aid, String posIdParam, String traceId, String didStrategy, AdType adType, AdMode adMode) {
        return a(aid, posIdParam, traceId, didStrategy, adType, adMode, null);
    }

    /**
     * 预拉取和缓存广告数据
     */
    public void b(AdType adLoader, AdMode adMode, String aid, String posIdParam, String traceId, AdRequestInfo adRequestInfo, String didStrategy, LoadAdParams adParams, final int compareId) {
        final String posId = posIdParam;
        final AdType adType = adLoader;
        final AdMode adParamsParam = adMode;
        final String appId = aid;
        final String posIdParam1 = posIdParam;
        final String traceId1 = traceId;

        final AdRequestInfo adRequestInfo1 = adRequestInfo;
        final String didStrategy1 = didStrategy;

        final ReportContext reportContext = new ReportContext().setPosId(posId);

        // Prefetch only when SplashCounter.isPreloadAllowed allows this position; otherwise 1012002 is reported and no
        // request is made.
        if (!SplashCounter.isPreloadAllowed(posId)) {
            GDTLogger.e(decrypt_string.decrypt(new int[]{39316, 228, 230, 241, 248, 251, 245, 240, 180, 65808, 117556, 71401, 71063, 126140, 71251, 120602, 65797, 124885}));
            StatReporter.report(1012002, reportContext);
            return;
        }
        a(adType, adParamsParam, appId, posIdParam1, traceId1, adRequestInfo1, didStrategy1, adParams, compareId);
    }

    /**
     * Top-level parse: starts the recursive parse with no parent.
     */
    private void a(JSONObject jsonObject, AdType adLoader, AdMode adMode, String appId, String posId, String traceId, AdRequestInfo adRequestInfo, String didStrategy, int compareId) {
        a(jsonObject, adLoader, adMode, appId, posId, traceId, adRequestInfo, didStrategy, null, compareId);
    }

    /**
     * Marks the key as used at the current time, replacing any earlier time. Empty keys are
     * ignored, and the mark lasts until the next cache rewrite clears the map.
     */
    public void b(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        d_3.put(key, System.currentTimeMillis());
    }
}
