/*
 * Starts a verification from an activity and routes later commands either to a plugin service or
 * to a server client. verify stores the callback, activity and client parameter, fills the shared
 * params map from the token and the cached push message of the activity's package, reports an
 * event, and then builds a PluginConnection when ClientManager reports a connection. The
 * PluginContext2 request is sent right away when there is no connection, or from onConnectResult
 * once the connection attempt ends. sendCommand and checkApkAbility pick the plugin route only
 * while a connection and its exec service both exist.
 */
package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PluginContext2;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.client.AbstractConnection;
import com.vivo.unionsdk.client.PluginConnection;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.ClientManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.v.ReportClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton that runs one verification at a time. The callback and activity are held
 * only until notifySuccess or notifyFailure calls reset.
 */
public class AuthVerifier implements AbstractConnection.ConnectionCallback {
    /**
     * Set by initPlugin and cleared by a failed connect, an unavailable plugin or reset; while it
     * is null, getExecuteService returns null and every call falls back to CommandClient.
     */
    private PluginConnection pluginClient;
    private Activity activity;
    private AuthenticCallback authCallback;
    private String clientParam;
    private String token;
    private String account;
    private String appKey;
    /**
     * Only the delayed runnable in verify clears this, not reset, so a second verify within one
     * second returns silently even if the first has already finished.
     */
    private boolean authInProgress = false;
    /**
     * A no-argument Handler binds to the Looper of the thread that first loads Holder, and that
     * thread must have a Looper.
     */
    private Handler handler = new Handler();

    static class Holder {
        static AuthVerifier instance = new AuthVerifier();
    }

    /**
     * getOrderParams hands out this same map object, so callers see later writes; entries are
     * overwritten on each verify and never removed.
     */
    private HashMap<String, String> params = new HashMap<>();

    /**
     * getExecService is called twice and the second result is returned, so both calls are assumed
     * to return the same service.
     */
    private ExecuteServiceAIDL getExecuteService() {
        if (pluginClient != null && pluginClient.getExecService() != null) {
            return pluginClient.getExecService();
        }
        return null;
    }

    /**
     * token stays null if setToken was never called, and account and appKey keep their previous
     * values when loadAccount finds no message; HashMap stores those values as they are, including
     * null.
     */
    private void fillParams() {
        params.put(decrypt_string.decrypt(new int[]{41621, 244, 229, 229, 220, 241}), token);
        params.put(decrypt_string.decrypt(new int[]{44040, 103, 120, 109, 102, 65, 108}), account);
        params.put(decrypt_string.decrypt(new int[]{14199, 3, 24, 28, 18, 25}), appKey);
    }

    /**
     * token, account, appKey, clientParam, params and authInProgress are left as they are, so the
     * next verify overwrites them.
     */
    private void reset() {
        activity = null;
        pluginClient = null;
        authCallback = null;
        SdkManager.getInstance().clearPendingRequest();
        SdkManager.getInstance().clearPendingStore();
    }

