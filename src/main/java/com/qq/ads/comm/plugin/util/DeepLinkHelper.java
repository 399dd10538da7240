/*
 * Chooses an app to open a deep link, using a JSON list of entries that each name device
 * manufacturers, candidate packages, a URL format and a flag mask. loadConfig parses that list
 * from ConfigManager or from a built-in Base64 default. It stores in the volatile config the first
 * entry whose manufacturer list contains Build.MANUFACTURER. Every getter calls loadConfig while
 * config is still null, so a device with no matching entry re-reads and re-parses on each call.
 * openInMatchingApp checks isFlagEnabled, formats the link with urlFormat and returns an intent
 * for the first package able to resolve it.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.charset.DefaultCharset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deep-link helper: opens a link in an installed app chosen by a per-manufacturer config.
 */
public class DeepLinkHelper {

    private static final String TAG = "p0";

    /**
     * Set only inside loadConfig's lock, and only after every field of the entry is filled, so the
     * volatile write publishes a complete object. It stays null until some entry matches this
     * device.
     */
    private static volatile RemoteConfig config;

    /**
     * 0xf sets bits 1, 2, 4 and 8, so isFlagEnabled accepts any config whose flags hold one of
     * them; for example flags 0x4 gives 0x4 & 0xf = 4 > 0.
     */
    public static long getDefaultFlags() {
        return 0xf;
    }

    /**
     * @return the intent if an activity can handle it, null otherwise
     */
    private static Intent resolveIntent(Context ctx, Intent intent) {
        if (ctx.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            return intent;
        }
        return null;
    }

    /**
     * Builds an intent for the first configured package that can open the link.
     *
     * @return open Intent on success, null on failure
     */
    public static Intent openInMatchingApp(Context ctx, String dp, long flags) {

        if (TextUtils.isEmpty(dp)) {
            return null;
        }

        // Returns null when flags is zero or negative, when no entry matched this device, or when
        // the configured flags share no bit with the requested ones.
        if (!isFlagEnabled(flags)) {
            return null;
        }

        // isFlagEnabled() only returns true once the config is loaded
        String[] packageNames = config.packageNames;
        String urlFormat = config.urlFormat;
        if (packageNames != null) {
            // Packages are tried in their configured order and the first one with a resolvable
            // activity wins. Empty names are skipped, such as the single empty name left when the
            // package key is missing.
            for (String pkg : packageNames) {
                if (!TextUtils.isEmpty(pkg)) {
                    if (!TextUtils.isEmpty(urlFormat)) {
                        // dp is substituted into urlFormat by String.format; for example the
                        // format x%s with dp abc yields xabc.
                        String dplink = String.format(urlFormat, dp);
                        Uri uri = Uri.parse(dplink);
                        Intent intent = new Intent(decrypt_string.decrypt(new int[] { 31246, 111, 96, 106, 124, 97, 103, 106, 32, 103,
                                96, 122, 107, 96, 122, 32, 111, 109, 122, 103, 97, 96, 32, 88, 71, 75, 89 }), uri);
                        // Pinning the intent to pkg means only that app is considered, so a
                        // package that is not installed or cannot handle the URI falls through to
                        // the next one.
                        intent.setPackage(pkg);
                        // Android requires NEW_TASK when an activity is started from a context
                        // that is not an activity, such as the application context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Intent openIntent = resolveIntent(ctx, intent);
                        if (openIntent != null) {
                            Logger.logFormatted(decrypt_string.decrypt(new int[] { 18908, 187, 184, 168, 131, 168, 189, 187, 131, 189,
                                    172, 172, 175, 168, 179, 174, 185 }), decrypt_string.decrypt(new int[] { 28921, 137, 146, 158, 183, 152, 148, 156, 196, 220,
                                    138, 213, 217, 140, 139, 144, 196, 220, 138 }), new Object[] { pkg, dplink });
                            return openIntent;
                        }
                    }
                }
            }
        }

        // Reached when there are no package names, the URL format is empty, or no listed app
        // resolves the link.
        return null;
    }

