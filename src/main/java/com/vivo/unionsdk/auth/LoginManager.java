/*
 * Tracks the app's login state and relays account results from the SDK to the game. `getInstance`
 * hands out one shared object, and `init` must run first: it stores the application context,
 * package name and app type, and registers activity lifecycle callbacks. Those callbacks record
 * the last resumed accepted activity, a per-class resumed flag and the list of resumed activities,
 * which drive the task scheduler. `notifyLoginResult` saves the login flag, calls each callback
 * registered through `registerCallback` and reports the outcome. `openWebUrl` jumps to a client
 * page on top of the last resumed activity when there is one.
 */
package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.sdkplugin.scheduler.RequestThrottle;
import com.vivo.sdkplugin.scheduler.TaskScheduler;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.cache.EventCache;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.dynamic.client.hook.PluginActivity;
import com.vivo.unionsdk.dynamic.client.internal.ClientManager;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.v.ReportClient;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LoginManager {
    private PushMessage pluginInfo;
    /**
     * Last accepted activity to resume. It is cleared only when that same activity is destroyed,
     * so it can still point to a paused activity.
     */
    private Activity resumedActivity = null;
    private Context context;
    /**
     * Written by every lifecycle event, but nothing in this class reads it.
     */
    private boolean resumed;
    private static LoginManager instance;
    private HashMap<String, VivoAccountCallback> accountCallbacks;

    private String packageName;
    private int appType;

    /**
     * Keyed by canonical class name: true after an accepted resume, false after any pause. Two
     * instances of one class share a single entry.
     */
    private HashMap<String, Boolean> activityLoginState = new HashMap<>();
    /**
     * Accepted activities currently resumed. The contains check keeps an instance from being added
     * twice if it resumes again without a pause between.
     */
    private ArrayList<Activity> activeActivities = new ArrayList<>();

    public PushMessage getPluginInfo() {
        return pluginInfo;
    }

    /**
     * True while at least one class's most recent recorded event was an accepted resume.
     */
    public boolean hasLoggedInPlugin() {
        return activityLoginState.containsValue(true);
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void init(Context context, VivoConfigInfo config) {
        EventCache.ensureKeysLoaded(context);
        String tag = decrypt_string.decrypt(new int[]{12111, 24, 42, 45, 2, 46, 33, 46, 40, 42, 61});
        // Only the first call stores the context and does the setup. Later calls keep the first
        // context and config, and only log a warning and reset the direct cache.
        if(this.context == null) {
            this.context = context.getApplicationContext();
            packageName = this.context.getPackageName();

            appType = config.getAppType();

            LOG.i(tag, decrypt_string.decrypt(new int[]{45102, 109, 126, 14, 71, 64, 88, 65, 69, 75, 14, 71, 64, 71, 90,
                    2, 14, 94, 69, 73, 14, 19, 14}) + packageName + decrypt_string.decrypt(new int[]{51424, 192, 192, 129,
                    144, 144, 180, 153, 144, 133, 192, 221, 192}) + appType + decrypt_string.decrypt(new int[]{63196,
                    240, 252, 175, 184, 183, 138, 185, 174, 175, 181, 179, 178, 252, 225, 252})
                    + decrypt_string.decrypt(new int[]{58138, 46, 52, 34, 52, 45, 52, 42})
                    + decrypt_string.decrypt(new int[]{62500, 8, 4, 76, 75, 87, 80, 114, 65, 86, 87, 77, 75, 74, 4, 25,
                    4}) + ClientManager.getInstance().getPackageName());

            // 初次引用, 执行一些初始化动作
            if(AccountManager.getInstance(context).checkPackage(context.getPackageName(), false)) {
                ShortcutSetup.getInstance().refreshShortcuts(context);
            }
            // Registered once, on the first call only, so lifecycle events are not counted twice.
            registerLifecycleCallbacks((Application) this.context);
            EventCache.resetDirectCache(false, this.context);
            TaskScheduler.getInstance().init(this.context, packageName);

        } else {
            LOG.w(tag, decrypt_string.decrypt(new int[]{50818, 244, 235, 244, 237, 162, 241, 230, 233, 162, 234, 227, 241,
                    162, 235, 236, 235, 246, 227, 235, 238, 231, 230, 163}));
            EventCache.resetDirectCache(false, this.context);
        }
    }

    /**
     * Callbacks are keyed by the activity's canonical class name. A second activity of the same
     * class replaces the earlier callback, and a null callback is stored but skipped when results
     * are sent.
     */
    public void registerCallback(Activity activity, VivoAccountCallback callback) {
        if (activity == null) {
            return;
        }
        if (accountCallbacks == null) {
            accountCallbacks = new HashMap<>();
        }
        accountCallbacks.put(activity.getClass().getCanonicalName(), callback);
    }

    /**
     * The result type is chosen like this: type 0 with a non-null message is a login, type 2 is a
     * logout, and anything else is a cancel. For example, type 0 with a null message falls through
     * to the cancel branch. `logoutType` is used only in the logout branch.
     */
    public void notifyLoginResult(int type, PushMessage message, int logoutType) {
        if(context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isLogin = false;
            // The stored boolean is true only for a successful login. Every other result
            // overwrites it with false. `commit` writes it synchronously.
            if (type == 0 && message != null) {
                isLogin = true;
                RequestThrottle.getInstance().loadDelay(packageName);
            }
            sp.edit().putBoolean(decrypt_string.decrypt(new int[]{19333, 230, 234, 232, 171, 243, 236, 243, 234, 171,
                    240, 235, 236, 234, 235, 246, 225, 238, 171, 204, 214, 218, 201, 202, 194, 204, 203}), isLogin).commit();
        }

        // A null message leaves the display name unchanged, and so do logout and cancel calls that
        // pass no message.
        if (message != null) {
            SdkConfig.getInstance(context).setDisplayName(message.getDisplayName());
        }
        // Each registered callback is notified in turn. Login and cancel results are reported once
        // per callback that is not skipped, so two registered activities produce two reports.
        if (this.accountCallbacks != null) {
            Iterator<Map.Entry<String, VivoAccountCallback>> iterator = accountCallbacks.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, VivoAccountCallback> entry = iterator.next();
                VivoAccountCallback callback = entry.getValue();
                if (callback == null) {
                    continue;
                }
                String clsName;
                Object canonicalName = entry.getKey();
                String clsLogPrefix = decrypt_string.decrypt(new int[]{29169, 146, 144, 157, 157, 147, 144, 146, 154, 186,
                        148, 136, 209, 204, 209});
                String logTag = decrypt_string.decrypt(new int[]{58722, 53, 7, 0, 47, 3, 12, 3, 5, 7, 16});
                // If the key is null, as it is for a class with no canonical name, a fallback
                // label is used so the PluginActivity comparison below simply fails.
                if (canonicalName != null && entry.getKey() instanceof String) {
                    clsName = entry.getKey();
                    LOG.d(logTag, clsLogPrefix + clsName);
                } else {
                    clsName = decrypt_string.decrypt(new int[]{41514});
                }
                LOG.d(logTag,
                        decrypt_string.decrypt(new int[]{39906, 129, 131, 142, 142, 128, 131, 129, 137, 194, 223, 194})
                        + callback.toString());
                String skipLogSuffix = decrypt_string.decrypt(new int[]{60113, 253, 241, 191, 190, 241, 191, 180, 180,
                        181, 241, 165, 190, 241, 178, 176, 189});
                boolean pluginFloat;
                if (type == 0 && message != null) {
                    callback.onVivoAccountLogin(message.getUserName(), message.getUid(), message.getToken());
                    // callbacks registered by PluginActivity are not reported
                    try {
                        // On success, `continue` skips the report for this entry only. If the
                        // comparison throws, the error is swallowed and the report still goes out.
                        pluginFloat = TextUtils.equals(PluginActivity.class.getCanonicalName(),
                                clsName);
                        if (pluginFloat) {
                            LOG.d(logTag, clsLogPrefix + clsName + skipLogSuffix);
                            continue;
                        }
                    } catch (Throwable e) {
                    }
                    reportLoginResult(type, message.getDisplayName(), message.getToken());
                } else if (type == 2) {
                    callback.onVivoAccountLogout(logoutType);
                } else {
                    callback.onVivoAccountLoginCancel();
                    try {
                        pluginFloat = TextUtils.equals(PluginActivity.class.getCanonicalName(),
                                clsName);
                        if (pluginFloat) {
                            LOG.d(logTag, clsLogPrefix + clsName + skipLogSuffix);
                            continue;
                        }
                    } catch (Throwable e) {
                    }
                    reportLoginResult(type, null, null);
                }
            }

        }
        // Passes false only for type 0 and true for every other type, including a type 0 result
        // with a null message.
        EventCache.resetTypeCache(type == 0 ? false : true,
                this.context);

    }

    /**
     * Case 2 would leave the description null, but this class reports only logins and cancels.
     * Every other code maps to the same description as a cancel.
     */
    private void reportLoginResult(int resultCode, String user, String token) {
        String desc = null;
        switch (resultCode) {
            case 0:
                desc = decrypt_string.decrypt(new int[]{37606, 214});
                break;
            case 2:
                break;
            default:
                desc = decrypt_string.decrypt(new int[]{30650, 139});
                break;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{41238, 125, 115, 111}),
                decrypt_string.decrypt(new int[]{15427, 114, 122, 116}));
        params.put(decrypt_string.decrypt(new int[]{17753, 58, 44, 42, 45, 54, 52, 104}), desc);
        params.put(decrypt_string.decrypt(new int[]{45319, 100, 114, 116, 115, 104, 106, 53}),
                decrypt_string.decrypt(new int[]{17088, 245}));
        // The user and token are non-null only for logins. Cancels pass null for both.
        ReportClient.reportWithSub(params, context, appType, packageName, user, token);
    }

    /**
     * Reports one of two fixed values, depending on whether `info` is null or empty. The text
     * itself is not sent.
     */
    public void showMessage(String info) {
        ReportClient.reportEvent(context, decrypt_string.decrypt(new int[]{61653, 236, 229, 230, 225}),
                new String[]{TextUtils.isEmpty(info) ? decrypt_string.decrypt(new int[]{42674, 131})
                        : decrypt_string.decrypt(new int[]{17748, 100})});
    }

    /**
     * Returns at once unless the URL is an http or https URL.
     */
    public void openWebUrl(Activity activity, String webUrl, int type) {
        if (!URLUtil.isNetworkUrl(webUrl)) {
            return;
        }
        // Type 0 refreshes one key set and type 1 the other. Any other type skips the refresh.
        // Errors are swallowed so the jump below still happens.
        try {
            if (type == 0) {
                EventCache.refreshTypeKeys(activity.getApplicationContext());
            } else if (type == 1) {
                EventCache.refreshEventKeys(activity.getApplicationContext());
            }
            collectDeviceIds(activity.getApplicationContext());
        } catch (Throwable e) {
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{47911, 77, 120, 83, 94, 87, 66}), String.valueOf(1001));
        params.put(decrypt_string.decrypt(new int[]{30341, 242, 224, 231, 208, 247, 233}), webUrl);
        params.put(decrypt_string.decrypt(new int[]{9501, 109, 124, 122, 120, 73, 100, 109, 120}),
                String.valueOf(type));

        // Prefers the last resumed accepted activity as the host of the client page and falls back
        // to the caller's activity. The package name still comes from the caller's activity.
        Activity showActivity = resumedActivity == null ? activity : resumedActivity;
        String packageName = activity.getPackageName();
        JumpUtils.jumpToClientActivity(showActivity,
                decrypt_string.decrypt(new int[]{14106, 108, 115, 108, 117, 111, 116, 115, 117, 116, 32, 53, 53, 111,
                116, 115, 117, 116, 52, 108, 115, 108, 117, 52, 121, 117, 119, 53, 117, 106, 127, 116, 112, 111, 119,
                106}), packageName, params);
    }

    /**
     * Device ids are collected here only when the host is not expected to get them. A failure is
     * logged and never passed to the caller.
     */
    private void collectDeviceIds(Context context) {
        try {
            if (!Device.needHostGetDeviceId()) {
                Device.getDeviceAvalidIds(context.getApplicationContext());
            }
        } catch (Throwable e) {
            LOG.e(decrypt_string.decrypt(new int[]{51289, 14, 60, 59, 20, 56, 55, 56, 62, 60, 43}),
                    decrypt_string.decrypt(new int[]{24840, 109, 122, 122, 103, 122}), e);
        }
    }

    public void setPluginInfo(PushMessage pluginInfo) {
        this.pluginInfo = pluginInfo;
    }

    /**
     * Each callback below clears `resumed`. Only an accepted resume sets it, so it is true only
     * until the next lifecycle event of any activity.
     */
    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStarted(Activity activity) {
                resumed = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                resumed = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                resumed = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Activities rejected by the filter are not tracked on resume. Pause and destroy
                // have no filter, though.
                if (ActivityFilter.accept(activity.getClass().getCanonicalName())) {
                    resumedActivity = activity;
                    resumed = true;

                    activityLoginState.put(activity.getClass().getCanonicalName(), true);
                    if(!activeActivities.contains(activity)) {
                        activeActivities.add(activity);
                    }

                    // Runs on every accepted resume, including when moving between two accepted
                    // activities.
                    TaskScheduler.getInstance().startForPackage(packageName);
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumed = false;

                // Any pause marks the class false and removes the instance, even for an activity
                // the filter would reject.
                activityLoginState.put(activity.getClass().getCanonicalName(), false);
                activeActivities.remove(activity);

                // A session check runs once no accepted activity remains resumed. For example,
                // after A and B have resumed, pausing A keeps B in the list, and pausing B empties
                // it and triggers the check.
                if(activeActivities.isEmpty()) {
                    TaskScheduler.getInstance().checkSession(packageName);
                }
            }


            @Override
            public void onActivityDestroyed(Activity activity) {
                resumed = false;

                // Comparing by reference leaves the stored activity alone when a different
                // instance is destroyed.
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
                // Removal goes by class name, so destroying any instance drops the callback stored
                // for that class.
                if (accountCallbacks != null) {
                    accountCallbacks.remove(activity.getClass().getCanonicalName());
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                resumed = false;
            }
        });
    }
}
