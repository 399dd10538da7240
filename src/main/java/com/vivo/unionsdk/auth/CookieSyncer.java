/*
 * Saves cookie strings encrypted per account and writes them back into the WebView cookie store.
 * encryptAndSave encrypts a cookie string under a push message's display name and records that
 * name as the last account. syncCookies finds the account from update info parsed for a fixed URL,
 * decrypts that account's cookie string, splits it into name and value pairs, and sets each one on
 * CookieManager for the same URL. appContext is static and is replaced on every getInstance call,
 * so getInstance must be called before any other method.
 */
package com.vivo.unionsdk.auth;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class CookieSyncer {
    private static Context appContext;

    private CookieSyncer() {
    }

    private static final class Holder {
        private static final CookieSyncer instance = new CookieSyncer();
    }

    public static CookieSyncer getInstance(Context context) {
        appContext = context.getApplicationContext();
        return Holder.instance;
    }

    /**
     * Null or empty input yields an empty map; pieces that do not split into exactly two parts are
     * skipped, keys are trimmed but values are not, and a repeated key keeps its last value.
     */
    private static Map<String, String> parseCookies(String cookies) {
        Map<String, String> cookieMap = new HashMap<>();
        if (!TextUtils.isEmpty(cookies)) {
            String[] cookieArray = cookies.split(decrypt_string.decrypt(new int[]{41052, 103}));
            for (String cookie : cookieArray) {
                if (TextUtils.isEmpty(cookie)) {
                    continue;
                }
                String[] keyValuePair = cookie.split(decrypt_string.decrypt(new int[]{54015, 194}));
                if (keyValuePair.length == 2) {
                    cookieMap.put(keyValuePair[0].trim(), keyValuePair[1]);
                }
            }
        }
        return cookieMap;
    }

    public boolean encryptAndSave(PushMessage pushMessage, String encryptedCookie) {
        boolean result = false;
        String displayName = pushMessage != null ? pushMessage.getDisplayName() : null;
        // Returns false without touching storage when there is no message, no display name or no
        // cookie.
        if (TextUtils.isEmpty(displayName) || TextUtils.isEmpty(encryptedCookie)) {
            return result;
        }
        try {
            result = CookieEncryptUtil.encrypt(appContext, displayName, encryptedCookie);
            // The last account is updated even when encrypt returned false; if this line throws,
            // result keeps the value encrypt returned.
            CookieEncryptUtil.updateLastAccount(appContext, displayName);
        } catch (Exception e) {
            LOG.i(decrypt_string.decrypt(new int[]{9192, 171, 135, 135, 131, 129, 141, 187, 128, 137, 154, 141, 165, 137, 134, 137, 143, 141, 154}), decrypt_string.decrypt(new int[]{19912, 189, 184, 172, 169, 188, 173, 155, 160, 169, 186, 173, 139, 167, 167, 163, 161, 173, 232, 174, 169, 161, 164, 173, 172, 232, 173, 186, 186, 167, 186, 232, 245, 232}) + e.toString());
        }
        return result;
    }

    // Restores the saved cookies of the current account into the WebView cookie store.
    public void syncCookies(SyncCallback callback) {
        // A null callback skips the whole sync; on every other path onDone is called exactly once,
        // either before the early return or in the finally block.
        if (callback == null) {
            return;
        }
        String accountName;
        String accountCookie;
        String targetUrl = decrypt_string.decrypt(new int[]{56222, 176, 232, 247, 232, 241, 176, 253, 241, 243, 176, 253, 240});
        PushMessage message = CookieHelper.parseUpdateInfo(targetUrl);
        String logTag = decrypt_string.decrypt(new int[]{7374, 141, 161, 161, 165, 167, 171, 157, 166, 175, 188, 171, 131, 175, 160, 175, 169, 171, 188});
        if (message != null) {
            accountName = message.getDisplayName();
            // The fallback to the last saved account applies only when a message exists with an
            // empty name; a null message leads straight to the no-account exit.
            if (TextUtils.isEmpty(accountName)) {
                accountName = CookieEncryptUtil.getLastAccount(appContext);
                LOG.i(logTag, decrypt_string.decrypt(new int[]{43440, 195, 201, 222, 211, 227, 216, 209, 194, 213, 243, 223, 223, 219, 217, 213, 144, 223, 196, 216, 213, 194, 144, 221, 209, 217, 222, 255, 192, 213, 222, 249, 212, 144, 141, 144}) + accountName);
                LoginManager.getInstance().showMessage(accountName);
            }
        } else {
            accountName = null;
        }
        if (TextUtils.isEmpty(accountName)) {
            LOG.i(logTag, decrypt_string.decrypt(new int[]{13579, 120, 114, 101, 104, 88, 99, 106, 121, 110, 72, 100, 100, 96, 98, 110, 43, 102, 106, 98, 101, 68, 123, 110, 101, 66, 111, 43, 98, 120, 43, 110, 102, 123, 127, 114, 43, 42}));
            callback.onDone();
            return;
        }
        try {
            accountCookie = CookieEncryptUtil.decrypt(appContext, accountName);
            String field;
            if (!TextUtils.isEmpty(accountCookie)) {
                CookieManager.getInstance().setAcceptCookie(true);
                // Each pair is joined back into one cookie string and set on the same target URL
                // used for parsing.
                for (Map.Entry<String, String> entry : parseCookies(accountCookie).entrySet()) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    StringBuilder sb = new StringBuilder();
                    field = sb.append(entry.getKey()).append(decrypt_string.decrypt(new int[]{45207, 170})).append(entry.getValue()).toString();
                    cookieManager.setCookie(targetUrl, field);
                }
                // flush exists from API 21 and persists the new cookies to storage; older releases
                // skip it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().flush();
                }
            }
        } catch (Exception e) {
            // Decryption or CookieManager errors are only logged, and finally still calls onDone.
            StringBuilder sb = new StringBuilder();
            String field = sb.append(decrypt_string.decrypt(new int[]{9256, 91, 77, 92, 8, 75, 71, 71, 67, 65, 77, 8, 77, 90, 90, 71, 90, 8, 21, 8})).append(e.toString()).toString();
            LOG.e(logTag, field);
        } finally {
            callback.onDone();
        }
    }

    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }


    /**
     * Told when the cookie sync is over (whether or not cookies were restored).
     */
    public interface SyncCallback {
        void onDone();
    }
}
