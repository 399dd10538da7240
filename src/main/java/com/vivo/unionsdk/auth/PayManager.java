/*
 * Coordinates payment and user-center requests that the SDK hands to a separately installed client
 * app. It uses that app's version code and whether the device is a vivo phone to decide whether to
 * proceed locally, send a jump command or give up. startPayWithCode, startPay and
 * jumpToPayActivity each first call reset, then record the activity, pay info, callback and a
 * payMode that says which SdkManager call should finish the request. Results come back through
 * updatePayState and handleCloseResult, which either replay the stored request through
 * dispatchPayResult or fail it through notifyPayResult; both clear the request with reset once
 * they act. The payStarted and payInProgress flags block a second request of the same kind until a
 * result, a disconnect or resetPayState clears them.
 */
package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.cache.ConfigManager;
import com.vivo.unionsdk.client.PluginConnection;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

class PayManager {
    /**
     * Application context, used for version lookups, config reads and toasts, so the manager does
     * not depend on any one activity's lifetime.
     */
    private final Context appContext;
    /**
     * Activity the current request came from; dispatchPayResult and handleCloseResult only log
     * when it is null.
     */
    private Activity payActivity;
    /**
     * Stored only for payMode 1 and 2 so the callback can be replayed or failed later; reset
     * clears it.
     */
    private VivoPayCallback payCallback;
    private VivoPayInfo payInfo;
    /**
     * Only used by payMode 2, where dispatchPayResult passes it to SdkManager.payWithFlag; -1
     * means none is stored.
     */
    private int requestCode = -1;
    /**
     * Stored request kind: -1 none, 0 the user-center/login path from startPayWithCode, 1 a plain
     * pay from startPay, 2 a pay from jumpToPayActivity. dispatchPayResult and notifyPayResult
     * branch on it.
     */
    private int payMode = -1;
    /**
     * Set by startPay and cleared by notifyPayResult in mode 1, a disconnect or resetPayState;
     * while it is set, startPay returns true and does nothing.
     */
    private boolean payInProgress = false;
    /**
     * The same guard for startPayWithCode; notifyPayResult clears it in mode 0.
     */
    private boolean payStarted = false;
    /**
     * Set by updatePayState when a result is to be delivered later and consumed by
     * checkPendingResult; each start method and a broken session clear it.
     */
    private boolean resultPending = false;

    PayManager(Context context) {
        // getApplicationContext returns the process-wide context, so holding it does not keep the
        // caller's activity alive.
        appContext = context.getApplicationContext();
    }

    /**
     * Forgets the stored request, so a later dispatch or notify finds payActivity null or mode -1.
     * The busy flags are kept unless the queried client reports a version code of zero or less;
     * then resetPayState clears them too, so an earlier request cannot block a new one.
     */
    private void reset() {
        payMode = -1;
        payInfo = null;
        payCallback = null;
        requestCode = -1;
        payActivity = null;
        if (Helpers.getAppVersionCode(appContext, decrypt_string.decrypt(new int[]{43557, 70, 74, 72, 11, 83, 76, 83, 74, 11, 86, 65, 78, 85, 73, 80, 66, 76, 75})) <= 0) {
            resetPayState();
            return;
        }
    }

    /**
     * True only for a non-negative version code below 600 on a vivo phone. For example, 450 on
     * vivo gives true, while 450 elsewhere, 700 anywhere or a negative code gives false.
     */
    private boolean isLegacyVivoApp() {
        int versionCode = Helpers.getAppVersionCode(appContext, decrypt_string.decrypt(new int[]{13661, 62, 50, 48, 115, 43, 52, 43, 50, 115, 46, 57, 54, 45, 49, 40, 58, 52, 51}));
        if (versionCode < 0) {
            return false;
        }
        if (versionCode < 600 && Helpers.isVivoMobile()) {
            return true;
        }
        return false;
    }

    /**
     * The connection to the client app changed state; once it is lost the running payment is over.
     */
    public void updateSession(int state, boolean disconnected) {
        if (disconnected) {
            payStarted = false;
            payInProgress = false;
        }
    }

