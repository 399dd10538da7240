/*
 * Loads the SDK's remote configuration from three sources (an encoded string in SharedPreferences,
 * a network fetch, and a file bundled in assets), applies it by registering its settings object
 * with the parser registry, and reports each load attempt. loadSettings tries the cache and then
 * the network, and any network failure drops into loadFallback, which tries the cache under the
 * key from SdkSettings and then the asset file. All state is static and shared: loadState (0 idle,
 * 1 fetching, 2 applied, 3 failed), errorCode, configSource, the timing fields and the
 * cacheKey/cacheTag pair that reportLoad reads. isReady lets callers poll for readiness, either on
 * the calling thread or through a background task. sendRequest is a separate path that sends a
 * request for an AdData and logs an event summarising the outcome.
 */
package com.bytedance.sdk.openadsdk.core.settings.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.lb.network.BaseRequest;
import com.bytedance.sdk.component.lb.network.FormRequest;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.component.net.callback.ResponseListener;
import com.bytedance.sdk.component.router.hook.HookListener;
import com.bytedance.sdk.component.router.hook.HookProcessor;
import com.bytedance.sdk.component.router.hook.RequestHook;
import com.bytedance.sdk.component.router.request.RouteRequest;
import com.bytedance.sdk.component.router.request.RequestBuilder;
import com.bytedance.sdk.component.router.config.ParserUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.event.EventStats;
import com.bytedance.sdk.openadsdk.core.net.NetClientHolder;
import com.bytedance.sdk.openadsdk.core.report.BaseReportData;
import com.bytedance.sdk.openadsdk.core.report.JsonConvertible;
import com.bytedance.sdk.openadsdk.core.settings.AdResponseParser;
import com.bytedance.sdk.openadsdk.core.settings.SettingsStore;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.stats.report.ReportCallable;
import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置拉取、缓存、assets 兜底与上报
 */
