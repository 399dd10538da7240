/*
 * Runs one ad load for a placement and reports on it. startLoad picks a PrimaryLoader or
 * SecondaryLoader from the placement config and starts it. That loader then calls back into this
 * object through bid, onBidResult, onLoss and onLossWithReason. onBidResult records the winner and
 * runner-up, stamps a randomly scaled price on the winner, reports the item list, passes the
 * winner to the subclass through onSucceed and sends win or loss notices to cached ads. The
 * isLoading flag blocks a second startLoad until onBidResult clears it, and the per-ad timing map
 * lives only for the length of one load.
 */
package com.qq.e.comm.plugin.mediationloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.identity.provider.AppIdProvider;
import com.qq.e.comm.plugin.mediation.MediationAd;
import com.qq.e.comm.plugin.chainloader.BaseLoader;
import com.qq.e.comm.plugin.chainloader.LoadListener;
import com.qq.e.comm.plugin.chainloader.PrimaryLoader;
import com.qq.e.comm.plugin.chainloader.SecondaryLoader;
import com.qq.e.comm.plugin.config.AdItem;
import com.qq.e.comm.plugin.config.AdPosition;
import com.qq.e.comm.plugin.config.AdRequest;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.mediation.cache.ConfigManager;
import com.qq.e.comm.plugin.poll.PollManager;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.Md5Util;
import com.qq.ads.comm.plugin.util.PluginUtil;
import com.qq.ads.comm.plugin.util.CompatUtil;
import com.qq.e.mediation.interfaces.IBaseAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * T is the ad instance type that subclasses create, price, key and notify. The loader hands
 * instances of T back into this class through the LoadListener callbacks.
 */
public abstract class BaseAdLoader<T> implements LoadListener<T> {

    /**
     * Each lifecycle moment has two forms: a plain callback, and one that carries the raw ADEvent.
     */
    public interface AdEventListener {
        void onReady();
        void onReadyEvent(ADEvent evt);
        void onClick();
        void onClickEvent(ADEvent evt);
        void onError();
        void onErrorEvent(ADEvent evt);
        void onClose();
        void onCloseEvent(ADEvent evt);
        void onDestroy();
    }

    /**
     * Winning item from the latest bid result. It is null before any result and after clearState.
     * getECPMLevel returns null while it is unset.
     */
    private AdItem currentAd;
    /**
     * Second-best item from the latest bid result. computeEcpmLevel uses its sequence in place of
     * the scaled rank when it is set.
     */
    private AdItem runnerUpAd;
    /**
     * Loader built fresh by each startLoad. onEvent, reportShow and reportRenderTime call it, so
     * they depend on startLoad having run first.
     */
    private BaseLoader<T> adHandler;
    private String adId;
    /**
     * Set to true in startLoad just before the loader is created, and back to false only at the
     * end of onBidResult.
     */
    private boolean isLoading;
    /**
     * Wall-clock millis taken at startLoad. It is the fallback reference for elapsed times and the
     * base for the show duration.
     */
    private long startTime;
    private final Random random;
    /**
     * Ad types, parsed from config, whose ECPM level comes from the runner-up sequence or the
     * scaled rank rather than plain priority.
     */
    private final List<Integer> priceLevels = new ArrayList<>();
    /**
     * Per-mille scaling bounds. The defaults 900 and 990 mean a price is cut to between 90.0% and
     * 98.9% of its value.
     */
    private int lowerBound = 900;
    private int upperBound = 990;
    private final AdPosition placement;
    private final String posId;
    private final ConfigManager sdkManager;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    protected Context appContext;
    protected Context context;
    /**
     * Keyed by the ad's hashCode, so two ads with equal hash codes share one entry. onBidResult
     * empties it.
     */
    private Map<Integer, Long> startTimes = new HashMap<Integer, Long>();

    protected abstract void onSucceed(T ad);
    protected abstract String getAdKey(T ad);
    protected abstract int getPrice(T ad);
    protected abstract void doLoss(T ad, int winPrice);
    protected abstract void doLossWithReason(T ad, int winPrice, String reason);
    protected abstract T createAd(AdItem ad);

