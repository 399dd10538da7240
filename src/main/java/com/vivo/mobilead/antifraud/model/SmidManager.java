/*
 * Obtains a server-issued device identifier and resolves a local identifier string for callers.
 * resolveDeviceId walks the shared static AppContextHolder.smidCache, then IdentityCache, then
 * DeviceInfoManager's cached id. If none of these has a value, it returns freshly collected device
 * data or an encoded error report. requestDeviceId starts a thread that runs the retry task. That
 * task waits while the network is unavailable, within a budget taken from remote config, and then
 * posts the payload from getSmid through HttpClient. The response callback checks the status code
 * and passes a success to parseResponse, which stores the identifier and notifies the server-id
 * callback. Failures are mapped to small negative codes for that same callback. The singleton's
 * retryCount and the one SmidRequest built in the constructor are shared by every send.
 */
package com.vivo.mobilead.antifraud.model;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.codec.FileUtil;
import com.vivo.mobilead.antifraud.codec.StringUtils;
import com.vivo.mobilead.antifraud.http.HttpClient;
import com.vivo.mobilead.antifraud.http.RequestParams;
import com.vivo.mobilead.antifraud.report.AntiFraudReporter;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.report.RemoteConfig;
import com.vivo.mobilead.antifraud.report.RemoteConfigManager;
import com.vivo.mobilead.antifraud.report.config.ConfigVersionStore;
import com.vivo.mobilead.antifraud.report.failure.FailureReporter;
import com.vivo.mobilead.antifraud.threads.HandlerThreadManager;
import com.vivo.mobilead.antifraud.threads.ThreadTask;
import com.vivo.mobilead.util.NetworkUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Manages the device SMID lifecycle.
 *
 * <p>This manager is responsible for:</p>
 * <ul>
 * <li>Resolving the SMID from several sources (cache, identity cache, device info)</li>
 * <li>Caching the SMID to avoid repeated lookups</li>
 * <li>Handling retry logic for failed requests</li>
 * <li>Communicating with the server to obtain the SMID</li>
 * </ul>
 *
 * <p>Thread-safe singleton implementation using initialization-on-demand holder idiom.</p>
 *
 * <p><b>Usage:</b></p>
 * <pre>
 * SmidManager manager = SmidManager.getInstance();
 * String deviceId = manager.resolveDeviceId();
 * </pre>
 *
 * @see DeviceInfoManager
 * @see IdentityCache
 */
public class SmidManager implements SmidSource, DeviceIdSource {

    private static final String TAG = "Smlog";

    /** Error codes for SMID retrieval failures */
    private static final int ERROR_UNKNOWN = -1;
    /**
     * Codes given to the server-id callback: onFailure maps transport codes 0 or 1 to
     * ERROR_UNKNOWN and 2 or 3 to ERROR_SERVER, and sends ERROR_CLIENT for any other code and for
     * a cancelled request.
     */
    private static final int ERROR_SERVER = -2;
    private static final int ERROR_CLIENT = -3;

    @SuppressWarnings("unused")
    private static int lastErrorCode = -4;

    /** Network request handler */
    private SmidRequest request;

    /** Retry counter for failed requests */
    private AtomicInteger retryCount = new AtomicInteger(0);

    /** Retry task handler */
    private ThreadTask retryTask;

    /** Callback for network responses */
    private HttpClient.Callback<?> responseCallback;

    /**
     * Singleton holder class using initialization-on-demand holder idiom.
     * This provides a thread-safe lazy initialization without explicit synchronization.
     */
    static final class Holder {
        /**
         * Built the first time Holder is touched; JVM class initialization runs this once, so the
         * constructor's task and callback setup happens a single time per process.
         */
        private static final SmidManager INSTANCE = new SmidManager();

        private Holder() {}
    }

    /**
     * Returns the singleton instance of SmidManager.
     *
     * @return SMID manager instance
     */
    public static SmidManager getInstance() {
        // The first call triggers Holder's class initialization and so the constructor; later
        // calls return the same object without locking.
        return Holder.INSTANCE;
    }

