/*
 * Lazily created singleton that limits how often config is fetched. refreshIfStale calls
 * fetchConfig only when both the URL and the key are non-empty and at least INTERVAL_MS has passed
 * since the last call that fired. The constructor reads from PluginManager, so PluginManager.start
 * must have run before the first getInstance; otherwise getHelper returns null and construction
 * throws.
 */
package com.qq.e.comm.plugin.core.refresh;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class ConfigRefresher {
    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
     */
    private static final long INTERVAL_MS = (long) (10 * 60 * 1000);

    private volatile String configUrl;
    private volatile String configKey;
    /**
     * Starting at 0 makes the first eligible check fire at once, because the current time minus 0
     * exceeds the interval.
     */
    private volatile long lastRefreshTime = 0;

    static {
        Pattern.compile(
                decrypt_string.decrypt(new int[]{28136, 198, 194, 152, 132, 157, 143, 129, 134, 180, 198, 140, 141, 144, 197, 192, 180, 140, 195, 193, 180, 198, 130, 137, 154, 198, 194}));
    }

    protected ConfigRefresher() {
        new AtomicBoolean(false);
        new AtomicInteger(0);
        new Random(System.currentTimeMillis()).nextInt(10000);
        new AtomicBoolean(true);

        PluginManager.getInstance().getAppContext();
        PluginManager.getInstance().getHelper().getInt(
                decrypt_string.decrypt(new int[]{25725, 19, 16, 13, 8, 13, 27, 17}), 1);
    }

    public static ConfigRefresher getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final ConfigRefresher instance = new ConfigRefresher();
    }

    public void fetchConfig(String url, String sign) {
    }

    public void refreshIfStale() {
        if (!TextUtils.isEmpty(configUrl) && !TextUtils.isEmpty(configKey)) {
            // With the last refresh at 1,000,000 ms, a call at 1,500,000 gives 500000, which is
            // below 600000, so it is skipped; a call at 1,600,000 fires.
            if (System.currentTimeMillis() - lastRefreshTime >= INTERVAL_MS) {
                // The timestamp is set before the fetch, so a slow or failing fetch still uses up
                // the window.
                lastRefreshTime = System.currentTimeMillis();
                fetchConfig(configUrl, configKey);
            }
        }
    }

}