    /**
     * The object is still built when the placement id is unknown: it reports code 70002 and logs a
     * warning, and startLoad later refuses to run. Price levels and scaling bounds are read before
     * that check, so they are set either way.
     */
    public BaseAdLoader(Context context, String adPosId) {
        this.sdkManager = ConfigManager.getInstance(context);
        this.placement = sdkManager.findItemById(adPosId);
        this.appContext = context.getApplicationContext();
        this.context = context;
        this.posId = adPosId;
        this.random = new Random();
        loadPriceLevels();
        loadConfig();
        if (placement == null) {
            StatReporter.report(70002, new ReportContext().setPosId(adPosId));
            Logger.logWarning(decrypt_string.decrypt(new int[]{26844, 145, 143, 152, 151, 252, 158, 189, 175, 185, 145, 185, 184, 181, 189, 168, 179, 174, 252}), decrypt_string.decrypt(new int[]{3918, 3, 43, 42, 39, 47, 58, 33, 60, 110, 42, 33, 110, 32, 33, 58, 110, 41, 43, 58, 110, 34, 47, 55, 43, 60, 110, 45, 33, 32, 40, 39, 41}));
        }
    }

    // Scales the price by a random per-mille factor between lowerBound (inclusive) and upperBound (exclusive).
    private int scalePrice(int originalPrice) {
        // nextInt(upper - lower) yields 0 to 89 with the defaults, so percent ranges from 900 to
        // 989. For example, price 2000 with percent 950 gives 950 * 2000 / 1000 = 1900. Integer
        // division drops any fraction.
        int percent = random.nextInt(upperBound - lowerBound) + lowerBound;
        int adjusted = percent * originalPrice / 1000;
        Logger.logArgs(decrypt_string.decrypt(new int[]{40415, 146, 140, 155, 148, 255, 157, 190, 172, 186, 146, 186, 187, 182, 190, 171, 176, 173, 255, 184, 186, 171, 157, 182, 187, 187, 182, 177, 184, 143, 173, 182, 188, 186, 255, 185, 182, 177, 190, 179, 154, 188, 178, 175, 229, 255}) + adjusted + decrypt_string.decrypt(new int[]{35180, 64, 76, 10, 13, 15, 24, 3, 30, 86, 76}) + percent + decrypt_string.decrypt(new int[]{47172, 104, 100, 54, 37, 51, 1, 39, 52, 41, 126, 100}) + originalPrice);
        return adjusted;
    }

    /**
     * Turns the optional extra map into JSON parameters and adds the placement type, which is 0
     * when no placement was found. When the placement is missing, a fixed name replaces the
     * placement name as the position.
     */
    private void reportStatus(int statusCode, Map<String, Object> extraParams) {
        ReportParams params;
        if (extraParams == null) {
            params = new ReportParams();
        } else {
            JSONObject json = new JSONObject(extraParams);
            params = new ReportParams(json);
        }
        int adType = placement == null ? 0 : placement.getType();
        params.put(decrypt_string.decrypt(new int[]{37808, 220, 209, 201, 213, 194, 239, 196, 217, 221, 213, 223, 197, 196}), adType);
        Logger.logArgs(decrypt_string.decrypt(new int[]{47155, 126, 96, 119, 120, 19, 113, 82, 64, 86, 126, 86, 87, 90, 82, 71, 92, 65, 19, 126968, 116874, 14}) + params.toString());
        ReportContext ctx = new ReportContext();
        String name = placement == null ? decrypt_string.decrypt(new int[]{62003}) : placement.getName();
        StatReporter.report(statusCode, ctx.setPosId(name), null, null, params);
    }

    /**
     * Copies the items into a fresh list before handing them to AdEventTracker along with the
     * placement's minimum level. This line needs a non-null placement.
     */
    private void reportLoaded(String groupId, List<AdItem> adList) {
        List<AdItem> nonCacheableList = new ArrayList<AdItem>();
        nonCacheableList.addAll(adList);
        AdEventTracker.reportAdList(nonCacheableList, groupId, placement.getMinLevel());
    }

