/*
 * Fetches a configuration from a list of remote hosts on a shared background pool, as often as its
 * timers allow, and hands the parsed result to a listener obtained from AdConfigManager for this
 * type. The entry points trigger and report lead through checkInterval or refresh to
 * requestReport. Its pool task calls doReport, which walks the hosts through requestHost and
 * parseResponse. Results come back as handler messages 101 for success and 102 for failure, and
 * handleMessage uses them to clear the sending and requesting flags and, on success, to stamp
 * lastReportTime. These flags and timestamps are shared by caller threads, pool threads and the
 * handler.
 */
package com.bytedance.sdk.component.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.component.executor.handler.HandlerFactory;
import com.bytedance.sdk.component.executor.pool.ManagedThreadPoolExecutor;
import com.bytedance.sdk.component.thread.TaskExecutor.NamedThreadFactory;
import com.bytedance.sdk.component.net.ComponentManager;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.component.lb.network.BaseRequest;
import com.bytedance.sdk.component.lb.network.UrlRequest;
import com.bytedance.sdk.component.lb.network.ConfigLogWriter;
import com.bytedance.sdk.component.lb.network.NetworkUtils;
import com.bytedance.sdk.component.utils.WeakHandler;
import com.bytedance.sdk.component.utils.WifiUtils;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ReportManager implements WeakHandler.HandlerCallback {
    /**
     * Static switch checked by trigger; it stays false, so trigger does nothing, until
     * setEnabled(true) is called.
     */
    private static boolean enabled;
    private final Context context;
    /**
     * Captured once at construction and chooses the path in reportThrottled and refreshOffMain,
     * even if the network changes later.
     */
    private final boolean isWifi;
    private ComponentManager httpClient;
    private static ThreadPoolExecutor executor;
    /**
     * Key passed to AdConfigManager to fetch the listener that supplies hosts, request parameters
     * and callbacks.
     */
    private int type;
    private volatile boolean testMode = false;
    /**
     * Cleared by the first checkInterval; while it is still true, each handler result schedules
     * another report.
     */
    private boolean firstRun = true;
    /**
     * Set by doReport and cleared only by handleMessage, so checkInterval ignores calls while a
     * fetch is outstanding.
     */
    private boolean sending = false;
    /**
     * Time of the last success in ms; set on message 101 and by refresh, and loaded from
     * preferences by restoreLastTime.
     */
    private long lastReportTime = 0L;
    /**
     * Time of the latest attempt on a connected network, used for the 2-minute gap in
     * checkInterval even when that attempt was then dropped as a duplicate.
     */
    private long lastLocationTime = 0L;
    /**
     * Prevents overlapping fetches: the pool task sets it, and handleMessage or a failing tryHosts
     * resets it.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Set by the first restoreLastTime so the stored time is read only once per instance.
     */
    private volatile boolean initialized = false;
    /**
     * Messages posted here reach handleMessage through the callback passed as this.
     */
    final WeakHandler handler = HandlerFactory.getInstance().createHandler(this, decrypt_string.decrypt(new int[]{57241, 237, 237, 180, 247, 252, 237}));

    public ReportManager(Context context, int type) {
        this.context = context;
        this.isWifi = WifiUtils.isWifi(context);
        this.type = type;
    }

    public void report() {
        this.reportThrottled(false);
    }

    /**
     * With wifi, the timers in checkInterval decide. Otherwise refresh is queued only while
     * lastReportTime is not positive, and refresh sets that time, so later calls on this path do
     * nothing. A rejection from the pool is swallowed.
     */
    public synchronized void reportThrottled(boolean apply) {
        if (this.isWifi) {
            this.checkInterval(apply);
        } else if (this.lastReportTime <= 0L) {
            try {
                this.getExecutor().execute(new Runnable() {
                    public void run() {
                        ReportManager.this.refresh();
                    }
                });
            } catch (Throwable e) {
            }
        }

    }

    public static void setEnabled(boolean en) {
        enabled = en;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Looks up the manager for the type and checks wifi again at call time, which can differ from
     * the instance's captured isWifi; on wifi it passes true for the 6-minute cutoff, otherwise
     * report passes false.
     */
    public static void trigger(Context context, int type) {
        if (!enabled) return;
        ReportManager adConfigManager = AdConfigManager.getInstance().get(type, context);
        if (adConfigManager != null) {
            if (WifiUtils.isWifi(context)) {
                adConfigManager.reportThrottled(true);
            } else {
                adConfigManager.report();
            }
        }

    }

    // Refreshes at most once per hour.
    synchronized void refresh() {
        // Because the time is stamped before the listener call, a listener that throws still uses
        // up the hour.
        if (System.currentTimeMillis() - this.lastReportTime > 3600000L) {
            this.lastReportTime = System.currentTimeMillis();

            try {
                if (AdConfigManager.getInstance().get(this.type).getListener() != null) {
                    AdConfigManager.getInstance().get(this.type).getListener().onRefresh();
                }
            } catch (Exception e) {
            }

        }
    }

    private void checkInterval(boolean apply) {
        if (!this.sending) {
            // The first pass zeroes both times, so now minus 0 exceeds any cutoff and a request
            // goes out unless one is already being sent.
            if (this.firstRun) {
                this.firstRun = false;
                this.lastReportTime = 0L;
                this.lastLocationTime = 0L;
            }

            // apply=true gives 6 minutes and false gives 12 hours. For example, a success 10
            // minutes ago passes only with apply=true.
            long cutoff = apply ? 360000L : 43200000L;
            long now = System.currentTimeMillis();
            if (now - this.lastReportTime > cutoff) {
                // Besides the report cutoff, attempts must be at least 2 minutes apart, unless the
                // stored time has not been loaded yet.
                if (now - this.lastLocationTime > 120000L || !this.initialized) {
                    this.requestReport();
                }
            }
        }
    }

    /**
     * Always returns true. The work runs on the pool, and when the network is down the task does
     * nothing, leaving requesting unchanged.
     */
    public boolean requestReport() {
        ConfigLogWriter.log(decrypt_string.decrypt(new int[]{29605, 241, 235, 230, 232, 196, 203, 196, 194, 192, 215}), decrypt_string.decrypt(new int[]{30418, 182, 189, 128, 183, 180, 160, 183, 161, 186, 232, 242, 167, 162, 182, 179, 166, 187, 188, 181, 242, 161, 166, 179, 166, 183, 242}) + this.requesting.get());
        this.getExecutor().execute(new Runnable() {
            public void run() {
                boolean connected = NetworkUtils.isNetworkConnected(ReportManager.this.context);
                if (connected) {
                    // Stamped before the duplicate check, so even a dropped call pushes back the
                    // window for the next attempt.
                    ReportManager.this.lastLocationTime = System.currentTimeMillis();
                    // Only one request may run at a time.
                    if (!ReportManager.this.requesting.compareAndSet(false, true)) {
                        ConfigLogWriter.log(decrypt_string.decrypt(new int[]{64345, 13, 23, 26, 20, 56, 55, 56, 62, 60, 43}), decrypt_string.decrypt(new int[]{35468, 232, 227, 222, 233, 234, 254, 233, 255, 228, 160, 172, 237, 224, 254, 233, 237, 232, 245, 172, 254, 249, 226, 226, 229, 226, 235}));
                        return;
                    }

                    // connected is always true here, so doReport takes its network path.
                    ReportManager.this.doReport(connected);
                }

            }
        });
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
        // Both codes reset sending and requesting so the next check can start a fetch. Only 101
        // moves lastReportTime forward, so after a failure the cutoff is still measured from the
        // previous success.
        switch (msg.what) {
            case 101:
                this.sending = false;
                this.lastReportTime = System.currentTimeMillis();
                ConfigLogWriter.log(decrypt_string.decrypt(new int[]{20603, 47, 53, 56, 54, 26, 21, 26, 28, 30, 9}), decrypt_string.decrypt(new int[]{44385, 5, 14, 51, 4, 7, 19, 4, 18, 9, 77, 65, 18, 20, 2, 2}));
                // firstRun is true here only if no checkInterval has run yet, as when
                // requestReport was called directly.
                if (this.firstRun) {
                    this.report();
                }

                this.requesting.set(false);
                return;
            case 102:
                this.sending = false;
                if (this.firstRun) {
                    this.report();
                }

                ConfigLogWriter.log(decrypt_string.decrypt(new int[]{20603, 47, 53, 56, 54, 26, 21, 26, 28, 30, 9}), decrypt_string.decrypt(new int[]{46025, 173, 166, 155, 172, 175, 187, 172, 186, 161, 229, 233, 172, 187, 187, 166, 187}));
                this.requesting.set(false);
            // Case 102 falls through to default, which does nothing.
            default:
        }
    }

    /**
     * Its body runs once per instance. Called from doReport, it loads the saved time and so
     * overrides the zeroing done by the first checkInterval; later checks measure from the
     * persisted success.
     */
    public void restoreLastTime() {
        synchronized (this) {
            if (this.initialized) {
                return;
            }

            this.initialized = true;
            SharedPreferences sp = this.context.getSharedPreferences(decrypt_string.decrypt(new int[]{49480, 59, 59, 23, 41, 56, 56, 23, 43, 39, 38, 46, 33, 47}), 0);
            long lastTime = sp.getLong(decrypt_string.decrypt(new int[]{16280, 244, 249, 235, 236, 199, 234, 253, 254, 234, 253, 235, 240, 199, 236, 241, 245, 253}), 0L);
            long now = System.currentTimeMillis();
            // A stored time in the future is clamped to now.
            this.lastReportTime = lastTime > now ? now : lastTime;

            try {
                if (AdConfigManager.getInstance().get(this.type).getListener() != null) {
                    // Listener errors are swallowed, so initialized stays set and the saved time
                    // stays loaded.
                    AdConfigManager.getInstance().get(this.type).getListener().onInit();
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Does nothing on the main thread, so the preference read and the listener callback happen
     * only on other threads. With wifi it loads the saved time; otherwise it applies the hourly
     * refresh.
     */
    public void refreshOffMain() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }

        try {
            if (this.isWifi) {
                this.restoreLastTime();
            } else {
                this.refresh();
            }
        } catch (Throwable e) {
        }

    }

    void doReport(final boolean connected) {
        ConfigLogWriter.log(decrypt_string.decrypt(new int[]{3904, 20, 14, 3, 13, 33, 46, 33, 39, 37, 50}), decrypt_string.decrypt(new int[]{2187, 239, 228, 217, 238, 237, 249, 238, 248, 227, 167, 171, 234, 232, 255, 254, 234, 231, 171, 249, 238, 250, 254, 238, 248, 255}));
        // Loads the saved time before the fetch, and setting sending blocks new checks until a
        // result message arrives.
        this.restoreLastTime();
        this.sending = true;
        if (!connected) {
            // Posts straight to the handler, skipping the null check in sendMessage.
            this.handler.sendEmptyMessage(102);
        } else {
            try {
                this.tryHosts();
            } catch (Exception e) {
                // Resetting the flag lets a later request pass the compareAndSet guard.
                this.requesting.set(false);
            }

        }
    }

    /**
     * Never returns null: no listener, a null list and an empty list all give an empty array.
     */
    public String[] getHosts() {
        String[] hosts = null;
        if (AdConfigManager.getInstance().get(this.type).getListener() != null) {
            hosts = AdConfigManager.getInstance().get(this.type).getListener().getHosts();
        }

        return hosts != null && hosts.length > 0 ? hosts : new String[0];
    }

    /**
     * A String must be non-empty, parse as JSON and carry the expected status value. A JSONObject
     * is taken as already checked. Any other type returns false.
     */
    private boolean parseResponse(Object response) throws Exception {
        String content = null;
        JSONObject json = null;
        if (response instanceof String) {
            content = (String) response;
            if (TextUtils.isEmpty(content)) {
                return false;
            }

            json = new JSONObject(content);
            String status = json.getString(decrypt_string.decrypt(new int[]{25878, 123, 115, 101, 101, 119, 113, 115}));
            if (!decrypt_string.decrypt(new int[]{43264, 115, 117, 99, 99, 101, 115, 115}).equals(status)) {
                return false;
            }
        } else if (response instanceof JSONObject) {
            json = (JSONObject) response;
        }

        if (json == null) {
            return false;
        } else {
            // getJSONObject throws when the key is missing or its value is not an object, and the
            // caller turns that exception into message 102.
            JSONObject data = json.getJSONObject(decrypt_string.decrypt(new int[]{9639, 195, 198, 211, 198}));
            synchronized (this) {
                SharedPreferences.Editor editor = this.context.getSharedPreferences(decrypt_string.decrypt(new int[]{620, 31, 31, 51, 13, 28, 28, 51, 15, 3, 2, 10, 5, 11}), 0).edit();
                // The time is written before the listener runs, so it is saved even if onUpdate
                // throws; apply writes in the background.
                editor.putLong(decrypt_string.decrypt(new int[]{65502, 178, 191, 173, 170, 129, 172, 187, 184, 172, 187, 173, 182, 129, 170, 183, 179, 187}), System.currentTimeMillis());
                editor.apply();
            }

            if (AdConfigManager.getInstance().get(this.type).getListener() != null) {
                AdConfigManager.getInstance().get(this.type).getListener().onUpdate(data);
            }

            return true;
        }
    }

    /**
     * Starts the chain at the first host and returns false in every case; the outcome arrives
     * later as a handler message.
     */
    private boolean tryHosts() {
        String[] hosts = this.getHosts();
        if (hosts == null || hosts.length == 0) {
            this.sendMessage(102);
            return false;
        }
        this.requestHost(0);
        return false;
    }

    // Tries the hosts one after another until one answers successfully.
    private void requestHost(final int index) {
        // The list is fetched again on every hop, so each hop uses whatever the listener returns
        // at that moment.
        String[] hosts = this.getHosts();
        // Running past the end fails the whole attempt: with 3 hosts, indexes 0 to 2 are tried and
        // index 3 sends 102.
        if (hosts != null && hosts.length > index) {
            String host = hosts[index];
            // An empty entry ends the chain rather than skipping to the next host.
            if (TextUtils.isEmpty(host)) {
                this.sendMessage(102);
                return;
            }

            try {
                String apiUrl = this.buildUrl(host);
                if (TextUtils.isEmpty(apiUrl)) {
                    this.sendMessage(102);
                    return;
                }

                UrlRequest request = this.getHttpClient().getRequestApi();
                request.setUrl(apiUrl);
                this.addDeviceParams(request);
                // The callbacks move to index+1 on a network failure, a non-success response, an
                // unparseable body, a different status value, or a false result from
                // parseResponse.
                request.enqueue(new NetCallback() {
                    @Override
                    public void onFailure(BaseRequest call, IOException e) {
                        ReportManager.this.requestHost(index + 1);
                    }

                    @Override
                    public void onResponse(BaseRequest call, NetResponse resp) {
                        if (resp != null && resp.isSuccess()) {
                            JSONObject respJson = null;

                            try {
                                respJson = new JSONObject(resp.getBody());
                            } catch (Exception e) {
                            }

                            if (respJson == null) {
                                ReportManager.this.requestHost(index + 1);
                            } else {
                                String status = null;

                                try {
                                    status = respJson.getString(decrypt_string.decrypt(new int[]{61557, 24, 16, 6, 6, 20, 18, 16}));
                                } catch (Exception e) {
                                }

                                if (!decrypt_string.decrypt(new int[]{26560, 179, 181, 163, 163, 165, 179, 179}).equals(status)) {
                                    ReportManager.this.requestHost(index + 1);
                                } else {
                                    try {
                                        // Passing the JSONObject skips the status check that
                                        // parseResponse makes for strings, since it was already
                                        // made here.
                                        if (ReportManager.this.parseResponse(respJson)) {
                                            ReportManager.this.sendMessage(101);
                                        } else {
                                            ReportManager.this.requestHost(index + 1);
                                        }
                                    } catch (Exception e) {
                                        // An exception from parseResponse, such as a missing data
                                        // object or a throwing listener, ends the chain without
                                        // trying the remaining hosts.
                                        ReportManager.this.sendMessage(102);
                                    }

                                }
                            }
                        } else {
                            ReportManager.this.requestHost(index + 1);
                        }
                    }
                });
            } catch (Throwable e) {
                // Errors while building or queuing the request are only logged; no result message
                // is sent from here.
                ConfigLogWriter.log(decrypt_string.decrypt(new int[]{1592, 121, 72, 72, 123, 87, 86, 94, 81, 95}), decrypt_string.decrypt(new int[]{57449, 29, 27, 16, 73, 8, 25, 25, 73, 10, 6, 7, 15, 0, 14, 73, 12, 17, 10, 12, 25, 29, 0, 6, 7, 83, 73}) + e);
            }

        } else {
            this.sendMessage(102);
        }
    }

    /**
     * Built on first use with 10-second connect, read and write timeouts, then reused for every
     * request.
     */
    private ComponentManager getHttpClient() {
        if (this.httpClient == null) {
            this.httpClient = new ComponentManager.Builder().setConnectTimeout(10L, TimeUnit.SECONDS).setReadTimeout(10L, TimeUnit.SECONDS).setWriteTimeout(10L, TimeUnit.SECONDS).build();
        }

        return this.httpClient;
    }

    private void sendMessage(int what) {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(what);
        }

    }

    /**
     * Places the host between a fixed prefix constant and a fixed path constant. An empty host
     * gives null, which requestHost turns into 102.
     */
    private String buildUrl(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{21375, 23, 11, 11, 15, 12, 69, 80, 80})).append(host).append(decrypt_string.decrypt(new int[]{31266, 13, 69, 71, 86, 125, 70, 77, 79, 67, 75, 76, 81, 13, 84, 22, 13}));
            return sb.toString();
        }
    }

    private void addDeviceParams(UrlRequest request) {
        if (request != null) {
            Address location = null;
            if (AdConfigManager.getInstance().get(this.type).getListener() != null) {
                location = AdConfigManager.getInstance().get(this.type).getListener().getLocation(this.context);
            }

            String empty = decrypt_string.decrypt(new int[]{4090});
            // Coordinates are sent only when both latitude and longitude are present; the city is
            // URI-encoded and added only when it is non-empty.
            if (location != null && location.hasLatitude() && location.hasLongitude()) {
                // Each number is concatenated with a constant to become a string value.
                request.addParam(decrypt_string.decrypt(new int[]{46579, 159, 146, 135, 154, 135, 134, 151, 150}), location.getLatitude() + empty);
                request.addParam(decrypt_string.decrypt(new int[]{63042, 46, 45, 44, 37, 43, 54, 55, 38, 39}), location.getLongitude() + empty);
                String city = location.getLocality();
                if (!TextUtils.isEmpty(city)) {
                    String encodedCity = Uri.encode(city);
                    request.addParam(decrypt_string.decrypt(new int[]{40234, 73, 67, 94, 83}), encodedCity);
                }
            }

            // An extra fixed parameter is added only when testMode is true.
            if (this.testMode) {
                request.addParam(decrypt_string.decrypt(new int[]{52906, 204, 197, 216, 201, 207}), decrypt_string.decrypt(new int[]{345, 104}));
            }

            try {
                String abi;
                // Before Lollipop only CPU_ABI is available; later the first entry of
                // SUPPORTED_ABIS is the preferred ABI. Any failure is printed and the parameter is
                // left out.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    abi = Build.CPU_ABI;
                } else {
                    abi = Build.SUPPORTED_ABIS[0];
                }

                request.addParam(decrypt_string.decrypt(new int[]{55430, 231, 228, 239}), abi);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // App fields come from the listener; with no listener, none are added.
            if (AdConfigManager.getInstance().get(this.type).getListener() != null) {
                request.addParam(decrypt_string.decrypt(new int[]{24016, 177, 185, 180}), AdConfigManager.getInstance().get(this.type).getListener().getAppId() + empty);
                request.addParam(decrypt_string.decrypt(new int[]{23845, 65, 64, 83, 76, 70, 64, 122, 85, 73, 68, 81, 67, 74, 87, 72}), AdConfigManager.getInstance().get(this.type).getListener().getPlatform());
                request.addParam(decrypt_string.decrypt(new int[]{36336, 147, 152, 145, 158, 158, 149, 156}), AdConfigManager.getInstance().get(this.type).getListener().getChannel());
                request.addParam(decrypt_string.decrypt(new int[]{51898, 204, 223, 200, 201, 211, 213, 212, 229, 217, 213, 222, 223}), AdConfigManager.getInstance().get(this.type).getListener().getVersionCode() + empty);
                request.addParam(decrypt_string.decrypt(new int[]{57948, 63, 41, 47, 40, 51, 49, 3, 53, 50, 58, 51, 3, 109}), AdConfigManager.getInstance().get(this.type).getListener().getExtra());
            }

        }
    }

    /**
     * Double-checked locking creates one pool shared by every instance.
     */
    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (ReportManager.class) {
                if (executor == null) {
                    TimeUnit unit = TimeUnit.SECONDS;
                    LinkedBlockingQueue queue = new LinkedBlockingQueue();

                    NamedThreadFactory factory = new NamedThreadFactory(decrypt_string.decrypt(new int[]{37182, 74, 80, 93, 17, 127, 78, 78, 125, 81, 80, 88, 87, 89}));
                    // With an unbounded queue the pool never grows beyond 2 threads, and core
                    // timeout lets both idle threads exit after 20 seconds.
                    executor = new ManagedThreadPoolExecutor(2, 2, 20L, unit, queue, factory);
                    executor.allowCoreThreadTimeOut(true);
                }
            }
        }

        return executor;
    }

    /**
     * Replaces the shared pool for every instance; later getExecutor calls return it instead of
     * creating one.
     */
    public static void setExecutor(ThreadPoolExecutor executor) {
        ReportManager.executor = executor;
    }
}