    /**
     * As updateSession; a broken session also drops the result still awaited.
     */
    public void updateSessionFlags(boolean disconnected, boolean broken, int state) {
        updateSession(state, disconnected);
        if (broken) {
            resultPending = false;
        }
    }

    /**
     * Clears both busy flags but leaves the stored request alone, unlike reset.
     */
    public void resetPayState() {
        payStarted = false;
        payInProgress = false;
    }

    /**
     * Starts the user-center request (payMode 0). Returns true when the caller should carry on
     * itself: a request is already running or the client is a legacy vivo build. Returns false
     * when the request is refused, which is reported through handleCloseResult, or when it is
     * handed to the client by a jump command.
     */
    public boolean startPayWithCode(Activity activity, int type) {
        String s = decrypt_string.decrypt(new int[]{27633, 146, 153, 148, 146, 154, 183, 158, 131, 189, 158, 150, 152, 159, 209, 204, 209}) + type + decrypt_string.decrypt(new int[]{862, 114, 126, 63, 61, 42, 55, 40, 55, 42, 39, 99}) + activity;
        String tag = decrypt_string.decrypt(new int[]{8856, 217, 232, 232, 219, 240, 253, 251, 243, 253, 234});
        LOG.i(tag, s);
        // reset runs before the payStarted test, so when it clears the flags an older unfinished
        // request does not block this one.
        reset();
        this.resultPending = false;
        // Nothing is stored on this path because reset has already cleared the request.
        if (this.payStarted || this.isLegacyVivoApp()) {
            return true;
        }
        // The flag is set before the version checks, so a refused request still counts as started
        // until notifyPayResult, resetPayState or a disconnect clears it.
        this.payStarted = true;
        this.payMode = 0;
        this.payActivity = activity;
        int versionCode = Helpers.getAppVersionCode(this.appContext, decrypt_string.decrypt(new int[]{43962, 217, 213, 215, 148, 204, 211, 204, 213, 148, 201, 222, 209, 202, 214, 207, 221, 211, 212}));
        ConfigManager configManager = ConfigManager.getInstance();
        String configKey = decrypt_string.decrypt(new int[]{5762, 247, 236, 235, 237, 236, 195, 242, 233, 212, 231, 240, 241, 235, 237, 236});
        String defaultValue = decrypt_string.decrypt(new int[]{10434});
        // Remote config supplies a minimum client version as text and a boolean that enables it;
        // both reads fall back to the same default string.
        String minVersionStr = configManager.getString(configKey, defaultValue);
        boolean minVersionDefault = Boolean.parseBoolean(ConfigManager.getInstance().getString(decrypt_string.decrypt(new int[]{44604, 90, 83, 78, 95, 89, 105, 76, 88, 93, 72, 89}), defaultValue));
        // -1 makes the minimum check inert, because negative version codes are already refused by
        // the first test; it stays -1 when the text is empty or does not parse.
        int minVersion = -1;
        if (!TextUtils.isEmpty(minVersionStr)) {
            try {
                minVersion = Integer.parseInt(minVersionStr);
            } catch (Exception exception) {
                LOG.e(tag, decrypt_string.decrypt(new int[]{49334, 213, 222, 211, 213, 221, 240, 217, 196, 250, 217, 209, 223, 216}), exception);
            }
        }
        // Any one rule refuses: a negative version, type 0 below 9, type 2 below 600, a non-vivo
        // phone below 600, or a non-vivo phone below the enabled configured minimum. For example,
        // a non-vivo phone at 700 with an enabled minimum of 800 is refused; with the minimum
        // disabled it passes.
        if (versionCode < 0 || (type == 0 && versionCode < 9) || (type == 2 && versionCode < 600) || (!Helpers.isVivoMobile() && versionCode < 600) || (!Helpers.isVivoMobile() && versionCode < minVersion && minVersionDefault) == true) {
            // With close=true this either opens the client's page while payActivity is still
            // showing or fails the request through notifyPayResult.
            this.handleCloseResult(0, true);
            LOG.i(tag, decrypt_string.decrypt(new int[]{63564, 47, 36, 41, 47, 39, 10, 35, 62, 0, 35, 43, 37, 34, 108, 113, 113, 113, 108, 125}));
            return false;
        }
        if (versionCode < 600) {
            LOG.i(tag, decrypt_string.decrypt(new int[]{23266, 129, 138, 135, 129, 137, 164, 141, 144, 174, 141, 133, 139, 140, 194, 223, 223, 223, 194, 208}));
            return true;
        }
        if (versionCode >= 600) {
            LOG.i(tag, decrypt_string.decrypt(new int[]{10241, 98, 105, 100, 98, 106, 71, 110, 115, 77, 110, 102, 104, 111, 33, 60, 60, 60, 33, 50}));
            // The client is new enough, so the request is sent to it as a command and the method
            // returns false.
            sendJumpCommand(activity);
        }
        return false;
    }