    /**
     * Does the same substitution as openInMatchingApp but with no flag gate and no package check.
     * Returns null for an empty dp, for an unmatched device or for an empty format.
     */
    public static String buildUrl(String dp) {
        if (TextUtils.isEmpty(dp)) {
            return null;
        }

        if (config == null) {
            loadConfig();
        }

        if (config != null && !TextUtils.isEmpty(config.urlFormat)) {
            return String.format(config.urlFormat, dp);
        }
        return null;
    }

    /**
     * @return whether any bit of {@code check} is set in the configured flags
     */
    public static boolean isFlagEnabled(long check) {
        if (check <= 0) {
            return false;
        }

        if (config == null) {
            loadConfig();
        }

        // This is a bitwise test. With flags 0x5, a check of 0x2 gives 0 and so false, while a
        // check of 0xf gives 0x5 and so true. Because check is positive, the AND is never
        // negative.
        return config != null && (config.flags & check) > 0;
    }

    public static long getFlags() {
        if (config == null) {
            loadConfig();
        }
        return config == null ? 0 : config.flags;
    }

    /**
     * Unlike isFlagEnabled, this needs the whole mask to be equal: flags 0xC pass
     * isFlagEnabled(0x8) but fail isFlagExact(0x8).
     */
    private static boolean isFlagExact(long check) {
        if (check <= 0) {
            return false;
        }

        if (config == null) {
            loadConfig();
        }

        return config != null && config.flags == check;
    }

    /**
     * Returns the config's own array rather than a copy, so a caller that changes it also changes
     * what openInMatchingApp tries. Returns null when no entry matched.
     */
    public static String[] getPackageNames() {
        if (config == null) {
            loadConfig();
        }
        return config == null ? null : config.packageNames;
    }

