/*
 * Acts as the process-wide hub of a game SDK. A lazily created singleton loads configuration from
 * app assets, instantiates up to three Application proxies named in manifest meta-data, and
 * initializes the user, pay, push, share, analytics and download plugins. Login runs through
 * onLoginResult: it notifies listeners, then either performs a fixed-account test login or starts
 * an AsyncTask that verifies the login string on a network thread and, back on the main thread,
 * stores the resulting UToken and either reports real-name status or opens a registration dialog.
 * Outcomes reach the game through onResult and the other fan-out methods, which loop over the
 * registered IYDActivitySDKListener list. Activity lifecycle events are relayed the same way to
 * the IActivityCallback list. The Application hooks must run in order, because the
 * attachBaseContext variant fills developInfo and the proxy list that the later create,
 * configuration and terminate calls loop over.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.valtevio.rhsdk.bean.IdentityInfo;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.bean.Validator;
import com.valtevio.rhsdk.permission.YDAutoPermission;
import com.valtevio.rhsdk.plugin.IYDEventResponse;
import com.valtevio.rhsdk.plugin.YDAnalytics;
import com.valtevio.rhsdk.plugin.YDDownload;
import com.valtevio.rhsdk.plugin.YDPay;
import com.valtevio.rhsdk.plugin.YDPush;
import com.valtevio.rhsdk.plugin.YDShare;
import com.valtevio.rhsdk.plugin.YDUser;
import com.valtevio.rhsdk.ui.RealNameDialog;
import com.valtevio.rhsdk.utils.EncryptUtils;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.ScreenShotListenManager;
import com.valtevio.rhsdk.utils.YDHttpUtils;
import com.valtevio.rhsdk.utils.YDUtils;
import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;
import com.valtevio.rhsdk.verify.YDVerify;
import com.valtevio.ydtxcore.net.okhttp.OkHttpService;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * State lives in one instance reached through getInstance: configuration params, the current
 * UToken, user id and name, the activity, and several flags. These are plain unsynchronized
 * fields. The auth flow hands results from network threads to the main thread through
 * AsyncTask.onPostExecute before storing them. The test-login paths, however, call setAuthResult
 * directly from the network thread.
 */
public class YDSDK {

    private static final String LOGIC_CHANNEL_PREFIX = "ydtxchannel_";
    private static final String DEFAULT_PKG_NAME = "com.valtevio.rhsdk";
    private static final String YDRH_AUTH_URL = "YDRH_AUTH_URL";
    private static final String YDRH_OVERSEAS_AUTH_URL = "YDRH_OVERSEAS_AUTH_URL";
    private static final String APP_PROXY_NAME = "YD_APPLICATION_PROXY_NAME";
    private static final String APP_CHANNEL_PROXY_NAME = "YD_APPLICATION_CHANNEL_PROXY_NAME";
    private static final String APP_GAME_NAME = "YDRHSDK_Game_Application";
    /**
     * Plain configuration, read from an asset during the attachBaseContext hook. It stays null if
     * that asset is absent, and every getter below then returns its fixed fallback instead of
     * throwing.
     */
    private SDKParams developInfo;

    /**
     * Static, so one value is shared by the whole process. setExtensionParams replaces it
     * wholesale; nothing merges old and new values.
     */
    private static String mExtensionParams = "";

    public SDKParams getSDKParams() {
        return developInfo;
    }

    /**
     * Second parameter set, read from another asset in the same hook and read only by
     * getAESSecretKey. It is null when that asset is missing.
     */
    private SDKParams developEncryptInfo;


    public SDKParams getEncryptSDKParams() {
        return developEncryptInfo;
    }

    /**
     * Activity given to init or setContext. It is needed for tips, the real-name dialog, package
     * lookups, permission handling and the runOnUiThread fallback, so those paths expect init to
     * have run first.
     */
    private Activity context;
    private Application application;

    /**
     * init calls this with true unconditionally, so a false value set before init is overwritten
     * once init runs.
     */
    public void setPolicyGrantResult(boolean isGranted) {
        this.isGranted = isGranted;
    }

    private boolean isGranted;
    /**
     * Cached logic channel. Zero means either not yet resolved or no configured value, and in both
     * cases getLogicChannel repeats its lookup on the next call.
     */
    private int channel;

    public boolean isIsTest() {
        return isTest;
    }

    /**
     * Switches getHostURL between its two base URLs and enables the fixed-account branch of
     * onLoginResult. Both read the flag at call time, so it must be set before any login or
     * real-name request to take effect.
     */
    public void setIsTest(boolean test) {
        this.isTest = test;
    }

    private boolean isTest;


    public static boolean isLogin;

