package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.command.PayCallback;
import com.vivo.sdkplugin.command.ResultCallback;
import com.vivo.unionsdk.client.AbstractConnection;
import com.vivo.unionsdk.client.PluginConnection;
import com.vivo.unionsdk.utils.LOG;

/**
 * The SDK's end of the command channel to the union client app: sends commands through the current
 * connection (the invoker), asks for the client's abilities, and runs the commands the client
 * sends back.
 */
public class CommandClient {

    private static final String TAG = "CommandClient";
    /** The SDK version sent with each command. */
    static final int SDK_VERSION = 4870;
    /** The codes of the commands the client sends back. */
    static final int RESULT_CALLBACK = 50202;
    static final int PAY_CALLBACK = 50203;

    private static final CommandClient instance = new CommandClient();

    private Context context;
    private AbstractConnection invoker;

    private CommandClient() {
    }

    public static CommandClient getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onInvokerChanged(AbstractConnection connection) {
        this.invoker = connection;
    }

    private ExecuteServiceAIDL service() {
        if (invoker instanceof PluginConnection) {
            return ((PluginConnection) invoker).getExecService();
        }
        return null;
    }

    /**
     * Sends the command for the package. Without a bound service the connection binds again and
     * sends it then; without a connection the command is dropped (and logged).
     */
    public void sendCommandToServer(String packageName, BaseCommand command) {
        ExecuteServiceAIDL service = service();
        if (service != null) {
            try {
                service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, SDK_VERSION);
                return;
            } catch (RemoteException e) {
                LOG.e(TAG, "send " + command, e);
            }
        }
        if (invoker instanceof PluginConnection) {
            ((PluginConnection) invoker).sendCommand(command);
        } else {
            LOG.w(TAG, "no connection, dropped " + command);
        }
    }

    /**
     * Whether the client app has the named ability; false without a bound service.
     */
    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = service();
        if (service == null) {
            return false;
        }
        try {
            return service.checkApkAbility(ability, null, null);
        } catch (RemoteException e) {
            LOG.e(TAG, "checkApkAbility " + ability, e);
            return false;
        }
    }

    /**
     * Runs the command the client sent with its JSON data; an unknown code is logged.
     */
    public void onReceiveServerCommand(int code, String data, boolean isSdkHandler) {
        Callback callback;
        if (code == RESULT_CALLBACK) {
            callback = new ResultCallback();
        } else if (code == PAY_CALLBACK) {
            callback = new PayCallback();
        } else {
            LOG.w(TAG, "unknown command " + code);
            return;
        }
        callback.parseJsonArg(data);
        callback.doExec(context, isSdkHandler);
    }
}