    // Sends win/loss notifications to the cached ads and releases them.
    private void notifyWinLoss(List<AdItem> adList) {
        // Runs only when the SDK version is at least 450, the same threshold that bid uses before
        // storing ad references on items.
        boolean notifySupported = isNotifySupported();
        Logger.logArgs(decrypt_string.decrypt(new int[]{35767, 250, 228, 243, 252, 151, 245, 214, 196, 210, 250, 210, 211, 222, 214, 195, 216, 197, 151, 212, 214, 219, 219, 213, 214, 212, 220, 132, 197, 211, 231, 214, 197, 195, 206, 246, 211, 217, 141, 151, 212, 214, 217, 228, 210, 217, 211, 151}) + notifySupported);
        if (!notifySupported) {
            return;
        }
        if (adList == null || adList.size() == 0) {
            return;
        }
        // Only cacheable items are touched. A loaded item gets a win notice carrying its priority,
        // and its bid ECPM is then reset to -1. An unloaded item gets a loss notice with -1
        // prices.
        for (AdItem item : adList) {
            if (!item.isCacheable()) {
                continue;
            }
            IBaseAd baseAd = item.getAd();
            if (baseAd != null) {
                if (item.isLoaded()) {
                    baseAd.sendWinNotification(item.getPriority());
                    baseAd.setBidECPM(-1);
                } else {
                    baseAd.sendLossNotification(-1, -1, decrypt_string.decrypt(new int[]{20813}));
                }
            }
            // Every cacheable item has its ad reference cleared, even when it was already null, so
            // a later pass sends no repeat notices.
            item.setAd(null);
        }
    }

    /**
     * getAdExtraInfo reads extra info straight from IBaseAd only at SDK version 464 or above.
     */
    private boolean isBidSupported() {
        return DeviceUtil.getSdkVersion() >= 464;
    }

    /**
     * A MediationAd reports its own price. A price of zero or less is reported through
     * EventReporter but still returned. Every other ad type is priced by the subclass's getPrice.
     */
    private int resolvePrice(T adInstance) {
        if (adInstance instanceof MediationAd) {
            MediationAd mediationAd = (MediationAd) adInstance;
            int mp = mediationAd.getMediationPrice();
            if (mp <= 0) {
                EventReporter.reportWithMessage(mp, posId);
            }
            return mp;
        }
        return getPrice(adInstance);
    }

    private boolean isNotifySupported() {
        return DeviceUtil.getSdkVersion() >= 450;
    }

    /**
     * For types listed in priceLevels, the runner-up's sequence is used if there is one; otherwise
     * the winner's scaled rank is rounded. Example: priority 2000 scaled to 1900 with no runner-up
     * gives "1900". Any other type reports its raw priority.
     */
    private String computeEcpmLevel() {
        int level;
        if (priceLevels.contains(currentAd.getType())) {
            if (this.runnerUpAd != null) {
                level = this.runnerUpAd.getSequence();
            } else {
                Logger.logArgs(decrypt_string.decrypt(new int[]{18995, 126, 96, 119, 120, 19, 113, 82, 64, 86, 126, 86, 87, 90, 82, 71, 92, 65, 19, 81, 90, 87, 87, 90, 93, 84, 19, 80, 92, 93, 85, 90, 84, 19, 90, 64, 19, 85, 90, 95, 95, 86, 87, 19, 82, 93, 87, 19, 68, 82, 71, 86, 65, 85, 82, 95, 95, 19, 90, 64, 93, 20, 71, 19, 85, 90, 93, 90, 64, 91, 86, 87}));
                level = Math.round(currentAd.getRank());
            }
        } else {
            level = currentAd.getPriority();
        }
        return String.valueOf(level);
    }