    /**
     * The value is logged before it is stored. A null argument is stored as null, and
     * getExtensionParams then returns null rather than the initial empty string.
     */
    public void setExtensionParams(String extensionParams) {
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{59755, 24, 14, 31, 46, 19, 31, 14, 5, 24, 2, 4, 5, 59, 10, 25, 10, 6, 24, 75, 70, 70, 85, 75, 14, 19, 31, 14, 5, 24, 2, 4, 5, 81}) + extensionParams);
        mExtensionParams = extensionParams;
    }

    public String getExtensionParams() {
        return mExtensionParams;
    }

    public boolean getPolicyGrantResult() {
        return isGranted;
    }

    /**
     * Reads the value through SDKTools with the stored application, so one of the Application
     * hooks must have set it first. A positive result is cached: a configured value of 12 is
     * parsed once and returned from then on. A missing or empty value leaves 0 and repeats the
     * lookup on each call. Integer.valueOf throws NumberFormatException on a non-numeric value;
     * nothing here catches it, so the caller receives it.
     */
    public int getLogicChannel() {

        if (this.channel > 0) {
            return this.channel;
        }

        String logicChannel = SDKTools.getLogicChannel(application, decrypt_string.decrypt(new int[]{9584, 9, 20, 4, 8, 19, 24, 17, 30, 30, 21, 28, 47}));
        if (!TextUtils.isEmpty(logicChannel)) {
            this.channel = Integer.valueOf(logicChannel);
        } else {
            this.channel = 0;
        }

        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{409, 185, 180, 237, 241, 240, 234, 183, 250, 241, 248, 247, 247, 252, 245, 185}) + this.channel);

        return this.channel;
    }

    /**
     * Returns the configured string when developInfo holds the key, otherwise a fixed fallback.
     * getPid, getAppKey, getReportKey, getPayKey and getChannelPayMethod use the same
     * contains-then-get pattern. When developInfo is null they all skip straight to their
     * fallbacks.
     */
    public String getChannel() {
        if (developInfo != null && developInfo.contains(decrypt_string.decrypt(new int[]{39266, 59, 38, 48, 42, 61, 33, 10, 3, 12, 12, 7, 14}))) {
            return developInfo.getString(decrypt_string.decrypt(new int[]{39266, 59, 38, 48, 42, 61, 33, 10, 3, 12, 12, 7, 14}));
        }
        return decrypt_string.decrypt(new int[]{27167});
    }

    public String getPid() {
        if (developInfo != null && developInfo.contains(decrypt_string.decrypt(new int[]{33942, 207, 210, 196, 222, 201, 198, 223, 210}))) {
            return developInfo.getString(decrypt_string.decrypt(new int[]{33942, 207, 210, 196, 222, 201, 198, 223, 210}));
        }
        return decrypt_string.decrypt(new int[]{10216});
    }

    /**
     * Same pattern as the other string getters, but it reads developEncryptInfo, which comes from
     * the second asset rather than the plain parameter set.
     */
    public String getAESSecretKey() {
        if (developEncryptInfo != null && developEncryptInfo.contains(decrypt_string.decrypt(new int[]{49362, 139, 150, 128, 154, 141, 147, 151, 129, 141, 129, 183, 177, 160, 183, 166, 153, 183, 171}))) {
            return developEncryptInfo.getString(decrypt_string.decrypt(new int[]{49362, 139, 150, 128, 154, 141, 147, 151, 129, 141, 129, 183, 177, 160, 183, 166, 153, 183, 171}));
        }
        return decrypt_string.decrypt(new int[]{16385});
    }

    /**
     * Maps a plugin name to the integer channel id stored under a matching key. Seven names share
     * one key, five other names each have their own key, and any other name returns 0. A missing
     * developInfo also returns 0, after an error log. str must not be null, because str.equals is
     * called on it directly.
     */
    public int getCurrChannel(String str) {
        if (developInfo == null || developInfo.equals(decrypt_string.decrypt(new int[]{27699}))) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{11001, 108878, 96559, 109331, 85488, 83161, 113322, 176, 189, 84060, 114656}));
            return 0;
        }
        if (str.equals(decrypt_string.decrypt(new int[]{42359, 56, 32, 57, 40, 54, 52, 52, 56, 34, 57, 35}))
                || str.equals(decrypt_string.decrypt(new int[]{51002, 117, 109, 116, 101, 127, 119, 123, 115, 118}))
                || str.equals(decrypt_string.decrypt(new int[]{50552, 55, 47, 54, 39, 40, 48, 55, 54, 61}))
                || str.equals(decrypt_string.decrypt(new int[]{36537, 246, 238, 247, 230, 246, 245, 253, 230, 248, 250, 250, 246, 236, 247, 237, 230, 232, 236, 252, 234, 237, 240, 246, 247}))
                || str.equals(decrypt_string.decrypt(new int[]{20959, 144, 136, 145, 128, 144, 147, 155, 128, 158, 156, 156, 144, 138, 145, 139, 128, 143, 136}))
                || str.equals(decrypt_string.decrypt(new int[]{2949, 202, 210, 203}))
                || str.equals(decrypt_string.decrypt(new int[]{1501, 146, 138, 147, 130, 140, 136, 148, 158, 150, 130, 143, 152, 154, 130, 156, 158, 158, 146, 136, 147, 137}))) {
            // Unlike the string getters, the integer reads in this method skip the contains check.
            // What happens on a missing key is therefore decided by SDKParams.getInt.
            return developInfo.getInt(decrypt_string.decrypt(new int[]{8442, 163, 190, 168, 178, 165, 181, 173, 180, 165, 185, 146, 155, 148, 148, 159, 150}));
        } else if (str.equals(decrypt_string.decrypt(new int[]{48250, 59, 54, 51, 37, 42, 59, 35}))) {
            return developInfo.getInt(decrypt_string.decrypt(new int[]{1378, 59, 38, 48, 42, 61, 35, 46, 43, 61, 50, 35, 59, 61, 33, 10, 3, 12, 12, 7, 14}));
        } else if (str.equals(decrypt_string.decrypt(new int[]{11462, 135, 150, 150, 138, 131}))) {
            return developInfo.getInt(decrypt_string.decrypt(new int[]{4431, 22, 11, 29, 7, 16, 14, 31, 31, 3, 10, 16, 12, 39, 46, 33, 33, 42, 35}));
        } else if (str.equals(decrypt_string.decrypt(new int[]{32063, 104, 122, 118, 103, 118, 113, 96, 111, 126, 102}))) {
            return developInfo.getInt(decrypt_string.decrypt(new int[]{26991, 54, 43, 61, 39, 48, 56, 42, 38, 55, 38, 33, 48, 63, 46, 54, 48, 44, 7, 14, 1, 1, 10, 3}));
        } else if (str.equals(decrypt_string.decrypt(new int[]{59218, 20, 19, 17, 23, 16, 29, 29, 25}))) {
            return developInfo.getInt(decrypt_string.decrypt(new int[]{61482, 115, 110, 120, 98, 117, 108, 107, 105, 111, 104, 101, 101, 97, 117, 105, 66, 75, 68, 68, 79, 70}));
        } else if (str.equals(decrypt_string.decrypt(new int[]{8498, 117, 125, 125, 117, 126, 119}))) {
            return developInfo.getInt(decrypt_string.decrypt(new int[]{58972, 5, 24, 14, 20, 3, 27, 19, 19, 27, 16, 25, 3, 31, 52, 61, 50, 50, 57, 48}));
        }

        return 0;
    }

    /**
     * Returns 0 both when developInfo is missing and when the key is absent, so 0 cannot tell
     * those cases apart from each other.
     */
    public int getAppID() {
        if (developInfo != null && developInfo.contains(decrypt_string.decrypt(new int[]{22189, 244, 233, 255, 229, 242, 236, 253, 253, 228, 233}))) {
            return developInfo.getInt(decrypt_string.decrypt(new int[]{22189, 244, 233, 255, 229, 242, 236, 253, 253, 228, 233}));
        }
        return 0;
    }

    public String getAppKey() {
        if (developInfo != null && developInfo.contains(decrypt_string.decrypt(new int[]{18468, 125, 96, 118, 108, 123, 101, 116, 116, 111, 97, 125}))) {
            return developInfo.getString(decrypt_string.decrypt(new int[]{18468, 125, 96, 118, 108, 123, 101, 116, 116, 111, 97, 125}));
        }
        return decrypt_string.decrypt(new int[]{41953});
    }

    public String getReportKey() {
        if (developInfo != null && developInfo.contains(decrypt_string.decrypt(new int[]{17273, 32, 61, 43, 49, 38, 43, 60, 41, 54, 43, 45, 50, 60, 32}))) {
            return developInfo.getString(decrypt_string.decrypt(new int[]{17273, 32, 61, 43, 49, 38, 43, 60, 41, 54, 43, 45, 50, 60, 32}));
        }
        return decrypt_string.decrypt(new int[]{68});
    }

    public String getPayKey() {
        if (developInfo != null && developInfo.contains(decrypt_string.decrypt(new int[]{18794, 51, 46, 56, 34, 53, 58, 43, 51, 33, 47, 51}))) {
            return developInfo.getString(decrypt_string.decrypt(new int[]{18794, 51, 46, 56, 34, 53, 58, 43, 51, 33, 47, 51}));
        }
        return decrypt_string.decrypt(new int[]{12734});
    }

    public String getChannelPayMethod() {
        if (developInfo != null && developInfo.contains(decrypt_string.decrypt(new int[]{17860, 157, 128, 150, 140, 155, 148, 133, 157, 137, 129, 144, 140, 139, 128}))) {
            return developInfo.getString(decrypt_string.decrypt(new int[]{17860, 157, 128, 150, 140, 155, 148, 133, 157, 137, 129, 144, 140, 139, 128}));
        }
        return decrypt_string.decrypt(new int[]{59544});
    }

    /**
     * getAuthURL joins two strings, and Java string concatenation never yields null. This method
     * therefore always returns true, so onLoginResult(String) always takes its verification branch
     * when it does not run the test login.
     */
    public boolean isAuth() {
        return getAuthURL() != null;
    }

    /**
     * Built from the current base URL, so the result follows isTest at the moment of the call.
     */
    public String getAuthURL() {
        return getHostURL() + decrypt_string.decrypt(new int[]{32931, 140, 201, 208, 204, 205, 140, 194, 214, 215, 203, 245, 145, 140, 207, 204, 196, 202, 205});
    }

    /**
     * Chooses one of two fixed base URLs by isTest. getAuthURL and the request inside
     * authenticateID append their own paths to the returned value.
     */
    public String getHostURL() {
        String url = "";
        if (isTest) {
            url = decrypt_string.decrypt(new int[]{21384, 224, 252, 252, 248, 178, 167, 167, 240, 240, 240, 166, 240, 240, 166, 240, 240, 166, 240, 240, 178, 176, 184, 190, 190});
        }else {
            url = decrypt_string.decrypt(new int[]{5650,122,102,102,98,40,61,61,106,106,106,60,106,106,106,106,106,60,113,124});
        }
        return url;
    }

    /**
     * Placeholder for the user id, user name and API id. The user fields keep it until a
     * successful token reaches setAuthResult; the API id keeps it until setYDApiId is called.
     */
    private static final String DEFAULT = decrypt_string.decrypt(new int[]{25885});
    private String sdkUserId = DEFAULT;
    private String sdkUserName = DEFAULT;
    /**
     * Last successful token, set by setAuthResult. Before that, getUToken may fill it with a
     * placeholder that reports an error.
     */
    private UToken tokenData;

    /**
     * Created on the first getInstance call. The private constructor makes getInstance the only
     * way to obtain it.
     */
    private static YDSDK instance;

    private int REQUEST_READ_PHONE_STATE = 123;
    private int REQUEST_WRITE_EXTERNAL_STORAGE = 234;
    private int permissionCheck;

    /**
     * A plain ArrayList that every listener fan-out method iterates. A listener added from inside
     * one of those callbacks makes the running loop throw ConcurrentModificationException, so
     * register listeners before events start.
     */
    private List<IYDActivitySDKListener> listeners;
    /**
     * CopyOnWriteArrayList, so callbacks can be added while a lifecycle dispatch is iterating. The
     * running loop keeps its snapshot, and the newly added callback receives only later events.
     */
    private List<IActivityCallback> activityCallbacks;

    private boolean isSend = false;

    /**
     * Static and set only through setMsaOaid. It starts empty until that call.
     */
    private static String MSA_OAID = "";
    
    private String thirdChannelId = decrypt_string.decrypt(new int[]{49343,140});

    /**
     * The outer null check skips the lock on later calls. The inner check stops two threads that
     * both saw null from each creating an instance.
     */
    public static YDSDK getInstance() {
        if (instance == null) {
            synchronized (YDSDK.class) {
                if (instance == null) {
                    instance = new YDSDK();
                }
            }
        }
        return instance;
    }

    public void onRegisterSDK() {

    }
    /**
     * Bound to the main Looper in the constructor. Both runOnMainThread variants post through it.
     */
    private Handler mainThreadHandler;


    /**
     * Loops only over proxies that the attachBaseContext hook put in applicationListeners, so it
     * relies on Android calling attachBaseContext before onCreate. An exception thrown by a proxy
     * propagates to the caller here, unlike SDKAppCreate, which catches it.
     */
    public void onAppCreate(Application application) {
        this.application = application;
        Log.d(decrypt_string.decrypt(new int[]{60829, 196, 217, 207, 213, 206, 217, 214}), decrypt_string.decrypt(new int[]{31433, 166, 167, 136, 185, 185, 138, 187, 172, 168, 189, 172}));
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyCreate();
        }
    }


    /**
     * Clears the proxy list first, so a repeated call does not register the same proxies twice. It
     * loads developInfo when its asset exists, then plugin info, then developEncryptInfo. It then
     * looks up three proxy class names in manifest meta-data; each proxy that is found and created
     * is appended in that fixed order and receives onProxyAttachBaseContext in the same order.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        applicationListeners.clear();
        this.application = application;
        Log.d(decrypt_string.decrypt(new int[]{41520, 105, 116, 98, 120, 99, 116, 123}), decrypt_string.decrypt(new int[]{33796, 107, 106, 69, 116, 116, 69, 112, 112, 101, 103, 108, 70, 101, 119, 97, 71, 107, 106, 112, 97, 124, 112, 44, 45, 36, 41, 36}));

        if (YDUtils.isAssetExists(decrypt_string.decrypt(new int[]{11231, 166, 187, 128, 187, 186, 169, 186, 179, 176, 175, 186, 173, 128, 188, 176, 177, 185, 182, 184, 172, 241, 175, 173, 176, 175, 186, 173, 171, 182, 186, 172}))) {
            this.developInfo = PluginFactory.getInstance().getSDKParams(base);
        }
        // Runs whether or not the parameter asset exists, so plugin info is loaded even when
        // developInfo stays null.
        PluginFactory.getInstance().loadPluginInfo(base);

        IApplicationListener applicationListener = null;
        IApplicationListener applicationListener2 = null;
        IApplicationListener applicationListener3 = null;

        if (YDUtils.isAssetExists(decrypt_string.decrypt(new int[]{49583, 214, 203, 240, 220, 202, 219, 219, 198, 193, 200, 220, 129, 219, 215, 219}))) {
            this.developEncryptInfo = PluginFactory.getInstance().getEncryptSDKParams(base);
        }
        applicationListener = this.newApplicationInstance(application, decrypt_string.decrypt(new int[]{39524, 61, 32, 59, 37, 52, 52, 40, 45, 39, 37, 48, 45, 43, 42, 59, 52, 54, 43, 60, 61, 59, 42, 37, 41, 33}));

        applicationListener2 = this.newApplicationInstance(application, decrypt_string.decrypt(new int[]{35112, 113, 108, 122, 96, 123, 108, 99, 119, 111, 73, 69, 77, 119, 105, 88, 88, 68, 65, 75, 73, 92, 65, 71, 70}));

        applicationListener3 = this.newApplicationInstance(application, decrypt_string.decrypt(new int[]{1100, 21, 8, 19, 13, 28, 28, 0, 5, 15, 13, 24, 5, 3, 2, 19, 15, 4, 13, 2, 2, 9, 0, 19, 28, 30, 3, 20, 21, 19, 2, 13, 1, 9}));

        // Null means the meta-data entry was absent or empty, or the class could not be loaded or
        // created. Such slots are skipped, so the list ends up holding zero to three proxies.
        if (applicationListener != null) {
            applicationListeners.add(applicationListener);
        }

        if (applicationListener2 != null) {
            applicationListeners.add(applicationListener2);
        }
        if (applicationListener3 != null) {
            applicationListeners.add(applicationListener3);
        }
        // Exceptions from a proxy are not caught here; a throwing proxy stops the loop, and
        // proxies after it never receive the base context.
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    /**
     * The application argument is not used. Only the configuration is forwarded, to each proxy in
     * list order.
     */
    public void onAppConfigurationChanged(Application application, Configuration configuration) {
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyConfigurationChanged(configuration);
        }
    }

    /**
     * Reaches only the proxies registered by the last attachBaseContext hook. An exception from
     * one of them stops the loop.
     */
    public void onTerminate() {
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyTerminate();
        }
    }

    /**
     * Reads a class name from manifest meta-data under appName; a null or empty value yields null.
     * A name beginning with one fixed short prefix gets a fixed package prefix prepended, and any
     * other name is used as given. The class is loaded by Class.forName and created through its
     * public no-argument constructor. If it is not found, cannot be instantiated or is
     * inaccessible, the result is null. A class that does not implement IApplicationListener
     * instead throws ClassCastException to the caller.
     */
    private IApplicationListener newApplicationInstance(Application application, String appName) {

        Log.d(decrypt_string.decrypt(new int[]{40013, 20, 9, 31, 5, 30, 9, 6}), decrypt_string.decrypt(new int[]{21340, 113, 113, 113, 113, 113, 113, 113, 113, 113, 113, 113, 113, 113, 113, 113, 113, 113, 113, 113, 113, 50, 57, 43, 29, 44, 44, 48, 53, 63, 61, 40, 53, 51, 50, 21, 50, 47, 40, 61, 50, 63, 57, 116, 117, 124, 49, 57, 40, 61, 18, 61, 49, 57, 102}) + appName);

        String applicationName = SDKTools.getMetaData(application, appName);
        Log.d(decrypt_string.decrypt(new int[]{40013, 20, 9, 31, 5, 30, 9, 6}), decrypt_string.decrypt(new int[]{7640, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 182, 189, 175, 153, 168, 168, 180, 177, 187, 185, 172, 177, 183, 182, 145, 182, 171, 172, 185, 182, 187, 189, 240, 241, 248, 168, 170, 183, 160, 161, 153, 168, 168, 150, 185, 181, 189, 226}) + applicationName);

        // Both checks must pass before any class lookup, so an empty meta-data value never reaches
        // Class.forName.
        if (applicationName != null && !SDKTools.isNullOrEmpty(applicationName)) {
            String applicationProxyName = null;
            if (applicationName.startsWith(decrypt_string.decrypt(new int[]{18712, 54}))) {
                applicationProxyName = decrypt_string.decrypt(new int[]{63880, 235, 231, 229, 166, 241, 236, 252, 240, 166, 250, 224, 251, 236, 227}) + applicationName;
            } else {
                applicationProxyName = applicationName;
            }
            try {
                // newInstance can also throw exceptions raised by the proxy's constructor; none of
                // the catch clauses below handle those, so they propagate.
                return (IApplicationListener) Class.forName(applicationProxyName).newInstance();
            } catch (ClassNotFoundException e) {

            } catch (InstantiationException e) {

            } catch (IllegalAccessException e) {

            }
        }
        return null;
    }

    /**
     * The capacity of 2 is only a starting size; the list grows to hold all three proxies when all
     * are found.
     */
    private List<IApplicationListener> applicationListeners = new ArrayList<>(2);

    /**
     * Returns null until one of the Application hooks has stored the application. It logs an error
     * in that case instead of throwing.
     */
    public Application getApplication() {
        if (application != null) {
            return application;
        }
        YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{45606, 65, 67, 82, 103, 86, 86, 74, 79, 69, 71, 82, 79, 73, 72, 6, 104, 115, 106, 106}));
        return null;
    }

    public String getThirdUserId() {
        return sdkUserId;
    }

    public String getThirdUserName() {
        return sdkUserName;
    }

    /**
     * Never returns null. Before any successful login, it builds one placeholder token with a
     * fixed user id and error message and caches it, so later calls return that same object until
     * setAuthResult replaces it. Callers should check isSuc or the error message rather than null.
     */
    public UToken getUToken() {
        if (tokenData == null) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{56375, 82, 69, 69, 88, 69, 23, 13, 23, 69, 82, 70, 66, 82, 68, 67, 23, 80, 82, 67, 98, 99, 88, 92, 82, 89, 23, 94, 68, 23, 121, 98, 123, 123}));
            tokenData = new UToken();
            tokenData.setUserId(decrypt_string.decrypt(new int[]{42659, 150, 151}));
            tokenData.setErrorMsg(decrypt_string.decrypt(new int[]{45315, 113, 102, 114, 118, 102, 112, 119, 35, 100, 102, 119, 86, 87, 108, 104, 102, 109, 35, 106, 112, 35, 77, 86, 79, 79}));
        }
        return tokenData;
    }

    /**
     * 初始化方法
     *
     * @param context 上下文
     */
    public void init(Activity context) {
        // Stores the activity before anything else, so plugins initialized by doInit can reach it
        // through getContext.
        this.context = context;
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{8422, 143, 136, 143, 146, 83295, 85043, 108621, 165, 182, 109797, 87502, 122858, 133, 137, 136, 146, 131, 158, 146, 122876}) + context);

        // Registers three I/O exception types with OkHttpService's white-exception list before any
        // plugin can start network work.
        OkHttpService.service().addWhiteException(ProtocolException.class);
        OkHttpService.service().addWhiteException(SocketException.class);
        OkHttpService.service().addWhiteException(EOFException.class);
        this.setPolicyGrantResult(true);
        doInit();
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    /**
     * Plugins are initialized in a fixed order inside one try block. An exception from one of
     * them, say YDPay, skips YDPush, YDShare, YDAnalytics and YDDownload. The exception is only
     * printed, and the caller sees a normal return.
     */
    public void doInit() {
        try {
            YDUser.getInstance().init();
            YDPay.getInstance().init();
            YDPush.getInstance().init();
            YDShare.getInstance().init();
            YDAnalytics.getInstance().init();
            YDDownload.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 实时截屏监听
     *
     * @param context 上下文
     */
    public void initScreenShot(Context context) {
        // Each screenshot that yields an image path reaches listeners as onResult with status 76
        // and that path. Each bare screenshot event arrives as status 78 with a fixed argument.
        // Because both go through onResult, they are also passed to YDUtils.doTDReport.
        final ScreenShotListenManager manager = ScreenShotListenManager.getInstance(context);
        manager.setListener(
                new ScreenShotListenManager.OnScreenShotListener() {
                    @Override
                    public void onShot(String imagePath) {
                        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{27060, 231, 215, 198, 209, 209, 218, 231, 220, 219, 192, 248, 221, 199, 192, 209, 218, 249, 213, 218, 213, 211, 209, 198, 152, 219, 218, 231, 220, 219, 192, 153, 153, 153, 138, 148, 221, 217, 213, 211, 209, 228, 213, 192, 220, 148, 137, 148}) + imagePath);
                        YDSDK.getInstance().onResult(76, imagePath);
                    }

                    @Override
                    public void onShotEvent() {
                        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{27684, 119, 71, 86, 65, 65, 74, 119, 76, 75, 80, 104, 77, 87, 80, 65, 74, 105, 69, 74, 69, 67, 65, 86, 9, 9, 9, 26, 4, 75, 74, 119, 76, 75, 80, 97, 82, 65, 74, 80}));
                        YDSDK.getInstance().onResult(78, decrypt_string.decrypt(new int[]{14635}));
                    }
                }
        );
        manager.startListen(context);
    }

    /**
     * 以主线程运行runnable
     * 适用于非UI线程调用与UI线程相关的SDK接口
     *
     * @param runnable runnable
     */
    public void runOnMainThread(Runnable runnable) {
        // On the main thread, the runnable runs synchronously before this method returns, and a
        // null runnable is ignored. From any other thread it is queued on the main-thread handler
        // and runs later. The constructor always creates that handler and nothing in this class
        // clears it, so the runOnUiThread fallback is reached only if the handler were null.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            if (mainThreadHandler != null) {
                mainThreadHandler.post(runnable);
            } else {
                if (context != null) {
                    context.runOnUiThread(runnable);
                }
            }
        }
    }

    /**
     * Always posts, even when called on the main thread, with i as the delay in milliseconds; for
     * example, i = 500 runs the runnable about half a second later. The runOnUiThread fallback
     * would run it without any delay.
     */
    public void runOnMainThread(Runnable runnable, int i) {
        if (mainThreadHandler != null) {
            mainThreadHandler.postDelayed(runnable, i);
        } else {
            if (context != null) {
                context.runOnUiThread(runnable);
            }
        }
    }

    /**
     * Private, so that creation goes only through getInstance. The handler is bound to the main
     * Looper regardless of which thread first calls getInstance.
     */
    private YDSDK() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<>();
        activityCallbacks = new CopyOnWriteArrayList<>();
    }

    public Activity getContext() {
        return context;
    }
    /**
     * Throws NullPointerException if no activity has been set yet. For a top-level activity,
     * Activity.getParent returns null.
     */
    public Activity getContextParent() {
        return context.getParent();
    }

    /**
     * Every status first goes to YDUtils.doTDReport and then to each listener in registration
     * order. Statuses sent from this class are 4 after a successful test login, 5 after a failed
     * login, and 76 and 78 for screenshots.
     */
    public void onResult(int status, String arg) {
        YDUtils.doTDReport(status, arg);

        for (IYDActivitySDKListener listener : listeners) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{3304, 135, 134, 186, 141, 155, 157, 132, 156, 88630, 98539, 171, 184, 127972, 139, 135, 140, 141, 210}) + status + decrypt_string.decrypt(new int[]{8264, 100, 37, 59, 47, 114}) + arg);
            listener.onResult(status, arg);
        }
    }

    /**
     * 登陆结果
     *
     * @param paramStr String
     */
    public void onLoginResult(String paramStr) {
        // Listeners receive the raw login string before any verification. The listener loop sits
        // inside the try, so if one listener throws, UConfigs.state becomes 4 and the listeners
        // after it in the list are skipped; verification still proceeds below.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{15553, 91073, 91402, 84666, 109191, 108109, 112384, 239, 239, 239, 239}));
        try {
            for (IYDActivitySDKListener listener : listeners) {
                listener.onLoginResult(paramStr);
            }
        } catch (Exception e) {
            UConfigs.state = 4;
            e.printStackTrace();
        }
        //需要接入验证的，再接入验证登录逻辑
        if (!getInstance().isUserSupport(decrypt_string.decrypt(new int[]{12941, 225, 226, 234, 228, 227})) && isIsTest()) {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{60110, 98543, 100369, 105653, 112027, 96980, 91401, 94274, 90383}));
            // Reached only when the user plugin lacks the checked feature and test mode is on. The
            // fixed-account login does blocking HTTP, so it runs on the network executor. If the
            // feature is unsupported but test mode is off, control falls to the else branch and
            // performs normal verification.
            ThreadServiceUtil.get().netThreads().execute(new Runnable() {
                @Override
                public void run() {
                    doTestLogin();
                }
            });
        } else {
            // 接入验证
            if (isAuth()) {
                YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{1024, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 108, 111, 103, 105, 110, 32, 105, 115, 32, 111, 107, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45}));
                // The login string is verified on the network executor, and an empty string
                // selects tourist auth inside AuthTask. The result is handled on the main thread
                // in onPostExecute.
                new AuthTask().executeOnExecutor(ThreadServiceUtil.get().netThreads(), new String[]{paramStr});
            }
        }
    }

    /**
     * 登陆结果
     *
     * @param paramStr String
     */
    public void onLoginResult(String paramStr, String loginType) {
        // Overseas variant. There is no catch around the listener loop and no test-mode check, so
        // whenever the user plugin lacks the checked feature, the overseas test login runs.
        // isOverseasAuth returns false, so the else branch never starts OverseasAuthTask.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{49091, 123075, 124424, 119476, 124629, 117176, 76165, 75087, 78850, 237, 237, 237, 237}));
        for (IYDActivitySDKListener listener : listeners) {
            listener.onLoginResult(paramStr);
        }
        //需要接入验证的，再接入验证登录逻辑
        if (!getInstance().isUserSupport(decrypt_string.decrypt(new int[]{43722, 166, 165, 173, 163, 164}))) {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{40278, 128887, 130953, 125741, 115203, 68940, 70289, 67546, 71319}));
            ThreadServiceUtil.get().netThreads().execute(new Runnable() {
                @Override
                public void run() {
                    doOverseasTestLogin();
                }
            });
        } else {
            // 接入验证
            if (isOverseasAuth()) {
                YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{46232, 181, 181, 181, 181, 181, 181, 181, 181, 181, 181, 181, 181, 181, 181, 181, 181, 181, 247, 238, 253, 234, 235, 253, 249, 235, 184, 244, 247, 255, 241, 246, 184, 241, 235, 184, 247, 243, 181, 181, 181, 181, 181, 181, 181, 181, 181, 181, 181, 181, 181, 181}));
                new OverseasAuthTask(loginType).executeOnExecutor(ThreadServiceUtil.get().netThreads(), new String[]{paramStr});
            }
        }
    }

    /**
     * Runs on a network thread and performs a blocking HTTP post for a fixed account. The
     * signature is the lowercase MD5 hex of a fixed prefix, a field label, the current time in
     * milliseconds, a separator and the client key. The same timestamp is also sent as its own
     * field, so the server can rebuild the signature from the request.
     */
    private void doTestLogin() {
        //测试账号
        String uid = decrypt_string.decrypt(new int[]{64532, 103989, 106187, 100975, 107329, 105988, 110219});
        String client_key = decrypt_string.decrypt(new int[]{55130, 56, 105, 109, 63, 57, 109, 109, 98, 99, 105, 56, 57, 110, 105, 105, 57, 56, 63, 62, 110, 108, 107, 106, 63, 60, 109, 107, 59, 106, 104, 107, 56});
        // Read once, so that the signed timestamp and the sent timestamp are the same value.
        long lTime = System.currentTimeMillis();
        String sign;
        String paramStr = decrypt_string.decrypt(new int[]{16366, 134, 154, 154, 158, 212, 193, 193, 223, 220, 218, 192, 217, 223, 192, 221, 218, 192, 218, 219, 212, 214, 222, 216, 216, 193, 132, 157, 129, 128, 193, 143, 155, 154, 134, 184, 220, 193, 130, 129, 137, 135, 128});

        Map<String, String> map = new HashMap<>();
        String productCodeKey = decrypt_string.decrypt(new int[]{2719, 235, 246, 252, 244, 250, 235});
        String productCodeValue = decrypt_string.decrypt(new int[]{26761, 242, 244});

        try {
            map.put(productCodeKey, productCodeValue);

            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{7321, 237, 240, 250, 242, 252, 237, 164, 226, 228})).append(decrypt_string.decrypt(new int[]{57288, 238, 188, 161, 165, 173, 187, 188, 169, 165, 184, 245})).append(lTime).append(decrypt_string.decrypt(new int[]{53977, 255})).append(client_key);
            sign = EncryptUtils.md5(sb.toString()).toLowerCase();
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{29623, 196, 222, 208, 217, 151, 141, 151}) + sign);
            map.put(decrypt_string.decrypt(new int[]{12555, 127, 98, 102, 110, 120, 127, 106, 102, 123}), String.valueOf(lTime));
            map.put(decrypt_string.decrypt(new int[]{28150, 130, 158, 159, 132, 146, 181, 158, 151, 152, 152, 147, 154, 191, 146}), String.valueOf(3));
            map.put(decrypt_string.decrypt(new int[]{6137, 138, 144, 158, 151}), sign);
            // The last field is a fixed numeric value sent as a string. The overseas test login
            // sends a different fixed number in the same slot.
            map.put(decrypt_string.decrypt(new int[]{31139, 215, 198, 205, 198, 206, 198, 205, 215, 234, 199}), String.valueOf(7606723));
            String emlResult = null;
            try {
                // A network exception is logged and leaves emlResult null. That ends the method
                // silently, with no onResult call, so listeners hear nothing.
                emlResult = YDHttpUtils.loginV2OKHttpPost(paramStr, map);
            } catch (Exception e) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{9922, 85219, 82973, 86201, 96663, 98291, 109543, 238, 167, 176, 176, 173, 176, 143, 177, 165, 226, 248, 226}) + e.getMessage());
            }
            if (emlResult == null) {
                return;
            }

            try {
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{28196, 69, 81, 80, 76, 118, 65, 87, 81, 72, 80, 4, 30, 4}) + emlResult);

                // parseAuthResult throws on malformed JSON or a missing result code. The inner
                // catch logs that, and again nothing is sent to listeners.
                UToken authResult = parseAuthResult(emlResult);
                // On success the order matters. Listeners get onResult(4) first. The token is then
                // stored, so getUToken and getThirdUserId see it. After that come onAuthResult and
                // a real-name result that reports true along with the token's status and age.
                if (authResult.isSuc()) {
                    YDSDK.getInstance().onResult(4, uid);
                    YDLogger.getInstance().t(uid);
                    YDSDK.getInstance().setAuthResult(authResult);
                    YDSDK.getInstance().onAuthResult(authResult);
                    YDSDK.getInstance().onRealNameResult(new URealNameInfo(true, authResult.getRealNameAuthStatus(), authResult.getAge()));
                } else {
                    // The server's error text is shown in a tip and status 5 is reported. The
                    // stored token and user fields are left as they were.
                    ResourceHelper.showTipStr(getInstance().getContext(), decrypt_string.decrypt(new int[]{22608, 78449, 80527, 77355, 67333, 115420, 119697, 65889, 120181, 124, 53, 34, 34, 63, 34, 29, 35, 55, 106}) + authResult.getErrorMsg());
                    YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{32564, 70933, 73195, 67919, 73825, 124344, 128245, 75269, 127505}));
                }
            } catch (Exception e) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{12273, 220, 220, 220, 83408, 85294, 88458, 94372, 111997, 107568, 95936, 107220, 220, 220, 220, 195, 165, 153, 148, 209, 156, 148, 130, 130, 144, 150, 148, 209, 148, 137, 146, 148, 129, 133, 152, 158, 159, 203, 209}) + e.getMessage());
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{28888, 245, 245, 245, 72441, 70151, 67235, 77709, 125524, 129817, 76265, 130557, 245, 245, 245, 233, 140, 176, 189, 248, 181, 189, 171, 171, 185, 191, 189, 248, 189, 160, 187, 189, 168, 172, 177, 183, 182, 226, 248}) + e.getMessage());
        }
    }

    /**
     * Follows the same flow as doTestLogin, differing only in its client key, endpoint and one
     * fixed numeric field. It also runs on a network thread and sends nothing when the request
     * fails.
     */
    private void doOverseasTestLogin() {
        //测试账号
        String uid = decrypt_string.decrypt(new int[]{36191, 124798, 126848, 129828, 119306, 126799, 122816});
        String client_key = decrypt_string.decrypt(new int[]{30223, 58, 121, 96, 102, 110, 57, 99, 61, 110, 98, 106, 106, 55, 62, 57, 102, 57, 117, 119, 96, 97, 99, 104, 100, 103, 98, 106, 125, 105, 107, 59, 96});
        long lTime = System.currentTimeMillis();
        String sign;
        String paramStr = decrypt_string.decrypt(new int[]{16336, 184, 164, 164, 160, 234, 255, 255, 232, 254, 226, 225, 231, 254, 225, 224, 254, 233, 232, 234, 232, 224, 230, 230, 255, 186, 163, 191, 190, 255, 177, 165, 164, 184, 134, 226, 255, 188, 191, 183, 185, 190});

        Map<String, String> map = new HashMap<>();
        String productCodeKey = decrypt_string.decrypt(new int[]{47823, 187, 166, 172, 164, 170, 187});
        String productCodeValue = decrypt_string.decrypt(new int[]{12367, 52, 50});

        try {
            map.put(productCodeKey, productCodeValue);

            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{13582, 122, 103, 109, 101, 107, 122, 51, 117, 115})).append(decrypt_string.decrypt(new int[]{62705, 215, 133, 152, 156, 148, 130, 133, 144, 156, 129, 204})).append(lTime).append(decrypt_string.decrypt(new int[]{62032, 118})).append(client_key);
            sign = EncryptUtils.md5(sb.toString()).toLowerCase();
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{28823, 228, 254, 240, 249, 183, 173, 183}) + sign);
            map.put(decrypt_string.decrypt(new int[]{13137, 37, 56, 60, 52, 34, 37, 48, 60, 33}), String.valueOf(lTime));
            map.put(decrypt_string.decrypt(new int[]{25203, 7, 27, 26, 1, 23, 48, 27, 18, 29, 29, 22, 31, 58, 23}), String.valueOf(3));
            map.put(decrypt_string.decrypt(new int[]{35824, 131, 153, 151, 158}), sign);
            map.put(decrypt_string.decrypt(new int[]{57195, 31, 14, 5, 14, 6, 14, 5, 31, 34, 15}), String.valueOf(7606711));
            String emlResult = null;
            try {
                emlResult = YDHttpUtils.loginV2OKHttpPost(paramStr, map);
            } catch (Exception e) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{46342, 122663, 120793, 115581, 125523, 126007, 79907, 42, 99, 116, 116, 105, 116, 75, 117, 97, 38, 60, 38}) + e.getMessage());
            }
            if (emlResult == null) {
                return;
            }

            try {
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{6993, 48, 36, 37, 57, 3, 52, 34, 36, 61, 37, 113, 107, 113}) + emlResult);

                UToken authResult = parseAuthResult(emlResult);
                if (authResult.isSuc()) {
                    YDSDK.getInstance().onResult(4, uid);
                    YDLogger.getInstance().t(uid);
                    YDSDK.getInstance().setAuthResult(authResult);
                    YDSDK.getInstance().onAuthResult(authResult);
                    YDSDK.getInstance().onRealNameResult(new URealNameInfo(true, authResult.getRealNameAuthStatus(), authResult.getAge()));
                } else {
                    ResourceHelper.showTipStr(getInstance().getContext(), decrypt_string.decrypt(new int[]{1628, 93309, 91267, 94247, 88329, 105680, 101789, 89965, 101241, 112, 57, 46, 46, 51, 46, 17, 47, 59, 102}) + authResult.getErrorMsg());
                    YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{54479, 114414, 112144, 107188, 101274, 85571, 89870, 101886, 88554}));
                }
            } catch (Exception e) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{51336, 165, 165, 165, 107177, 109143, 114419, 104413, 86532, 82761, 102841, 83373, 165, 165, 165, 186, 220, 224, 237, 168, 229, 237, 251, 251, 233, 239, 237, 168, 237, 240, 235, 237, 248, 252, 225, 231, 230, 178, 168}) + e.getMessage());
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{24862, 51, 51, 51, 68415, 66497, 71525, 81483, 129938, 125663, 79919, 126011, 51, 51, 51, 47, 74, 118, 123, 62, 115, 123, 109, 109, 127, 121, 123, 62, 123, 102, 125, 123, 110, 106, 119, 113, 112, 36, 62}) + e.getMessage());
        }
    }

    /**
     * Returns an error token for null or empty input. Otherwise it reads the integer result code;
     * any nonzero code, for example 1003, gives an error token whose message ends with that code.
     * Code 0 requires a nested data object whose fields fill a new UToken. optString and optInt
     * give an empty string or 0 for missing fields, and the whole data JSON is kept as the token's
     * last argument. A missing result code or data object makes getInt or getJSONObject throw
     * JSONException to the caller.
     */
    private static UToken parseAuthResult(String paramStr) throws Exception {
        if (paramStr != null && !TextUtils.isEmpty(paramStr)) {
            JSONObject object = new JSONObject(paramStr);
            int result = object.getInt(decrypt_string.decrypt(new int[]{37701, 49, 36, 55, 54, 26, 55, 32, 49}));
            if (result != 0) {
                String errorMsg = decrypt_string.decrypt(new int[]{61325, 225, 226, 234, 228, 227, 173, 236, 248, 249, 229, 173, 235, 236, 228, 225, 232, 233, 163, 173, 249, 229, 232, 173, 254, 249, 236, 249, 232, 173, 228, 254, 173}) + result;
                YDLogger.getInstance().i(errorMsg);
                return new UToken().setErrorMsg(errorMsg);
            }
            JSONObject detail = object.getJSONObject(decrypt_string.decrypt(new int[]{3648, 36, 33, 52, 33}));
            return new UToken(detail.optString(decrypt_string.decrypt(new int[]{34458, 239, 233, 255, 232, 211, 254})),
                    detail.optString(decrypt_string.decrypt(new int[]{39101, 200, 211, 212, 219, 212, 216, 217, 233, 210, 214, 216, 211})),
                    detail.optInt(decrypt_string.decrypt(new int[]{6154, 99, 110, 111, 100, 126, 99, 126, 115, 89, 126, 107, 126, 127, 121})),
                    detail.optInt(decrypt_string.decrypt(new int[]{22190, 220, 203, 207, 194, 239, 219, 218, 198, 203, 192, 218, 199, 205, 207, 218, 199, 193, 192, 250, 215, 222, 203})),
                    detail.optInt(decrypt_string.decrypt(new int[]{25021, 220, 218, 216})),
                    detail.optString(decrypt_string.decrypt(new int[]{11766, 147, 142, 130, 147, 152, 133, 159, 153, 152})),
                    detail.optString(decrypt_string.decrypt(new int[]{7908, 144, 140, 141, 150, 128, 177, 151, 129, 150, 173, 128})),
                    detail.optString(decrypt_string.decrypt(new int[]{1008, 132, 152, 153, 130, 148, 165, 131, 149, 130, 190, 145, 157, 149})),
                    detail.optString(decrypt_string.decrypt(new int[]{31616, 226, 245, 243, 233, 197, 248, 244})),
                    detail.toString());
        }
        return new UToken().setErrorMsg(decrypt_string.decrypt(new int[]{19041, 9, 21, 21, 17, 65, 19, 4, 18, 17, 14, 15, 18, 4, 65, 8, 18, 65, 15, 20, 13, 13, 65}));
    }

    /**
     * Forwards to each listener in registration order. An exception from one listener stops the
     * loop and reaches the caller.
     */
    public void onSwitchAccount() {
        for (IYDActivitySDKListener listener : listeners) {
            listener.onSwitchAccount();
        }
    }

    /**
     * Same fan-out as the no-argument version, passing the string through unchanged.
     */
    public void onSwitchAccount(String paramStr) {
        for (IYDActivitySDKListener listener : listeners) {
            listener.onSwitchAccount(paramStr);
        }
    }

    /**
     * Only notifies listeners. The stored token, user id and user name are not cleared here.
     */
    public void onLogout() {
        for (IYDActivitySDKListener listener : listeners) {
            listener.onLogout();
        }
    }

    /**
     * Ignores failed tokens, so a failed retry leaves the previous user id, name and token in
     * place. It must not be given null, because isSuc is called on it.
     */
    public void setAuthResult(UToken token) {
        if (token.isSuc()) {
            this.sdkUserId = token.getThirdUserId();
            this.sdkUserName = token.getThirdUserName();
            this.tokenData = token;
        }
    }

    /**
     * Sets UConfigs.state to 6 before notifying, so the state changes even when no listener is
     * registered. It does not store the token; callers run setAuthResult first.
     */
    public void onAuthResult(UToken token) {
        UConfigs.state = 6;
        for (IYDActivitySDKListener listener : listeners) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{12586, 83793, 93823, 109478, 113387, 86842, 91061, 118310, 114430, 92148, 82563, 92828, 87130, 86596, 86003, 105, 122, 118310, 83489, 89874, 86821, 90287, 87813, 91404, 111063, 88649, 93970, 87011, 90876, 89874, 86821, 87591, 91019, 91970, 90941, 112962}));
            listener.onAuthResult(token);
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{20395, 196, 197, 234, 222, 223, 195, 249, 206, 216, 222, 199, 223, 139, 134, 134, 149, 139, 216, 223, 202, 223, 206, 139, 145, 139}) + UConfigs.state);
        }
    }

    /**
     * Forwards the quit confirmation to each listener in registration order.
     */
    public void onSureQuitResult() {
        for (IYDActivitySDKListener listener : listeners) {
            listener.onSureQuitResult();
        }
    }

    public void onCancelQuitResult() {
        for (IYDActivitySDKListener listener : listeners) {
            listener.onCancelQuitResult();
        }
    }

    /**
     * Forwards the same URealNameInfo object to every listener, so a listener that changes it
     * affects the listeners after it.
     */
    public void onRealNameResult(URealNameInfo realNameInfo) {
        for (IYDActivitySDKListener listener : listeners) {
            listener.onRealNameResult(realNameInfo);
        }
    }

    /**
     * Every callback receives every result, whatever the requestCode. Each callback must filter
     * out the codes it did not start.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{10766, 97, 96, 79, 109, 122, 103, 120, 103, 122, 119, 92, 107, 125, 123, 98, 122}));
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Callbacks are told about the back press, but nothing here finishes the activity or consumes
     * the event.
     */
    public void onBackPressed() {
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{2484, 219, 218, 246, 213, 215, 223, 228, 198, 209, 199, 199, 209, 208, 156, 157}));
        if (this.activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{40757, 90, 91, 116, 86, 65, 92, 67, 92, 65, 76, 103, 80, 70, 64, 89, 65}));
                callback.onBackPressed();
            }
        }
    }

    /**
     * Callbacks run in registration order. The null check on activityCallbacks never fails,
     * because the constructor assigns the list.
     */
    public void onCreate() {
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{63416, 215, 214, 251, 202, 221, 217, 204, 221, 98067, 97211, 98960}));
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{28042, 229, 228, 201, 248, 239, 235, 254, 239}));
            for (IActivityCallback callback : activityCallbacks) {
                callback.onCreate();
            }
        }
    }

    /**
     * Forwards to every callback in registration order.
     */
    public void onStart() {
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{16512, 239, 238, 211, 244, 225, 242, 244}));
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    /**
     * Clears isContinueGame before the callbacks run, so a callback that reads isContinueGame
     * already sees false. onResume sets it back to true.
     */
    public void onPause() {

        isContinueGame = false;
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{39354, 213, 212, 234, 219, 207, 201, 223}));
            for (IActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    /**
     * Sets isContinueGame to true before notifying callbacks, matching the order used in onPause.
     */
    public void onResume() {

        isContinueGame = true;
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{64734, 177, 176, 140, 187, 173, 171, 179, 187}));
            for (IActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    /**
     * The same Intent object is passed to every callback.
     */
    public void onNewIntent(Intent paramIntent) {
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{8384, 175, 174, 142, 165, 183, 137, 174, 180, 165, 174, 180}));
            for (IActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(paramIntent);
            }
        }
    }

    /**
     * Forwards to every callback in registration order.
     */
    public void onStop() {
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{48847, 160, 161, 156, 187, 160, 191}));
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }

    }

    /**
     * Callbacks stay registered after this call. A later activity's events reach the same
     * callbacks again.
     */
    public void onDestroy() {
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{7893, 186, 187, 145, 176, 166, 161, 167, 186, 172}));
            for (IActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    /**
     * Forwards to every callback in registration order.
     */
    public void onRestart() {
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{1489, 190, 191, 131, 180, 162, 165, 176, 163, 165}));
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }

    }

    /**
     * Activity-level counterpart of SDKAppConfigurationChangedSDK. This one reaches
     * IActivityCallback instances, not the Application proxies.
     */
    public void onConfigurationChanged(Configuration paramConfiguration) {
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{25622, 121, 120, 85, 121, 120, 112, 127, 113, 99, 100, 119, 98, 127, 121, 120, 85, 126, 119, 120, 113, 115, 114}));
            for (IActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(paramConfiguration);
            }
        }
    }

    /**
     * Callbacks write into the same Bundle, so keys chosen by one callback can overwrite keys
     * written by another.
     */
    public void onSaveInstanceState(Bundle paramBundle) {
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{53077, 58, 59, 6, 52, 35, 48, 28, 59, 38, 33, 52, 59, 54, 48, 6, 33, 52, 33, 48}));
            for (IActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(paramBundle);
            }
        }

    }

    /**
     * YDAutoPermission handles the result first, and only in its direct-permission mode, using the
     * stored activity. The callbacks then receive the same arrays, whatever the mode.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (YDAutoPermission.getInstance().isDirectPermission()) {
            YDAutoPermission.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{4451, 12, 13, 49, 6, 18, 22, 6, 16, 23, 51, 6, 17, 14, 10, 16, 16, 10, 12, 13, 49, 6, 16, 22, 15, 23, 95450, 97718}));
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Orders any objects by their lowercased toString, using the default-locale Collator. For
     * example, apple sorts before Banana, where a plain String compare would put the uppercase B
     * first. Null arguments throw NullPointerException. Because it is a non-static inner class,
     * creating one needs a YDSDK instance.
     */
    public class CollatorComparator implements Comparator {

        Collator collator = Collator.getInstance();

        @Override
        public int compare(Object o1, Object o2) {
            CollationKey key1 = collator.getCollationKey(o1.toString().toLowerCase());
            CollationKey key2 = collator.getCollationKey(o2.toString().toLowerCase());
            return key1.compareTo(key2);
        }
    }



    /**
     * Null listeners and listeners already registered (compared by equals) are ignored, so
     * registering the same listener again does not duplicate callbacks. No method here removes a
     * listener.
     */
    public void setSDKListener(IYDActivitySDKListener sdkListener) {
        if (!this.listeners.contains(sdkListener) && sdkListener != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{49350, 181, 163, 178, 149, 130, 141, 138, 175, 181, 178, 163, 168, 163, 180, 107903, 109587, 84077, 133, 150, 85189, 112110}));
            this.listeners.add(sdkListener);
        }
    }

    /**
     * Same duplicate and null filtering as setSDKListener, applied to the lifecycle callback list.
     */
    public void setActivityCallback(IActivityCallback activityCallback) {
        if (!this.activityCallbacks.contains(activityCallback) && activityCallback != null) {
            this.activityCallbacks.add(activityCallback);
        }
    }

    /**
     * Delegates to YDUser and logs the queried name together with the answer. onLoginResult uses
     * it to choose between the test login and verification.
     */
    public boolean isUserSupport(String paramStr) {
        boolean result = YDUser.getInstance().isSupport(paramStr);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{50307, 174, 174, 174, 174, 174, 174, 174, 174, 174, 174, 174, 234, 240, 214, 240, 230, 241, 208, 246, 243, 243, 236, 241, 247, 163, 229, 239, 226, 228, 174, 174, 174, 174, 174, 174, 174, 174, 174, 174, 174}) + paramStr + decrypt_string.decrypt(new int[]{26800, 157, 157, 157, 142}) + result);
        return result;
    }

    /**
     * Delegates to YDPay and logs the queried name together with the answer.
     */
    public boolean isPaySupport(String str) {
        boolean support = YDPay.getInstance().isSupport(str);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{49319, 138, 138, 138, 138, 138, 138, 138, 138, 138, 138, 138, 206, 212, 247, 198, 222, 244, 210, 215, 215, 200, 213, 211, 135, 193, 203, 198, 192, 143, 142, 138, 138, 138, 138, 138, 138, 138, 138, 138, 138, 138}) + str + decrypt_string.decrypt(new int[]{7226, 23, 23, 23, 4}) + support);
        return support;
    }

    /**
     * Returns the Application class name declared in the app's manifest, or null when none is
     * declared. Any failure is printed and also yields null, including a NullPointerException when
     * init has not yet stored an activity.
     */
    public String getApplicationName() {
        String applicationName = null;
        try {
            PackageManager packageManager = getInstance().getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getInstance().getContext().getPackageName(), 0);
            applicationName = packageInfo.applicationInfo.className;
        } catch (Exception ex) {
            ex.printStackTrace();
            applicationName = null;
        }

        return applicationName;
    }

    public String getYDApiId() {
        return YD_API_ID;
    }

    public void setYDApiId(String YD_API_ID) {
        this.YD_API_ID = YD_API_ID;
    }

    /**
     * Starts at the shared placeholder and changes only through setYDApiId.
     */
    private String YD_API_ID = DEFAULT;

    public String getMsaOaid() {
        return MSA_OAID;
    }

    /**
     * Writes the static field, so the value is process-wide.
     */
    public void setMsaOaid(String MSA_OAID) {
        YDSDK.MSA_OAID = MSA_OAID;
    }

    /**
     * Same work as onAppCreate, but exceptions from proxies are caught and logged. A failing proxy
     * still stops the loop, so the proxies after it miss onProxyCreate.
     */
    public void SDKAppCreate(Application application) {
        String tag = decrypt_string.decrypt(new int[]{12703, 198, 219, 205, 215, 204, 219, 212});
        Log.d(tag, decrypt_string.decrypt(new int[]{63625, 218, 205, 194, 200, 249, 249, 202, 251, 236, 232, 253, 236}));
        this.application = application;
        try {
            for (IApplicationListener listener : applicationListeners) {
                YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{3069, 146, 147, 173, 143, 146, 133, 132, 190, 143, 152, 156, 137, 152}));
                listener.onProxyCreate();
            }
        } catch (Exception e) {
            Log.e(tag, decrypt_string.decrypt(new int[]{18591, 191}) + e.getMessage() + decrypt_string.decrypt(new int[]{43647, 95, 82, 77}));
        }
    }

    /**
     * Same loading order as onAppAttachBaseContext. Only the registration and dispatch sit inside
     * the try, so a failure while loading params or creating proxies still propagates. A proxy
     * that throws in onProxyAttachBaseContext stops the remaining ones, and the error is logged.
     */
    public void SDKAppAttachBaseContext(Application application, Context base) {
        applicationListeners.clear();
        this.application = application;
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{18872, 217, 204, 204, 217, 219, 208, 250, 217, 203, 221, 251, 215, 214, 204, 221, 192, 204, 144, 251, 215, 214, 204, 221, 192, 204, 152, 218, 217, 203, 221, 145, 152, 209, 203, 152, 247, 243, 150}));

        if (YDUtils.isAssetExists(decrypt_string.decrypt(new int[]{32374, 15, 18, 41, 18, 19, 0, 19, 26, 25, 6, 19, 4, 41, 21, 25, 24, 16, 31, 17, 5, 88, 6, 4, 25, 6, 19, 4, 2, 31, 19, 5}))) {
            this.developInfo = PluginFactory.getInstance().getSDKParams(base);
        }
        PluginFactory.getInstance().loadPluginInfo(base);

        if (YDUtils.isAssetExists(decrypt_string.decrypt(new int[]{10797, 84, 73, 114, 94, 72, 89, 89, 68, 67, 74, 94, 3, 89, 85, 89}))) {
            this.developEncryptInfo = PluginFactory.getInstance().getEncryptSDKParams(base);
        }
        IApplicationListener applicationListener = this.newApplicationInstance(application, decrypt_string.decrypt(new int[]{34363, 98, 127, 100, 122, 107, 107, 119, 114, 120, 122, 111, 114, 116, 117, 100, 107, 105, 116, 99, 98, 100, 117, 122, 118, 126}));
        IApplicationListener applicationListener2 = this.newApplicationInstance(application, decrypt_string.decrypt(new int[]{19274, 19, 14, 24, 2, 25, 14, 1, 21, 13, 43, 39, 47, 21, 11, 58, 58, 38, 35, 41, 43, 62, 35, 37, 36}));
        IApplicationListener applicationListener3 = this.newApplicationInstance(application, decrypt_string.decrypt(new int[]{34680, 33, 60, 39, 57, 40, 40, 52, 49, 59, 57, 44, 49, 55, 54, 39, 59, 48, 57, 54, 54, 61, 52, 39, 40, 42, 55, 32, 33, 39, 54, 57, 53, 61}));

        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{4117, 70, 81, 94, 84, 101, 101, 84, 97, 97, 116, 118, 125, 87, 116, 102, 112, 86, 122, 123, 97, 112, 109, 97, 61, 60, 53, 56, 53, 43, 53, 48, 40}));
        // Logs the whole developInfo object, so its toString output decides what is written to the
        // log.
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{11054, 74, 75, 88, 75, 66, 65, 94, 103, 64, 72, 65, 20}) + developInfo);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{28288, 193, 208, 208, 223, 208, 210, 207, 216, 217, 223, 206, 193, 205, 197, 186, 217, 196, 223, 193, 208, 208, 204, 201, 195, 193, 212, 201, 207, 206, 223, 208, 210, 207, 216, 217, 223, 206, 193, 205, 197}));
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{37767, 198, 215, 215, 216, 192, 198, 202, 194, 216, 201, 198, 202, 194, 189, 222, 195, 213, 207, 212, 195, 204, 216, 192, 230, 234, 226, 216, 198, 247, 247, 235, 238, 228, 230, 243, 238, 232, 233}));
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{1683, 192, 215, 216, 210, 227, 227, 210, 231, 231, 242, 240, 251, 209, 242, 224, 246, 208, 252, 253, 231, 246, 235, 231, 187, 186, 179, 190, 179, 173, 179, 174, 182}));

        try {
            if (applicationListener != null) {
                applicationListeners.add(applicationListener);
            }
            if (applicationListener2 != null) {
                applicationListeners.add(applicationListener2);
            }
            if (applicationListener3 != null) {
                applicationListeners.add(applicationListener3);
            }
            for (IApplicationListener listener : applicationListeners) {
                listener.onProxyAttachBaseContext(base);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(decrypt_string.decrypt(new int[]{21758, 167, 186, 172, 182, 173, 186, 181}), decrypt_string.decrypt(new int[]{46396, 93, 72, 72, 93, 95, 84, 126, 93, 79, 89, 127, 83, 82, 72, 89, 68, 72, 20, 127, 83, 82, 72, 89, 68, 72, 28, 94, 93, 79, 89, 21, 28, 85, 79, 28, 114, 115, 18}) + e.getMessage());
        }
    }

    /**
     * The application argument is not used. An exception from one proxy is logged and stops
     * delivery to the proxies after it.
     */
    public void SDKAppConfigurationChangedSDK(Application application, Configuration configuration) {
        Log.d(decrypt_string.decrypt(new int[]{46563, 186, 167, 177, 171, 176, 167, 168}), decrypt_string.decrypt(new int[]{19794, 61, 60, 17, 61, 60, 52, 59, 53, 39, 32, 51, 38, 59, 61, 60, 17, 58, 51, 60, 53, 55, 54, 122, 17, 61, 60, 52, 59, 53, 39, 32, 51, 38, 59, 61, 60, 114, 60, 55, 37, 17, 61, 60, 52, 59, 53, 123, 114, 59, 33, 114, 29, 25, 124}));
        try {
            for (IApplicationListener listener : applicationListeners) {
                listener.onProxyConfigurationChanged(configuration);
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{61024, 64}) + e.getMessage());
        }
    }

    /**
     * Verifies a login string off the main thread and applies the result on it. With attempt_size
     * 1 the loop makes exactly one attempt. Raising the limit would retry until isSuc or the limit
     * is reached, with count tracking the attempts.
     */
    class AuthTask extends AsyncTask<String, Void, UToken> {

        Context context;
        private static final int attempt_size = 1;
        private volatile int count = 0;

        public AuthTask() {
            this.count = 0;
        }

        @Override
        protected UToken doInBackground(String... params) {
            // Only the first argument is read; both places that start this task pass a one-element
            // array.
            String paramStr = params[0];
            UToken authResult = null;
            while (count < attempt_size) {
                this.count++;
                // A null or empty login string selects tourist auth rather than token
                // verification.
                if (TextUtils.isEmpty(paramStr)) {
                    authResult = YDVerify.touristAuth();
                } else {
                    authResult = YDVerify.auth(paramStr);
                }
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{35540, 129, 128, 187, 191, 177, 186, 238}) + authResult + decrypt_string.decrypt(new int[]{5727, 127, 62, 43, 43, 58, 50, 47, 43, 127}) + this.count);
                // authResult is dereferenced right after the call, so YDVerify is expected to
                // return a token object even on failure.
                if (authResult.isSuc()) {
                    break;
                }
            }
            // Guards the case where the loop never assigns a result. The fallback token carries a
            // fixed error message and isSuc is false.
            if (authResult == null) {
                authResult = new UToken().setErrorMsg(decrypt_string.decrypt(new int[]{23970, 208, 199, 211, 215, 199, 209, 214, 130, 208, 199, 209, 215, 206, 214, 130, 203, 209, 130, 236, 247, 238, 238}));
            }
            return authResult;
        }

        @Override
        protected void onPostExecute(UToken authResult) {
            // Runs on the main thread. On success the token is stored before any listener call, so
            // listeners reading getUToken see the new token.
            if (authResult.isSuc()) {
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{38391, 123788, 117410, 69499, 73270, 128999, 116584, 219, 117233, 123103, 128960, 121366, 128408, 115497, 72180, 125742, 180, 167}));
                YDSDK.getInstance().setAuthResult(authResult);

                // When the user plugin supports the checked feature, real-name handling is left to
                // it, and only onAuthResult is sent.
                if (YDUser.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{39440, 97, 101, 117, 98, 105, 81, 126, 100, 121, 81, 116, 116, 121, 115, 100, 121, 127, 126}))) {
                    YDSDK.this.onAuthResult(authResult);
                } else {
                    int realNameAuthStatus = authResult.getRealNameAuthStatus();
                    YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{47040, 125075, 124301, 126046, 123853, 80996, 80897, 116086, 120769, 119279, 250}) + realNameAuthStatus);
                    // openRealNameAuth 1 never shows the dialog; statuses 2 and 3 count as
                    // verified. For example, open 1 with status 1 reports false, while open 1 with
                    // status 3 reports true. Either way onAuthResult comes first.
                    if (authResult.getOpenRealNameAuth() == 1) {
                        // 已经实名
                        if (realNameAuthStatus == 2 || realNameAuthStatus == 3) {
                            YDSDK.getInstance().onAuthResult(authResult);
                            YDSDK.getInstance().onRealNameResult(new URealNameInfo(true, authResult.getRealNameAuthStatus(), authResult.getAge()));
                        } else {
                            YDSDK.getInstance().onAuthResult(authResult);
                            YDSDK.getInstance().onRealNameResult(new URealNameInfo(false, authResult.getRealNameAuthStatus(), authResult.getAge()));
                        }
                    } else {
                        // 需要注册实名
                        // 还未实名
                        if ((authResult.getOpenRealNameAuth() == 2 && authResult.getRealNameAuthStatus() == 1) || (authResult.getOpenRealNameAuth() == 3 && authResult.getRealNameAuthStatus() == 1)) {
                            // Open 2 or 3 with status 1 opens RealNameDialog instead of notifying
                            // listeners, so onAuthResult is not sent from here on that path. For
                            // example, open 2 with status 1 shows the dialog, open 2 with status 2
                            // reports verified, and open 4 with status 1 falls through and reports
                            // false.
                            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{60399, 97269, 91176, 114657, 112671, 100424, 113113, 111829, 113113, 111855, 114624, 110705, 114658, 90187, 90158, 102776, 112652}));
                            YDSDK.getInstance().realNameRegister(authResult.getOpenRealNameAuth());
                        } else {
                            // 已经实名
                            if (realNameAuthStatus == 2 || realNameAuthStatus == 3) {
                                YDSDK.getInstance().onAuthResult(authResult);
                                YDSDK.getInstance().onRealNameResult(new URealNameInfo(true, authResult.getRealNameAuthStatus(), authResult.getAge()));
                            } else {
                                YDSDK.getInstance().onAuthResult(authResult);
                                YDSDK.getInstance().onRealNameResult(new URealNameInfo(false, authResult.getRealNameAuthStatus(), authResult.getAge()));
                            }
                        }
                    }
                }
            } else {
                // Counts the failure in UConfigs.loginErrorNum, sets state 4, shows the error text
                // and reports status 5. The stored token is left unchanged because setAuthResult
                // is not called.
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{46498, 79352, 123306, 115673, 125687, 77614, 81507, 126099, 80007}));
                UConfigs.loginErrorNum++;
                UConfigs.state = 4;
                ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{5918, 114, 113, 121, 119, 112, 62, 127, 107, 106, 118, 62, 120, 127, 119, 114, 123, 122, 50, 123, 108, 108, 113, 108, 83, 109, 121, 36}) + authResult.getErrorMsg());
                YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{63626, 102129, 108511, 90630, 95051, 106939, 95663}));
            }
        }
    }

    /**
     * Same flow as AuthTask, except that the login type given at construction is passed to
     * YDVerify's overseas calls. The post-execute branching on real-name fields is identical.
     */
    class OverseasAuthTask extends AsyncTask<String, Void, UToken> {
        private static final int attempt_size = 1;
        private volatile int count = 0;

        String mLoginType = null;

        /**
         * Each task instance keeps its own login type and attempt count, so a new task is needed
         * for every login.
         */
        public OverseasAuthTask(String loginType) {
            mLoginType = loginType;
            this.count = 0;
        }

        @Override
        protected UToken doInBackground(String... params) {
            String paramStr = params[0];
            UToken authResult = null;
            while (count < attempt_size) {

                this.count++;
                // As in AuthTask, an empty string selects the tourist variant, which here also
                // receives the login type.
                if (TextUtils.isEmpty(paramStr)) {
                    authResult = YDVerify.overseasTouristAuth(mLoginType);
                } else {
                    authResult = YDVerify.overseasAuth(paramStr, mLoginType);
                }
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{41474, 87, 86, 109, 105, 103, 108, 56}) + authResult + decrypt_string.decrypt(new int[]{54746, 250, 187, 174, 174, 191, 183, 170, 174, 250}) + this.count);

                if (authResult.isSuc()) {
                    break;
                }
            }

            if (authResult == null) {
                authResult = new UToken().setErrorMsg(decrypt_string.decrypt(new int[]{51191, 133, 146, 134, 130, 146, 132, 131, 215, 133, 146, 132, 130, 155, 131, 215, 158, 132, 215, 185, 162, 187, 187}));
            }

            return authResult;
        }

        @Override
        protected void onPostExecute(UToken authResult) {
            // Runs on the main thread with the same ordering as AuthTask: the token is stored
            // first, then the chosen listener or dialog path runs.
            if (authResult.isSuc()) {
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{41014, 120397, 130915, 80570, 76791, 115238, 127657, 26, 130096, 120094, 115201, 126935, 114777, 128744, 76853, 122607, 117, 102}));
                YDSDK.getInstance().setAuthResult(authResult);

                if (YDUser.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{4243, 226, 230, 246, 225, 234, 210, 253, 231, 250, 210, 247, 247, 250, 240, 231, 250, 252, 253}))) {
                    YDSDK.this.onAuthResult(authResult);
                } else {
                    int realNameAuthStatus = authResult.getRealNameAuthStatus();//实名状态
                    YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{23441, 66754, 68060, 65551, 69532, 118837, 118864, 76071, 80784, 81342, 171}) + realNameAuthStatus);
                    if (authResult.getOpenRealNameAuth() == 1) {
                        // 已经实名
                        if (realNameAuthStatus == 2 || realNameAuthStatus == 3) {
                            YDSDK.getInstance().onAuthResult(authResult);
                            YDSDK.getInstance().onRealNameResult(new URealNameInfo(true, authResult.getRealNameAuthStatus(), authResult.getAge()));
                        } else {
                            YDSDK.getInstance().onAuthResult(authResult);
                            YDSDK.getInstance().onRealNameResult(new URealNameInfo(false, authResult.getRealNameAuthStatus(), authResult.getAge()));
                        }
                    } else {
                        // 需要注册实名
                        // 还未实名
                        if ((authResult.getOpenRealNameAuth() == 2 && authResult.getRealNameAuthStatus() == 1) || (authResult.getOpenRealNameAuth() == 3 && authResult.getRealNameAuthStatus() == 1)) {
                            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{40813, 69495, 69802, 117603, 117917, 130250, 118107, 114775, 118107, 114797, 117570, 115955, 117600, 70857, 70828, 124410, 117902}));
                            YDSDK.getInstance().realNameRegister(authResult.getOpenRealNameAuth());
                        } else {
                            // 已经实名
                            if (realNameAuthStatus == 2 || realNameAuthStatus == 3) {
                                YDSDK.getInstance().onAuthResult(authResult);
                                YDSDK.getInstance().onRealNameResult(new URealNameInfo(true, authResult.getRealNameAuthStatus(), authResult.getAge()));
                            } else {
                                YDSDK.getInstance().onAuthResult(authResult);
                                YDSDK.getInstance().onRealNameResult(new URealNameInfo(false, authResult.getRealNameAuthStatus(), authResult.getAge()));
                            }
                        }
                    }
                }
            } else {
                // Updates the same shared error counter and state as AuthTask, so domestic and
                // overseas failures add to one total.
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{13855, 112197, 90647, 82020, 92490, 109715, 114142, 93998, 113466}));
                UConfigs.loginErrorNum++;
                UConfigs.state = 4;
                ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{5567, 211, 208, 216, 214, 209, 159, 222, 202, 203, 215, 159, 217, 222, 214, 211, 218, 219, 147, 218, 205, 205, 208, 205, 242, 204, 216, 133}) + authResult.getErrorMsg());
                YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{25141, 70734, 81248, 129209, 125428, 80644, 126736}));
            }
        }
    }

    /**
     * Builds the dialog with the stored activity, so it must run on the main thread after init has
     * stored an activity.
     */
    public void realNameRegister(int openRealNameAuth) {
        RealNameDialog realNameDialog = new RealNameDialog(getInstance().getContext(), openRealNameAuth);
        realNameDialog.show();
    }

    /**
     * Validates the ID number locally first; an invalid one fails with code 28 before any network
     * call. The user id, encoded ID number, encoded name and timestamp go into a TreeMap, whose
     * sorted keys fix the order urlParamsSortFormat uses together with the sign key. The lowercase
     * MD5 of that string is added afterwards as the sign field, so the signature does not cover
     * itself. The POST and parsing run on a network thread, and the caller's callback is relayed
     * from there without switching to the main thread.
     */
    public void authenticateID(IdentityInfo identityInfo, final IYDEventResponse<URealNameInfo> callback) {
        final TreeMap<String, String> params = new TreeMap<>();

        long lTime = System.currentTimeMillis();
        String idcard = identityInfo.getIdCard();
        String idName = identityInfo.getIdName();
        if (!Validator.isIDCard(idcard)) {
            callback.onFailed(28, decrypt_string.decrypt(new int[]{63305, 96738, 113076, 97416, 107710, 106357, 108614, 102464, 97446}));
            return;
        }
        String userId = identityInfo.getUserId();
        params.put(decrypt_string.decrypt(new int[]{65463, 214, 212, 212, 216, 194, 217, 195, 249, 194, 218}), userId);
        String idCardBase64 = YDUtils.getEncodeValue(idcard);
        params.put(decrypt_string.decrypt(new int[]{64960, 169, 164, 131, 161, 178, 164}), idCardBase64);
        String nameBase64 = YDUtils.getEncodeValue(idName);
        params.put(decrypt_string.decrypt(new int[]{45302, 152, 151, 155, 147}), nameBase64);
        String timestamp = String.valueOf(lTime);
        params.put(decrypt_string.decrypt(new int[]{27806, 234, 247, 243, 251, 237, 234, 255, 243, 238}),timestamp);
        String signKey = decrypt_string.decrypt(new int[]{30609, 196, 197, 215, 188, 169});
        String infoStr = "";
        try {
            infoStr = YDUtils.urlParamsSortFormat(params, signKey);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure also reports code 28, with the exception's cause appended, and
            // stops before any request is made.
            if (callback != null) {
                callback.onFailed(28, decrypt_string.decrypt(new int[]{23005, 66115, 69072, 115537, 119324, 65772, 120056, 231}) + e.getCause());
            }
            e.printStackTrace();
            return;
        }
        String sign = EncryptUtils.md5(infoStr).toLowerCase();
        // Added after signing; putting it in earlier would make the signature depend on itself.
        params.put(decrypt_string.decrypt(new int[]{59294, 237, 247, 249, 240}), sign);

        // params is final and is not touched again on the calling thread, so the network thread
        // reads it exactly as signed.
        ThreadServiceUtil.get().netThreads().execute(new Runnable() {
            @Override
            public void run() {
                // The host follows isTest at the moment the request runs, not at the moment
                // authenticateID was called.
                String url = YDSDK.getInstance().getHostURL() + decrypt_string.decrypt(new int[]{35291, 244, 163, 163, 163, 163, 244, 163, 163, 163, 163, 244, 163, 163, 163, 163});
                String httpRspStr = YDHttpUtils.authRealNameV2OKHttpPost(url, params);
                YDDataParser.parseAuthRealNameResponse(httpRspStr, new IYDEventResponse<URealNameInfo>() {
                    @Override
                    public void onSucceed(URealNameInfo result) {
                        // The null check means a caller that passes no callback still triggers the
                        // request and simply ignores the outcome.
                        if (callback != null) {
                            callback.onSucceed(result);
                        }
                    }

                    @Override
                    public void onFailed(int code, String desc) {
                        if (callback != null) {
                            callback.onFailed(code, desc);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reflects the last onPause or onResume relayed through this class, unless setContinueGame has
     * changed it since.
     */
    public boolean isContinueGame() {
        return isContinueGame;
    }

    public void setContinueGame(boolean continueGame) {
        isContinueGame = continueGame;
    }

    /**
     * Starts false. onResume sets it to true and onPause sets it to false, each before the
     * callbacks run.
     */
    private boolean isContinueGame = false;

    /**
     * Returns a fixed string built into the code; no configuration value changes it.
     */
    public String getSdkVersion() {
        return decrypt_string.decrypt(new int[]{49418, 59, 36, 58, 36, 61, 36, 51});
    }

    /**
     * Returns false, so onLoginResult(String, String) never starts OverseasAuthTask and instead
     * either runs the overseas test login or does nothing.
     */
    public boolean isOverseasAuth() {
        return false;
    }

}
