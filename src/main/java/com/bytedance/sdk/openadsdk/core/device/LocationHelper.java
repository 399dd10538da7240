/*
 * Supplies a device location to the SDK, held in static volatile fields that every caller shares
 * and persisted as JSON in SettingsStore. getLocation and getLocationByPolicy choose between
 * fetchLocation and loadLocation. Both return the in-memory value, but first refill it when it is
 * missing or older than cacheDuration and the last attempt is older than requestInterval, using
 * the ad config, the stored JSON or a background queryLocation. queryLocation either reads
 * config-supplied LocationData or asks LocationManager for a last known fix under a one-second
 * wait, then posts a single-update request to the main thread. Because refreshes run on
 * TaskExecutor, a value they find may only show up on a later call.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TimedFuture;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings.AdSettings;
import com.bytedance.sdk.openadsdk.core.event.DeviceInfoCollector;
import com.bytedance.sdk.openadsdk.core.settings.SettingsStore;
import com.bytedance.sdk.openadsdk.model.config.data.AdConfigData;
import com.bytedance.sdk.openadsdk.model.config.privacy.LocationData;
import com.common.decrypt_string;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationHelper {
    /**
     * Last location held in memory; volatile because background tasks write it while callers read
     * it.
     */
    private static volatile LocationInfo cachedLocation;
    /**
     * Millisecond time the cached value counts from, compared against now by isCacheExpired.
     * Refresh paths set it to now before a background query starts, so callers arriving meanwhile
     * see a fresh cache and start no second query.
     */
    private static volatile long cachedLocationTime;
    /**
     * 30 minutes (1,800,000 ms): how old cachedLocationTime may get before isCacheExpired reports
     * true; fetchLocation also passes it as the age limit when reading stored JSON.
     */
    private static long cacheDuration = 30 * 60 * 1000L;
    /**
     * Time of the last refresh attempt, used by isRequestDue to allow at most one attempt per
     * requestInterval; loadLocation's background task resets it to 0, making the next call due at
     * once.
     */
    private static volatile long lastRequestTime;
    /**
     * One minute (60,000 ms) between refresh attempts.
     */
    private static long requestInterval = 60 * 1000L;

    public static LocationInfo getLocation(Context context) {
        // Passes level -1, so which path runs rests on how AdSettings.isLevelAllowed treats -1.
        return getLocationByPolicy(context, -1);
    }

    /**
     * An allowed level takes the persisted-first path. There the stored value is returned without
     * a refresh whenever isCacheExpired() is false. Any other level uses
     * fetchLocation.
     */
    public static LocationInfo getLocationByPolicy(Context context, int permLevel) {
        if (AdSettings.getInstance().isLevelAllowed(permLevel)) {
            // Example: with cachedLocationTime 10 minutes ago, isCacheExpired is false, this flag
            // is true, and loadLocation hands back the stored value as soon as it reads an entry.
            boolean cacheExpired = !isCacheExpired();
            return loadLocation(context, cacheExpired);
        }
        return fetchLocation(context);
    }

    /**
     * Returns the in-memory location and does no work unless it is missing or expired and a
     * refresh is due. Returns null when config forbids device location and has no LocationData, or
     * when nothing has been cached yet.
     */
    public static LocationInfo fetchLocation(final Context context) {
        // Example: cachedLocationTime 40 minutes ago and lastRequestTime 2 minutes ago pass both
        // checks and a refresh runs; with lastRequestTime 30 seconds ago the stale value is
        // returned as it is.
        if ((cachedLocation == null || isCacheExpired()) && isRequestDue()) {
            AdConfigData configData = AdSdkManager.getInstance().getAdConfig();
            // When device location may not be used, the config's LocationData stands in, stamped
            // with the current time. lastRequestTime stays unchanged; the fresh cachedLocationTime
            // alone holds off the next refresh for 30 minutes.
            if (!configData.canUseLocation()) {
                LocationData locationData = configData.getLocationData();
                if (locationData == null) {
                    return null;
                }
                cachedLocationTime = System.currentTimeMillis();
                // The double coordinates are narrowed to float, keeping about seven significant
                // digits.
                cachedLocation = new LocationInfo((float) locationData.getLatitude(), (float) locationData.getLongitude(), System.currentTimeMillis());
            } else {
                // Snapshot of the value before this refresh, restored by the null check at the
                // end.
                LocationInfo localCache = cachedLocation;
                // Passes cacheDuration as the age limit for the stored entry; an empty result
                // skips parsing and leaves the in-memory value as it is.
                String cached = SettingsStore.getInstance().getStringIfFresh(decrypt_string.decrypt(new int[]{35858, 97, 118, 121, 77, 115, 118, 77, 126, 125, 113, 115, 102, 123, 125, 124}), cacheDuration);
                if (!TextUtils.isEmpty(cached)) {
                    try {
                        // getString and getLong throw on a missing key, and Float.valueOf on bad
                        // text; the catch leaves the earlier value. The stored time becomes
                        // cachedLocationTime, so an entry saved long ago leaves the cache expired
                        // and triggers the query below.
                        JSONObject json = new JSONObject(cached);
                        String latStr = json.getString(decrypt_string.decrypt(new int[]{37476, 8, 5, 16, 13, 16, 17, 0, 1}));
                        String lonStr = json.getString(decrypt_string.decrypt(new int[]{56812, 128, 131, 130, 139, 133, 152, 153, 136, 137}));
                        long time = json.getLong(decrypt_string.decrypt(new int[]{22508, 128, 142, 159, 152, 133, 129, 137}));

                        if (!TextUtils.isEmpty(latStr) && !TextUtils.isEmpty(lonStr)) {
                            cachedLocation = new LocationInfo(Float.valueOf(latStr), Float.valueOf(lonStr), time);
                            cachedLocationTime = time;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                // Still expired after reading storage: stamp cachedLocationTime first so callers
                // during the query see a fresh cache, then query on a background thread.
                if (isCacheExpired()) {
                    cachedLocationTime = System.currentTimeMillis();
                    // The application context, or AppContext when none is given, is what the
                    // background query uses.
                    final Context appContext = context == null ? AppContext.getContext() : context.getApplicationContext();
                    TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{30581, 18, 16, 1, 57, 26, 22, 20, 1, 28, 26, 27, 85, 22})) {
                        @Override
                        public void run() {
                            // A null result leaves cachedLocation and storage untouched, but
                            // lastRequestTime is still set, so the next attempt waits a full
                            // requestInterval.
                            LocationInfo location = LocationHelper.queryLocation(appContext);
                            if (location != null) {
                                try {
                                    JSONObject json = new JSONObject();
                                    // Saves latitude and longitude as strings and the time as a
                                    // number, the shape both read paths parse back.
                                    json.put(decrypt_string.decrypt(new int[]{19094, 250, 247, 226, 255, 226, 227, 242, 243}), Float.toString(location.latitude));
                                    json.put(decrypt_string.decrypt(new int[]{60870, 170, 169, 168, 161, 175, 178, 179, 162, 163}), Float.toString(location.longitude));
                                    json.put(decrypt_string.decrypt(new int[]{55696, 252, 242, 227, 228, 249, 253, 245}), location.time);
                                    SettingsStore.getInstance().saveStringWithTimestamp(decrypt_string.decrypt(new int[]{347, 40, 63, 48, 4, 58, 63, 4, 55, 52, 56, 58, 47, 50, 52, 53}), json.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                cachedLocation = location;
                            }
                            lastRequestTime = System.currentTimeMillis();
                        }
                    });
                } else {
                    // No query started: the request time takes the stored entry's timestamp, so
                    // isRequestDue measures from when that fix was saved; an entry older than a
                    // minute leaves the next call due.
                    lastRequestTime = cachedLocationTime;
                }
                // If nothing was read and the query has not returned yet, fall back to the
                // snapshot and log a warning.
                if (cachedLocation == null) {
                    cachedLocation = localCache;
                    Logger.warn(decrypt_string.decrypt(new int[]{1859, 2, 39, 15, 44, 32, 34, 55, 42, 44, 45, 22, 55, 42, 47, 48}), decrypt_string.decrypt(new int[]{62062, 59, 29, 11, 78, 26, 6, 11, 78, 2, 15, 29, 26, 78, 24, 15, 2, 7, 10, 78, 2, 1, 13, 15, 26, 7, 1, 0}));
                }
            }
        }
        return cachedLocation;
    }

    // Reads the persisted location first; with useCache set, returns it without refreshing.
    public static LocationInfo loadLocation(final Context context, boolean useCache) {
        // Same gate as fetchLocation: work happens only when the value is missing or expired and
        // more than a minute has passed since lastRequestTime.
        if ((cachedLocation == null || isCacheExpired()) && isRequestDue()) {
            String storagePrefix = decrypt_string.decrypt(new int[]{45070, 125, 106, 101, 81, 111, 106, 81, 98, 97, 109, 111, 122, 103, 97, 96});
            // Integer.MAX_VALUE as the age limit (about 24.8 days in milliseconds) accepts nearly
            // any saved entry, unlike the 30-minute limit in fetchLocation.
            String cached = SettingsStore.getInstance().getStringIfFresh(
                    storagePrefix, Integer.MAX_VALUE);
            String timeKey = decrypt_string.decrypt(new int[]{9930, 166, 168, 185, 190, 163, 167, 175});
            String lonKey = decrypt_string.decrypt(new int[]{15206, 10, 9, 8, 1, 15, 18, 19, 2, 3});
            String latKey = decrypt_string.decrypt(new int[]{65471, 211, 222, 203, 214, 203, 202, 219, 218});

            // Only null is ruled out here: an empty string fails to parse inside JSONObject, is
            // caught, and the useCache return below still applies.
            if (cached != null) {
                try {
                    JSONObject json = new JSONObject(cached);
                    // optString and optLong give an empty string and 0 for missing keys instead of
                    // throwing, so a partial entry fails the emptiness test; a stored time of 0
                    // would leave the cache expired.
                    String lat = json.optString(latKey);
                    String lon = json.optString(lonKey);
                    long time = json.optLong(timeKey);
                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                        cachedLocation = new LocationInfo(Float.valueOf(lat), Float.valueOf(lon), time);
                        cachedLocationTime = time;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // With useCache set, whatever is in memory is returned now, which can be null or
                // the earlier value when the entry held no coordinates.
                if (useCache) {
                    return cachedLocation;
                }
            }

            // Still missing or expired after the stored entry, for example an entry timed 40
            // minutes ago, so a refresh follows.
            if (cachedLocation == null || isCacheExpired()) {
                AdConfigData configData = AdSdkManager.getInstance().getAdConfig();
                // Config-supplied LocationData replaces the value and is saved at once. Without
                // it, an existing value is written back with its old time, and with no value at
                // all an empty JSON object is saved.
                if (!configData.canUseLocation()) {
                    LocationData locationData = configData.getLocationData();
                    if (locationData != null) {
                        cachedLocationTime = System.currentTimeMillis();
                        cachedLocation = new LocationInfo((float) locationData.getLatitude(), (float) locationData.getLongitude(), System.currentTimeMillis());
                    }

                    try {
                        JSONObject json = new JSONObject();
                        if (cachedLocation != null) {
                            json.put(latKey, Float.toString(cachedLocation.latitude));
                            json.put(lonKey, Float.toString(cachedLocation.longitude));
                            json.put(timeKey, cachedLocation.time);
                        }
                        SettingsStore.getInstance().saveStringWithTimestamp(storagePrefix, json.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Both timestamps are set to now before the query starts, so parallel callers
                    // neither see an expired cache nor pass isRequestDue.
                    cachedLocationTime = System.currentTimeMillis();
                    lastRequestTime = System.currentTimeMillis();
                    final Context appContext = context == null ? AppContext.getContext() : context.getApplicationContext();
                    TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{63247, 104, 106, 123, 67, 96, 108, 110, 123, 102, 96, 97, 47, 108})) {
                        @Override
                        public void run() {
                            LocationInfo location = LocationHelper.queryLocation(appContext);
                            // Cleared once the query returns, whatever its result, so the next
                            // call is not throttled; the 30-minute freshness from
                            // cachedLocationTime is then what holds it off.
                            lastRequestTime = 0L;
                            if (location != null) {
                                cachedLocation = location;
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put(decrypt_string.decrypt(new int[]{12518, 138, 135, 146, 143, 146, 147, 130, 131}), Float.toString(location.latitude));
                                    json.put(decrypt_string.decrypt(new int[]{28624, 188, 191, 190, 183, 185, 164, 165, 180, 181}), Float.toString(location.longitude));
                                    json.put(decrypt_string.decrypt(new int[]{25201, 29, 19, 2, 5, 24, 28, 20}), location.time);
                                    SettingsStore.getInstance().saveStringWithTimestamp(decrypt_string.decrypt(new int[]{32828, 79, 88, 87, 99, 93, 88, 99, 80, 83, 95, 93, 72, 85, 83, 82}), json.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        }
        return cachedLocation;
    }

    /**
     * True once more than cacheDuration has passed; with cachedLocationTime still 0 it is true
     * from the first call.
     */
    private static boolean isCacheExpired() {
        return System.currentTimeMillis() - cachedLocationTime > cacheDuration;
    }

    /**
     * lastRequestTime starts at 0, so the first call always passes this check.
     */
    private static boolean isRequestDue() {
        return System.currentTimeMillis() - lastRequestTime > requestInterval;
    }

    /**
     * Runs on a TaskExecutor thread. When device location is barred it reads the config's
     * LocationData under a one-second wait; otherwise it takes the first last-known fix from three
     * providers, keeps it only if both coordinates are non-zero, and posts a single-update request
     * to the main thread. Returns null when nothing usable is found or a step fails.
     */
    private static LocationInfo queryLocation(final Context context) {
        if (!AdSdkManager.getInstance().getAdConfig().canUseLocation()) {
            try {
                LocationData locationData = fetchServiceLocation();
                if (locationData != null) {
                    float lat = Double.valueOf(locationData.getLatitude()).floatValue();
                    float lon = Double.valueOf(locationData.getLongitude()).floatValue();
                    return new LocationInfo(lat, lon, System.currentTimeMillis());
                }
            } catch (Throwable ignored) {
            }
        } else {
            LocationInfo result = null;
            LocationManager manager = getLocationManager(context);
            if (manager != null) {
                try {
                    Location location = getBestLastKnownLocation(manager);
                    if (location != null && isValidLocation(location)) {
                        result = new LocationInfo((float) location.getLatitude(), (float) location.getLongitude(), System.currentTimeMillis());
                    }
                    final LocationManager lm = manager;
                    // requestSingleUpdate is given Looper.myLooper(), which needs a thread with a
                    // looper, so the request is posted to the main handler instead of running on
                    // this worker thread.
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            requestLocationUpdates(context, lm);
                        }
                    });
                } catch (Throwable e) {
                    if (Logger.isDebug()) e.printStackTrace();
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Looks up the system service named by the decrypt_string.decrypt result and casts it; a null
     * context or a failed lookup or cast returns null, which queryLocation treats as no location.
     */
    private static LocationManager getLocationManager(Context context) {
        String serviceName = decrypt_string.decrypt(new int[]{65477, 169, 170, 166, 164, 177, 172, 170, 171});
        try {
            return (LocationManager) context.getSystemService(serviceName);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Tries three providers in fixed order and stops at the first non-null fix; each try may wait
     * up to one second, so missing on all three costs about three seconds.
     */
    private static Location getBestLastKnownLocation(LocationManager manager) {
        String firstProvider = decrypt_string.decrypt(new int[]{32201, 174, 185, 186});
        String secondProvider = decrypt_string.decrypt(new int[]{53517, 99, 104, 121, 122, 98, 127, 102});
        String thirdProvider = decrypt_string.decrypt(new int[]{7548, 12, 29, 15, 15, 21, 10, 25});
        Location location = getLastKnownLocationWithTimeout(manager, firstProvider);
        if (location == null) {
            location = getLastKnownLocationWithTimeout(manager, secondProvider);
        }
        if (location == null) {
            location = getLastKnownLocationWithTimeout(manager, thirdProvider);
        }
        return location;
    }

    /**
     * Runs getLastKnownLocation on a TaskExecutor thread and waits at most one second for it; a
     * timeout, interruption or error returns null, counted as no fix.
     */
    private static Location getLastKnownLocationWithTimeout(LocationManager manager, String provider) {
        TimedFuture<Location> task;
        try {
            LastKnownLocationCallable callable = new LastKnownLocationCallable(manager, provider);
            task = new TimedFuture<>(callable, 1, 2);
        } catch (Throwable e) {
            return null;
        }
        try {
            TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{16196, 35, 33, 48, 8, 37, 55, 48, 15, 42, 43, 51, 42, 8, 43, 39, 37, 48, 45, 43, 42})) {
                @Override
                public void run() {
                    task.run();
                }
            });
            return task.get(1L, TimeUnit.SECONDS);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Same timed pattern for the config's LocationData: failing to build or run the task, or
     * waiting over one second, yields null.
     */
    private static LocationData fetchServiceLocation() {
        TimedFuture<LocationData> task;
        try {
            ConfigLocationCallable callable = new ConfigLocationCallable();
            task = new TimedFuture<>(callable, 1, 2);
        } catch (Throwable e) {
            return null;
        }
        LocationData result;
        try {
            TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{32988, 187, 185, 168, 144, 189, 175, 168, 151, 178, 179, 171, 178, 144, 179, 191, 189, 168, 181, 179, 178})) {
                @Override
                public void run() {
                    task.run();
                }
            });
            result = task.get(1L, TimeUnit.SECONDS);
        } catch (Throwable e) {
            return null;
        }
        try {
            // Logging sits in its own try, so a failure while building the message returns null
            // instead of the result.
            Logger.debug(decrypt_string.decrypt(new int[]{27353, 152, 189, 149, 182, 186, 184, 173, 176, 182, 183, 140, 173, 176, 181, 170}),
                    (new StringBuilder().append(decrypt_string.decrypt(new int[]{29150, 178, 177, 189, 191, 170, 183, 177, 176, 254, 186, 187, 168, 228}))).append(result).toString());
            return result;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns the first of three providers reporting enabled, checked in fixed order, or null when
     * none is.
     */
    private static String getEnabledProvider(LocationManager manager) {
        String firstProvider = decrypt_string.decrypt(new int[]{50257, 54, 33, 34});
        String secondProvider = decrypt_string.decrypt(new int[]{46224, 254, 245, 228, 231, 255, 226, 251});
        String thirdProvider = decrypt_string.decrypt(new int[]{14625, 81, 64, 82, 82, 72, 87, 68});
        if (manager.isProviderEnabled(firstProvider)) {
            return firstProvider;
        }
        if (manager.isProviderEnabled(secondProvider)) {
            return secondProvider;
        }
        if (manager.isProviderEnabled(thirdProvider)) {
            return thirdProvider;
        }
        return null;
    }

    /**
     * Asks for one location update and makes sure the listener is removed: after the first update,
     * after 30 seconds, or when the request throws. These paths can remove the same listener
     * twice.
     */
    private static void requestLocationUpdates(final Context context, final LocationManager manager) {
        if (context == null || manager == null) {
            return;
        }
        final LocationListener listener = new LocationListener() {
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    isValidLocation(location);
                }
                // The listener removes itself after the first callback, so at most one update is
                // handled.
                removeLocationUpdates(manager, this);
            }
        };
        try {
            String provider = getEnabledProvider(manager);
            // An update is requested only when getEnabledProvider found an enabled provider;
            // otherwise nothing is registered and no timeout is posted.
            if (!TextUtils.isEmpty(provider)) {
                String requestProvider = decrypt_string.decrypt(new int[]{39339, 197, 206, 223, 220, 196, 217, 192});
                // Callbacks arrive on the calling thread's looper, the main one here since this
                // runs from a main-handler post.
                manager.requestSingleUpdate(requestProvider, listener, Looper.myLooper());
                // Drop the listener if no update arrives in time.
                MainHandler.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeLocationUpdates(manager, listener);
                    }
                }, 30 * 1000L);
            }
        } catch (Throwable e) {
            if (Logger.isDebug()) e.printStackTrace();
            removeLocationUpdates(manager, listener);
        }
    }

    /**
     * Null arguments are ignored and errors from removeUpdates are swallowed, so calling it more
     * than once for one listener raises nothing.
     */
    private static void removeLocationUpdates(LocationManager manager, LocationListener listener) {
        if (manager == null || listener == null) {
            return;
        }
        try {
            manager.removeUpdates(listener);
        } catch (Throwable e) {
            if (Logger.isDebug()) e.printStackTrace();
        }
    }

    private static boolean isValidLocation(Location location) {
        // A fix at exactly 0.0 latitude or longitude counts as invalid, so a true point on the
        // equator or the prime meridian is rejected too.
        return location.getLatitude() != 0.0 && location.getLongitude() != 0.0;
    }

    /**
     * Reads the config's LocationData as a Callable so fetchServiceLocation can bound the read
     * with a timeout.
     */
    private static class ConfigLocationCallable implements Callable<LocationData> {
        @Override
        public LocationData call() throws Exception {
            return AdSdkManager.getInstance().getAdConfig().getLocationData();
        }
    }

    /**
     * Wraps getLastKnownLocation for one provider so it can run under a timeout, logging the fix
     * and how long the call took.
     */
    private static class LastKnownLocationCallable implements Callable<Location> {
        private LocationManager manager;
        private String provider;

        public LastKnownLocationCallable(LocationManager manager, String provider) {
            this.manager = manager;
            this.provider = provider;
        }

        @Override
        public Location call() throws Exception {
            long start = System.currentTimeMillis();
            Location result = this.manager.getLastKnownLocation(this.provider);
            // Wall-clock milliseconds spent inside getLastKnownLocation, logged next to the
            // result.
            long duration = System.currentTimeMillis() - start;
            String logTag = decrypt_string.decrypt(new int[]{16876, 173, 136, 160, 131, 143, 141, 152, 133, 131, 130, 185, 152, 133, 128, 159});
            String locationPrefix = decrypt_string.decrypt(new int[]{31221, 153, 154, 150, 148, 129, 156, 154, 155, 207});
            String durationPrefix = decrypt_string.decrypt(new int[]{59204, 104, 35, 33, 48, 8, 37, 55, 48, 15, 42, 43, 51, 42, 8, 43, 39, 37, 48, 45, 43, 42, 100, 49, 55, 33, 100, 48, 45, 41, 33, 100, 126});
            Logger.debug(logTag, locationPrefix + result + durationPrefix + duration);
            return result;
        }
    }
}