public class SettingsLoader {
    /**
     * Last key used for a load. reportLoad's callable reads it when it runs, and readCachedConfig
     * also overwrites it.
     */
    private static String cacheKey;
    /**
     * Last site URL, or the asset file name when assets supplied the config. It is sent in every
     * load report next to cacheKey.
     */
    private static String cacheTag;
    // 请求开始时间，用于计算耗时
    private static long loadStartTime;
    // 配置拉取耗时（毫秒）
    private static long loadCostMs;
    // 当前加载状态：0 未开始，1 拉取中，2 成功，3 失败
    private static AtomicInteger loadState = new AtomicInteger(0);
    // SharedPreferences 缓存配置（单 SP 多 key 方案）
    private static SharedPreferences prefs = AppContext.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{50147, 150, 128, 139, 130, 138, 141, 188, 135, 130, 151, 130}), Context.MODE_PRIVATE);
    // 错误码：-1 表示成功，其他为错误码，用于上报
    private static int errorCode = -1;
    // 配置来源（0 assets，1 网络，2 缓存），用于上报
    private static int configSource = -1;
    /**
     * Set by sendRequest's success hook and reset at the start of each sendRequest. Being static,
     * it is shared by every call.
     */
    private static boolean reported;

    /**
     * 拉取配置（直接使用网络库进行请求）
     *
     * @param key 缓存 key（表名）
     * @param siteUrl 配置 siteUrl
     */
    public static void loadSettings(String key, String siteUrl) {
        // 打印加载请求日志
        Logger.log(decrypt_string.decrypt(new int[]{10163, 230, 240, 219, 210, 218, 221, 236, 198, 199, 218, 223, 192}), decrypt_string.decrypt(new int[]{736, 147, 129, 150, 133, 181, 163, 136, 129, 137, 142, 164, 147, 140}));
        // These are stored before the arguments are checked, so even the early returns below leave
        // them updated.
        cacheKey = key;
        cacheTag = siteUrl;
        // 记录请求开始时间
        loadStartTime = System.currentTimeMillis();
        // An empty URL or key ends the call with no report, leaving loadState as it was.
        if (TextUtils.isEmpty(siteUrl)) {
            return;
        }

        if (TextUtils.isEmpty(key)) {
            return;
        }
        // On a cache hit, the load is reported with source 2 and the elapsed time, then applied,
        // and no network request is made.
        JSONObject cache = readCachedConfig(key, siteUrl);
        if (cache != null && cache.length() > 0) {
            // 缓存读取成功后也要统计时间
            configSource = 2;
            cacheKey = key;
            cacheTag = siteUrl;
            loadCostMs = System.currentTimeMillis() - loadStartTime;
            reportLoad(errorCode, configSource, loadCostMs);
            applyConfig(cache);
            return;
        }
        // Network path. If no request object is available, the call ends silently and loadState is
        // unchanged.
        FormRequest request = NetClientHolder.getInstance().getNetClient().getCallApi();
        if (request == null) return;
        request.setUrl(siteUrl);
        request.enqueue(new NetCallback() {
            @Override
            public void onResponse(BaseRequest request, NetResponse response) {
                configSource = 1; // 设置配置来源为网络
                cacheKey = key;
                cacheTag = siteUrl;
                try {
                    // The body bytes are turned into JSON by AdResponseParser using a decoded key
                    // string, the same way readAssetConfig parses the asset file.
                    if (response != null && response.isSuccessful()) {
                        byte[] bytes = response.getBytes();
                        String ALPHABET = decrypt_string.decrypt(new int[]{20204, 153, 143, 132, 141, 133, 130, 179, 136, 159, 128});
                        JSONObject json = AdResponseParser.bytesToJson(bytes, ALPHABET);
                        loadCostMs = System.currentTimeMillis() - loadStartTime;
                        // Any non-empty object is reported, applied and cached. The whole response
                        // is stored even if applyConfig sets state 3 for lack of the nested
                        // settings object.
                        if (json != null && json.length() > 0) {
                            reportLoad(errorCode, configSource, loadCostMs);
                            applyConfig(json);
                            // 先加密再存 SP
                            String data = StringCodec.encode(json.toString());
                            // The value is encoded with StringCodec so that readCachedConfig's
                            // decode call can restore it.
                            prefs.edit().putString(key, data).apply();
                        } else {
                            // An empty or unparsed body produces two reports: this one with the
                            // current errorCode, then reportFailure's with 100008. For example, a
                            // body that parses to {} reports -1 and then 100008.
                            reportLoad(errorCode, configSource, loadCostMs);
                            reportFailure();
                        }
                    } else {
                        reportFailure();
                    }
                } catch (Throwable e) {
                    // Any exception, including one thrown by applyConfig or by encoding, sends the
                    // load into the fallback sources.
                    reportFailure();
                }
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                // IO failures also route to the fallback, so a network error can still end with a
                // cached or asset config.
                configSource = 1; // 设置配置来源为网络
                reportFailure();
            }
        });
    }

    /**
     * 上报失败的请求配置
     */
    private static void reportFailure() {
        // 100008 marks a network-side failure. It is reported before loadFallback resets errorCode
        // to -1, so the fallback's own report carries -1 unless readAssetConfig sets an asset
        // error code.
        errorCode = 100008;
        loadCostMs = System.currentTimeMillis() - loadStartTime;
        reportLoad(errorCode, configSource, loadCostMs);
        loadFallback();
    }

    /**
     * 应用并注册配置
     *
     * @param json 配置 JSON
     */
    private static void applyConfig(JSONObject json) {
        // Empty input counts as failure, which isReady's callers see as state 3.
        if (json == null || json.length() <= 0) {
            loadState.set(3);
            return;
        }
        // The usable config is the object nested under a decoded key. An outer JSON without it, or
        // with it empty, counts as failure.
        JSONObject settings = json.optJSONObject(decrypt_string.decrypt(new int[]{3990, 243, 224, 243, 248, 226, 201, 226, 243, 251, 230, 250, 247, 226, 243}));
        if (settings == null || settings.length() <= 0) {
            loadState.set(3);
            return;
        }
        // 登记模板映射
        ParserUtils.ParserRegistry.register(settings);
        // State 2 is the only value that makes checkReady and checkReadyAsync return true without
        // further work.
        loadState.set(2);
    }

    /**
     * 检查配置是否就绪
     *
     * @return 是否就绪
     */
    public static boolean isReady() {
        // 标志位 2 表示走异步检查
        if ((SettingsStore.getInstance().getFlags() & 2) == 2) {
            // Bit value 2 in the flags chooses the async path. For example, flags 6 gives 6 & 2 =
            // 2, so the async path runs, while flags 5 gives 0, so the sync path runs.
            return checkReadyAsync();
        } else {
            return checkReady();
        }
    }

    /**
     * 同步检查配置是否就绪
     *
     * @return 是否就绪
     */
    public static boolean checkReady() {
        // 已注册成功，直接返回 true
        if (loadState.get() == 2) {
            return true;
        }
        // With no SdkSettings, or with them disabled, this returns false without touching
        // loadState, so a later call tries again.
        SdkSettings sdkSetting = AppContext.getSettings();
        if (sdkSetting == null) {
            return false;
        }
        if (!sdkSetting.isEnabled()) {
            return false;
        }
        // 记录开始时间
        loadStartTime = System.currentTimeMillis();
        // Runs the cache-then-assets fallback on the calling thread. After a failure the state is
        // 3, but the next call retries, since only state 2 short-circuits here.
        loadFallback();
        // A true result means the fallback has run and loadState reached 2.
        return loadState.get() == 2;
    }

    /**
     * 异步检查配置是否就绪
     *
     * @return 是否就绪
     */
    public static boolean checkReadyAsync() {
        // 已注册成功，直接返回 true
        if (loadState.get() == 2) {
            return true;
        }
        // 如果已失败或正在拉取，直接返回 false，不发起新请求
        if (loadState.get() == 3 || loadState.get() == 1) {
            // Unlike checkReady, state 3 is final here: once the fallback has failed, this method
            // never starts it again.
            return false;
        }
        // 仅在未开始的情况下，校验前置条件
        SdkSettings sdkSetting = AppContext.getSettings();
        if (sdkSetting == null) {
            return false;
        }
        if (!sdkSetting.isEnabled()) {
            return false;
        }
        // 进入拉取流程
        loadState.set(1);
        // State 1 is set before the task is queued, so later callers return false instead of
        // queuing another task. The call that queues the task itself returns false. Once the task
        // finishes, calls return true if it reached state 2 and false from then on if it reached
        // state 3.
        TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{36387})) {
            @Override
            public void run() {
                // The start time is reset inside the task, so the reported cost excludes the time
                // spent waiting in the executor.
                loadStartTime = System.currentTimeMillis();
                loadFallback();
            }
        });
        return false;

    }

    /**
     * 加载兜底逻辑：优先零耗时缓存源（同步，无耗时），再落到 assets
     * <p>
     * 优先级：缓存（同步，无耗时） > assets（同步，无耗时）
     */
    private static void loadFallback() {
        // errorCode is reset here so a successful fallback reports -1 even after reportFailure set
        // 100008.
        errorCode = -1; // 初始化错误状态，表示成功
        //1  优先零耗时缓存源（同步，无耗时）
        SdkSettings sdkSetting = AppContext.getSettings();
        // This step uses the key and URL from SdkSettings, not the ones passed to loadSettings.
        if (sdkSetting != null) {
            String key = sdkSetting.getCacheKey();
            String defaultSiteUrl = sdkSetting.getSiteUrl();

            JSONObject cache = readCachedConfig(key, defaultSiteUrl);
            if (cache != null && cache.length() > 0) {
                // 缓存同步读取，无耗时
                configSource = 2; // 标记为缓存
                cacheKey = key;
                cacheTag = defaultSiteUrl;
                loadCostMs = System.currentTimeMillis() - loadStartTime;
                reportLoad(errorCode, configSource, loadCostMs);
                applyConfig(cache);
                return;
            }
        }

        // 2、最后再走零耗时的 assets（同步，无耗时）
        Context ctx = AppContext.getContext();
        // The decoded asset file name also becomes cacheTag when the asset config is used.
        String assetsFileName =decrypt_string.decrypt(new int[]{14237, 232, 254, 194, 249, 238, 241, 178, 232, 254, 194, 249, 238, 241, 179, 255, 244, 243});
        JSONObject assetsJson = readAssetConfig(ctx, assetsFileName);
        if (assetsJson != null && assetsJson.length() > 0) {
            // cacheKey is left as it was, so the report keeps whatever key was last set.
            configSource = 0; // 标记为 assets
            cacheTag = assetsFileName;
            loadCostMs = System.currentTimeMillis() - loadStartTime;
            reportLoad(errorCode, configSource, loadCostMs);
            applyConfig(assetsJson);
            return;
        }

        // 全部失败
        loadState.set(3);
        // The failure report carries the code readAssetConfig set (100005, 100006 or 100007), or
        // -1 if the asset parsed to an empty object.
        reportLoad(errorCode, configSource, loadCostMs);
    }

    /**
     * 读取缓存配置
     *
     * @param cacheKey 缓存表 key
     * @param siteUrl  配置 siteUrl
     * @return 配置 JSON，无则返回 null
     */
    public static JSONObject readCachedConfig(String cacheKey, String siteUrl) {
        // If both values are empty, or only the key is, this returns null. A key with an empty URL
        // still reads from the preferences.
        if (TextUtils.isEmpty(siteUrl) && TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        if (TextUtils.isEmpty(cacheKey)) return null;
        try {
            // The stored value is decoded with StringCodec, mirroring the encode in loadSettings.
            // An empty stored value returns null.
            String data = prefs.getString(cacheKey, decrypt_string.decrypt(new int[]{21566}));
            if (TextUtils.isEmpty(data)) return null;
            data = StringCodec.decode(data);
            // 设置配置来源为缓存
            configSource = 2;
            SettingsLoader.cacheKey = cacheKey;
            SettingsLoader.cacheTag = siteUrl;
            return new JSONObject(data);
        } catch (Exception e) {
            // Any decode or JSON error yields null, which sends callers on to the next source.
            return null;
        }
    }

    /**
     * 读取 assets 兜底配置
     *
     * @param context Context
     * @param fileName assets 文件名
     * @return 配置 JSON，无则返回 null
     */
    public static JSONObject readAssetConfig(Context context, String fileName) {
        // 获取assets管理器
        AssetManager assetManager = context.getAssets();
        // The streams are declared outside the try so that the finally block can close them.
        InputStream is = null;
        ByteArrayOutputStream outputStream = null;
        JSONObject settings = null;
        try {
            // 打开配置文件的输入流
            try {
                is = assetManager.open(fileName);
            } catch (Exception e) {
                // 文件无法打开
                errorCode = 100005;
                // 100005 means the asset could not be opened. The finally block still runs, and
                // both streams are null at that point.
                return null;
            }
            outputStream = new ByteArrayOutputStream();
            byte[] bufer = new byte[1024];
            // 读取配置文件内容的长度
            int lenth = 0;
            // 循环读取文件内容
            while ((lenth = is.read(bufer, 0, 1024)) != -1) {
                // The file is read in 1024-byte chunks until read returns -1. For example, a
                // 2500-byte file is written as 1024, 1024 and then 452 bytes.
                outputStream.write(bufer, 0, lenth);
            }
            // 刷新缓冲区
            outputStream.flush();
            byte[] bytes = outputStream.toByteArray();
            String ALPHABET = decrypt_string.decrypt(new int[]{14469, 240, 230, 237, 228, 236, 235, 218, 225, 246, 233});
            settings = AdResponseParser.bytesToJson(bytes, ALPHABET);
            if (settings == null) {
                // 100007 means the parser returned null for readable bytes.
                errorCode = 100007;
            }

        } catch (Exception e) {
            // 100006 means reading or parsing threw. In that case settings stays null and null is
            // returned.
            errorCode = 100006;
        } finally {
            // Errors from close are ignored, so a failed close never replaces the result.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }

        }

        return settings;
    }

    /**
     * 上报配置拉取日志
     *
     * @param errorCode 错误码
     * @param configSource 配置来源
     * @param loadCostMs 拉取耗时（毫秒）
     */
    private static void reportLoad(final int errorCode, final int configSource, final long loadCostMs) {
        // 添加异步任务执行日志上报
        EventStats.getReporter().report(new ReportCallable() {
            @Override
            public JsonConvertible call() {
                // 构造上报JSON参数
                JSONObject params = new JSONObject();
                try {
                    // errorCode, configSource and loadCostMs are captured as parameters when
                    // reportLoad is called, but cacheTag and cacheKey are read from the static
                    // fields when call() runs, so they hold whatever values are current then. The
                    // error field is left out when the code is -1, which means success.
                    if (errorCode != -1) {
                        params.put(decrypt_string.decrypt(new int[]{8444, 152, 143, 144, 163, 153, 142, 142, 147, 142, 163, 159, 147, 152, 153}), errorCode);
                    }
                    params.put(decrypt_string.decrypt(new int[]{53941, 209, 198, 217, 234, 192, 199, 217}), cacheTag);
                    params.put(decrypt_string.decrypt(new int[]{33207, 211, 196, 219, 232, 218, 211, 130}), cacheKey);
                    params.put(decrypt_string.decrypt(new int[]{15083, 143, 152, 135, 180, 135, 132, 138, 143, 180, 159, 146, 155, 142}), configSource);
                    params.put(decrypt_string.decrypt(new int[]{710, 162, 181, 170, 153, 170, 169, 167, 162, 153, 178, 175, 171, 163}), loadCostMs);
                    // Each report gets a fresh random UUID, so repeated reports for one load are
                    // not linked by it.
                    params.put(decrypt_string.decrypt(new int[]{15040, 164, 179, 172, 159, 179, 180, 161, 180, 179, 159, 169, 164}), UUID.randomUUID());
                } catch (Throwable e) {
                }

                String ALPHABET = decrypt_string.decrypt(new int[]{36791, 194, 212, 223, 214, 222, 217, 232, 196, 195, 214, 195, 196, 232, 195, 197, 214, 212, 220, 210, 197});
                return BaseReportData.create().setType(ALPHABET).setExtra(params.toString());
            }
        }, decrypt_string.decrypt(new int[]{24840, 125, 107, 96, 105, 97, 102, 87, 123, 124, 105, 124, 123, 87, 124, 122, 105, 107, 99, 109, 122}), false);
    }

    /**
     * 使用网络库发送请求并执行预定义的 Hook
     *
     * @param model Model 对象
     * @param posIdMap 拓展参数，写入本次请求 id
     * @param url      请求 URL
     * @param headers  请求头
     * @param cacheKey 上报使用的 key
     */
    public static void sendRequest(AdData model, Map<String, Object> posIdMap, String url, HashMap<String, Object> headers, String cacheKey) {

        String TAG = decrypt_string.decrypt(new int[]{36870, 83, 69, 110, 103, 111, 104, 89, 115, 114, 111, 106, 117});
        Logger.log(TAG, decrypt_string.decrypt(new int[]{51738, 105, 110, 123, 104, 110, 58, 104, 111, 116, 79, 89, 114, 123, 115, 116}));
        // A null model ends the call before any request is built or any event is logged.
        if (model == null) {
            return;
        }
        // The hooks below add one entry per callback to this array, each holding the request URL
        // and a success flag.
        final JSONArray resultsArray = new JSONArray();
        // Reset at the start so that only this call's success hook can set it.
        reported=false;
        // The model's payload is sent as the request parameters, together with the caller's
        // headers.
        RequestBuilder request = new RequestBuilder.Builder(url).params(model.getPayload()).headers(
                headers).listener(new ResponseListener() {
            @Override
            public void onRequest(final RouteRequest request) {
                request.setHook(new RequestHook() {
                    // 获取连接前的 Hook
                    @Override
                    public HookProcessor getProcessor() {
                        // No pre-connection processor is installed. Only the listener below
                        // records outcomes.
                        return null;
                    }

                    // 连接后、发送前的 Hook
                    @Override
                    public HookListener getListener() {
                        return new HookListener() {

                            @Override
                            public void onRequest(RouteRequest request, Map<String, Object> headers) {
                            }

                            // 请求成功
                            @Override
                            public void onSuccess(RouteRequest request) {
                                try {
                                    // The value recorded is the request URL, not a response body.
                                    String response = url;

                                    // 记录成功信息
                                    JSONObject successInfo = new JSONObject();
                                    successInfo.put(decrypt_string.decrypt(new int[]{22047, 122, 105, 122, 113, 107}), response);  // response内容
                                    successInfo.put(decrypt_string.decrypt(new int[]{58540, 223, 216, 205, 216, 217, 223}), true);  // 成功标志
                                    // A success sets reported, which later decides whether the
                                    // payload is included in the logged event.
                                    reported=true;
                                    resultsArray.put(successInfo);
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                            }

                            @Override
                            public void onResponse(RouteRequest request, Map<String, Object> data) {

                            }

                            // 请求失败
                            @Override
                            public void onFailure(RouteRequest request, String message) {
                                try {
                                    String response = url;
                                    // 记录失败信息
                                    JSONObject failInfo = new JSONObject();
                                    failInfo.put(decrypt_string.decrypt(new int[]{59983, 42, 57, 42, 33, 59}), response);  // response内容
                                    failInfo.put(decrypt_string.decrypt(new int[]{50229, 70, 65, 84, 65, 64, 70}), false);  // 失败标志
                                    // A failure adds an entry with the flag false and leaves
                                    // reported unchanged.
                                    resultsArray.put(failInfo);
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                            }
                        };
                    }
                });
            }

            @Override
            public void onComplete(RequestBuilder builder) {
            }
        }).build();
        // The summary below is built right after enqueue returns, using resultsArray and reported
        // as they stand at that moment.
        request.enqueue();

        JSONObject lossInfo = new JSONObject();
        // One UUID is stored under the same decoded key both in the caller's posIdMap and in
        // lossInfo, so the caller's map and this event share an id. A null posIdMap is simply
        // skipped.
        UUID requestId = UUID.randomUUID();
        String decrypt = decrypt_string.decrypt(new int[]{49539, 246, 224, 235, 226, 234, 237, 220, 230, 245, 230, 237, 247, 220, 234, 231});
        if (posIdMap != null ) {
            posIdMap.put(decrypt, requestId);
        }
        try {
            lossInfo.put(decrypt, requestId);
            lossInfo.put(decrypt_string.decrypt(new int[]{18837, 246, 249, 252, 246, 254, 208, 227, 240, 251, 225}), resultsArray);
            lossInfo.put(decrypt_string.decrypt(new int[]{60596, 199, 216, 219, 192, 235, 192, 205, 196, 209}), DeviceStatusUtils.getAdTag(model));
            lossInfo.put(decrypt_string.decrypt(new int[]{60722, 68, 83, 94, 91, 86, 109, 71, 81, 90, 83, 91, 92}), model.getLabel());
            // The payload is added only when a success hook has run and the model allows payloads.
            if(reported && model.isPayloadEnabled()) lossInfo.put(decrypt_string.decrypt(new int[]{4880, 125, 113, 100, 117, 98, 121, 113, 124}), model.getPayload());

            // The result array is logged before the event is sent. A JSONException while building
            // lossInfo skips both the log line and the event.
            Logger.log(TAG, decrypt_string.decrypt(new int[]{31334, 20, 3, 21, 19, 10, 18, 70, 5, 10, 15, 5, 13, 35, 16, 3, 8, 18, 92, 70})+ resultsArray);
            // 发送事件日志上报
            AdEventLogger.logEvent(model, cacheKey, decrypt_string.decrypt(new int[]{4323, 150, 128, 139, 130, 138, 141, 188, 134, 149, 134, 141, 151, 188, 151, 145, 130, 128, 136, 134, 145}), lossInfo);
        } catch (JSONException e) {
        }
    }
}