    public void notifyFailure(int errCode) {
        LOG.d(decrypt_string.decrypt(new int[]{43408, 209, 229, 228, 248, 245, 254, 228, 249, 243, 190, 209, 229, 228, 248, 245, 254, 228, 249, 243, 221, 241, 254, 241, 247, 245, 226}), decrypt_string.decrypt(new int[]{39190, 114, 121, 54, 85, 126, 115, 117, 125, 54, 112, 119, 127, 122, 58, 54, 85, 121, 114, 115, 54, 43, 54}) + errCode);
        // ReportClient runs after the callback but before reset, so it still receives this
        // verification's activity; a second notify after reset passes a null activity and skips
        // the callback.
        if (authCallback != null) {
            authCallback.verifyFailed(errCode);
        }
        ReportClient.reportEvent(activity, decrypt_string.decrypt(new int[]{48114, 193, 194, 195}), String.valueOf(errCode));
        reset();
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isPluginAvailable() {
        return ClientManager.getInstance().isConnected();
    }

    public Map<String, String> getOrderParams() {
        return params;
    }

    private AuthVerifier() {
    }

    public static AuthVerifier getInstance() {
        return Holder.instance;
    }

    @Override
    public void onConnectResult(int status) {
        // A nonzero status counts as a failed connect; dropping the connection makes sendCommand
        // and checkApkAbility use CommandClient, and the request is sent in either case.
        if (status != 0) {
            pluginClient = null;
        }
        PluginContext2.create(authCallback, activity, clientParam, token, account, appKey).send();
    }

    private void loadAccount(String packageName) {
        final PushMessage pushMsg = MessageCache.getInstance().getMessageByPackage(packageName);
        // With no cached message for the package, account and appKey keep whatever the previous
        // verification loaded.
        if (pushMsg != null) {
            account = pushMsg.getDisplayName();
            appKey = pushMsg.getParentId();
        }
    }

    public void verify(final AuthenticCallback callback, final Activity activity, String clientParam) {
        // A call during the one-second window is dropped without invoking the callback; activity
        // must be non-null because getPackageName is called on it.
        if (authInProgress) {
            return;
        }
        String msg = decrypt_string.decrypt(new int[]{12669, 25, 18, 60, 8, 9, 21, 24, 19, 9, 20, 30, 60, 30, 9, 20, 18, 19, 93, 14, 9, 28, 15, 9, 93, 92, 93, 45, 28, 30, 22, 28, 26, 24, 51, 28, 16, 24, 93, 64, 93}) + activity.getPackageName();
        LOG.d(decrypt_string.decrypt(new int[]{35163, 26, 46, 47, 51, 62, 53, 47, 50, 56, 117, 26, 46, 47, 51, 62, 53, 47, 50, 56, 22, 58, 53, 58, 60, 62, 41}), msg);
        // Allow a new verification one second later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                authInProgress = false;
            }
        }, 1000);
        authInProgress = true;
        authCallback = callback;
        this.activity = activity;
        this.clientParam = clientParam;
        loadAccount(activity.getPackageName());
        fillParams();
        ReportClient.reportEvent(this.activity, decrypt_string.decrypt(new int[]{57882, 41, 42, 42}));
        // When the plugin is available, pluginClient is set and sending waits for onConnectResult;
        // otherwise initPlugin leaves it null and the request is sent below straight away.
        initPlugin(activity);
        if (pluginClient == null) {
            PluginContext2.create(callback, activity, clientParam, token, account, appKey).send();
        }

    }

    private void sendToPlugin(String callPackageName, BaseCommand cmd) {
        // A RemoteException is logged and the command is dropped, with no fallback to the server
        // route.
        try {
            if (getExecuteService() != null) {
                getExecuteService().doCommand(cmd.getCommandKey(), cmd.getJsonArg(), callPackageName, 4870);
            }
        } catch (RemoteException e) {
            LOG.i(decrypt_string.decrypt(new int[]{25812, 149, 161, 160, 188, 177, 186, 160, 189, 183, 250, 149, 161, 160, 188, 177, 186, 160, 189, 183, 153, 181, 186, 181, 179, 177, 166}), decrypt_string.decrypt(new int[]{21911, 228, 242, 249, 243, 212, 248, 250, 250, 246, 249, 243, 195, 248, 196, 242, 229, 225, 242, 229, 183, 242, 239, 244, 242, 231, 227, 254, 248, 249, 173, 183}), e);

        }
    }

    private boolean checkApkAbilityViaPlugin(String callPackageName) {
        // Returns false when there is no exec service or the remote call fails.
        try {
            if (getExecuteService() != null) {
                return getExecuteService().checkApkAbility(callPackageName, null, null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void notifySuccess() {
        LOG.d(decrypt_string.decrypt(new int[]{25332, 181, 129, 128, 156, 145, 154, 128, 157, 151, 218, 181, 129, 128, 156, 145, 154, 128, 157, 151, 185, 149, 154, 149, 147, 145, 134}), decrypt_string.decrypt(new int[]{38763, 15, 4, 75, 40, 3, 14, 8, 0, 75, 36, 0, 75, 74}));
        if (authCallback != null) {
            authCallback.verifyOk();
        }
        ReportClient.reportEvent(activity, decrypt_string.decrypt(new int[]{41304, 107, 104, 105}), decrypt_string.decrypt(new int[]{12230, 246}));
        reset();
    }

    private void initPlugin(Context context) {
        if (isPluginAvailable()) {
            // The installed version code of a fixed package is passed to the connection, with this
            // object as the callback that receives onConnectResult.
            int versionCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{27654, 101, 105, 107, 40, 112, 111, 112, 105, 40, 117, 98, 109, 118, 106, 115, 97, 111, 104}));
            pluginClient = new PluginConnection(context, decrypt_string.decrypt(new int[]{35180, 65, 93}), 1, versionCode, this);
            pluginClient.connect();
            CommandClient.getInstance().init(context);
        } else {
            pluginClient = null;
        }
    }

    public void sendCommand(String callPackageName, BaseCommand cmd) {

        // The plugin route needs both ClientManager's connection and an exec service. Otherwise
        // the command goes to the server.
        if (isPluginAvailable() && getExecuteService() != null) {
            sendToPlugin(callPackageName, cmd);
        } else {
            CommandClient.getInstance().sendCommandToServer(callPackageName, cmd);
        }

    }

    /**
     * Uses the same condition as sendCommand, so both methods choose the same route at a given
     * moment.
     */
    public boolean checkApkAbility(String callPackageName) {
        if (isPluginAvailable() && getExecuteService() != null) {
            return checkApkAbilityViaPlugin(callPackageName);
        }

        return CommandClient.getInstance().checkApkAbility(callPackageName);
    }


}