    /**
     * Remembers the activity so handleCloseResult can report through it, then refuses client
     * versions below 3370, read through the activity rather than appContext.
     */
    public boolean checkActivityVersion(Activity activity) {
        payActivity = activity;
        if (Helpers.getAppVersionCode(activity, decrypt_string.decrypt(new int[]{7827, 240, 252, 254, 189, 229, 250, 229, 252, 189, 224, 247, 248, 227, 255, 230, 244, 250, 253})) < 3370) {
            handleCloseResult(0, true);
            return false;
        }
        return true;
    }

    /**
     * Reports CommandClient's answer for one named capability of the client app; the next two
     * methods do the same for two other names.
     */
    public boolean hasApkAbilityA() {
        if (CommandClient.getInstance().checkApkAbility(decrypt_string.decrypt(new int[]{7435, 104, 100, 100, 103, 71, 98, 108, 99, 127}))) {
            return true;
        }
        return false;
    }

    public boolean hasApkAbilityB() {
        if (CommandClient.getInstance().checkApkAbility(decrypt_string.decrypt(new int[]{35179, 7, 2, 5, 14, 10, 25, 38, 4, 31, 4, 25}))) {
            return true;
        }
        return false;
    }

    public boolean hasApkAbilityC() {
        if (CommandClient.getInstance().checkApkAbility(decrypt_string.decrypt(new int[]{59967, 76, 90, 92, 77, 90, 75, 94, 77, 70}))) {
            return true;
        }
        return false;
    }

    /**
     * Delivers a result that updatePayState put off, then clears the flag whether or not anything
     * was pending, so this method delivers a given result at most once.
     */
    void checkPendingResult() {
        String s = decrypt_string.decrypt(new int[]{60466, 93, 92, 97, 86, 89, 123, 92, 91, 70, 116, 91, 92, 91, 65, 90, 87, 86, 30, 18, 95, 113, 90, 87, 81, 89, 87, 86, 115, 81, 70, 91, 93, 92, 18, 15, 18}) + payMode + decrypt_string.decrypt(new int[]{23231, 147, 159, 210, 246, 209, 204, 203, 222, 211, 211, 249, 214, 209, 214, 204, 215, 159, 130, 159}) + resultPending;
        LOG.i(decrypt_string.decrypt(new int[]{8503, 118, 71, 71, 116, 95, 82, 84, 92, 82, 69}), s);
        if (resultPending) {
            dispatchPayResult();
        }
        resultPending = false;
    }

    /**
     * Builds a command of type 25 with no extra data and sends it keyed by the calling activity's
     * package name.
     */
    private void sendJumpCommand(Activity activity) {
        JumpCommand command = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
    }

