/*
 * Decides whether an ad web view should intercept a navigation to a URL, and sends URL, landing
 * and redirect reports through the event reporter. Static pattern sets drive the checks: a fixed
 * ignore list, and lists that loadConfig replaces from remote JSON, saveToStore persists and
 * loadFromStore restores. matchesAny tests each set's entries as regular expressions.
 * shouldIntercept skips some URL prefixes, may block its thread on a remote rule lookup in
 * resolveRule, which caches answers by URL path in memory and in a preference store, and then
 * applies the session's intercept mode in checkPolicy. Each instance only carries one ad's mode,
 * read from and written back to that ad's JSON; createInterceptor supplies an HTTP client
 * interceptor that reports redirect chains from response headers.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.app.AppInfoUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bytedance.sdk.component.http.ClientResponse;
import com.bytedance.sdk.component.http.client.Interceptor;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.component.lb.network.BaseRequest;
import com.bytedance.sdk.component.lb.network.HttpRequest;
import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.openadsdk.core.AdConfigLoader;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.device.AdActionLauncher;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.net.NetClientHolder;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.report.BaseReportData;
import com.bytedance.sdk.openadsdk.core.report.JsonConvertible;
import com.bytedance.sdk.openadsdk.stats.report.ReportCallable;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlInterceptor {

    /**
     * Patterns that shouldIntercept lets through right after the remote rule step, before the
     * black, white and mode checks; filled once by the static block below, and loadConfig never
     * touches it.
     */
    private final static Set<String> blockedUrls = new HashSet<>();

    static {
        String[] blocked = new String[]{
                decrypt_string.decrypt(new int[]{43798, 114, 100, 119, 113, 121, 120, 39, 47, 32, 33}),
                decrypt_string.decrypt(new int[]{54397, 14, 19, 14, 14, 25, 22, 76, 76, 79, 69}),
                decrypt_string.decrypt(new int[]{52004, 87, 74, 87, 87, 64, 79, 22, 23, 22, 29}),
                decrypt_string.decrypt(new int[]{53700, 183, 170, 183, 183, 160, 175, 245, 240, 245}),
                decrypt_string.decrypt(new int[]{50536, 27, 6, 27, 27, 12, 3, 91, 93}),
                decrypt_string.decrypt(new int[]{11599, 60, 33, 60, 60, 43, 36, 124, 125}),
                decrypt_string.decrypt(new int[]{26530, 209, 204, 209, 209, 198, 201, 147, 147, 147, 144})
        };
        blockedUrls.addAll(Arrays.asList(blocked));
    }

    /**
     * Remote-configurable pattern sets, plus configLoaded, are shared static state read from any
     * thread. CopyOnWriteArraySet lets loadConfig clear and refill a set while matchesAny iterates
     * it elsewhere without a ConcurrentModificationException; the iterating thread sees the
     * contents as of when it began.
     */
    private final static Set<String> blackUrls = new CopyOnWriteArraySet<>();
    private final static Set<String> redirectUrls = new CopyOnWriteArraySet<>();
    private final static Set<String> checkUrls = new CopyOnWriteArraySet<>();
    private final static Set<String> whiteUrls = new CopyOnWriteArraySet<>();
    private final static Set<String> trustedUrls = new CopyOnWriteArraySet<>();
    private final static Set<String> filterUrls = new CopyOnWriteArraySet<>();
    /**
     * False until loadConfig runs or a stored true is restored. While false, checkPolicy uses
     * list-free fallbacks, reportEvent treats every URL as exempt, and shouldIntercept does not
     * call reportUrl.
     */
    private static boolean configLoaded = false;

    /**
     * Maps a URL path to the rule string returned by the remote rule service. It is filled from
     * responses and from persisted "path, separator, rule" entries, and trimmed by 200 entries
     * whenever it holds more than 1000 before a new insert.
     */
    private static final Map<String, String> urlCache = new HashMap<>();

    static {
        // Default trusted patterns. loadConfig replaces them only when the patch object carries a
        // non-empty list.
        String[] trusted = new String[]{
                decrypt_string.decrypt(new int[]{27347, 253, 249, 167, 187, 182, 181, 178, 167, 187, 182, 161, 188, 181, 160, 178, 191, 190, 188, 189, 143, 253, 176, 188, 190, 253, 249, 147, 224}),
                decrypt_string.decrypt(new int[]{60099, 237, 233, 178, 162, 175, 175, 185, 174, 187, 159, 237, 178, 182, 170, 160, 168, 175, 186, 172, 179, 166, 173, 159, 237, 160, 172, 174, 237, 233, 131, 240}),
                decrypt_string.decrypt(new int[]{12452, 138, 142, 194, 197, 215, 208, 197, 212, 212, 206, 209, 201, 212, 137, 192, 214, 199, 202, 248, 138, 204, 205, 215, 212, 197, 199, 193, 248, 138, 204, 205, 199, 200, 203, 209, 192, 248, 138, 199, 203, 201, 138, 142, 228, 151}),
                decrypt_string.decrypt(new int[]{19948, 194, 198, 138, 141, 159, 152, 141, 156, 156, 134, 153, 129, 156, 193, 136, 158, 143, 130, 176, 194, 132, 133, 159, 156, 141, 143, 137, 176, 194, 136, 142, 141, 130, 135, 143, 128, 131, 153, 136, 176, 194, 143, 130, 194, 198, 172, 223}),
        };
        trustedUrls.addAll(Arrays.asList(trusted));
    }

    public final static Set<String> jumpWhiteList = new CopyOnWriteArraySet<>();

    static {
        // Default redirect patterns, consulted by checkPolicy in modes 2 and 3 once configuration
        // is loaded.
        String[] redirects = new String[]{
                decrypt_string.decrypt(new int[]{60083, 237, 219, 210, 195, 137, 156, 156, 210, 195, 195}),
                decrypt_string.decrypt(new int[]{1447, 249, 207, 208, 193, 198, 212, 211, 198, 215, 215, 157, 136, 136}),
                decrypt_string.decrypt(new int[]{11312, 30, 26, 68, 88, 85, 86, 81, 68, 88, 85, 66, 95, 86, 67, 81, 92, 93, 95, 94, 108, 30, 83, 95, 93, 30, 26}),
                decrypt_string.decrypt(new int[]{42012, 50, 54, 109, 125, 112, 112, 102, 113, 100, 64, 50, 109, 105, 117, 127, 119, 112, 101, 115, 108, 121, 114, 64, 50, 127, 115, 113, 50, 54}),
                decrypt_string.decrypt(new int[]{63416, 150, 146, 222, 217, 203, 204, 217, 200, 200, 210, 205, 213, 200, 149, 220, 202, 219, 214, 228, 150, 208, 209, 203, 200, 217, 219, 221, 228, 150, 208, 209, 219, 212, 215, 205, 220, 228, 150, 219, 215, 213, 150, 146}),
                decrypt_string.decrypt(new int[]{44286, 208, 212, 152, 159, 141, 138, 159, 142, 142, 148, 139, 147, 142, 211, 154, 140, 157, 144, 162, 208, 150, 151, 141, 142, 159, 157, 155, 162, 208, 154, 156, 159, 144, 149, 157, 146, 145, 139, 154, 162, 208, 157, 144, 208, 212}),
        };
        redirectUrls.addAll(Arrays.asList(redirects));
    }


    /**
     * Writes each set and the loaded flag under its own key. loadFromStore reads the same keys, so
     * both methods must keep matching key strings. The live sets are handed to the store as they
     * are.
     */
    public static void saveToStore(PreferenceStore store) {
        store.putStringSet(decrypt_string.decrypt(new int[]{39966, 106, 107, 108, 112, 65, 107, 110, 65, 105, 118, 119, 106, 123, 65, 114, 119, 109, 106}), blackUrls);
        store.putStringSet(decrypt_string.decrypt(new int[]{45577, 125, 124, 123, 103, 86, 124, 121, 86, 107, 101, 104, 106, 98, 86, 101, 96, 122, 125, 86, 56}), redirectUrls);
        store.putStringSet(decrypt_string.decrypt(new int[]{47659, 95, 94, 89, 69, 116, 94, 91, 116, 73, 71, 74, 72, 64, 116, 71, 66, 88, 95, 116, 25}), checkUrls);
        store.putStringSet(decrypt_string.decrypt(new int[]{6929, 100, 99, 125, 78, 99, 116, 97, 126, 99, 101, 78, 99, 100, 125, 116, 78, 125, 120, 98, 101}), whiteUrls);
        store.putStringSet(decrypt_string.decrypt(new int[]{17140, 154, 145, 128, 171, 129, 134, 152, 171, 150, 152, 155, 151, 159, 171, 152, 157, 135, 128}), trustedUrls);
        store.putBoolean(decrypt_string.decrypt(new int[]{1678, 209, 250, 251, 252, 224, 209, 251, 254, 209, 231, 253, 209, 233, 235, 250, 209, 226, 231, 253, 250}), configLoaded);
        store.putStringSet(decrypt_string.decrypt(new int[]{26623, 155, 150, 158, 147, 144, 152, 160, 157, 147, 158, 156, 148, 160, 147, 150, 140, 139}), filterUrls);
    }

    /**
     * Merges the stored values into the current sets with addAll instead of replacing them, so
     * defaults from the static blocks stay. Each set is also passed as its own default, so a
     * missing key adds nothing. configLoaded falls back to false when its key is absent.
     */
    public static void loadFromStore(PreferenceStore store) {
        blackUrls.addAll(store.getStringSet(decrypt_string.decrypt(new int[]{13994, 222, 223, 216, 196, 245, 223, 218, 245, 221, 194, 195, 222, 207, 245, 198, 195, 217, 222}), blackUrls));
        redirectUrls.addAll(store.getStringSet(decrypt_string.decrypt(new int[]{29149, 169, 168, 175, 179, 130, 168, 173, 130, 191, 177, 188, 190, 182, 130, 177, 180, 174, 169, 130, 236}), redirectUrls));
        checkUrls.addAll(store.getStringSet(decrypt_string.decrypt(new int[]{32209, 165, 164, 163, 191, 142, 164, 161, 142, 179, 189, 176, 178, 186, 142, 189, 184, 162, 165, 142, 227}), checkUrls));
        whiteUrls.addAll(store.getStringSet(decrypt_string.decrypt(new int[]{38431, 106, 109, 115, 64, 109, 122, 111, 112, 109, 107, 64, 109, 106, 115, 122, 64, 115, 118, 108, 107}), whiteUrls));
        trustedUrls.addAll(store.getStringSet(decrypt_string.decrypt(new int[]{38498, 12, 7, 22, 61, 23, 16, 14, 61, 0, 14, 13, 1, 9, 61, 14, 11, 17, 22}), trustedUrls));
        configLoaded = store.getBoolean(decrypt_string.decrypt(new int[]{23682, 221, 246, 247, 240, 236, 221, 247, 242, 221, 235, 241, 221, 229, 231, 246, 221, 238, 235, 241, 246}), false);
        filterUrls.addAll(store.getStringSet(decrypt_string.decrypt(new int[]{3926, 50, 63, 55, 58, 57, 49, 9, 52, 58, 55, 53, 61, 9, 58, 63, 37, 34}), filterUrls));
    }

    /**
     * Intercept mode for one ad. optInt yields 0 when the key is missing or not numeric, and
     * checkPolicy returns false for 0 and for any value other than 1, 2 or 3.
     */
    private int mode;

    /**
     * Reads the mode from the ad's JSON; fillJson writes it back under the same key, so the value
     * survives a round trip.
     */
    public UrlInterceptor(JSONObject root) {
        mode = root.optInt(decrypt_string.decrypt(new int[]{32915, 241, 255, 252, 240, 248, 204, 242, 230, 231, 252, 204, 252, 227, 246, 253}));
    }

    public void fillJson(JSONObject root) {
        try {
            root.put(decrypt_string.decrypt(new int[]{62925, 175, 161, 162, 174, 166, 146, 172, 184, 185, 162, 146, 162, 189, 168, 163}), mode);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Each list is replaced only when its array is present and non-empty; a missing key or empty
     * array keeps the previous contents, and empty strings are dropped. The three top-level lists
     * each sit in their own try, so a failure in one leaves the others updated.
     */
    public static void loadConfig(JSONObject root) {
        try {
            JSONArray blackUrlsArray = root.optJSONArray(decrypt_string.decrypt(new int[]{2618, 78, 79, 72, 84, 101, 79, 74, 101, 77, 82, 83, 78, 95, 101, 86, 83, 73, 78}));
            if (blackUrlsArray != null && blackUrlsArray.length() > 0) {
                // Clearing first makes the new array replace the old list instead of merging into
                // it.
                blackUrls.clear();
                for (int i = 0; i < blackUrlsArray.length(); i++) {
                    String url = blackUrlsArray.optString(i);
                    if (!TextUtils.isEmpty(url)) {
                        blackUrls.add(url);
                    }
                }
            }
        } catch (Exception exception) {
            // ignore
        }
        try {
            JSONArray redirectUrlsArray = root.optJSONArray(decrypt_string.decrypt(new int[]{42076, 40, 41, 46, 50, 3, 41, 44, 3, 62, 48, 61, 63, 55, 3, 48, 53, 47, 40, 3, 109}));
            if (redirectUrlsArray != null && redirectUrlsArray.length() > 0) {
                redirectUrls.clear();
                for (int i = 0; i < redirectUrlsArray.length(); i++) {
                    String url = redirectUrlsArray.optString(i);
                    if (!TextUtils.isEmpty(url)) {
                        redirectUrls.add(url);
                    }
                }
            }
        } catch (Exception exception) {
            // ignore
        }
        try {
            JSONArray checkUrlsArray = root.optJSONArray(decrypt_string.decrypt(new int[]{3059, 135, 134, 129, 157, 172, 134, 131, 172, 145, 159, 146, 144, 152, 172, 159, 154, 128, 135, 172, 193}));
            if (checkUrlsArray != null && checkUrlsArray.length() > 0) {
                checkUrls.clear();
                for (int i = 0; i < checkUrlsArray.length(); i++) {
                    String url = checkUrlsArray.optString(i);
                    if (!TextUtils.isEmpty(url)) {
                        checkUrls.add(url);
                    }
                }
            }
        } catch (Exception exception) {
            // ignore
        }

        // The whitelist, trusted and filter lists come only from this optional nested object;
        // without it those three sets keep their current contents.
        JSONObject patch = root.optJSONObject(decrypt_string.decrypt(new int[]{59378, 147, 130, 130, 173, 145, 157, 159, 159, 157, 156, 173, 145, 157, 156, 148, 155, 149}));
        if (patch != null) {
            // a failure in one list skips the remaining lists of the patch
            try {
                JSONArray whiteUrlsArray = patch.optJSONArray(decrypt_string.decrypt(new int[]{30890, 223, 216, 198, 245, 216, 207, 218, 197, 216, 222, 245, 216, 223, 198, 207, 245, 198, 195, 217, 222}));
                if (whiteUrlsArray != null && whiteUrlsArray.length() > 0) {
                    whiteUrls.clear();
                    for (int i = 0; i < whiteUrlsArray.length(); i++) {
                        String url = whiteUrlsArray.optString(i);
                        if (!TextUtils.isEmpty(url)) {
                            whiteUrls.add(url);
                        }
                    }
                }
                JSONArray trustedUrlsArray = patch.optJSONArray(decrypt_string.decrypt(new int[]{50895, 161, 170, 187, 144, 186, 189, 163, 144, 173, 163, 160, 172, 164, 144, 163, 166, 188, 187}));
                if (trustedUrlsArray != null && trustedUrlsArray.length() > 0) {
                    trustedUrls.clear();
                    for (int i = 0; i < trustedUrlsArray.length(); i++) {
                        String url = trustedUrlsArray.optString(i);
                        if (!TextUtils.isEmpty(url)) {
                            trustedUrls.add(url);
                        }
                    }
                }
                JSONArray filterUrlsArray = patch.optJSONArray(decrypt_string.decrypt(new int[]{20669, 217, 212, 220, 209, 210, 218, 226, 223, 209, 220, 222, 214, 226, 209, 212, 206, 201}));
                if (filterUrlsArray != null && filterUrlsArray.length() > 0) {
                    filterUrls.clear();
                    for (int i = 0; i < filterUrlsArray.length(); i++) {
                        String url = filterUrlsArray.optString(i);
                        if (!TextUtils.isEmpty(url)) {
                            filterUrls.add(url);
                        }
                    }
                }
            } catch (Exception exception) {
                // ignore
            }
        }
        // Set even when no list was present or every parse failed, so checkPolicy switches to
        // list-based decisions after any call.
        configLoaded = true;
    }

    /**
     * Returns 0 for a null ad or an ad without an interceptor. checkPolicy never intercepts for
     * mode 0.
     */
    public static int modeOf(AdData data) {
        if (data == null) {
            return 0;
        }
        UrlInterceptor interceptor = data.getUrlInterceptor();
        return interceptor == null ? 0 : interceptor.mode;
    }

    /**
     * Returns true when the navigation should be intercepted. url must be non-null, because
     * startsWith is called on it first. The steps run in this order: prefix skip, remote rule,
     * session check, ignore list, black list, landing report, mode policy. callback is the
     * per-web-view flag that applyRule sets once a rule has acted.
     */
    public static boolean shouldIntercept(final WebView webView, AtomicInteger callback, final AdSession session, String url, boolean firstTime, boolean mainFrame) {

        // URLs with these prefixes are never intercepted and never reach the remote lookup.
        if (
                url.startsWith(decrypt_string.decrypt(new int[]{62527, 93, 70, 75, 90, 91, 94, 81, 92, 90}))
                        || url.startsWith(decrypt_string.decrypt(new int[]{16676, 74, 69, 80, 77, 82, 65, 69, 84, 84}))
                        || url.startsWith(decrypt_string.decrypt(new int[]{37320, 170, 172, 187}))
        ) {
            return false;
        }

        // resolveRule runs only when isAllowedUrl returns false, and it may block this thread on a
        // network call. A true result intercepts before any session or list check.
        if (!DeviceStatusUtils.isAllowedUrl(url, callback) && resolveRule(webView, callback, url, true)) {
            return true;
        }

        // Without a session there is no ad or mode, so the list and policy checks cannot run.
        if (session == null) {
            return false;
        }

        // 忽略指定URL
        if (matchesAny(url, blockedUrls)) {
            return false;
        }

        // Matching the black list returns before the landing report and the mode policy, so a URL
        // on both the black and white lists is never reported as a landing.
        if (matchesAny(url, blackUrls)) {
            return false;
        }

        // A whitelist match only submits a landing report; the decision continues to the mode
        // policy below.
        if (matchesAny(url, whiteUrls)) {
            reportLanding(session.getAd(), url);
        }

        // The session picks the mode for main-frame versus sub-frame loads. checkPolicy also uses
        // mainFrame to decide whether the scheme check applies.
        int mode = session.getInterceptMode(mainFrame);
        boolean result = checkPolicy(url, mode, firstTime, mainFrame);
        // Interceptions made by the fallback rules, before configuration is loaded, are not
        // reported.
        if (result && configLoaded) {
            reportUrl(session.getAd(), url);
        }
        return result;
    }

    private static boolean resolveRule(final WebView webView, AtomicInteger callback, final String url, final boolean grading) {

        String cacheKey = decrypt_string.decrypt(new int[]{57644, 79, 64, 67, 89, 72, 115, 92, 77, 88, 68, 115, 79, 68, 73, 79, 71, 115, 94, 73, 95});
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (webView == null) {
            return false;
        }

        // A one-element array lets the anonymous callback write the result. Its initial value is
        // also sent in the request body and stays the result if the request fails.
        final String[] resultHolder = {decrypt_string.decrypt(new int[]{37150})};
        try {
            final String path = Uri.parse(url).getPath();
            if (urlCache.containsKey(path)) {
                return applyRule(callback, urlCache.get(path), url, webView, grading);
            }
            // Persisted entries are not reloaded while a delayed persist is pending, because put
            // would overwrite newer in-memory rules with the older stored ones.
            if (!refreshing) {
                PreferenceStore cache = CacheFactory.getStore(cacheKey);
                Set<String> cacheUrls = cache.getStringSet(cacheKey, new HashSet<String>());
                for (String item : cacheUrls) {
                    if (!TextUtils.isEmpty(item)) {
                        String SPLITTER = decrypt_string.decrypt(new int[]{53849, 117});
                        // The persisted format is the path, a separator and the rule, as written
                        // by the delayed runnable below. split treats the separator as a regular
                        // expression.
                        String[] parts = item.split(SPLITTER);
                        urlCache.put(parts[0], parts[1]);
                    }
                }
                if (urlCache.containsKey(path)) {
                    return applyRule(callback, urlCache.get(path), url, webView, grading);
                }
            }
            // On a cache miss the rule comes from a fixed endpoint, with query parameters that
            // include the device id.
            HttpRequest request = NetClientHolder.getInstance().getNetClient().getConnectionApi();
            request.setUrl(Uri.parse(decrypt_string.decrypt(new int[]{48027, 243, 239, 239, 235, 232, 161, 180, 180, 232, 248, 248, 181, 249, 226, 239, 254, 255, 250, 245, 248, 254, 181, 248, 244, 246, 180, 232, 248, 248, 196, 232, 255, 240, 180, 238, 233, 247, 196, 232, 248, 250, 245, 196, 237, 175}))
                    .buildUpon()
                    .appendQueryParameter(decrypt_string.decrypt(new int[]{22727, 166, 174, 163}), decrypt_string.decrypt(new int[]{34935, 70, 70, 79, 70}))
                    .appendQueryParameter(decrypt_string.decrypt(new int[]{20891, 255, 254, 237, 242, 248, 254, 196, 235, 247, 250, 239, 253, 244, 233, 246}), decrypt_string.decrypt(new int[]{53791, 126, 113, 123, 109, 112, 118, 123}))
                    .appendQueryParameter(decrypt_string.decrypt(new int[]{7767, 51, 50, 33, 62, 52, 50, 8, 62, 51}), AppInfoUtils.getDeviceId())
                    .appendQueryParameter(decrypt_string.decrypt(new int[]{39302, 245, 229, 229, 217, 235, 233, 226, 227}), decrypt_string.decrypt(new int[]{29631, 205, 222, 200}))
                    .appendQueryParameter(decrypt_string.decrypt(new int[]{27102, 173, 189, 189, 129, 184, 172, 177, 179}), decrypt_string.decrypt(new int[]{23418, 59, 10, 10}))
                    .toString());
            // The request body carries the current time, the full URL and the initial result
            // value.
            JSONObject params = new JSONObject();
            params.put(decrypt_string.decrypt(new int[]{35522, 182, 177}), System.currentTimeMillis());
            params.put(decrypt_string.decrypt(new int[]{55770, 169, 185, 191, 180, 191}), decrypt_string.decrypt(new int[]{59392, 99, 111, 109, 109, 111, 110}));
            params.put(decrypt_string.decrypt(new int[]{13775, 186, 189, 163}), url);
            params.put(decrypt_string.decrypt(new int[]{22431, 250, 231, 235, 237, 254}), resultHolder[0]);
            request.setJsonBody(params);
            // The latch turns the asynchronous request into a blocking call. It is counted down in
            // the finally of onResponse and in onFailure, so both outcomes release the waiting
            // thread.
            final CountDownLatch latch = new CountDownLatch(1);
            request.enqueue(new NetCallback() {
                @Override
                public void onResponse(BaseRequest request, NetResponse response) {
                    try {
                        JSONObject ret = new JSONObject(response.getBody());
                        JSONObject data = ret.optJSONObject(decrypt_string.decrypt(new int[]{31167, 219, 222, 203, 222}));
                        // The rule is a string field of the response's data object. An empty value
                        // returns without caching, and the finally still releases the latch.
                        resultHolder[0] = data.optString(decrypt_string.decrypt(new int[]{7873, 173, 160, 163, 164, 173}));
                        if (TextUtils.isEmpty(resultHolder[0])) {
                            return;
                        }
                        // limit size
                        if (urlCache.size() > 1000) {
                            // HashMap iteration order is unspecified, so 200 arbitrary entries are
                            // removed. For example, a map of 1001 entries drops to 801 and then to
                            // 802 after the put below.
                            Iterator<Map.Entry<String, String>> it = urlCache.entrySet().iterator();
                            for (int i = 0; i < 200; i++) {
                                it.next();
                                it.remove();
                            }
                        }
                        urlCache.put(path, resultHolder[0]);
                        // At most one persist is scheduled at a time. Later results only update
                        // memory until the runnable runs 30 minutes later (1800 × 1000 ms) and
                        // writes a snapshot of everything cached by then.
                        if (!refreshing) {
                            refreshing = true;
                            // persist the cached rules later
                            MainHandler.get().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String cacheKey = decrypt_string.decrypt(new int[]{27609, 186, 181, 182, 172, 189, 134, 169, 184, 173, 177, 134, 186, 177, 188, 186, 178, 134, 171, 188, 170});
                                    PreferenceStore cache = CacheFactory.getStore(cacheKey);
                                    // The store is cleared and rewritten from the whole in-memory
                                    // map, so it mirrors the cache, including evictions.
                                    cache.clear();
                                    HashSet<String> cacheUrls = new HashSet<>();
                                    for (Map.Entry<String, String> entry : urlCache.entrySet()) {
                                        cacheUrls.add(entry.getKey() + decrypt_string.decrypt(new int[]{23153, 93}) + entry.getValue());
                                    }
                                    cache.putStringSet(cacheKey, cacheUrls);
                                    // Clearing the flag allows the next persist to be scheduled
                                    // and lets resolveRule read the store again.
                                    refreshing = false;
                                }
                            }, 1800 * 1000);
                        }
                    } catch (Throwable ignore) {

                    } finally {
                        latch.countDown();
                    }
                }

                @Override
                public void onFailure(BaseRequest request, IOException e) {
                    latch.countDown();
                }
            });
            // wait for the rule request to finish
            latch.await();
        } catch (Throwable ignore) {
            // Any failure, including a malformed response or an interrupted wait, means no
            // interception.
            return false;
        }
        // Uses the fetched rule, or the initial value if the request failed or returned an empty
        // rule.
        return applyRule(callback, resultHolder[0], url, webView, grading);
    }

    /**
     * Returns true to intercept. callback works as a shared flag: once it holds 1, every later
     * call returns true without acting again. Only one rule value acts; it sets the flag and opens
     * a page from the web view's context. Any other non-empty rule returns false.
     */
    private static boolean applyRule(AtomicInteger callback, String rule, String url, WebView webView, boolean grading) {
        if (webView == null) {
            return false;
        }
        if (TextUtils.isEmpty(rule)) {
            return false;
        }
        if (callback == null) {
            return false;
        }
        if (callback.get() == 1) { // 已经拦截了
            return true;
        }
        if (rule.equals(decrypt_string.decrypt(new int[]{4667, 89, 87, 90, 88, 80}))) {
            callback.set(1);
            AdActionLauncher.openPageWithFlag(webView.getContext(), null, true, null);
            return true;
        }
        return false;
    }

    /**
     * Overload for the request-based web view callback. A null request or a null URL returns
     * false; otherwise the URL string goes through the main overload.
     */
    public static boolean shouldIntercept(WebView webView, AtomicInteger callback, AdSession session, WebResourceRequest request, boolean firstTime, boolean mainFrame) {

        if (request == null) {
            return false;
        }

        Uri url = request.getUrl();
        if (url == null) {
            return false;
        }

        return shouldIntercept(webView, callback, session, url.toString(), firstTime, mainFrame);
    }

    /**
     * Returns true when the URL is exempt, meaning configuration is not loaded yet or the URL
     * matches a filter pattern, and reports the URL, HTTP code, that flag and the ad tag either
     * way. The report is built later, when the reporter runs call().
     */
    public static boolean reportEvent(final AdSession session, final int httpCode, final String url) {
        boolean isExempt = false;
        if (!configLoaded || matchesAny(url, filterUrls)) {
            isExempt = true;
        }
        // A final copy of the flag, so the anonymous callable can capture it.
        final boolean TEXT_NOTEXEMPT = isExempt;
        ReportCallable callable = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                JSONObject extraJson = new JSONObject();
                try {

                    extraJson.putOpt(decrypt_string.decrypt(new int[]{6560, 213, 210, 204}), url);
                    extraJson.putOpt(decrypt_string.decrypt(new int[]{25853, 137, 132, 141, 152}), httpCode);
                    extraJson.putOpt(decrypt_string.decrypt(new int[]{45462, 255, 229, 201, 244, 250, 249, 245, 253}), TEXT_NOTEXEMPT);
                    extraJson.putOpt(decrypt_string.decrypt(new int[]{11284, 119, 97, 103, 96, 123, 121, 113, 102, 75, 125, 112}), DeviceStatusUtils.getAdTag(session.getAd()));
                    return BaseReportData.create()
                            .setType(decrypt_string.decrypt(new int[]{30345, 250, 253, 232, 253, 250, 214, 237, 224, 232, 229, 230, 238, 214, 251, 236, 249, 230, 251, 253, 214, 251, 252, 229, 236}))
                            .setExtraInfo(session.getAd().getExtra())
                            .setExtra(extraJson.toString());
                } catch (Throwable ignore) {

                }
                // If building the report throws, an empty report is returned instead of
                // propagating the error.
                return BaseReportData.create();
            }
        };
        EventReporter.getInstance().submitTask(callable, decrypt_string.decrypt(new int[]{19901, 206, 201, 220, 201, 206, 226, 217, 212, 220, 209, 210, 218, 226, 207, 216, 205, 210, 207, 201, 226, 207, 200, 209, 216}));
        return TEXT_NOTEXEMPT;
    }

    /**
     * Main-frame URLs count as trusted only with one of two scheme prefixes; sub-frame URLs always
     * count as trusted. For example, in mode 2 with configuration loaded, a main-frame URL without
     * either prefix returns true before any list is checked. In mode 3 a first load returns true
     * regardless. In mode 1 nothing is intercepted until configuration is loaded. Any other mode
     * returns false.
     */
    private static boolean checkPolicy(String url, int mode, boolean firstTime, boolean mainFrame) {
        boolean trusted = true;
        if (mainFrame) {
            trusted = url.startsWith(decrypt_string.decrypt(new int[]{12397, 5, 25, 25, 29, 87, 66, 66}))
                    || url.startsWith(decrypt_string.decrypt(new int[]{42164, 220, 192, 192, 196, 199, 142, 155, 155}));
        }
        boolean untrusted = !trusted;

        switch (mode) {
            case 1:
                // Mode 1 intercepts only URLs on the check list.
                if (!configLoaded) {
                    return false;
                }
                return matchesAny(url, checkUrls);
            case 2:
                // Mode 2 with no configuration yet intercepts only the first load.
                if (!configLoaded) {
                    return firstTime;
                }
                if (untrusted) {
                    return true;
                }
                return matchesAny(url, redirectUrls) || matchesAny(url, checkUrls);
            case 3:
                // Mode 3 intercepts the first load, and every load while configuration is missing.
                if (firstTime || !configLoaded) {
                    return true;
                }
                if (untrusted) {
                    return true;
                }
                return matchesAny(url, redirectUrls) || matchesAny(url, checkUrls);
        }
        return false;
    }

    private static boolean matchesAny(String src, Set<String> targets) {

        if (src == null) {
            return false;
        }

        try {
            for (String pattern : targets) {
                if (Pattern.compile(pattern).matcher(src).find()) {
                    return true;
                }
            }
        } catch (Exception exception) {
            // An invalid pattern ends the loop here, so the patterns after it are not tried and
            // the result is false.
            Logger.warn(decrypt_string.decrypt(new int[]{8194, 72, 119, 111, 114, 79, 109, 102, 103, 110}), decrypt_string.decrypt(new int[]{28868}) + exception.getMessage());
        }

        return false;
    }

    /**
     * Reports an intercepted URL along with the ad, creative and request ids and the ad tag; the
     * ids travel as a nested JSON string. The report is built only when the reporter runs call().
     */
    public static void reportUrl(final AdData ad, final String url) {
        ReportCallable callable = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                JSONObject reportJson = new JSONObject();
                reportJson.putOpt(decrypt_string.decrypt(new int[]{18325, 224, 231, 249}), url);

                JSONObject extraJson = new JSONObject();
                extraJson.put(decrypt_string.decrypt(new int[]{57572, 133, 141, 128}), ad.getAdId());
                extraJson.put(decrypt_string.decrypt(new int[]{3633, 82, 88, 85}), ad.getCreativeId());
                extraJson.put(decrypt_string.decrypt(new int[]{34085, 87, 64, 84, 122, 76, 65}), ad.getRequestId());
                extraJson.put(decrypt_string.decrypt(new int[]{24356, 71, 81, 87, 80, 75, 73, 65, 86, 123, 77, 64}), DeviceStatusUtils.getAdTag(ad));
                reportJson.putOpt(decrypt_string.decrypt(new int[]{61435, 158, 131, 143, 137, 154, 178, 149, 157, 148}), extraJson.toString());

                return BaseReportData.create()
                        .setType(decrypt_string.decrypt(new int[]{30729, 122, 125, 104, 125, 122, 86, 107, 101, 102, 106, 98, 86, 123, 108, 121, 102, 123, 125}))
                        .setExtraInfo(ad.getExtra())
                        .setExtra(reportJson.toString());
            }
        };
        EventReporter.getInstance().submitTask(callable, decrypt_string.decrypt(new int[]{44634, 41, 46, 59, 46, 41, 5, 56, 54, 53, 57, 49, 5, 40, 63, 42, 53, 40, 46}));
    }

    /**
     * Reports that a whitelisted landing URL was loaded, with the ad's extra info attached.
     */
    public static void reportLanding(final AdData ad, final String url) {
        ReportCallable callable = new ReportCallable() {
            @Override
            public JsonConvertible call() throws Exception {
                JSONObject reportJson = new JSONObject();
                reportJson.putOpt(decrypt_string.decrypt(new int[]{42916, 209, 214, 200}), url);
                return BaseReportData.create()
                        .setType(decrypt_string.decrypt(new int[]{32604, 47, 40, 61, 40, 47, 3, 41, 46, 48, 3, 46, 57, 44, 51, 46, 40, 3, 46, 41, 48, 57}))
                        .setExtraInfo(ad.getExtra())
                        .setExtra(reportJson.toString());
            }
        };
        EventReporter.getInstance().submitTask(callable, decrypt_string.decrypt(new int[]{36779, 216, 223, 202, 223, 216, 244, 222, 217, 199, 244, 217, 206, 219, 196, 217, 223, 244, 217, 222, 199, 206}));
    }

    /**
     * Returns the live set, not a copy, so callers see later replacements made by loadConfig.
     */
    public static Set<String> getTrustedUrls() {
        return trustedUrls;
    }

    /**
     * The interceptor proceeds with the request first and only inspects the response, so it always
     * returns the response unchanged. Three headers are read, each defaulting to the same fallback
     * string when absent.
     */
    public static Interceptor createInterceptor() {
        return new Interceptor() {
            @Override
            public ClientResponse intercept(Interceptor.Chain chain) throws IOException {
                ClientResponse response = chain.proceed(chain.request());

                final String its = response.header(decrypt_string.decrypt(new int[]{32904, 235, 251, 226, 165, 228, 231, 235, 233, 252, 225, 231, 230, 165, 250, 237, 235, 231, 250, 236}), decrypt_string.decrypt(new int[]{56817}));
                final String status = response.header(decrypt_string.decrypt(new int[]{37022, 253, 237, 244, 179, 237, 241, 235, 236, 253, 251, 179, 248, 236, 241, 243}), decrypt_string.decrypt(new int[]{56817}));
                final String webview = response.header(decrypt_string.decrypt(new int[]{650, 233, 249, 224, 167, 239, 242, 254, 248, 235, 167, 227, 228, 236, 229}), decrypt_string.decrypt(new int[]{56817}));

                String url = decrypt_string.decrypt(new int[]{56817});
                String final_url = decrypt_string.decrypt(new int[]{56817});

                // Responses with this status code get a separate report with the response message
                // and two of the headers.
                if (response.code() == 8848) {
                    final String message = response.message();
                    ReportCallable callable = new ReportCallable() {
                        @Override
                        public JsonConvertible call() throws Exception {
                            JSONObject extraJson = new JSONObject();
                            extraJson.putOpt(decrypt_string.decrypt(new int[]{27503, 26, 29, 3}), message);
                            extraJson.putOpt(decrypt_string.decrypt(new int[]{44696, 235, 247, 237, 234, 251, 253, 222, 234, 247, 245}), status);
                            extraJson.putOpt(decrypt_string.decrypt(new int[]{26004, 241, 236, 224, 230, 245, 221, 250, 242, 251}), webview);
                            return BaseReportData.create()
                                    .setType(decrypt_string.decrypt(new int[]{14800, 163, 164, 177, 164, 163, 143, 190, 181, 164, 143, 178, 188, 191, 179, 187, 143, 165, 162, 188}))
                                    .setExtra(extraJson.toString());
                        }
                    };
                    EventReporter.getInstance().submitTask(callable, decrypt_string.decrypt(new int[]{35408, 35, 36, 49, 36, 35, 15, 62, 53, 36, 15, 50, 60, 63, 51, 59, 15, 37, 34, 60}));
                }

                int code = 0;

                try {
                    // Only a chain with more than one element sets the first and last URLs;
                    // otherwise both keep their fallback values.
                    String[] redirects = splitParts(its);
                    if (redirects != null && redirects.length > 1) {
                        url = redirects[0];
                        final_url = redirects[redirects.length - 1];
                    }
                    // If parsing the status throws, or splitParts throws on a one-character
                    // header, code stays 0 and the redirect report below is skipped.
                    int _status = Integer.parseInt(status);
                    code = _status;
                } catch (Exception ignore) {
                }
                // A redirect report is sent only when the chain header is present and the status
                // parsed to a non-zero value.
                if (TextUtils.isEmpty(its) || code == 0) {
                    return response;
                }
                // Chains that start at a black-listed URL are not reported.
                if (matchesAny(url, blackUrls)) {
                    return response;
                }
                final String firstUrl = url;
                final String lastUrl = final_url;
                ReportCallable callable = new ReportCallable() {
                    @Override
                    public JsonConvertible call() throws Exception {
                        JSONObject extraJson = new JSONObject();
                        extraJson.putOpt(decrypt_string.decrypt(new int[]{34495, 202, 205, 211}), its);
                        extraJson.putOpt(decrypt_string.decrypt(new int[]{38152, 123, 103, 125, 122, 107, 109, 78, 122, 103, 101}), status);
                        extraJson.putOpt(decrypt_string.decrypt(new int[]{44441, 234, 246, 236, 235, 250, 252, 204, 235, 245}), firstUrl);
                        extraJson.putOpt(decrypt_string.decrypt(new int[]{63154, 214, 215, 193, 198, 231, 192, 222}), lastUrl);
                        extraJson.putOpt(decrypt_string.decrypt(new int[]{60473, 92, 65, 77, 75, 88, 112, 87, 95, 86}), webview);
                        return BaseReportData.create()
                                .setType(decrypt_string.decrypt(new int[]{25895, 84, 83, 70, 83, 84, 120, 73, 66, 83, 120, 75, 72, 68, 70, 83, 78, 72, 73, 84, 120, 82, 85, 75}))
                                .setExtra(extraJson.toString());
                    }
                };
                EventReporter.getInstance().submitTask(callable, decrypt_string.decrypt(new int[]{42462, 173, 170, 191, 170, 173, 129, 176, 187, 170, 129, 178, 177, 189, 191, 170, 183, 177, 176, 173, 129, 171, 172, 178}));
                return response;
            }
        };
    }

    /**
     * Drops the first and last characters of the value, then splits the rest on a separator that
     * split treats as a regular expression. A value of length n keeps the characters at indices 1
     * to n−2. A value of length 2 therefore yields one empty element, a value of length 1 throws,
     * and a null or empty value returns null.
     */
    public static String[] splitParts(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String BLOCK = decrypt_string.decrypt(new int[]{13416, 68});

        return url.substring(1, url.length() - 1).split(BLOCK);
    }

    /**
     * Written by the network callback and by the main-thread runnable, and read on the thread
     * running resolveRule; volatile makes each write visible across those threads.
     */
    private static volatile boolean refreshing = false;
}
