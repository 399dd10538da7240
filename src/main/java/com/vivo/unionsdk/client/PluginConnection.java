/*
 * Connects the app to a plugin's AIDL service and turns the plugin's callbacks into SdkManager
 * calls on the main thread. connect() may first start a plugin activity, then binds after a 100 ms
 * delay; failed binds go through retryConnection, which gives up with result 3 after three counted
 * attempts. Once the service connects, onServiceConnected registers either the legacy callback set
 * (versionCode below 600) or the IClient channel. After a disconnect it replays the cached login
 * state before sending any pending command. The fields execService, needsRestore, pendingCommand,
 * bindAttempts and activityLaunched are shared by the connection callbacks and the retry logic.
 */
package com.vivo.unionsdk.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.common.decrypt_string;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.message.MessageCache;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.auth.SdkManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

/**
 * Holds one service binding for the given context and reports its outcome through the callback
 * inherited from AbstractConnection.
 */
public class PluginConnection extends AbstractConnection {
    /**
     * Null until onServiceConnected runs and set back to null in onServiceDisconnected, so callers
     * of getExecService must expect null.
     */
    private ExecuteServiceAIDL execService;
    /**
     * Set only after startActivity succeeds, and reset to false once a bind succeeds or retries
     * run out, so the next retry cycle starts the activity again.
     */
    private boolean activityLaunched = false;
    /**
     * Plugin version passed in at construction; it selects the registration path (below 600 is
     * legacy) and backs isVersionBelow620.
     */
    private int versionCode = 0;
    /**
     * Counts binds made by retryConnection in the current cycle; reset to 0 on success or after
     * the third failure.
     */
    private int bindAttempts;
    /**
     * False for the first connection; set true by a disconnect so the next connect replays login
     * state instead of reporting a connect result.
     */
    private boolean needsRestore = false;
    /**
     * Last command given to sendCommand; it is sent on every later onServiceConnected while it is
     * non-null.
     */
    private BaseCommand pendingCommand = null;
    /**
     * Bound to the main looper so that work arriving on binder threads is handed to SdkManager on
     * the UI thread.
     */
    private Handler mainHandler;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            String str = decrypt_string.decrypt(new int[]{4099, 80, 103, 104, 87, 108, 66, 115, 104, 74, 109, 117, 108, 104, 102, 113});
            // Wraps the raw binder in the generated AIDL interface. Every later call on
            // execService goes through this object.
            execService = ExecuteServiceAIDL.Stub.asInterface(iBinder);
            try {
                // Plugins below version 600 only support the legacy callback registration
                if (versionCode < 600) {
                    // The legacy path registers the three callback stubs directly, along with the
                    // current screen orientation from the app's configuration.
                    execService.registerCallBack(context.getPackageName(), accountCallback, payAndRechargeCallback, context.getResources().getConfiguration().orientation, singlePayCallback);
                } else {
                    execService.registerClient(clientCallback, context.getPackageName(), appKey, clientVersion, 4870);
                    // Newer plugins also receive a fresh Binder token together with the package
                    // name.
                    execService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (Exception e) {
                // Any failure while registering is logged with the launch flag and attempt count
                // and then sent back into the retry cycle; the return skips the connect result and
                // the restore.
                LOG.e(str, decrypt_string.decrypt(new int[]{25142, 89, 88, 101, 83, 68, 64, 95, 85, 83, 117, 89, 88, 88, 83, 85, 66, 83, 82, 26, 22, 100, 83, 91, 89, 66, 83, 115, 78, 85, 83, 70, 66, 95, 89, 88, 22, 68, 83, 85, 89, 88, 88, 83, 85, 66, 98, 89, 101, 83, 68, 64, 83, 68, 22, 91, 127, 69, 101, 94, 89, 65, 102, 67, 90, 90, 119, 85, 66, 95, 64, 95, 66, 79, 22, 11, 22}) + activityLaunched + decrypt_string.decrypt(new int[]{26797, 129, 141, 192, 255, 200, 217, 223, 212, 238, 194, 216, 195, 217, 141, 144, 141}) + bindAttempts);
                retryConnection();
                e.printStackTrace();
                return;
            }
            LOG.i(str, decrypt_string.decrypt(new int[]{12435, 252, 253, 192, 246, 225, 229, 250, 240, 246, 208, 252, 253, 253, 246, 240, 231, 246, 247, 191, 179, 254, 218, 224, 193, 246, 240, 252, 253, 253, 246, 240, 231, 179, 174, 179}) + needsRestore);
            // On a first connection the caller gets result 0. After a disconnect no result is
            // reported; instead a reconnect command goes to the server, followed by the saved
            // login.
            if (!needsRestore) {
                callback.onConnectResult(0);
            } else {
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
                // The message looked up here is the one loginResult registered under this package
                // name, so a restore happens only if a login has already arrived.
                PushMessage savedMessage = MessageCache.getInstance().getMessageByPackage(context.getPackageName());
                if (savedMessage != null) {
                    LOG.d(str, decrypt_string.decrypt(new int[]{7113, 166, 167, 154, 172, 187, 191, 160, 170, 172, 138, 166, 167, 167, 172, 170, 189, 172, 173, 229, 233, 165, 166, 174, 160, 167, 233, 166, 185, 160, 173, 244}) + savedMessage.getAppName());
                    RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                    restoreLoginStateCommand.setCommandPrams(savedMessage);
                    // If the saved message names a parent, the cached parent message is attached
                    // too; a missing parent is simply left out.
                    if (savedMessage.hasParentId()) {
                        PushMessage parentMessage = MessageCache.getInstance().getMessage(savedMessage.getParentId());
                        if (parentMessage != null) {
                            LOG.d(str, decrypt_string.decrypt(new int[]{65124, 11, 10, 55, 1, 22, 18, 13, 7, 1, 39, 11, 10, 10, 1, 7, 16, 1, 0, 72, 68, 20, 22, 16, 68, 11, 20, 13, 0, 89}) + parentMessage.getAppName());
                            restoreLoginStateCommand.addParentParam(parentMessage);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreLoginStateCommand);
                }
            }
            // On a reconnect this is sent after the restore, so the command runs against the
            // restored login.
            if (pendingCommand != null) {
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
            }
            // Cleared last so that only the connection right after a disconnect performs the
            // restore.
            needsRestore = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            String str = decrypt_string.decrypt(new int[]{63887, 224, 225, 220, 234, 253, 249, 230, 236, 234, 203, 230, 252, 236, 224, 225, 225, 234, 236, 251, 234, 235, 163, 175, 225, 238, 226, 234, 175, 178, 175}) + componentName;
            LOG.i(decrypt_string.decrypt(new int[]{27848, 155, 172, 163, 156, 167, 137, 184, 163, 129, 166, 190, 167, 163, 173, 186}), str);
            // Dropping the interface makes getExecService return null; needsRestore arms the
            // replay for the next connection, and any orders still waiting are failed.
            execService = null;
            needsRestore = true;
            SdkManager.getInstance().failPendingOrders();
        }
    };

    /**
     * Used only on the version 600 and newer path; server commands are forwarded on the binder
     * thread that delivers them, with no hop to mainHandler.
     */
    private IClient clientCallback = new IClient.Stub() {

        @Override
        public void doCommandCallback(int cmdCode, String data) {
            CommandClient.getInstance().onReceiveServerCommand(cmdCode, data, true);
        }
    };

    /**
     * Login results from legacy plugins. Each method logs the event, then posts its work to the
     * main thread.
     */
    private IAccountCallBack accountCallback = new IAccountCallBack.Stub() {

        @Override
        public void loginCancel() {
            LOG.i(decrypt_string.decrypt(new int[]{59152, 67, 116, 123, 68, 127, 81, 96, 123, 89, 126, 102, 127, 123, 117, 98}), decrypt_string.decrypt(new int[]{40032, 35, 15, 13, 16, 1, 20, 64, 33, 3, 3, 15, 21, 14, 20, 64, 35, 1, 12, 12, 2, 1, 3, 11, 90, 64, 12, 15, 7, 9, 14, 35, 1, 14, 3, 5, 12, 77, 77, 77, 77, 77, 77, 77, 77, 77, 77, 77, 77, 77}));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Login cancel and update cancel both end in cancelLogin, each passing its own
                    // fixed code.
                    SdkManager.getInstance().cancelLogin(decrypt_string.decrypt(new int[]{60001, 81}));
                }
            });
        }

        @Override
        public void loginResult(final String openId, final String nickname, final String authToken) {
            LOG.i(decrypt_string.decrypt(new int[]{11465, 154, 173, 162, 157, 166, 136, 185, 162, 128, 167, 191, 166, 162, 172, 187}), decrypt_string.decrypt(new int[]{41944, 155, 183, 181, 168, 185, 172, 248, 153, 187, 187, 183, 173, 182, 172, 248, 155, 185, 180, 180, 186, 185, 187, 179, 226, 248, 180, 183, 191, 177, 182, 138, 189, 171, 173, 180, 172, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245, 245}));
            // The credentials are packed into a PushMessage before posting, so the Runnable only
            // reads final values.
            final PushMessage pushMessage = new PushMessage();
            pushMessage.setOpenId(openId);
            pushMessage.setNickname(nickname);
            pushMessage.setAuthToken(authToken);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The message is cached under the package name before login is reported. This
                    // cached copy is what onServiceConnected replays after a reconnect.
                    MessageCache.getInstance().register(context.getPackageName(), pushMessage, null);
                    SdkManager.getInstance().login(pushMessage);
                }
            });
        }

        @Override
        public void updateCancel() {
            LOG.i(decrypt_string.decrypt(new int[]{44825, 74, 125, 114, 77, 118, 88, 105, 114, 80, 119, 111, 118, 114, 124, 107}), decrypt_string.decrypt(new int[]{28086, 245, 217, 219, 198, 215, 194, 150, 247, 213, 213, 217, 195, 216, 194, 150, 245, 215, 218, 218, 212, 215, 213, 221, 140, 150, 195, 198, 210, 215, 194, 211, 245, 215, 216, 213, 211, 218, 155, 155, 155, 155, 155, 155, 155, 155, 155, 155, 155, 155, 155}));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SdkManager.getInstance().cancelLogin(decrypt_string.decrypt(new int[]{63824, 96}));
                }
            });
        }
    };

    private IPayAndRechargeCallBack payAndRechargeCallback = new IPayAndRechargeCallBack.Stub() {

        @Override
        public void payResult(final String transNo, final boolean success, final String resultCode, String param, String res) {
            String str = decrypt_string.decrypt(new int[]{39254, 21, 57, 59, 38, 55, 34, 118, 6, 55, 47, 118, 21, 55, 58, 58, 52, 55, 53, 61, 108, 118, 38, 55, 47, 4, 51, 37, 35, 58, 34, 122, 118, 34, 118, 107, 118}) + transNo + decrypt_string.decrypt(new int[]{63752, 36, 40, 122, 109, 123, 125, 100, 124, 87, 107, 103, 108, 109, 40, 53, 40}) + resultCode;
            LOG.i(decrypt_string.decrypt(new int[]{37878, 165, 146, 157, 162, 153, 183, 134, 157, 191, 152, 128, 153, 157, 147, 132}), str);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo build = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        SdkManager.getInstance().notifyPayResult(build, false);
                    } else if (decrypt_string.decrypt(new int[]{18694, 48, 54, 54, 55}).equals(resultCode)) {
                        SdkManager.getInstance().notifyOrderResult(build, false, false);
                    } else {
                        SdkManager.getInstance().notifyPayResultWithCode(build, resultCode, false);
                    }
                }
            });
        }

        @Override
        public void rechargeResult(String orderNo, final boolean success, final String resultCode, String param, String res) {
            String str = decrypt_string.decrypt(new int[]{18772, 23, 59, 57, 36, 53, 32, 116, 6, 49, 55, 60, 53, 38, 51, 49, 116, 23, 53, 56, 56, 54, 53, 55, 63, 110, 116, 38, 49, 55, 60, 53, 38, 51, 49, 6, 49, 39, 33, 56, 32, 120, 116, 38, 49, 39, 33, 56, 32, 11, 55, 59, 48, 49, 116, 105, 116}) + resultCode;
            LOG.i(decrypt_string.decrypt(new int[]{50519, 4, 51, 60, 3, 56, 22, 39, 60, 30, 57, 33, 56, 60, 50, 37}), str);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        SdkManager.getInstance().notifyPayResult(null, false);
                    } else if (decrypt_string.decrypt(new int[]{6036, 162, 164, 164, 165}).equals(resultCode)) {
                        SdkManager.getInstance().notifyOrderResult(null, false, false);
                    } else {
                        SdkManager.getInstance().notifyPayResultWithCode(null, resultCode, false);
                    }
                }
            });
        }
    };

    /**
     * Registered only on the legacy path. It builds an OrderResultInfo from transNo and branches
     * on success and the fixed result code exactly as payAndRechargeCallback.payResult does.
     */
    private ISinglePayCallBack singlePayCallback = new ISinglePayCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success, final String resultCode, String resMsg, String resExt) {
            String str = decrypt_string.decrypt(new int[]{23797, 182, 154, 152, 133, 148, 129, 213, 166, 156, 146, 155, 153, 144, 213, 165, 148, 140, 213, 182, 148, 153, 153, 151, 148, 150, 158, 207, 213, 133, 148, 140, 167, 144, 134, 128, 153, 129, 217, 213, 129, 213, 200, 213}) + transNo + decrypt_string.decrypt(new int[]{47809, 237, 225, 179, 164, 178, 180, 173, 181, 158, 162, 174, 165, 164, 225, 252, 225}) + resultCode;
            LOG.i(decrypt_string.decrypt(new int[]{39184, 67, 116, 123, 68, 127, 81, 96, 123, 89, 126, 102, 127, 123, 117, 98}), str);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        SdkManager.getInstance().notifyPayResult(orderResultInfo, false);
                    } else if (decrypt_string.decrypt(new int[]{3342, 56, 62, 62, 63}).equals(resultCode)) {
                        SdkManager.getInstance().notifyOrderResult(orderResultInfo, false, false);
                    } else {
                        SdkManager.getInstance().notifyPayResultWithCode(orderResultInfo, resultCode, false);
                    }
                }
            });
        }
    };

    /**
     * The Handler is made from the context's main looper, so the connection can be built on any
     * thread and its posted work still runs on the UI thread.
     */
    public PluginConnection(Context context, String appKey, int clientVersion, int versionCode, ConnectionCallback callback) {
        super(context, appKey, clientVersion, callback);
        this.versionCode = versionCode;
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Builds an explicit intent with an action, a package and a component. BIND_AUTO_CREATE starts
     * the service if it is not running. The returned flag only says the bind request was accepted;
     * the interface arrives later in onServiceConnected.
     */
    private boolean bindExecuteService() {
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{65295, 108, 96, 98, 33, 121, 102, 121, 96, 33, 127, 99, 122, 104, 102, 97, 33, 110, 102, 107, 99, 33, 124, 106, 125, 121, 102, 108, 106}));
        String packageName = decrypt_string.decrypt(new int[]{21066, 41, 37, 39, 100, 60, 35, 60, 37, 100, 57, 46, 33, 58, 38, 63, 45, 35, 36});
        intent.setPackage(packageName);
        intent.setComponent(new ComponentName(packageName, decrypt_string.decrypt(new int[]{6453, 86, 90, 88, 27, 67, 92, 67, 90, 27, 69, 89, 64, 82, 92, 91, 27, 84, 92, 81, 89, 27, 121, 90, 82, 92, 91, 116, 86, 86, 124, 91, 83, 90, 102, 80, 71, 67, 92, 86, 80})));
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void startTargetActivity() {
        try {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(
                decrypt_string.decrypt(new int[]{22731, 168, 164, 166, 229, 189, 162, 189, 164, 229, 184, 175, 160, 187, 167, 190, 172, 162, 165}),
                decrypt_string.decrypt(new int[]{54129, 18, 30, 28, 95, 7, 24, 7, 30, 95, 2, 21, 26, 1, 29, 4, 22, 24, 31, 95, 
                18, 30, 3, 20, 95, 18, 30, 28, 1, 4, 31, 18, 5, 24, 30, 31, 2, 95, 16, 18, 5, 24, 7, 24, 5, 8, 95, 33, 4, 29, 29, 48, 18, 5, 24, 7, 24, 5, 8})
            );
            intent.setComponent(componentName);
            // FLAG_ACTIVITY_NEW_TASK is required because context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Reached only if startActivity did not throw. On failure the flag stays false, so the
            // next retry tries the activity again.
            activityLaunched = true;
        } catch (Exception e) {
            LOG.e(decrypt_string.decrypt(new int[]{50973, 78, 121, 118, 73, 114, 92, 109, 118, 84, 115, 107, 114, 118, 120, 111}), decrypt_string.decrypt(new int[]{3538, 179, 188, 166, 187, 130, 167, 190, 190, 135, 162, 242, 187, 161, 242, 180, 179, 187, 190, 183, 182}));
        }
    }

    // Tries to bind the service up to three times before reporting failure
    private void retryConnection() {
        // Example: starting from 0, failing binds bring bindAttempts to 1 and 2, each followed by
        // a recursive retry; the third failure makes it 3, the counters are reset, and the
        // callback gets 3. Called from connect after its own bind fails, this adds up to four bind
        // requests.
        if (!activityLaunched) {
            startTargetActivity();
        }
        bindAttempts++;
        if (bindExecuteService()) {
            activityLaunched = false;
            bindAttempts = 0;
        } else if (bindAttempts < 3) {
            retryConnection();
        } else {
            activityLaunched = false;
            bindAttempts = 0;
            if (callback != null) {
                callback.onConnectResult(3);
            }
        }
    }

    /**
     * Version check used by other code; 620 is a separate threshold from the 600 that picks the
     * registration path.
     */
    public boolean isVersionBelow620() {
        return versionCode < 620;
    }

    @Override
    public void connect() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        // On devices where Helpers.isVivoMobile is false, the plugin activity is started before
        // binding.
        if (!Helpers.isVivoMobile()) {
            startTargetActivity();
        }
        // The bind runs 100 ms later on the main thread. This first bind does not count toward
        // bindAttempts.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean bound = bindExecuteService();
                String str = decrypt_string.decrypt(new int[]{32497, 152, 159, 152, 133, 184, 159, 135, 158, 154, 148, 131, 221, 209, 156, 176, 129, 154, 167, 148, 131, 130, 152, 158, 159, 209, 204, 209}) + versionCode + decrypt_string.decrypt(new int[]{4852, 216, 212, 134, 145, 135, 129, 152, 128, 201}) + bound;
                LOG.i(decrypt_string.decrypt(new int[]{42990, 189, 138, 133, 186, 129, 175, 158, 133, 167, 128, 152, 129, 133, 139, 156}), str);
                // A retry cycle starts only if this bind fails and fewer than three counted
                // attempts have been made.
                if (!bound && bindAttempts < 3) {
                    retryConnection();
                }
            }
        }, 100);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public ExecuteServiceAIDL getExecService() {
        // May return null before the first connection or after a disconnect.
        return execService;
    }

    public boolean isLegacyVersion() {
        return versionCode < 600;
    }

    public void sendCommand(BaseCommand baseCommand) {
        String str = decrypt_string.decrypt(new int[]{60229, 55, 32, 38, 42, 43, 43, 32, 38, 49, 101, 55, 32, 40, 42, 49, 32, 101, 54, 32, 55, 51, 32, 55, 107, 107, 101, 38, 42, 40, 40, 36, 43, 33, 101, 120, 101}) + baseCommand;
        LOG.i(decrypt_string.decrypt(new int[]{16825, 234, 221, 210, 237, 214, 248, 201, 210, 240, 215, 207, 214, 210, 220, 203}), str);
        // Stored first, then a full rebind cycle is forced. The command is sent from
        // onServiceConnected, after the login state is replayed on a reconnect.
        pendingCommand = baseCommand;
        retryConnection();
    }

    public void registerClientVersion(int version) {
        try {
            clientVersion = version;
            // Reuses the stored appKey and the new client version. If the service is not
            // connected, execService is null; the resulting exception is caught and only logged,
            // but clientVersion keeps the new value.
            execService.registerClient(clientCallback, context.getPackageName(), appKey, clientVersion, 4870);
        } catch (Exception e) {
            String str = decrypt_string.decrypt(new int[]{57595, 190, 131, 152, 158, 139, 143, 146, 148, 149, 215, 219, 158, 219, 198, 219}) + e;
            LOG.e(decrypt_string.decrypt(new int[]{65095, 20, 35, 44, 19, 40, 6, 55, 44, 14, 41, 49, 40, 44, 34, 53}), str);
        }
    }
}