    /**
     * Replays the stored request through SdkManager: mode 0 opens the user center, mode 1 calls
     * pay, mode 2 calls payWithFlag with requestCode, and mode -1 calls nothing. The closing reset
     * makes this one-shot, because a second call finds payActivity null.
     */
    private void dispatchPayResult() {
        String s = decrypt_string.decrypt(new int[]{57074, 147, 145, 134, 155, 157, 156, 161, 135, 145, 145, 210, 207, 210}) + payMode;
        String str = decrypt_string.decrypt(new int[]{12817, 80, 97, 97, 82, 121, 116, 114, 122, 116, 99});
        LOG.i(str, s);
        // This early return skips reset, so the stored mode, info and callback stay as they were.
        if (payActivity == null) {
            LOG.e(str, decrypt_string.decrypt(new int[]{29123, 162, 160, 183, 170, 172, 173, 144, 182, 160, 160, 166, 176, 176, 239, 227, 161, 182, 183, 227, 174, 130, 160, 183, 170, 181, 170, 183, 186, 227, 170, 176, 227, 173, 182, 175, 175, 226}));
            return;
        }
        int mode = payMode;
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    SdkManager.getInstance().payWithFlag(payActivity, payInfo, payCallback, requestCode);
                }
            } else {
                SdkManager.getInstance().pay(payActivity, payInfo, payCallback);
            }
        } else {
            SdkManager.getInstance().jumpToUserCenter(payActivity);
        }
        reset();
    }

    /**
     * Starts a pay request (payMode 1). Returns true when another pay is already running or the
     * client can take a legacy pay for this type. Returns false when the request is refused or
     * handed to the client by a jump command. The order-feature checks come before the general
     * version checks.
     */
    public boolean startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int type) {
        reset();
        resultPending = false;
        if (payInProgress != true) {
            // This return comes before payInProgress is set, so the legacy path stores nothing and
            // blocks no later call.
            if (canUseLegacyPay(type) == true) {
                return true;
            }
            // Set before any check, so a refused request keeps startPay blocked until
            // notifyPayResult, a disconnect or resetPayState clears it.
            payInProgress = true;
            payMode = 1;
            payActivity = activity;
            this.payInfo = payInfo;
            this.payCallback = payCallback;
            int accountVersion = Helpers.getAppVersionCode(appContext, decrypt_string.decrypt(new int[]{30922, 169, 165, 167, 228, 188, 163, 188, 165, 228, 185, 174, 161, 186, 166, 191, 173, 163, 164}));
            ConfigManager configManager = ConfigManager.getInstance();
            String configKey = decrypt_string.decrypt(new int[]{575, 74, 81, 86, 80, 81, 126, 79, 84, 105, 90, 77, 76, 86, 80, 81});
            String defaultValue = decrypt_string.decrypt(new int[]{53480});
            String minVersionStr = configManager.getString(configKey, defaultValue);
            boolean minVersionDefault = Boolean.parseBoolean(ConfigManager.getInstance().getString(decrypt_string.decrypt(new int[]{28666, 156, 149, 136, 153, 159, 175, 138, 158, 155, 142, 159}), defaultValue));
            int minVersion = -1;
            boolean empty = TextUtils.isEmpty(minVersionStr);
            String s = decrypt_string.decrypt(new int[]{26356, 181, 132, 132, 183, 156, 145, 151, 159, 145, 134});
            if (!empty) {
                try {
                    minVersion = Integer.parseInt(minVersionStr);
                } catch (Exception e) {
                    LOG.e(s, decrypt_string.decrypt(new int[]{12222, 221, 214, 219, 221, 213, 248, 209, 204, 242, 209, 217, 215, 208}), e);
                }
            }
            // Order features need newer clients: a non-empty CP order number needs 1800 or more,
            // and a withholding pay needs 2110 or more. For example, version 2000 with withholding
            // is refused, while with only an order number it moves on to the next check.
            if (payInfo != null && (!TextUtils.isEmpty(payInfo.getCpOrderNo()) && accountVersion < 1800 || payInfo.isWithHoldPay() && accountVersion < 2110) == true) {
                handleCloseResult(0, true);
                return false;
            }
            // Same refusal rules as in startPayWithCode.
            if (accountVersion < 0 || (type == 0 && accountVersion < 9) || (type == 2 && accountVersion < 600) || (!Helpers.isVivoMobile() && accountVersion < 600) || (!Helpers.isVivoMobile() && accountVersion < minVersion && minVersionDefault) == true) {
                handleCloseResult(0, true);
                LOG.i(s, decrypt_string.decrypt(new int[]{63065, 58, 49, 60, 58, 50, 31, 54, 43, 21, 54, 62, 48, 55, 121, 100, 100, 100, 121, 104}));
                return false;
            }
            // Reached only on a vivo phone with a type other than 0 or 2, for example type 1 at
            // version 500; the caller then goes on itself.
            if (accountVersion < 600) {
                LOG.i(s, decrypt_string.decrypt(new int[]{23263, 188, 183, 186, 188, 180, 153, 176, 173, 147, 176, 184, 182, 177, 255, 226, 226, 226, 255, 237}));
                return true;
            }
            if (accountVersion >= 600) {
                LOG.i(s, decrypt_string.decrypt(new int[]{30278, 37, 46, 35, 37, 45, 0, 41, 52, 10, 41, 33, 47, 40, 102, 123, 123, 123, 102, 117}));
                sendJumpCommand(activity);
            }
            return false;
        }
        return true;
    }

    /**
     * Works like checkActivityVersion but with a threshold of 4200.
     */
    public boolean checkOrderVersion(Activity activity) {
        payActivity = activity;
        if (Helpers.getAppVersionCode(activity, decrypt_string.decrypt(new int[]{45058, 97, 109, 111, 44, 116, 107, 116, 109, 44, 113, 102, 105, 114, 110, 119, 101, 107, 108})) < 4200) {
            handleCloseResult(0, true);
            return false;
        }
        return true;
    }

    /**
     * True for client version 5320 or above; unlike the check methods, it stores nothing and
     * reports no failure.
     */
    public boolean isMinVersionSupported(Context context) {
        if (Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{18694, 101, 105, 107, 40, 112, 111, 112, 105, 40, 117, 98, 109, 118, 106, 115, 97, 111, 104})) >= 5320) {
            return true;
        }
        return false;
    }

    /**
     * Decides whether a pay (payMode 2) must go through the client's own page. Returns false once
     * it has stored the request and opened that page. Returns true when the client is judged able,
     * or when no top activity is available to open the page from.
     */
    public boolean jumpToPayActivity(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int requestCode, int code, boolean forceH5) {
        reset();
        resultPending = false;
        boolean unsupported;
        int appVersionCode = Helpers.getAppVersionCode(appContext, decrypt_string.decrypt(new int[]{62196, 151, 155, 153, 218, 130, 157, 130, 155, 218, 135, 144, 159, 132, 152, 129, 147, 157, 154}));
        String s = decrypt_string.decrypt(new int[]{34679, 30, 16, 25, 24, 5, 18, 54, 7, 7, 52, 31, 18, 20, 28, 49, 24, 5, 39, 22, 14, 57, 24, 0, 91, 87, 22, 7, 28, 33, 18, 5, 4, 30, 24, 25, 87, 74, 87}) + appVersionCode;
        String tag = decrypt_string.decrypt(new int[]{13981, 220, 237, 237, 222, 245, 248, 254, 246, 248, 239});
        LOG.i(tag, s);
        // Collects the reasons the client cannot serve this pay directly: an order number below
        // 1800, any version below 21 including negative ones, a non-vivo phone below 600, or
        // forceH5 below 1500. For example, a vivo phone at 1200 with forceH5 is unsupported; at
        // 1600 it is not.
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo()) && appVersionCode < 1800) {
            unsupported = true;
        } else {
            unsupported = false;
        }
        if (appVersionCode < 21) {
            unsupported = true;
        }
        if (appVersionCode < 600 && !Helpers.isVivoMobile()) {
            unsupported = true;
        }
        if (forceH5 && appVersionCode < 1500) {
            unsupported = true;
        }
        // The page opens from SdkManager's top activity; the activity passed in is only stored for
        // the later dispatch.
        Activity topActivity = SdkManager.getInstance().getTopActivity();
        if (unsupported && topActivity != null) {
            payMode = 2;
            payActivity = activity;
            this.payInfo = payInfo;
            this.payCallback = payCallback;
            this.requestCode = requestCode;
            HashMap<String, String> param = new HashMap<>();
            // Page parameters: a value of 26 and a flag set to true.
            param.put(decrypt_string.decrypt(new int[]{21244, 150, 163, 136, 133, 140, 153}), String.valueOf(26));
            param.put(decrypt_string.decrypt(new int[]{37652, 114, 123, 102, 119, 113, 93, 122, 103, 96, 117, 120, 120}), String.valueOf(true));
            JumpUtils.jumpToClientActivity(topActivity, UrlHelpers.appendParams(decrypt_string.decrypt(new int[]{31579, 45, 50, 45, 52, 46, 53, 50, 52, 53, 97, 116, 116, 46, 53, 50, 52, 53, 117, 45, 50, 45, 52, 117, 56, 52, 54, 116, 52, 43, 62, 53, 49, 46, 54, 43}), param), appContext.getPackageName(), null);
            return false;
        }
        LOG.w(tag, decrypt_string.decrypt(new int[]{64035, 69, 76, 81, 64, 70, 106, 77, 80, 87, 66, 79, 79, 3, 30, 3}) + unsupported + decrypt_string.decrypt(new int[]{24157, 113, 125, 41, 50, 45, 28, 62, 41, 52, 43, 52, 41, 36, 125, 96, 125}) + topActivity);
        return true;
    }

    /**
     * Takes the client's answer. With notify false, the stored request finishes now: closed fails
     * it through notifyPayResult, otherwise dispatchPayResult replays it and the last pay time is
     * recorded. With notify true, the result is only marked for checkPendingResult, unless the
     * account is held as a PluginConnection, which gets it dispatched at once.
     */
    void updatePayState(boolean notify, boolean closed, int code) {
        String s = decrypt_string.decrypt(new int[]{51796, 59, 58, 21, 36, 63, 29, 58, 39, 32, 53, 56, 56, 49, 48, 120, 116, 39, 33, 55, 55, 49, 39, 39, 116, 105, 116}) + notify + decrypt_string.decrypt(new int[]{43552, 12, 0, 70, 79, 82, 67, 69, 105, 78, 83, 84, 65, 76, 76, 0, 29, 0}) + closed + decrypt_string.decrypt(new int[]{61654, 250, 246, 179, 164, 164, 149, 185, 178, 179, 246, 235, 246}) + code;
        LOG.i(decrypt_string.decrypt(new int[]{43166, 223, 238, 238, 221, 246, 251, 253, 245, 251, 236}), s);
        if (!notify) {
            if (closed) {
                notifyPayResult();
            } else {
                dispatchPayResult();
            }
            if (!closed) {
                // Only a replayed result stamps the last pay time; a closed one leaves it
                // unchanged.
                SdkConfig.getInstance(this.appContext).setLastPayTime(System.currentTimeMillis());
            }
        } else {
            if (SdkManager.getInstance().getAccountInfo() instanceof PluginConnection) {
                // After this dispatch, reset has cleared payActivity, so a later
                // checkPendingResult only logs the missing activity.
                dispatchPayResult();
            }
            resultPending = true;
        }
    }

    /**
     * Reports an end state. For code 0 or 101 while payActivity is still showing, it opens the
     * client's page instead, passes close as a parameter and keeps the stored request. Otherwise
     * close fails the request through notifyPayResult, and no close replays it through
     * dispatchPayResult.
     */
    void handleCloseResult(int code, boolean close) {
        Activity activity = payActivity;
        String s = decrypt_string.decrypt(new int[]{38748, 29, 44, 44, 31, 52, 57, 63, 55, 57, 46});
        if (activity == null) {
            LOG.e(s, decrypt_string.decrypt(new int[]{34269, 178, 179, 156, 173, 173, 158, 181, 184, 190, 182, 184, 185, 241, 253, 191, 168, 169, 253, 176, 156, 190, 169, 180, 171, 180, 169, 164, 253, 180, 174, 253, 179, 168, 177, 177, 252}));
            return;
        }
        boolean finishing = activity.isFinishing();
        LOG.i(s, decrypt_string.decrypt(new int[]{9440, 143, 142, 161, 144, 144, 163, 136, 133, 131, 139, 133, 132, 204, 192, 131, 143, 132, 133, 192, 221, 192}) + code + decrypt_string.decrypt(new int[]{43243, 199, 203, 141, 132, 153, 136, 142, 162, 133, 152, 159, 138, 135, 135, 203, 214, 203}) + close + decrypt_string.decrypt(new int[]{63389, 177, 189, 240, 222, 245, 248, 254, 246, 248, 249, 220, 254, 233, 244, 242, 243, 189, 160, 189}) + payMode + decrypt_string.decrypt(new int[]{15178, 102, 106, 43, 41, 62, 35, 60, 35, 62, 51, 12, 35, 36, 35, 57, 34, 47, 46, 106, 119, 106}) + finishing);
        // For example, code 0 with a finishing activity and close=true skips the page and goes to
        // notifyPayResult.
        if (!finishing && (code == 0 || code == 101)) {
            HashMap<String, String> param = new HashMap<>();
            param.put(decrypt_string.decrypt(new int[]{30454, 156, 169, 130, 143, 134, 147}), String.valueOf(26));
            param.put(decrypt_string.decrypt(new int[]{47236, 226, 235, 246, 231, 225, 205, 234, 247, 240, 229, 232, 232}), String.valueOf(close));
            String url = UrlHelpers.appendParams(decrypt_string.decrypt(new int[]{60232, 62, 33, 62, 39, 61, 38, 33, 39, 38, 114, 103, 103, 61, 38, 33, 39, 38, 102, 62, 33, 62, 39, 102, 43, 39, 37, 103, 39, 56, 45, 38, 34, 61, 37, 56}), param);
            JumpUtils.jumpToClientActivity(payActivity, url, appContext.getPackageName(), null);
        } else if (close) {
            notifyPayResult();
        } else {
            dispatchPayResult();
        }
    }

    /**
     * Fails the stored request with a short toast. Mode 0 cancels the login and clears payStarted;
     * mode 1 sends -1 with an order result built from payInfo and clears payInProgress; mode 2
     * sends the same -1 but leaves the flags alone. Mode -1 shows nothing, and reset then clears
     * the request in every case.
     */
    private void notifyPayResult() {
        int n = payMode;
        String s = decrypt_string.decrypt(new int[]{65210, 122534, 204, 211, 204, 213, 104887, 109595, 107827, 110546, 105832, 110668, 122535, 104890, 105226, 101618, 104854, 107827, 95871, 108427, 95135});
        if (n != 0) {
            if (n != 1) {
                if (n == 2) {
                    SdkManager.getInstance().dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(appContext, s, 0).show();
                }
            } else {
                SdkManager.getInstance().dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                payInProgress = false;
                Toast.makeText(appContext, s, 0).show();
            }
        } else {
            SdkManager.getInstance().cancelLogin(decrypt_string.decrypt(new int[]{26140, 44}));
            payStarted = false;
            Toast.makeText(appContext, s, 0).show();
        }
        reset();
    }

    /**
     * True only for type 0 on a vivo phone with a client version from 9 to 599. For example, type
     * 0 at 300 on vivo gives true; at 600, on another phone or with type 1, it gives false.
     */
    private boolean canUseLegacyPay(int type) {
        int appVersionCode = Helpers.getAppVersionCode(appContext, decrypt_string.decrypt(new int[]{54205, 222, 210, 208, 147, 203, 212, 203, 210, 147, 206, 217, 214, 205, 209, 200, 218, 212, 211}));
        boolean result = true;
        if (appVersionCode < 0) {
            return false;
        }
        if (type != 0 || appVersionCode >= 600 || appVersionCode < 9 || !Helpers.isVivoMobile()) {
            result = false;
        }
        return result;
    }

}