    /**
     * Builds a full URL from baseUrl and path components.
     *
     * @param baseUrl Base put before the path; a default is used when empty
     * @param path Path appended to the base; returned as is when it already carries the prefix
     * @param usePrimaryPrefix Selects which of the two prefixes goes before a base without one
     * @return Complete URL, or null when the path is empty
     */
    public static String buildUrl(String baseUrl, String path, boolean usePrimaryPrefix) {
        // An empty or null path yields null before any base or prefix is looked at.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // Default base, used when the caller passes an empty base or when the base equals the
        // path.
        String defaultBaseUrl = decrypt_string.decrypt(new int[]{
                19917, 
                171, 
                189, 
                224, 
                164, 
                185, 
                227, 
                171, 
                168, 
                163, 
                170, 
                166, 
                162, 
                163, 
                170, 
                174, 
                161, 
                162, 
                184, 
                169, 
                227, 
                174, 
                162, 
                160
        });
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = defaultBaseUrl;
        }

        // Scheme marker checked first on the path and then on the base; a path that already starts
        // with it is treated as a complete address.
        String prefix = decrypt_string.decrypt(new int[]{
                17956, 
                76, 
                80, 
                80, 
                84
        });
        // Order matters: a complete path wins over any base; next, a base that already carries the
        // marker is joined directly, for example such a base plus "/x" gives base + "/x" with no
        // separator added.
        if (path.startsWith(prefix)) {
            return path;
        } else if (baseUrl.startsWith(prefix)) {
            return baseUrl + path;
        } else {
            // A base equal to the path falls back to the default base
            if (baseUrl.equals(path)) {
                baseUrl = defaultBaseUrl;
            }
            // The flag picks one of two scheme prefixes placed before the base, and the path is
            // appended as is, so the caller supplies any separator between base and path.
            return (usePrimaryPrefix ? decrypt_string.decrypt(new int[]{
                    11380, 
                    28, 
                    0, 
                    0, 
                    4, 
                    7, 
                    78, 
                    91, 
                    91
            }) : decrypt_string.decrypt(new int[]{
                    31810, 
                    42, 
                    54, 
                    54, 
                    50, 
                    120, 
                    109, 
                    109
            })) + baseUrl + path;
        }
    }

    /**
     * Initializes the SMID manager.
     * Creates network request handler and retry task.
     */
    private SmidManager() {
        // Retry task: re-posts itself every second while the network is unavailable,
        // up to the configured retry count, then sends the request
        retryTask = new ThreadTask(true, 1) {
            @Override
            public void run() {
                // Any exception from the config lookup, the network check or the request setup is
                // swallowed, and the run then ends without posting another retry.
                try {
                    // The retry budget comes from remote config; with no config, or a count of
                    // zero, the task skips waiting and sends at once even when offline.
                    RemoteConfig remoteSettings = RemoteConfigManager.getInstance().getConfig();
                    if (remoteSettings != null && 
                        remoteSettings.getRetryCount() > 0 && 
                        NetworkUtils.isNetworkUnavailable(AppContextHolder.context)) {
                        // incrementAndGet counts this attempt before the comparison. With a remote
                        // count of 3, the task re-posts itself on attempts 1, 2 and 3, then on the
                        // fourth run falls through and sends even if the network is still down.
                        if (retryCount.incrementAndGet() <= remoteSettings.getRetryCount()) {
                            // Post retry again
                            HandlerThreadManager.getInstance().postRunnableDelayed(this, 1, 1000L, false);
                            // Returning here keeps this run from sending; the delayed post of this
                            // same task makes the next check about one second later.
                            return;
                        }
                    }

                    // Retry count reached or connection successful
                    retryCount.set(0);

                    // Send the request
                    final SmidRequest req = request;
                    // req is the single SmidRequest built in the constructor; its background flag
                    // selects how the send task below is executed.
                    boolean background = req.background;
                    // When requests are disabled in the options, nothing is sent, but the retry
                    // counter has already been reset.
                    if (VivoAntiFraud.option.isRequestEnabled()) {
                        new ThreadTask(background, req.priority_, false, 0L, false) {
                            @Override
                            public void run() {
                                try {
                                    // Both sources are asked at send time, so the payload and the
                                    // device id reflect that moment; for the manager's own request
                                    // both sources are this object, through getSmid and
                                    // getDeviceId.
                                    if (req.smidSource != null) {
                                        req.smid = req.smidSource.getSmid();
                                    }
                                    if (req.idSource != null) {
                                        req.deviceId = req.idSource.getDeviceId();
                                    }

                                    // The device id, together with the app id and app key from the
                                    // global options, becomes the request parameters.
                                    RequestParams reportingInfo = RequestParams.create(
                                            req.deviceId,
                                            VivoAntiFraud.option.getAppId(),
                                            VivoAntiFraud.option.getAppKey()
                                    );

                                    // Whether the payload contains a fixed marker string is passed
                                    // to post as a flag; a null payload throws here, and the catch
                                    // below drops the send.
                                    boolean containsMarker = req.smid.contains(decrypt_string.decrypt(new int[]{
                                            47042, 
                                            224, 
                                            167, 
                                            172, 
                                            161, 
                                            173, 
                                            166, 
                                            167, 
                                            224, 
                                            248, 
                                            243
                                    }));
                                    // The payload is encoded with a named charset before posting,
                                    // and the response goes to req.callback, which for the manager
                                    // is responseCallback.
                                    new HttpClient()
                                            .withParams(reportingInfo)
                                            .post(req.smid.getBytes(decrypt_string.decrypt(new int[]{
                                                    7635, 
                                                    166, 
                                                    167, 
                                                    181, 
                                                    254, 
                                                    235
                                            })), containsMarker, null, req.callback);
                                } catch (Exception e) {
                                    // Ignore request failure
                                }
                            }
                        }.execute();
                    }
                } catch (Exception e) {
                    // Ignore retry task failure
                }
            }
        };

        // Create response callback
        responseCallback = new HttpClient.Callback<Object>(true, 2) {
            @Override
            public void onResponse(String responseBody) {
                // A body that is not valid JSON, a missing status field, or any exception thrown
                // by the callbacks ends handling silently.
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // The integer status field decides the branch; a missing or non-integer value
                    // throws and is caught by the outer catch.
                    int code = jsonObject.getInt(decrypt_string.decrypt(new int[]{
                            19995, 
                            120, 
                            116, 
                            127, 
                            126
                    }));
                    // Message passed to onFailure both for a non-success status and for a success
                    // response that parseResponse cannot use.
                    String defaultErrorMsg = decrypt_string.decrypt(new int[]{
                            50115
                    });

                    try {
                        // Any status other than 1100 goes to onFailure with that status as the
                        // error code, so a handled failure of this kind ends up as ERROR_CLIENT.
                        if (code != 1100) { // Success: 1100, other codes are errors
                            onFailure(defaultErrorMsg, code);
                            return;
                        }

                        // Request was cancelled
                        if (requestState.cancelled) {
                            // A cancelled request that arrives with a success status still reports
                            // ERROR_CLIENT and skips parsing entirely.
                            VivoAntiFraud.getServerIdCallback().onError(ERROR_CLIENT);
                            return;
                        }

                    } catch (Exception e) {
                        // An exception in the status and cancel checks ends handling here, without
                        // parsing and without a failure report.
                        return;
                    }

                    // A 1100 response whose data block has no non-empty identifier is treated as a
                    // failure carrying the same status code.
                    if (!parseResponse(jsonObject)) {
                        onFailure(defaultErrorMsg, code);
                    }

                } catch (Exception e) {
                    // Ignore result parsing failure
                }
            }

            @Override
            public boolean onFailure(String url, int errorCode) {
                // While retries remain, rebuild the request body
                if (errorCode == 1902) {
                    // The body is rebuilt only when another attempt remains; for example, index 0
                    // with a maximum of 3 gives 1 < 3, so fresh device data is collected for the
                    // next send.
                    if (requestState.retryIndex + 1 < requestState.maxRetries) {
                        // Bit 1 follows the full-collect option; the other bits stay clear here,
                        // unlike getSmid, which may also set bit 2.
                        int smidMode = 0 | (VivoAntiFraud.option.isFullCollect() ? 1 : 0);
                        String smid = DeviceInfoManager.getInstance().collect(smidMode);
                        // getBytes without a charset uses the platform default, while the send
                        // path names its charset explicitly.
                        requestState.body = smid.getBytes();
                    }
                }

                // The base class decides whether this failure is final; only a handled failure is
                // reported and mapped to a code for the server-id callback.
                boolean handled = super.onFailure(url, errorCode);
                if (handled) {
                    // Report the failure
                    FailureReporter.getInstance().report(
                            new String(requestState.body),
                            requestState.url
                    );

                    // Example: error code 2 maps to ERROR_SERVER (-2); a status such as 1902
                    // passed on from onResponse maps to ERROR_CLIENT (-3).
                    int finalErrorCode;
                    if (errorCode == 0 || errorCode == 1) {
                        finalErrorCode = ERROR_UNKNOWN;
                    } else if (errorCode == 2 || errorCode == 3) {
                        finalErrorCode = ERROR_SERVER;
                    } else {
                        finalErrorCode = ERROR_CLIENT;
                    }

                    // Skipped when no server-id callback is registered, so a final failure then
                    // reaches only the failure reporter.
                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(finalErrorCode);
                    }
                }
                return handled;
            }
        };

        // Create network request handler
        request = new SmidRequest(this, this, true, 1, responseCallback, decrypt_string.decrypt(new int[]{
                47957
        }));
    }

    /**
     * Starts the SMID request on a new thread.
     *
     * @param callback Callback for device ID result
     * @param forceRequest Flag passed to the worker
     */
    public final void requestDeviceId(final VivoAntiFraud.IDeviceIdCallback callback, final boolean forceRequest) {
        // Each call starts a new plain thread; the runnable holds the manager weakly and starts
        // the retry task when requests are enabled.
        new Thread(new DeviceIdRunnable(this, forceRequest, callback)).start();
    }

    /**
     * Stores the two version values of a response when both are present.
     *
     * @param jsonObject JSON object holding the versions
     */
    private static void storeVersions(JSONObject jsonObject) {
        // A missing key defaults to -1, which fails the non-negative check below and prevents the
        // save.
        int configVersion = jsonObject.optInt(decrypt_string.decrypt(new int[]{
                55823, 
                108
        }), -1);
        int cacheVersion = jsonObject.optInt(decrypt_string.decrypt(new int[]{
                64165, 
                209
        }), -1);
        if (configVersion >= 0 && cacheVersion >= 0) {
            // saveVersions receives the cache version first and the config version second.
            ConfigVersionStore.getInstance().saveVersions(cacheVersion, configVersion);
        }
    }

    /**
     * Parses server response and extracts the SMID.
     *
     * @param jsonObject JSON response from server
     * @return true if SMID was successfully extracted
     */
    public final boolean parseResponse(JSONObject jsonObject) {
        // Stays false unless a non-empty identifier is found; any exception, such as a missing
        // data object, also leaves it false.
        boolean success = false;
        try {
            String dataKey = decrypt_string.decrypt(new int[]{
                    30910, 
                    135, 
                    220, 
                    135, 
                    223, 
                    134, 
                    220, 
                    135, 
                    219, 
                    135, 
                    136, 
                    135, 
                    141
            });
            // The data object's key is held in masked form and unmasked through StringUtils before
            // lookup; getJSONObject throws when that object is absent.
            jsonObject = jsonObject.getJSONObject(StringUtils.unmask(dataKey));
            String smidKey = decrypt_string.decrypt(new int[]{
                    61870, 
                    151, 
                    204, 
                    151, 
                    207, 
                    150, 
                    151, 
                    151, 
                    152, 
                    151, 
                    205, 
                    151, 
                    207, 
                    204, 
                    152, 
                    151, 
                    204
            });
            // optString yields an empty string for a missing key, which the emptiness check below
            // treats as failure.
            String smid = jsonObject.optString(StringUtils.unmask(smidKey));
            String configVersionKey = decrypt_string.decrypt(new int[]{
                    51445, 
                    150
            });
            // The version keys are used directly, without the unmask step applied to the two keys
            // above; a missing key reads as -1.
            int configVersion = jsonObject.optInt(configVersionKey, -1);
            String cacheVersionKey = decrypt_string.decrypt(new int[]{
                    17908, 
                    128
            });
            int cacheVersion = jsonObject.optInt(cacheVersionKey, -1);

            // Store versions when both are present
            if (configVersion >= 0 && cacheVersion >= 0) {
                ConfigVersionStore.getInstance().saveVersions(cacheVersion, configVersion);
            }

            // On success the identifier is persisted first, then the in-memory cache and callback
            // are handled, and handler threads are stopped last.
            if (!TextUtils.isEmpty(smid)) {
                success = true;
                IdentityCache.getInstance().saveValue(smid);
                if (VivoAntiFraud.getServerIdCallback() != null) {
                    // The shared cache is set only when a callback is registered; without one, the
                    // next resolveDeviceId call skips the cache step and checks IdentityCache.
                    AppContextHolder.smidCache = smid;
                    // The callback receives the identifier behind a short fixed prefix.
                    VivoAntiFraud.getServerIdCallback().onSuccess(new StringBuilder(decrypt_string.decrypt(new int[]{
                            50501, 
                            7
                    })).append(smid).toString());
                }
                // Handler threads are shut down once an identifier has been stored.
                HandlerThreadManager.quitAllThreads();
            }
        } catch (Exception e) {
            // Ignore parsing failure
        }
        return success;
    }

    /**
     * Resolves the device SMID from all available sources.
     *
     * <p>Priority order:</p>
     * <ol>
     * <li>Cached value</li>
     * <li>Identity cache</li>
     * <li>Device info manager</li>
     * <li>Freshly collected device info</li>
     * </ol>
     *
     * @return SMID value or encoded error report
     */
    public final synchronized String resolveDeviceId() {
        // Every return value starts with a short prefix chosen by the branch, marking the source
        // of the value or the error path that produced it; the method is synchronized on the
        // singleton, so concurrent callers walk the sources one at a time.
        String packageId;
        String encryptedId;

        // Check cached value first
        if (!TextUtils.isEmpty(AppContextHolder.smidCache)) {
            // Fastest path: the static cache, filled by parseResponse or by the IdentityCache step
            // below.
            return new StringBuilder(decrypt_string.decrypt(new int[]{
                    1592, 
                    122
            })).append(AppContextHolder.smidCache).toString();
        }

        // Check identity cache
        packageId = IdentityCache.getInstance().getPackageId();
        if (!TextUtils.isEmpty(packageId)) {
            // Copies the IdentityCache value into the shared cache, so the next call returns from
            // the first branch.
            AppContextHolder.smidCache = packageId;
            return new StringBuilder(decrypt_string.decrypt(new int[]{
                    53457, 
                    147
            })).append(AppContextHolder.smidCache).toString();
        }

        // Check device info manager
        packageId = DeviceInfoManager.getInstance().getCachedId();
        // DeviceInfoManager's cached id is returned without filling the shared cache, so later
        // calls look it up again.
        if (!TextUtils.isEmpty(packageId)) {
            return new StringBuilder(decrypt_string.decrypt(new int[]{
                    11322, 
                    126
            })).append(packageId).toString();
        }

        // No options set: return an encoded error report
        VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
        // Without options there is no collect mode, so an encoded error report, built from an
        // exception that carries an unmasked message, is returned instead of an id.
        if (option == null) {
            String fallbackKey = StringUtils.unmask(decrypt_string.decrypt(new int[]{
                    19856, 
                    169, 
                    243, 
                    169, 
                    245, 
                    169, 
                    163, 
                    169, 
                    163, 
                    244, 
                    246, 
                    169, 
                    168, 
                    169, 
                    241, 
                    168, 
                    242, 
                    242, 
                    242, 
                    169, 
                    241, 
                    168, 
                    169, 
                    169, 
                    166, 
                    169, 
                    243, 
                    169, 
                    241, 
                    242, 
                    166, 
                    169, 
                    242, 
                    244, 
                    246, 
                    169, 
                    244, 
                    168, 
                    241, 
                    168, 
                    242, 
                    244, 
                    246, 
                    169, 
                    161, 
                    169, 
                    160, 
                    168, 
                    242, 
                    244, 
                    246, 
                    169, 
                    243, 
                    168, 
                    244, 
                    169, 
                    241, 
                    169, 
                    245, 
                    168, 
                    242, 
                    169, 
                    241
            }));

            // If building or encoding the report throws, the fallback returns the same message
            // joined with the exception text, Base64 encoded with flag 0, which is Android's
            // default and inserts line breaks.
            String errorPrefix = decrypt_string.decrypt(new int[]{
                    9478, 
                    66
            });
            try {
                return errorPrefix + FileUtil.encode(
                        AntiFraudReporter.getInstance().buildErrorReport(new IllegalAccessException(fallbackKey)).getBytes()
                );
            } catch (Exception e) {
                return new StringBuilder(decrypt_string.decrypt(new int[]{
                        2928, 
                        52
                })).append(Base64.encodeToString(
                        new StringBuilder(fallbackKey)
                                .append(decrypt_string.decrypt(new int[]{
                                        26940, 
                                        7
                                }))
                                .append(e)
                                .toString().getBytes(), 0
                )).toString();
            }
        }

        // Bit 1 follows full-collect only; the remote-collection bit 2 that getSmid may set is not
        // used here.
        boolean requestSmid = option.isFullCollect();
        int flags = requestSmid ? 1 : 0;
        encryptedId = DeviceInfoManager.getInstance().collect(flags);

        // A non-empty collection is encoded through FileUtil; an encoding failure falls back to an
        // encoded error report, and a failure while building that report falls back to a Base64
        // form of the error text.
        if (!TextUtils.isEmpty(encryptedId)) {
            try {
                return new StringBuilder(decrypt_string.decrypt(new int[]{
                        747, 
                        175
                })).append(FileUtil.encode(encryptedId.getBytes())).toString();
            } catch (Exception e) {
                try {
                    return new StringBuilder(decrypt_string.decrypt(new int[]{
                            9535, 
                            123
                    })).append(FileUtil.encode(AntiFraudReporter.getInstance().buildErrorReport(e).getBytes())).toString();
                } catch (Exception reportError) {
                    return new StringBuilder(decrypt_string.decrypt(new int[]{
                            50833, 
                            213
                    })).append(Base64.encodeToString(reportError.toString().getBytes(), 0)).toString();
                }
            }
        } else {
            // An empty collection produces an error report built from a bare
            // IllegalStateException.
            try {
                return new StringBuilder(decrypt_string.decrypt(new int[]{
                        22144, 
                        196
                })).append(FileUtil.encode(AntiFraudReporter.getInstance().buildErrorReport(new IllegalStateException()).getBytes())).toString();
            } catch (IOException e) {
                // Only IOException is caught here, so any other exception from building the report
                // propagates to the caller.
                return new StringBuilder(decrypt_string.decrypt(new int[]{
                        60553, 
                        205
                })).append(Base64.encodeToString(e.toString().getBytes(), 0)).toString();
            }
        }
    }

    /**
     * Builds the device info payload sent with the request.
     */
    @Override
    public String getSmid() {
        RemoteConfig remoteConfig = RemoteConfigManager.getInstance().getConfig();
        // A missing remote config counts as collection allowed; only a config that explicitly
        // disables collection clears the flag.
        int collect = remoteConfig != null && !remoteConfig.isCollectEnabled() ? 0 : 1;
        // Examples: full collect on with collection allowed gives 1 | 2 = 3; full collect off with
        // no config gives 2; full collect off with collection disabled gives 0.
        int mode = (VivoAntiFraud.option.isFullCollect() ? 1 : 0) | (collect != 0 ? 2 : 0);
        return DeviceInfoManager.getInstance().collect(mode);
    }

    /**
     * Starts the retry task.
     */
    public final void startRetryTask() {
        // Each call starts a fresh pass of the retry task, and every pass shares the single
        // retryCount field with any pass already waiting.
        retryTask.execute();
    }

    @Override
    public String getDeviceId() {
        // Read at send time from the global options; if the options are null this throws inside
        // the send task, where it is caught and the send is dropped.
        return VivoAntiFraud.option.getDeviceId();
    }

    /**
     * Device ID request implementation.
     */
    static class DeviceIdRunnable implements Runnable {
        private boolean forceRequest;
        private VivoAntiFraud.IDeviceIdCallback callback;
        /**
         * Weak reference, so the runnable does not keep the manager alive; a cleared reference
         * makes run do nothing.
         */
        private WeakReference<SmidManager> managerRef;

        DeviceIdRunnable(SmidManager manager, boolean forceRequest, VivoAntiFraud.IDeviceIdCallback callback) {
            this.managerRef = new WeakReference<SmidManager>(manager);
            this.forceRequest = forceRequest;
            this.callback = callback;
        }

        public void run() {
            SmidManager manager;
            // Requests disabled in the options, or a manager already collected, skip starting the
            // retry task.
            if (VivoAntiFraud.option.isRequestEnabled() && 
                this.managerRef != null && 
                (manager = this.managerRef.get()) != null) {
                manager.startRetryTask();
            }
        }
    }

    /**
     * Network request handler for SMID retrieval.
     */
    public static class SmidRequest {
        boolean background;
        SmidSource smidSource;
        DeviceIdSource idSource;
        HttpClient.Callback<?> callback;
        private String tag;
        /**
         * smid and deviceId are refilled from smidSource and idSource on each send, replacing any
         * earlier value.
         */
        String smid;
        String deviceId;
        int priority_;

        private static String PACKAGE_NAME = "com.vivo.mobilead.antifraud";
        private static String BUILD_TYPE = "release";
        private static String cachedSmid = "";
        private static int cacheVersion = -1;
        private static String cachedDeviceId = "";
        private static boolean debugEnabled = false;
        private static boolean testMode = false;

        SmidRequest(SmidSource smidSource, DeviceIdSource idSource, boolean background, int priority,
                 final HttpClient.Callback<?> callback, String tag) {
            this.smid = null;
            this.deviceId = null;
            this.idSource = null;
            this.callback = null;
            this.smidSource = smidSource;
            this.idSource = idSource;
            // Background and priority end up fixed at true and 1, the same values the manager
            // passes in.
            this.background = true;
            this.priority_ = 1;
            this.callback = callback;
            this.tag = tag;
        }

        /**
         * The no-argument form leaves the sources and the callback null, so a send skips both
         * source calls, throws on the null payload, and the send task's catch drops it.
         */
        public SmidRequest() {
            this.smid = null;
            this.deviceId = null;
            this.idSource = null;
            this.callback = null;
        }

        /**
         * Same steps as the manager's retry-task send: refresh the payload and device id from the
         * sources, build the parameters, then post on a new ThreadTask; nothing happens when
         * requests are disabled.
         */
        private void runTask(boolean background) {
            if (VivoAntiFraud.option.isRequestEnabled()) {
                final SmidRequest req = this;
                new ThreadTask(background, priority_, false, 0L, false) {
                    @Override
                    public void run() {
                        try {
                            if (req.smidSource != null) {
                                req.smid = req.smidSource.getSmid();
                            }
                            if (req.idSource != null) {
                                req.deviceId = req.idSource.getDeviceId();
                            }

                            RequestParams reportingInfo = RequestParams.create(
                                    req.deviceId,
                                    VivoAntiFraud.option.getAppId(),
                                    VivoAntiFraud.option.getAppKey()
                            );

                            boolean containsMarker = req.smid.contains(decrypt_string.decrypt(new int[]{
                                    47042, 
                                    224, 
                                    167, 
                                    172, 
                                    161, 
                                    173, 
                                    166, 
                                    167, 
                                    224, 
                                    248, 
                                    243
                            }));
                            new HttpClient()
                                    .withParams(reportingInfo)
                                    .post(req.smid.getBytes(decrypt_string.decrypt(new int[]{
                                            7635, 
                                            166, 
                                            167, 
                                            181, 
                                            254, 
                                            235
                                    })), containsMarker, null, req.callback);
                        } catch (Exception e) {
                            // Ignore request failure
                        }
                    }
                }.execute();
            }
        }

        /**
         * Sends using the stored background flag.
         */
        final void execute() {
            runTask(this.background);
        }
    }
}
