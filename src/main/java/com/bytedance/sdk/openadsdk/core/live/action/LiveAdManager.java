/*
 * Manages a live-streaming ad plugin. At construction it reads a version from plugin state and
 * from the app's manifest meta-data, registers with AdSdkManager, passes the host bridge a
 * LiveBridge built around this object, and asks the plugin bridge whether the dependency is
 * present. The int status field is the shared state that most methods branch on: updateStatus
 * writes it, isActive treats 2 as running, and plugin actions go through invoke, which refuses to
 * call while status is not 2. onDestroy performs a one-shot, guarded start that sends a parameter
 * map over the bridge and moves status to 4. Other methods forward live events, report click
 * results and mark the matching item, and open URLs only when they pass an allow-list.
 */
package com.bytedance.sdk.openadsdk.core.live.action;

import com.bytedance.sdk.openadsdk.model.config.privacy.DeviceStatus;

import com.bytedance.sdk.openadsdk.ln.enrich.JsonCallback;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AdModelCache;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveBridge;
import com.bytedance.sdk.openadsdk.core.live.event.LiveEvent;
import com.bytedance.sdk.openadsdk.core.live.util.LiveStatCache;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdItemInfo;
import com.bytedance.sdk.openadsdk.core.config.ApiResult;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.open.request.OpenUrlBuilder;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.bytedance.sdk.openadsdk.tools.ToolsHelper;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveAdManager extends LiveAdBase {

    /**
     * Lifecycle code. It is 0 at construction, 1 once the plugin reports the dependency, 2 while
     * active, 4 after the start in onDestroy, and any other value updateStatus is given. It is
     * volatile so a write is seen by the next read on any thread.
     */
    private volatile int status;
    /**
     * Set true only after onDestroy passes all of its checks, so the start path runs at most once
     * per instance.
     */
    private final AtomicBoolean initialized;
    /**
     * Filled by isAllowed on first use and reused after that.
     */
    private volatile Set<String> allowedNames;
    /**
     * Formatted version from the manifest meta-data, or null when it cannot be read; it is passed
     * to register.
     */
    protected String version;

    public LiveAdManager() {
        // Both fields are assigned before initialize, which reads status. Because initialize runs
        // inside the constructor, the LiveBridge it creates receives this object before
        // construction finishes.
        this.initialized = new AtomicBoolean(false);
        this.status = 0;
        initialize();
    }

    public void initialize() {

        // Plugin state is pulled first, so onStateChanged has already run before registration.
        fetchVersion();
        version = readVersion(AppContext.getContext());

        String name = decrypt_string.decrypt(new int[]{62913, 162, 174, 172, 239, 163, 184, 181, 164, 165, 239, 173, 168,
                183, 164, 239, 173, 168, 181, 164});
        // Registration uses the same name that is later sent to the plugin bridge's support check.
        AdSdkManager.getInstance().register(
                name,
                version,
                pageUrl,
                null);

        // A bridge that is already present is kept; only a missing one is looked up with key 2.
        if (bridge == null) {
            bridge = AdSdkManager.getInstance().getBridge(2);
        }

        if (bridge != null) {
            // Call 9 passes a new LiveBridge wrapping this manager under key 0.
            bridge.call(9, com.bykv.u.u.u.u.f.u().u(0,
                    new LiveBridge(this)).f(), Void.class);
        } else {
            Logger.error(decrypt_string.decrypt(new int[]{19588, 202, 235, 164, 230, 246, 237, 224, 227, 225, 164, 226, 235,
                    246, 164, 232, 237, 242, 225}));
        }

        Bridge adBridge = AdSdkManager.getInstance().getPluginBridge();
        ValueSet valueSet = com.bykv.u.u.u.u.f.u(1).u(0, name)
                .f();
        // support stays false when there is no plugin bridge.
        Boolean support = false;
        if (adBridge != null) {
            support = adBridge.call(6, valueSet, Boolean.class);
        }

        // An instance that is already active (2) is not moved back to 1; any other current value
        // is overwritten.
        if (support && status != 2) {
            status = 1; //检测到依赖，且未创建实例
        }
    }

    /**
     * Asks the plugin bridge (method 8) for a JSON string and hands it straight to onStateChanged;
     * nothing happens without a plugin bridge.
     */
    private void fetchVersion() {
        Bridge adBridge = AdSdkManager.getInstance().getPluginBridge();
        if (adBridge == null) {
            return;
        }

        String json = callBridge(adBridge, 8, String.class);
        onStateChanged(json);
    }

    /**
     * Reads a JSON string from this app's own manifest meta-data under a fixed key, takes one
     * integer field from it and formats that. optInt gives 0 when the field is absent. An empty
     * value returns null. Any exception, including a package with no meta-data bundle, is printed
     * and also returns null.
     */
    private String readVersion(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (applicationInfo == null) {
                return null;
            }

            Bundle meta = applicationInfo.metaData;

            String key = decrypt_string.decrypt(new int[]{38388, 174, 177, 161, 167, 171, 164, 184, 161, 179, 189, 186, 171,
                    184, 189, 162, 177});

            String string = meta.getString(key);

            if (TextUtils.isEmpty(string)) {
                return null;
            }

            JSONObject jsonObject = new JSONObject(string);
            int code = jsonObject.optInt(decrypt_string.decrypt(new int[]{13056, 97, 112, 105, 86, 101, 114, 115, 105, 111,
                    110, 67, 111, 100, 101}));
            return formatVersion(code);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }

    /**
     * Every call through this helper carries the same single fixed string under key 0; only the
     * method number and the result type vary.
     */
    private <T> T callBridge(Bridge bridge, int method, Class<T> type) {
        ValueSet valueSet = com.bykv.u.u.u.u.f.u()
                .u(0, decrypt_string.decrypt(new int[]{53398, 245, 249, 251, 184, 244, 239, 226, 243, 242, 184, 250, 255,
                        224, 243, 184, 250, 255, 226, 243}))
                .f();
        return bridge.call(method, valueSet, type);
    }

    /**
     * Inserts a fixed separator between consecutive characters of the decimal form. For example,
     * 1234 becomes 1, sep, 2, sep, 3, sep, 4, and a single digit such as 7 comes back unchanged. A
     * negative code keeps its minus sign as a separate character.
     */
    private String formatVersion(int version) {
        char[] ca = String.valueOf(version).toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ca.length; i++) {
            sb.append(ca[i]);
            if (i < ca.length - 1) {
                sb.append(decrypt_string.decrypt(new int[]{2828, 34}));
            }
        }
        return sb.toString();
    }

    /**
     * Despite its name, this is the guarded start. The checks run in a fixed order, and each
     * failure logs and returns without changing state. Only when status is at least 1 and not 2,
     * settings are ready, and the page counter is under its limit does it mark itself initialized,
     * count the attempt, set status to 4, send the parameters over the bridge (method 5), and
     * reset the counter.
     */
    @Override
    public void onDestroy() {

        String tag = decrypt_string.decrypt(new int[]{34478, 250, 250, 226, 199, 216, 203, 253, 234, 197, 236, 220, 199,
                202, 201, 203});

        // Once a start has gone through, later calls stop here, so bridge call 5 is made at most
        // once per instance.
        if (initialized.get()) {
            Logger.info(tag, decrypt_string.decrypt(new int[]{7566, 239, 226, 252, 235, 239, 234, 247, 174, 231, 224, 231,
                    250, 175}));
            return;
        }

        // This check covers the initial 0 and negative values such as -3 written by updateStatus.
        if (status < 1) {
            Logger.info(tag, decrypt_string.decrypt(new int[]{56976, 224, 252, 229, 247, 249, 254, 176, 254, 255, 228, 176,
                    220, 255, 241, 244, 177}));
            return;
        }

        // The instance is already active, so there is nothing to start.
        if (status == 2) {
            Logger.info(tag, decrypt_string.decrypt(new int[]{56017, 184, 191, 184, 165, 241, 162, 165, 176, 163, 165, 180,
                    181, 241, 190, 163, 241, 162, 164, 178, 178, 180, 162, 162, 180, 181, 235}) + status);
            return;
        }

        if (!isReady()) {
            Logger.info(tag, decrypt_string.decrypt(new int[]{8885, 220, 219, 220, 193, 149, 217, 220, 195, 208, 149, 211,
                    212, 220, 217, 208, 209, 122292, 149, 219, 218, 193, 149, 195, 212, 217, 220, 209, 149, 208, 219, 195,
                    122292}));
            return;
        }

        // Over the limit, the counter for pageUrl is passed to trackAndReset instead of starting.
        if (!LiveStatCache.isUnderLimit(pageUrl)) {
            Logger.error(tag, decrypt_string.decrypt(new int[]{27610, 182, 179, 172, 191, 250, 169, 190, 177, 250, 179, 180,
                    179, 174, 250, 185, 168, 187, 169, 178, 250, 183, 181, 168, 191, 250, 174, 178, 187, 180, 250, 185, 181,
                    180, 169, 191, 185, 175, 174, 179, 172, 191, 250, 239, 250, 174, 179, 183, 191, 169, 250, 246, 250,
                    182, 179, 172, 191, 250, 170, 182, 175, 189, 179, 180, 250, 178, 187, 190, 250, 175, 180, 179, 180,
                    169, 174, 187, 182, 182, 191, 190, 250, 251, 250, 155, 170, 170, 250, 185, 181, 182, 190, 250, 169,
                    174, 187, 168, 174, 250, 173, 179, 182, 182, 250, 168, 191, 171, 175, 191, 169, 174, 250, 180, 191,
                    173, 250, 182, 179, 172, 191, 250, 170, 182, 175, 189, 179, 180, 250, 103643}));
            LiveStatCache.trackAndReset(pageUrl);
            return;
        }

        // initialized is set before the bridge call, so even if that call throws, a later
        // onDestroy returns at the first check.
        initialized.set(true);
        LiveStatCache.incrementCount(pageUrl);
        // Status 4 is not 2, so from here on isActive is false and invoke refuses until
        // updateStatus writes 2 again.
        status = 4;
        if (bridge != null) {
            Logger.debug(tag, decrypt_string.decrypt(new int[]{54786, 110, 107, 116, 103, 81, 70, 105, 64, 112, 107, 102,
                    101, 103, 34, 107, 108, 107, 118, 34, 107, 108, 116, 109, 105, 103, 34, 55, 55, 50, 50}));
            bridge.call(5,
                    com.bykv.u.u.u.u.f.u()
                            .u(0, buildParams())
                            .f(),
                    null);
        }
        // The counter incremented above is reset whether or not a bridge existed.
        LiveStatCache.resetCount(pageUrl);
    }

    /**
     * Returns true only when the settings hold a successful API result, the settings are enabled,
     * and the ad config status is neither 4 nor 5. The local status shadows the field and is
     * unrelated to it.
     */
    private boolean isReady() {
        SdkSettings requestResult = AppContext.getSettings();
        ApiResult apiResult = requestResult.getApiResult();
        int status = AdSdkManager.getInstance().getAdConfig().getStatus();
        return apiResult != null
                && apiResult.isSuccess()
                && requestResult.isEnabled()
                && status != 4
                && status != 5;
    }

    /**
     * Builds the untyped map sent with bridge call 5, with mixed value types: strings for the
     * package name and the API fields, Booleans for the debug and device flags, and the bucket
     * object as it is. The three API-derived entries are absent when there is no API result. The
     * device entry is absent when there is no device status.
     */
    private Map buildParams() {
        Map map = new HashMap();

        String channelName = AppContext.getContext().getPackageName();
        map.put(decrypt_string.decrypt(new int[]{56224, 193, 208, 208, 255, 206, 193, 205, 197}), channelName);

        ApiResult apiResult = AppContext.getSettings().getApiResult();
        if (apiResult != null) {
            String app_id = apiResult.getAppId();
            map.put(decrypt_string.decrypt(new int[]{55929, 9, 24, 11, 13, 23, 28, 11}), app_id);
            String version_code = apiResult.getVersionCode();
            map.put(decrypt_string.decrypt(new int[]{16633, 137, 166, 138, 156, 154, 139, 156, 141}), version_code);

            // String.valueOf keeps this entry a string, whatever type getPori returns.
            String pori = String.valueOf(apiResult.getPori());
            map.put(decrypt_string.decrypt(new int[]{27303, 192, 248, 198, 215, 215, 206, 195}), pori);
        }

        map.put(decrypt_string.decrypt(new int[]{32365, 14, 5, 12, 3, 3, 8, 1}),
                decrypt_string.decrypt(new int[]{58673, 82, 66, 91, 110, 82, 89, 80, 95, 95, 84, 93}));

        Boolean dpr = Logger.isDebug();
        map.put(decrypt_string.decrypt(new int[]{30064, 20, 21, 18, 5, 23}), dpr);

        map.put(decrypt_string.decrypt(new int[]{62408, 173, 171, 151, 160, 167, 187, 188, 151, 169, 184, 184, 161, 172}),
                decrypt_string.decrypt(new int[]{31190, 231, 229, 225, 231}));

        DeviceStatus adInfo = AppContext.getSettings().getDeviceStatus();
        if (adInfo != null) {
            boolean enabled = adInfo.isEnabled();
            Object[] args = {decrypt_string.decrypt(new int[]{13105, 120, 127, 120, 101, 110, 98, 100, 115, 110, 97, 99,
                    126, 114, 116, 98, 98, 12}), enabled};
            // The device flag is also written to the log before it is added.
            Logger.error(decrypt_string.decrypt(new int[]{38195, 103, 103, 127, 90, 69, 86, 96, 119, 88, 113, 65, 90, 87,
                    84, 86}), args);
            map.put(decrypt_string.decrypt(new int[]{43603, 32, 38, 49, 12, 35, 33, 60, 48, 54, 32, 32}), enabled);
        }

        com.bytedance.sdk.openadsdk.module.live.config.Bucket bucket = AdSdkManager.getInstance().getBucket();
        map.put(decrypt_string.decrypt(new int[]{46303, 188, 128, 188, 176, 177, 171, 173, 176, 179}), bucket);

        return map;
    }

    @Override
    public int getStatus() {
        return status;
    }

    /**
     * Forwards a fixed action name through invoke only while active; the result is discarded.
     */
    @Override
    public void refresh() {
        if (bridge != null && isActive()) {
            invoke(decrypt_string.decrypt(new int[]{26633, 126, 104, 123, 100, 96, 103, 110, 92, 121, 75, 108, 111, 102,
                    123, 108, 76, 103, 125, 108, 123}));
        }
    }

    /**
     * Single entry point for named plugin actions. Status is copied once, so the check uses one
     * value; anything other than 2 logs and returns null without a bridge call. Otherwise the
     * action name goes into a one-entry map under key 0 of bridge method 7. The bridge's answer is
     * returned as an Object, or null when there is no bridge.
     */
    private Object invoke(String type) {
        int status = this.status;
        if (status != 2) {
            String msg = decrypt_string.decrypt(new int[]{20036, 39, 37, 40, 40, 23, 45, 41, 52, 40, 33, 1, 60, 52, 37,
                    42, 32, 9, 33, 48, 44, 43, 32, 100})
                    + type
                    + decrypt_string.decrypt(new int[]{26838, 246, 176, 183, 191, 186, 179, 178, 246, 176, 185, 164, 246,
                    166, 186, 163, 177, 191, 184, 246, 165, 162, 183, 162, 179, 246, 235, 246})
                    + this.status;
            Logger.info(decrypt_string.decrypt(new int[]{45787, 143, 143, 151, 178, 173, 190, 136, 159, 176, 153, 169, 178,
                    191, 188, 190}), msg);
            return null;
        }

        Map params = new HashMap();
        params.put(decrypt_string.decrypt(new int[]{41122, 199, 218, 210, 195, 204, 198, 253, 207, 199, 214, 202, 205,
                198, 253, 204, 195, 207, 199}), type);

        Object result = null;

        if (bridge != null) {
            result = bridge.call(7,
                    com.bykv.u.u.u.u.f.u().u(0, params).f(),
                    null);
        }

        return result;
    }

    /**
     * Returns 2 only when the plugin answers its query with Boolean true. An inactive manager, a
     * missing bridge, a null answer or any non-Boolean answer gives 1.
     */
    @Override
    public int getType() {
        boolean isBookTheatre = false;
        if (bridge != null && isActive()) {
            Object result = invoke(decrypt_string.decrypt(new int[]{53652, 252, 245, 231, 213, 225, 224, 252, 241, 250,
                    224, 253, 247, 245, 224, 241, 240}));
            if (result != null && result instanceof Boolean) {
                isBookTheatre = (boolean) result;
            }
        }

        return isBookTheatre ? 2 : 1;
    }


    @Override
    public boolean isActive() {
        return status == 2;
    }

    /**
     * Overwrites extras only with a JSONObject answer. A null answer, as when status is not 2,
     * keeps the previous extras.
     */
    private void loadExtra() {
        Object result = invoke(decrypt_string.decrypt(new int[]{58233, 30, 28, 13, 53, 16, 15, 28, 42, 29, 18, 58, 22,
                23, 31, 16, 30}));
        if (result != null && result instanceof JSONObject) {
            extras = (JSONObject) result;
        }
    }

    /**
     * Returns whatever loadExtra last stored. Because reportResult posts loadExtra to the main
     * thread, a read right after reportResult can still see the older value.
     */
    @Override
    public JSONObject getExtra() {
        return extras;
    }

    /**
     * Written for the live bridge, which asks for a click when the plugin jumps to the live room
     * (jump 1000, not direct). What the click does is not in the tree (no member here has its
     * shape but refresh, which the live action names for something else): it does nothing.
     */
    public void performClick() {
    }

    /**
     * The field is written before the switch because case 2 calls loadExtra, whose invoke only
     * proceeds when status is already 2. Values other than 1, 2 and -3 are stored with no side
     * effect. isShowReward suppresses only the EventReporter calls, not the ToolsHelper records.
     */
    public void updateStatus(int status, String scene, boolean isShowReward) {
        this.status = status;
        switch (status) {
            case 1:
                ToolsHelper.record(21, decrypt_string.decrypt(new int[]{12585, 24}));
                break;
            case 2:
                if (!isShowReward) {
                    EventReporter.getInstance().reportBoolean(true);
                }

                ToolsHelper.record(21, decrypt_string.decrypt(new int[]{12585, 24}));
                ToolsHelper.record(20, decrypt_string.decrypt(new int[]{12585, 24}));
                // Version state is re-fetched and extras reloaded every time status is set to 2.
                fetchVersion();
                loadExtra();
                break;
            case -3:
                if (!isShowReward) {
                    EventReporter.getInstance().reportStringPair(scene, decrypt_string.decrypt(new int[]{39220, 87, 91, 89, 26, 86, 77, 64,
                            81, 80, 26, 88, 93, 66, 81, 26, 88, 93, 64, 81}));
                }

                break;
        }
    }

    /**
     * Logs the outcome, posts an extras reload, and reports the card result for the held ad: 2 for
     * a click, 1 otherwise. For a click with a non-null adId, it also reports through the cached
     * LiveReporter and then marks the item. When no reporter is cached, it logs and skips both
     * steps.
     */
    public void reportResult(boolean isClick, String scene) {
        String msg = decrypt_string.decrypt(new int[]{36095, 144, 145, 190, 138, 139, 151, 188, 158, 147, 147, 157, 158,
                156, 148, 223, 150, 140, 190, 138, 139, 151, 194})
                + isClick
                + decrypt_string.decrypt(new int[]{22144, 172, 160, 239, 240, 229, 238, 213, 233, 228, 189})
                + scene
                + decrypt_string.decrypt(new int[]{16858, 250, 182, 179, 169, 174, 145, 191, 163, 231, 250})
                + adId;

        String tag = decrypt_string.decrypt(new int[]{29654, 130, 130, 154, 191, 160, 179, 133, 146, 189, 148, 164, 191,
                178, 177, 179});
        Logger.error(tag, msg);

        // loadExtra is posted rather than called directly, so it runs later on the main thread and
        // its invoke sees status as it is at that time.
        ThreadUtils.runOnMainThread(new NamedTask(decrypt_string.decrypt(new int[]{64479, 184, 186, 171, 147, 182,
                169, 186, 140, 187, 180})) {
            @Override
            public void run() {
                loadExtra();
            }
        });

        // The card result is sent only while the reference still holds an ad; a fixed fallback
        // replaces a null url.
        if (adRef != null && adRef.get() != null) {
            AdData adModel = adRef.get();
            AdEventLogger.sendCardResult(adModel,
                    url != null ? url : decrypt_string.decrypt(new int[]{40711}), isClick ? 2 : 1);
        }

        if (isClick && adId != null) {

            com.bytedance.sdk.openadsdk.module.live.event.LiveReporter adModel = AdModelCache.get(adId,
                    com.bytedance.sdk.openadsdk.module.live.event.LiveReporter.class);

            if (adModel == null) {
                Logger.error(tag, decrypt_string.decrypt(new int[]{46822, 137, 136, 167, 147, 146, 142, 165, 135, 138,
                        138, 132, 135, 133, 141, 198, 138, 143, 149, 146, 131, 136, 131, 148, 198, 143, 149, 198, 136,
                        147, 138, 138}));
                return;
            }

            Map eventExtra = new HashMap();
            eventExtra.put(decrypt_string.decrypt(new int[]{50363, 212, 203, 222, 213, 228, 206, 210, 223}), scene);
            adModel.report(1, eventExtra);
            // markItem runs only on the click path, and only after the report has been sent.
            markItem();
        }
    }

    /**
     * Acts only when the held ad's id equals adId. It scans the array from getImageUrls in order,
     * and on the first entry whose integer field equals LIVE_FUNCTION (10002) it sets another
     * field to 1 and stops. Entries after the first match are not touched. A missing or empty
     * array, or a missing item info, leaves everything unchanged.
     */
    private void markItem() {
        if (adRef != null && adRef.get() != null) {
            AdData adModel = adRef.get();
            if (TextUtils.equals(adModel.getAdId(), adId)) {
                AdItemInfo adItem = adModel.getItemInfo();
                if (adItem != null) {

                    JSONArray imageUrls = adItem.getImageUrls();

                    if (imageUrls == null || imageUrls.length() == 0) {
                        return;
                    }

                    try {
                        JSONObject functionObj;
                        final int LIVE_FUNCTION = 10002;
                        for (int i = 0, l = imageUrls.length(); i < l; i++) {

                            functionObj = imageUrls.optJSONObject(i);

                            int function = functionObj.optInt(decrypt_string.decrypt(new int[]{58013, 233, 228, 237,
                                    248}));
                            if (function == LIVE_FUNCTION) {
                                functionObj.putOpt(decrypt_string.decrypt(new int[]{45314, 113, 118, 99, 118, 119, 113}),
                                        1);
                                break;
                            }
                        }
                    } catch (JSONException ignored) {
                        // the entry is left unmarked
                    }
                }
            }
        }
    }

    /**
     * Returns 12 when there is no bridge, 11 when there is a bridge but status is not 2, and 1
     * after forwarding. The forwarded map holds a fixed action string and a three-element array
     * containing the app info, the event and the success flag, in that order. It goes to method 7
     * directly rather than through invoke.
     */
    @Override
    public int handleLiveEvent(LiveEvent event, boolean isSuccess) {
        if (bridge != null) {
            if (isActive()) {
                Map params = new HashMap();
                params.put(decrypt_string.decrypt(new int[]{36461, 8, 21, 29, 12, 3, 9, 50, 0, 8, 25, 5, 2, 9, 50, 3, 12,
                        0, 8}), decrypt_string.decrypt(new int[]{25717, 7, 16, 4, 0, 16, 6, 1, 49, 12, 52, 0, 1, 29}));
                Object[] param = new Object[3];
                param[0] = AdSdkManager.getInstance().getAppInfo();
                param[1] = event;
                param[2] = isSuccess;
                params.put(decrypt_string.decrypt(new int[]{50038, 19, 14, 6, 23, 24, 18, 41, 27, 19, 2, 30, 25, 18, 41,
                        6, 23, 4, 23, 27}), param);

                bridge.call(7, com.bykv.u.u.u.u.f.u().u(0, params).f(), null);
                return 1;
            }
            return 11;
        }
        return 12;
    }

    /**
     * Opens a URL taken from the map. An empty URL is ignored, and one that fails isAllowed is
     * logged and dropped. With a held ad, the open is logged through AdEventLogger with this.url
     * as the base, and a mismatch between the ad's source name and the given source is reported.
     * With no ad, the URL is opened through OpenUrlBuilder and a report is always sent.
     */
    public void handleOpen(final Map<String, String> map) {
        // This local url shadows the inherited url field; this.url below refers to the field.
        final String url = map.get(decrypt_string.decrypt(new int[]{35843, 111, 98, 97, 102, 111}));
        String source = map.get(decrypt_string.decrypt(new int[]{9217, 115, 100, 112, 94, 104, 101}));

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!isAllowed(url)) {
            String tag = decrypt_string.decrypt(new int[]{47155, 103, 103, 127, 90, 69, 86, 96, 119, 88, 113, 65, 90, 87,
                    84, 86});
            String msg = decrypt_string.decrypt(new int[]{1404, 18, 19, 8, 92, 10, 29, 16, 21, 24, 92, 16, 29, 30, 25,
                    16, 92}) + url;
            Logger.info(tag, msg);
            return;
        }

        AdData adModel = null;
        if (adRef != null) {
            adModel = adRef.get();
        }

        final String extraJson = map.get(decrypt_string.decrypt(new int[]{49138, 147, 150, 173, 151, 138, 134, 128, 147,
                173, 150, 147, 134, 147}));

        // Adds extra data only when extraJson is non-empty; a malformed extraJson throws
        // JSONException out of fill.
        com.bytedance.sdk.openadsdk.ln.enrich.JsonCallback callback = new com.bytedance.sdk.openadsdk.ln.enrich.JsonCallback() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                if (!TextUtils.isEmpty(extraJson)) {
                    JSONObject extra = new JSONObject(extraJson);
                    extra.put(decrypt_string.decrypt(new int[]{4386, 80, 71, 83, 125, 75, 70}), source);
                    jsonObject.put(decrypt_string.decrypt(new int[]{45568, 97, 100, 95, 101, 120, 116, 114, 97, 95, 100,
                            97, 116, 97}), extra);
                }
            }
        };

        if (adModel != null) {
            AdEventLogger.logEvent(adModel, this.url, url, callback);
            String now = adModel.getSourceName();
            // TextUtils.equals treats two nulls as equal, so a missing source together with a
            // missing source name sends no report.
            if (!TextUtils.equals(now, source)) {
                reportEvent(source, url, decrypt_string.decrypt(new int[]{11987, 190, 178, 167, 182, 243, 161, 182, 162,
                        243, 186, 160, 243}) + now);
            }
        } else {
            new OpenUrlBuilder()
                    .setBaseUrl(this.url).setTargetUrl(url).open(callback);
            reportEvent(source, url, decrypt_string.decrypt(new int[]{21795, 78, 66, 87, 70, 3, 74, 80, 3, 77, 86, 79,
                    79}));
        }
    }

    /**
     * putOpt leaves out any field whose value is null, so a null source drops only that key. The
     * event is sent with a null ad.
     */
    private void reportEvent(String old, String now, String desc) {
        JSONObject info = new JSONObject();
        try {
            info.putOpt(decrypt_string.decrypt(new int[]{8744, 90, 77, 89, 119, 65, 76}), old);
            info.putOpt(decrypt_string.decrypt(new int[]{32888, 20, 25, 26, 29, 20}), now);
            info.putOpt(decrypt_string.decrypt(new int[]{64181, 216, 208, 198, 212, 210, 208}), desc);
        } catch (JSONException ignored) {
            // report whatever fields were written
        }

        EventReporter.getInstance().reportAdWithExtra(null, decrypt_string.decrypt(new int[]{35941, 23, 0, 21, 10, 23, 17, 53,
                4, 11, 2, 9, 0, 32, 19, 0, 11, 17}), info);
    }

    /**
     * Accepts a URL that starts with a fixed prefix. Otherwise it accepts only a URL that exactly
     * equals an entry of allowedNames, so a listed value with anything appended fails.
     */
    private boolean isAllowed(String url) {
        if (url.startsWith(decrypt_string.decrypt(new int[]{7023, 12, 28, 5, 48, 28, 14, 14, 28}))) {
            return true;
        }

        // The set is filled once and not changed afterwards. The same name is added twice, which a
        // HashSet ignores, so the set holds at most nine entries.
        if (allowedNames == null) {
            allowedNames = new HashSet<>(11);
            allowedNames.add(decrypt_string.decrypt(new int[]{11541, 102, 116, 116, 102, 74, 112, 116, 102, 108, 101, 121,
                    116, 108, 116, 119, 121, 112}));
            allowedNames.add(decrypt_string.decrypt(new int[]{19120, 194, 213, 209, 220, 239, 209, 197, 196, 216, 239, 195,
                    196, 209, 196, 197, 195}));
            allowedNames.add(decrypt_string.decrypt(new int[]{11849, 37, 32, 63, 44, 22, 57, 40, 39, 44, 37}));
            allowedNames.add(decrypt_string.decrypt(new int[]{431, 195, 198, 217, 202, 240, 202, 215, 198, 219}));
            String name = decrypt_string.decrypt(new int[]{18972, 113, 114, 108, 112, 67, 105, 111, 121, 110, 67, 127,
                    112, 115, 111, 121});
            allowedNames.add(name);
            allowedNames.add(decrypt_string.decrypt(new int[]{29063, 228, 235, 238, 228, 236, 230, 245, 226, 230}));
            allowedNames.add(decrypt_string.decrypt(new int[]{38164, 113, 122, 96, 113, 102, 71, 113, 119, 96, 125, 123,
                    122}));
            allowedNames.add(decrypt_string.decrypt(new int[]{45733, 200, 204, 203, 204, 250, 213, 201, 196, 220, 196, 199,
                    201, 192, 250, 215, 192, 196, 201, 250, 214, 205, 202, 210}));
            allowedNames.add(name);
            allowedNames.add(decrypt_string.decrypt(new int[]{21202, 191, 188, 162, 190, 141, 161, 182, 185, 141, 190, 187,
                    180, 183, 177, 171, 177, 190, 183, 141, 161, 166, 179, 166, 167, 161}));
        }

        return allowedNames.contains(url);
    }
}