    /**
     * Loads the deep-link config (from ConfigManager, else the built-in Base64 default)
     * and keeps the first entry that matches this device's manufacturer.
     */
    private static void loadConfig() {
        // The class-level lock makes concurrent first callers load only once. The re-check inside
        // it returns early when another thread set config while this one was waiting.
        synchronized (DeepLinkHelper.class) {
            if (config != null) {
                return;
            }

            ConfigManager helper = PluginManager.getInstance().getHelper();
            String cfg = helper.getStringOrNull(decrypt_string.decrypt(new int[] { 29550, 29, 3, 8, 29 }));
            // The built-in Base64 text is used only when the remote value, looked up by a decoded
            // key, is missing or empty. Its bytes are turned into a string with DefaultCharset.a.
            if (TextUtils.isEmpty(cfg)) {
                byte[] decoded = Base64.decode(decrypt_string.decrypt(new int[] { 33665, 214, 178, 242, 232, 227, 210, 200, 183, 204,
                        210, 246, 232, 227, 232, 200, 183, 200, 234, 233, 215, 208, 215, 229, 199, 210, 210,
                        200, 242, 200, 239, 192, 232, 206, 232, 203, 235, 227, 179, 177, 244, 224, 201, 215,
                        233, 229, 179, 215, 241, 205, 236, 199, 246, 226, 198, 176, 233, 226, 236, 245, 237,
                        229, 194, 203, 184, 205, 201, 242, 232, 227, 210, 200, 183, 204, 232, 246, 232, 227,
                        232, 200, 183, 200, 237, 233, 203, 208, 212, 184, 207, 210, 210, 200, 242, 200, 239,
                        192, 232, 206, 232, 203, 235, 227, 179, 177, 244, 228, 198, 237, 233, 227, 179, 176,
                        241, 205, 236, 176, 233, 226, 236, 245, 237, 229, 194, 203, 184, 205, 201, 242, 232,
                        227, 210, 200, 183, 207, 194, 246, 232, 227, 232, 200, 183, 200, 234, 184, 208, 212,
                        196, 185, 232, 205, 194, 203, 246, 200, 235, 238, 232, 216, 179, 184, 245, 205, 236,
                        184, 246, 226, 198, 185, 244, 227, 214, 199, 248, 224, 179, 215, 177, 205, 198, 207,
                        247, 227, 210, 180, 238, 219, 217, 237, 177, 216, 217, 192, 244, 227, 214, 199, 248,
                        224, 179, 215, 177, 200, 239, 177, 242, 228, 248, 203, 245, 200, 235, 238, 181, 205,
                        194, 203, 244, 200, 235, 238, 232, 215, 234, 237, 214, 213, 248, 200, 242, 200, 239,
                        192, 232, 206, 232, 203, 235, 227, 179, 177, 244, 216, 236, 203, 243, 205, 236, 199,
                        246, 226, 201, 207, 177, 227, 178, 203, 237, 200, 239, 177, 242, 228, 248, 203, 245,
                        200, 235, 238, 249, 207, 232, 246, 232, 227, 232, 200, 183, 200, 234, 233, 209, 213,
                        234, 184, 210, 200, 232, 246, 232, 226, 194, 200, 183, 200, 236, 207, 247, 227, 210,
                        180, 238, 229, 214, 199, 178, 219, 214, 234, 244, 216, 217, 195, 246, 227, 214, 199,
                        248, 224, 179, 215, 177, 200, 239, 177, 242, 228, 248, 203, 245, 200, 235, 238, 251,
                        204, 232, 246, 232, 227, 232, 200, 183, 200, 237, 207, 195, 213, 215, 207, 215, 213,
                        234, 226, 232, 205, 194, 203, 246, 200, 235, 238, 232, 216, 179, 184, 245, 205, 239,
                        207, 237, 216, 248, 180, 233, 227, 236, 211, 248, 227, 179, 237, 234, 205, 236, 199,
                        246, 226, 194, 180, 251, 216, 214, 176, 251, 229, 214, 180, 239, 216, 217, 195, 246,
                        226, 248, 200, 242, 200, 239, 212, 232, 206, 232, 203, 251, 216, 214, 176, 251, 229,
                        214, 180, 239, 216, 217, 195, 246, 226, 251, 238, 247, 205, 176, 195, 248, 227, 179,
                        211, 176, 216, 178, 211, 196, 219, 217, 211, 233, 224, 214, 246, 247, 203, 217, 204,
                        232, 231, 210, 249, 182, 200, 236, 177, 232, 206, 235, 216, 177, 205, 194, 203, 244,
                        200, 235, 238, 232, 213, 212, 215, 203, 214, 237, 212, 232, 205, 194, 203, 246, 200,
                        235, 238, 232, 216, 179, 184, 245, 205, 236, 176, 237, 224, 217, 241, 176, 205, 236,
                        176, 251, 229, 198, 184, 248, 219, 210, 203, 184, 205, 201, 242, 232, 227, 210, 200,
                        183, 204, 213, 200, 181, 205, 194, 203, 244, 200, 235, 238, 232, 214, 237, 211, 199,
                        200, 232, 246, 232, 226, 194, 200, 183, 200, 239, 241, 177, 219, 210, 180, 235, 227,
                        179, 177, 244, 227, 214, 199, 248, 224, 179, 215, 177, 200, 239, 177, 242, 228, 248,
                        203, 245, 200, 235, 238, 248, 207, 213, 216, 242, 200, 236, 181, 232, 206, 232, 203,
                        210, 211, 212, 211, 207, 210, 210, 200, 242, 200, 239, 192, 232, 206, 232, 203, 235,
                        227, 179, 177, 244, 228, 198, 237, 233, 227, 179, 176, 241, 205, 236, 176, 233, 226,
                        236, 245, 237, 229, 194, 203, 184, 205, 201, 242, 232, 227, 210, 200, 183, 207, 213,
                        196, 248, 205, 194, 203, 244, 200, 235, 238, 232, 213, 237, 215, 194, 210, 212, 196,
                        232, 205, 194, 203, 246, 200, 235, 238, 232, 216, 179, 184, 245, 205, 236, 180, 176,
                        216, 236, 237, 233, 205, 236, 180, 237, 227, 178, 207, 177, 227, 178, 203, 237, 200,
                        239, 177, 242, 228, 248, 203, 245, 200, 235, 238, 249, 204, 197, 200, 177, 205, 194,
                        203, 244, 200, 235, 238, 232, 212, 234, 215, 195, 213, 196, 176, 199, 200, 232, 246,
                        232, 226, 194, 200, 183, 200, 236, 207, 247, 227, 210, 180, 247, 226, 201, 195, 247,
                        205, 236, 176, 233, 226, 236, 245, 237, 229, 194, 249, 235, 227, 179, 177, 244, 224,
                        198, 215, 180, 229, 198, 199, 246, 205, 236, 176, 233, 226, 236, 245, 237, 229, 194,
                        203, 184, 205, 201, 242, 232, 227, 210, 200, 183, 204, 235, 192, 177, 206, 194, 246,
                        232, 227, 232, 200, 183, 200, 234, 184, 206, 211, 215, 195, 204, 215, 215, 204, 232,
                        205, 194, 203, 246, 200, 235, 238, 232, 216, 179, 184, 245, 205, 236, 184, 246, 226,
                        198, 185, 244, 227, 214, 199, 248, 224, 179, 215, 177, 205, 198, 207, 247, 227, 210,
                        180, 238, 219, 217, 237, 177, 216, 217, 192, 244, 227, 214, 199, 248, 224, 179, 215,
                        177, 200, 239, 177, 242, 228, 248, 203, 245, 200, 235, 238, 177, 204, 197, 234, 179,
                        205, 194, 203, 244, 200, 235, 238, 232, 204, 251, 216, 246, 200, 232, 246, 232, 226,
                        194, 200, 183, 200, 236, 207, 247, 227, 210, 180, 249, 224, 214, 233, 247, 227, 248,
                        180, 233, 226, 201, 195, 251, 229, 198, 184, 248, 219, 210, 249, 235, 227, 179, 177,
                        244, 227, 214, 199, 248, 224, 179, 215, 177, 205, 236, 207, 238, 219, 214, 180, 181,
                        224, 214, 199, 244, 219, 248, 203, 184, 217, 208, 188, 188 }), Base64.DEFAULT);
                if (decoded != null) {
                    cfg = new String(decoded, DefaultCharset.a);
                }
            }

            try {
                // The text must be a JSON array of objects. A parse error reaches the catch below
                // and leaves config null, so the next call retries the whole load.
                JSONArray cfgArray = new JSONArray(cfg);
                int len = cfgArray.length();

                for (int i = 0; i < len; i++) {
                    JSONObject json = cfgArray.optJSONObject(i);
                    if (json == null) {
                        continue;
                    }
                    RemoteConfig tmp = new RemoteConfig();
                    // optString yields an empty string for a missing key, so an entry without
                    // manufacturers is never chosen.
                    tmp.manufacturers = json.optString(decrypt_string.decrypt(new int[] { 22820, 74 }));
                    String names = json.optString(decrypt_string.decrypt(new int[] { 16964, 52 }));
                    if (names != null) {
                        // String.split treats the decoded separator as a regular expression. A
                        // missing key yields an empty string and so an array holding one empty
                        // name.
                        tmp.packageNames = names.split(decrypt_string.decrypt(new int[] { 57494, 186 }));
                    }
                    tmp.urlFormat = json.optString(decrypt_string.decrypt(new int[] { 34299, 142 }), decrypt_string.decrypt(new int[] {
                            35543, 186, 182, 165, 188, 178, 163, 237, 248, 248, 179, 178, 163, 182, 190, 187, 164, 232, 190, 179, 234, 242,
                            164 }));
                    // optLong gives 0 when the key is missing, which makes every flag check false
                    // for this entry.
                    tmp.flags = json.optLong(
                            decrypt_string.decrypt(new int[] { 31482, 151 }));

                    if (!TextUtils.isEmpty(tmp.manufacturers)) {
                        // The length check covers a string made only of separators, for which
                        // split returns an empty array.
                        String[] keywords = tmp.manufacturers.split(decrypt_string.decrypt(new int[] { 17255, 75 }));
                        if (keywords.length > 0) {
                            for (String keyword : keywords) {
                                if (!TextUtils.isEmpty(keyword) && keyword.equalsIgnoreCase(Build.MANUFACTURER)) {
                                    // The first matching entry wins and later entries are never
                                    // read; returning here also releases the lock.
                                    config = tmp;
                                    return;
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // The error is only logged and not rethrown, so callers get the same results as on
                // an unmatched device.
                Logger.logMessage(TAG, e
                        .getMessage());
            }
        }
    }

    public static boolean isFlag8Set() {
        return isFlagExact(0x8);
    }

    /**
     * Holds one parsed entry; its fields are filled before it is assigned to config and are not
     * changed afterwards.
     */
    private static class RemoteConfig {
        public String manufacturers;
        public String[] packageNames;
        public String urlFormat;
        public long flags;
    }
}