    // Reads the price scaling bounds from the config; invalid ranges fall back to the defaults.
    private void loadConfig() {
        // The config string must split into exactly two integers. Any other count leaves the
        // current bounds unchanged.
        String logTag = decrypt_string.decrypt(new int[]{29275, 22, 8, 31, 16, 123, 25, 58, 40, 62, 22, 62, 63, 50, 58, 47, 52, 41, 123});
        String boundsStr = PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(new int[]{58310, 171, 163, 182, 180, 164, 170, 180, 167, 168, 161, 163}), decrypt_string.decrypt(new int[]{45596}));
        if (!TextUtils.isEmpty(boundsStr)) {
            String delimiter = decrypt_string.decrypt(new int[]{37376, 44});
            try {
                String[] bounds = boundsStr.split(delimiter);
                if (bounds.length == 2) {
                    lowerBound = Integer.parseInt(bounds[0]);
                    upperBound = Integer.parseInt(bounds[1]);
                    // The pair is rejected when lower is not below upper or either value exceeds
                    // 1000. For example, "950,900" returns to 900 and 990.
                    if (lowerBound >= upperBound || lowerBound > 1000 || upperBound > 1000) {
                        lowerBound = 900;
                        upperBound = 990;
                    }
                }
            } catch (Exception e) {
                Logger.logError(logTag, decrypt_string.decrypt(new int[]{47457, 6, 4, 21, 65, 3, 13, 0, 2, 10, 65, 13, 8, 18, 21, 65, 17, 19, 8, 2, 4, 65, 19, 0, 15, 6, 4, 65, 4, 19, 19, 14, 19}), e);
            }
            Logger.logMessage(logTag, decrypt_string.decrypt(new int[]{49139, 158, 161, 146, 157, 151, 156, 158, 190, 154, 157, 165, 146, 159, 134, 150, 201, 211}) + lowerBound + decrypt_string.decrypt(new int[]{59495, 75, 71, 10, 53, 6, 9, 3, 8, 10, 42, 6, 31, 49, 6, 11, 18, 2, 93}) + upperBound);
        }
    }

    /**
     * Outside the overseas case, the seed is the first element of the device info pair, or the app
     * id when that element is empty. Overseas, the seed is a random UUID. Adding the current
     * millis before the MD5 gives each bid result its own group id.
     */
    private String generateTraceId() {
        String src;
        if (!DeviceUtil.isOverseas()) {
            Pair info = PluginUtil.getDeviceInfoPair();
            if (info != null && !TextUtils.isEmpty((CharSequence) info.first)) {
                src = (String) info.first;
            } else {
                src = AppIdProvider.get(appContext);
            }
        } else {
            src = UUID.randomUUID().toString();
        }
        return Md5Util.md5String(src + System.currentTimeMillis());
    }

    /**
     * Splits the configured list, skips empty pieces and logs each piece that is not an integer,
     * so one bad entry does not drop the others.
     */
    private void loadPriceLevels() {
        String levels = PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(new int[]{29117, 207, 216, 201, 207, 216, 220, 209, 201, 205, 207}), decrypt_string.decrypt(new int[]{9965, 220, 221, 221}));
        String[] parts = levels.split(decrypt_string.decrypt(new int[]{19122, 158}));
        if (parts.length > 0) {
            for (String part : parts) {
                try {
                    if (!TextUtils.isEmpty(part)) {
                        priceLevels.add(Integer.valueOf(part));
                    }
                } catch (Exception e) {
                    String msg = decrypt_string.decrypt(new int[]{41317, 2, 0, 17, 48, 22, 0, 40, 21, 39, 9, 4, 6, 14, 41, 12, 22, 17, 69, 0, 23, 23, 10, 23, 69}) + e.getMessage();
                    Logger.logWarning(decrypt_string.decrypt(new int[]{37, 104, 118, 97, 110, 5, 103, 68, 86, 64, 104, 64, 65, 76, 68, 81, 74, 87, 5}), msg);
                }
            }
        }
    }

    /**
     * Drops the previous load's winner, runner-up, id and loader before a new loader is made. It
     * leaves isLoading and startTimes alone.
     */
    private void clearState() {
        this.currentAd = null;
        this.runnerUpAd = null;
        this.adId = null;
        this.adHandler = null;
    }

    @Override
    public T bid(AdItem item) {
        // Creates the instance through the subclass. When notices are supported, it also stores
        // the instance on the item so notifyWinLoss can reach it later.
        T ad = createAd(item);
        Logger.logArgs(decrypt_string.decrypt(new int[]{45644, 1, 31, 8, 7, 108, 14, 45, 63, 41, 1, 41, 40, 37, 45, 56, 35, 62, 108, 35, 34, 15, 62, 41, 45, 56, 41, 13, 40, 45, 60, 56, 41, 62, 108}));
        if (isNotifySupported()) {
            try {
                item.setAd((IBaseAd) ad);
            } catch (Exception e) {
                Logger.logArgs(decrypt_string.decrypt(new int[]{20263, 106, 116, 99, 108, 7, 101, 70, 84, 66, 106, 66, 67, 78, 70, 83, 72, 85, 7, 72, 73, 100, 85, 66, 70, 83, 66, 102, 67, 70, 87, 83, 66, 85, 29, 7, 66, 85, 85, 72, 85, 7}) + e.toString());
            }
        }
        return ad;
    }

    /**
     * A null item still produces a report; it then carries only the placement type added by
     * reportStatus.
     */
    protected void reportEvent(int eventType, AdItem item) {
        Map<String, Object> extra = new HashMap<String, Object>();
        if (item != null) {
            String adId = item.getName();
            extra.put(decrypt_string.decrypt(new int[]{36978, 17, 29, 28, 20, 27, 21, 45, 28, 19, 31, 23}), adId);
            String adPackage = item.getPackageName();
            extra.put(decrypt_string.decrypt(new int[]{53154, 193, 205, 204, 196, 203, 197, 253, 193, 206, 195, 209, 209, 253, 204, 195, 207, 199}), adPackage);
            String adToken = item.getAdId();
            extra.put(decrypt_string.decrypt(new int[]{47804, 213, 216, 217, 210, 200, 213, 200, 197}), adToken);
        }
        reportStatus(eventType, extra);
    }

    protected void reportFailed(AdType adType) {
        // Reports the time from startLoad to this call, tagged with the ad type and position id.
        EventReporter.reportElapsed(startTime, new ReportContext().setAdType(adType).setPosId(posId));
    }

    protected void reportSuccess(AdType adType, int status, long elapsed, T ad) {
        // Stores the elapsed value under the ad's hashCode. onEvent and reportRenderTime read it
        // back from that entry.
        startTimes.put(ad.hashCode(), elapsed);
        EventReporter.reportWithElapsed(status, elapsed, new ReportContext().setAdType(adType).setPosId(posId));
    }

    protected boolean isSupported() {
        // Minimum SDK version of 441, checked by subclasses through this hook.
        return DeviceUtil.getSdkVersion() >= 441;
    }

    /**
     * At SDK version 464 or above, the ad's own extra info map is returned. Below that, a new map
     * is built holding at most one key-derived entry, and it is empty when getAdKey returns null.
     */
    protected final Map<String, Object> getAdExtraInfo(T adInstance) {
        if (isBidSupported()) {
            IBaseAd baseAd = (IBaseAd) adInstance;
            return baseAd.getExtraInfo();
        }
        String key = getAdKey(adInstance);
        Map<String, Object> info = new HashMap<String, Object>();
        if (key != null) {
            info.put(decrypt_string.decrypt(new int[]{46623, 109, 122, 110, 106, 122, 108, 107, 64, 118, 123}), key);
        }
        return info;
    }

    @Override
    public void onLoss(T ad, int price) {
        // Loss notices from the loader are passed straight to the subclass, which decides how to
        // tell the ad.
        doLoss(ad, price);
    }

    @Override
    public void onLossWithReason(T ad, int price, String reason) {
        doLossWithReason(ad, price, reason);
    }

    /**
     * Registers an event of request type 1 with the loader, with price -1 and no token. If the
     * ad's string form passes CompatUtil.startsWithPrefix, the code comes from event parameter 0
     * and the extra is a fixed string. Otherwise, parameters 1 and 2 supply the code and the
     * extra.
     */
    protected void onEvent(T ad, ADEvent event) {
        Logger.logArgs(decrypt_string.decrypt(new int[]{51767, 122, 100, 115, 124, 23, 117, 86, 68, 82, 122, 82, 83, 94, 86, 67, 88, 69, 23, 88, 89, 118, 83, 86, 71, 67, 82, 69, 123, 88, 86, 83, 113, 86, 94, 91, 82, 83, 13, 23}) + String.valueOf(ad));
        Integer eventType;
        String extra;
        if (CompatUtil.startsWithPrefix(ad.toString())) {
            eventType = event.getParam(0, Integer.class);
            extra = decrypt_string.decrypt(new int[]{58072, 182, 183, 135, 170, 189, 185, 171, 183, 182});
        } else {
            eventType = event.getParam(1, Integer.class);
            extra = event.getParam(2, String.class);
        }
        AdRequest<T> request = new AdRequest<T>();
        request.setAd(ad);
        request.setType(1);
        request.setPrice(-1);
        request.setToken((String) null);
        // Elapsed is the current time minus the value reportSuccess stored under this ad's
        // hashCode, or minus startTime when the last bid result has already cleared that entry.
        Long adStart = startTimes.get(ad.hashCode());
        request.setElapsed(Integer.valueOf((int) (System.currentTimeMillis() - (adStart != null ? adStart : startTime))));
        request.setCode(eventType);
        request.setExtra(extra);
        adHandler.register(request);
    }

    /**
     * Each report helper below ignores a null ad. It sends one AdEventTracker call keyed by the
     * ad's hashCode, then reports the given status with the ad's simple class name.
     */
    protected void reportDismiss(T ad, int status) {
        if (ad == null) {
            return;
        }
        AdEventTracker.reportLoad(ad.hashCode());
        Map<String, Object> extra = new HashMap<String, Object>();
        String adClass = ad.getClass().getSimpleName();
        extra.put(decrypt_string.decrypt(new int[]{23220, 213, 208, 213, 196, 192, 209, 198}), adClass);
        reportStatus(status, extra);
    }

    protected void reportShow(T ad, int status) {
        if (ad == null) {
            return;
        }
        // Showing also asks the loader to report its scores, and records the time since startLoad
        // as the display duration.
        adHandler.reportScores(true);
        AdEventTracker.reportDuration(ad.hashCode(), System.currentTimeMillis() - startTime);
        Map<String, Object> extra = new HashMap<String, Object>();
        String adClass = ad.getClass().getSimpleName();
        extra.put(decrypt_string.decrypt(new int[]{53448, 169, 172, 169, 184, 188, 173, 186}), adClass);
        reportStatus(status, extra);
    }

    protected void reportClick(T ad, int status) {
        if (ad == null) {
            return;
        }
        AdEventTracker.reportAction(ad.hashCode());
        Map<String, Object> extra = new HashMap<String, Object>();
        String adClass = ad.getClass().getSimpleName();
        extra.put(decrypt_string.decrypt(new int[]{11159, 246, 243, 246, 231, 227, 242, 229}), adClass);
        reportStatus(status, extra);
    }

    protected void reportSkip(T ad, int status) {
        if (ad == null) {
            return;
        }
        AdEventTracker.reportFailure(ad.hashCode());
        Map<String, Object> extra = new HashMap<String, Object>();
        String adClass = ad.getClass().getSimpleName();
        extra.put(decrypt_string.decrypt(new int[]{27948, 77, 72, 77, 92, 88, 73, 94}), adClass);
        reportStatus(status, extra);
    }

    /**
     * Registers request type 3 with the resolved price and the subclass key. Its elapsed time
     * follows the same lookup-or-startTime rule as onEvent.
     */
    protected void reportRenderTime(T ad) {
        Logger.logArgs(decrypt_string.decrypt(new int[]{17275, 54, 40, 63, 48, 91, 57, 26, 8, 30, 54, 30, 31, 18, 26, 15, 20, 9, 91, 20, 21, 58, 31, 26, 11, 15, 30, 9, 55, 20, 26, 31, 40, 14, 24, 24, 30, 8, 8, 65, 91}) + String.valueOf(ad));
        AdRequest<T> request = new AdRequest<T>();
        request.setAd(ad);
        request.setType(3);
        request.setPrice(resolvePrice(ad));
        request.setToken(getAdKey(ad));
        Long adStart = startTimes.get(ad.hashCode());
        request.setElapsed(Integer.valueOf((int) (System.currentTimeMillis() - (adStart != null ? adStart : startTime))));
        adHandler.register(request);
    }

    /**
     * Cacheable winners use the computed level. Non-cacheable ones report their sequence directly.
     */
    public String getECPMLevel() {
        if (currentAd == null) {
            return null;
        }
        if (currentAd.isCacheable()) {
            return computeEcpmLevel();
        }
        return String.valueOf(currentAd.getSequence());
    }

    protected String getAdId() {
        return adId;
    }

    @Override
    public void onBidResult(T winnerAd, AdItem winner, List<AdItem> allItems, AdItem runnerUp) {
        Logger.logArgs(decrypt_string.decrypt(new int[]{39767, 26, 4, 19, 28, 119, 21, 54, 36, 50, 26, 50, 51, 62, 54, 35, 56, 37, 119, 49, 62, 57, 62, 36, 63, 27, 56, 54, 51, 119, 54, 51, 54, 39, 35, 50, 37, 109, 119}) + String.valueOf(winnerAd) + decrypt_string.decrypt(new int[]{38660, 40, 36, 103, 107, 106, 98, 109, 99, 62, 36}) + winner + decrypt_string.decrypt(new int[]{28369, 253, 241, 183, 184, 163, 162, 165, 157, 190, 162, 180, 146, 190, 191, 183, 184, 182, 235, 241}) + runnerUp);
        String groupId = generateTraceId();
        if (winner != null) {
            adId = winner.getName();
            winner.setLoaded(true);
            winner.setRank(scalePrice(winner.getPriority()));
            currentAd = winner;
            AdEventTracker.saveRequestInfo(winnerAd, winner, groupId, placement.getMinLevel());
        }
        if (runnerUp != null) {
            if (winner != null) {
                // Links the winner's id to the runner-up's placement and id, but only when both
                // exist.
                AdEventTracker.putExtraInfo(winner.getAdId(), runnerUp.getPlacement(), runnerUp.getAdId());
            }
            runnerUpAd = runnerUp;
        }
        // The list is reported and onSucceed runs before notifyWinLoss clears the ad references on
        // cacheable items. Only after that is a new load allowed, and the timing map emptied.
        reportLoaded(groupId, allItems);
        onSucceed(winnerAd);
        notifyWinLoss(allItems);
        isLoading = false;
        startTimes.clear();
    }

    protected void startLoad() {
        // Returns early when the placement is unknown or a load is already running. In both cases
        // it only logs a warning.
        String logTag = decrypt_string.decrypt(new int[]{62254, 99, 125, 106, 101, 14, 108, 79, 93, 75, 99, 75, 74, 71, 79, 90, 65, 92, 14});
        if (placement == null) {
            Logger.logWarning(logTag, decrypt_string.decrypt(new int[]{32038, 74, 73, 71, 66, 103, 66, 111, 72, 82, 67, 84, 72, 71, 74, 6, 72, 73, 72, 67, 6, 74, 71, 95, 67, 84, 6, 69, 73, 72, 64, 79, 65}));
            return;
        }
        if (isLoading) {
            Logger.logWarning(logTag, decrypt_string.decrypt(new int[]{55958, 250, 249, 247, 242, 215, 242, 223, 248, 226, 243, 228, 248, 247, 250, 182, 251, 243, 242, 255, 247, 226, 249, 228, 182, 250, 247, 229, 226, 182, 250, 249, 247, 242, 255, 248, 241, 182, 248, 249, 226, 182, 240, 255, 248, 255, 229, 254}));
            return;
        }
        startTime = System.currentTimeMillis();
        StatReporter.report(1231006, null);
        clearState();
        // The placement flag chooses the loader: PrimaryLoader when set, SecondaryLoader
        // otherwise. Both receive this object as listener.
        if (placement.isFlag()) {
            adHandler = new PrimaryLoader<T>(placement, this);
        } else {
            adHandler = new SecondaryLoader<T>(placement, this);
        }
        isLoading = true;
        Logger.logArgs(decrypt_string.decrypt(new int[]{51587, 206, 208, 199, 200, 163, 193, 226, 240, 230, 206, 230, 231, 234, 226, 247, 236, 241, 163, 239, 236, 226, 231, 194, 231, 202, 237, 247, 230, 241, 237, 226, 239, 163, 238, 230, 231, 234, 226, 247, 234, 236, 237, 163, 234, 231, 185, 163}) + placement.getName());
        // Asks ConfigManager to refresh with false before the loader starts.
        sdkManager.refresh(false);
        if (DeviceUtil.isOverseas()) {
            // Defer loading until the startup callback fires.
            PollManager.getInstance().addListener(new PollManager.Callback() {
                @Override
                public void onComplete() {
                    adHandler.start();
                }
            });
        } else {
            adHandler.start();
        }
    }

    /**
     * Empty hook in this class. Subclasses may override it to apply a bid price.
     */
    public void setBidECPM(int price) {
    }

    /**
     * Empty in this class, as are the other notice overloads below.
     */
    public void sendWinNotification(int mediationId) {
    }

    public void sendLossNotification(int winPrice, int mediationId, String reason) {
    }

    public void sendWinNotification(Map<String, Object> reason) {
    }

    public void sendLossNotification(Map<String, Object> info) {
    }
}
