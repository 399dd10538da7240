/*
 * Process-wide singleton that holds the app's channel string, loads it, and answers registered
 * ChannelInfoCallback listeners. init must run first: it stores the application context, then
 * either restores the saved channel and state from AccountManager or starts ChannelLoader, which
 * later calls onReadResult. onReadResult caches and saves the channel, sends it as a command when
 * the direct client is not connected, and asks the server through ChannelDataRequester if
 * callbacks are waiting. addCallback and the server answer both end in notifyCallbacks, which
 * delivers one value to the waiting callbacks on the main thread and then empties the list.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.ClientManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 渠道信息管理中心
 */
public class ChannelInfoManager implements ChannelInfoCallback {

    public interface ChannelResultCallback {
        /**
         * @param state 结果码，0 或 1 为服务器返回的结果，负数表示请求失败
         * @param result 返回信息
         */
        void onResult(int state, String result);
    }

    // 渠道缓存
    private String channel;
    /**
     * Set once a channel value has been accepted, either restored in init or taken in
     * onReadResult; loadChannelInfo clears it so that the next onReadResult is taken instead of
     * ignored.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * True while NetChannelReader is fetching; loadChannelInfo will not start a second fetch while
     * it is set, and onReadResult clears it.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    // 渠道状态：0-默认，1、2 由服务器返回结果决定
    private int channelState = 0;
    /**
     * In state 1 this value never reaches callbacks, because notifyCallbacks substitutes the
     * cached channel.
     */
    private String pendingResult = null;

    /**
     * Callback delivery is posted to the main looper, so listeners run on the UI thread even when
     * the reply came from another thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Vector synchronizes each single add, get and clear; the list is emptied after every
     * delivery, so a callback waits for at most one result.
     */
    private List<ChannelInfoCallback> callbacks = new Vector<>();

    private ChannelInfoManager() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that happen once.
     */
    private static class InstanceHolder {
        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();
    }

    public static ChannelInfoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取渠道信息
     * @return 渠道信息
     */
    public String getChannel() {
        // Null until init or onReadResult sets it; it can hold the loader's fallback value rather
        // than a real channel.
        return channel;
    }

    /**
     * 开始加载渠道信息
     */
    public void loadChannelInfo() {
        // A reload only happens while no channel is known.
        if(!TextUtils.isEmpty(channel)){
            return;
        }
        // Needs init to have set context, and skips while a fetch is in flight.
        if (context == null || loading.get()) {
            return;
        }
        // Cleared before the fetch so onReadResult accepts the network reply instead of dropping
        // it as a duplicate.
        initialized.set(false);
        loading.set(true);
        
        NetChannelReader.getChannelInfo(context, context.getPackageName(), this);
    }

    /**
     * 获取APK内渠道信息
     * @param context 上下文
     */
    public void init(Context context) {
        // The application context is kept because the singleton holds it for the life of the
        // process.
        this.context = context.getApplicationContext();
        AccountManager pro = AccountManager.getInstance(this.context);
        channel = pro.getSavedChannel();
        // With no saved channel the APK is read on a worker thread and onReadResult runs later;
        // with one, the manager is ready at once and the saved server state is restored.
        if(TextUtils.isEmpty(channel)) {
            // 开始加载渠道信息
            ChannelLoader.readChannelAsync(this.context, this);
        } else {
            LOG.d(decrypt_string.decrypt(new int[]{58468, 39, 12, 5, 10, 10, 1, 8, 45, 10, 2, 11, 41, 5, 10, 5, 3, 1,
                    22}),
                    decrypt_string.decrypt(new int[]{29168, 153, 158, 153, 132, 220, 208, 152, 145, 131, 208, 149, 134,
                    149, 130, 208, 131, 149, 132, 208, 147, 152, 145, 158, 158, 149, 156, 208, 153, 158, 150, 159, 222,
                    222}));
            initialized.set(true);
            channelState = AccountManager.getInstance(this.context).getChannelState();
        }
    }

    /**
     * 加载渠道信息完毕,通知所有待通知渠道信息的地方
     * @param channelInfo 渠道信息
     */
    @Override
    public void onReadResult(String channelInfo) {
        String message = decrypt_string.decrypt(new int[]{61655, 184, 185, 133, 178, 182, 179, 133, 178, 164, 162, 187,
                163, 251, 247, 185, 178, 178, 179, 247, 161, 178, 165, 190, 177, 174, 234}) + callbacks.size();
        String tag = decrypt_string.decrypt(new int[]{58816, 131, 168, 161, 174, 174, 165, 172, 137, 174, 166, 175,
                141, 161, 174, 161, 167, 165, 178});
        LOG.d(tag, message);
        // Cleared before the duplicate check, so loadChannelInfo can start another fetch even when
        // this result is dropped.
        loading.set(false);
        // A result arriving after a value was already accepted is only logged; the first accepted
        // channel stands until loadChannelInfo resets the flag.
        if(initialized.get()) {
            LOG.d(tag,
                    decrypt_string.decrypt(new int[]{4288, 175, 174, 146, 165, 161, 164, 146, 165, 179, 181, 172, 180,
                    236, 224, 161, 172, 178, 165, 161, 164, 185, 224, 179, 165, 180, 224, 163, 168, 161, 174, 174, 165,
                    172, 224, 169, 174, 166, 175, 225}));
            return;
        }
        
        initialized.set(true);
        channel = channelInfo;
        AccountManager.getInstance(context).saveChannel(channelInfo);
        sendChannelInfoToServer();
        // The server is asked here only for callbacks registered before loading finished; later
        // registrations go through addCallback.
        if (callbacks.size() > 0) {
            requestChannelFromServer();
        }
    }

    /**
     * 注册一个回调函数
     * @param callback 回调
     */
    public void addCallback(ChannelInfoCallback callback) {
        callbacks.add(callback);
        // Before loading ends the callback just waits in the list for onReadResult; afterwards,
        // state 1 answers at once while states 0 and 2 ask the server again.
        if(initialized.get()) {
            // 渠道状态为 1 时直接通知，否则向服务器请求
            if(channelState == 1) {
                notifyCallbacks(pendingResult);
            } else {
                requestChannelFromServer();
            }
        } else {
            LOG.d(decrypt_string.decrypt(new int[]{45480, 235, 192, 201, 198, 198, 205, 196, 225, 198, 206, 199, 229,
                    201, 198, 201, 207, 205, 218}),
                    decrypt_string.decrypt(new int[]{3630, 73, 75, 90, 109, 94, 109, 70, 79, 64, 64, 75, 66, 103, 64,
                    72, 65, 2, 14, 89, 79, 71, 90, 14, 72, 65, 92, 14, 77, 70, 79, 64, 64, 75, 66, 14, 92, 75, 79, 74,
                    14, 92, 75, 93, 91, 66, 90}));
        }
    }

    /**
     * 向服务器请求渠道信息
     */
    private void requestChannelFromServer() {
        // Without a channel no request is made and waiting callbacks get the fallback text through
        // notifyCallbacks(null).
        if (TextUtils.isEmpty(channel)) {
            notifyCallbacks(null);
            return;
        }
        ChannelDataRequester.requestChannelInfo(context.getPackageName(), channel, new ChannelInfoManager.ChannelResultCallback() {
            @Override
            public void onResult(int state, String result) {
                // Server state 0 becomes channelState 2 and 1 stays 1, with only 1 persisted; a
                // negative state resets to 0 and is reported with its code, e.g. -2 sends a report
                // carrying "-2".
                if (state == 0) {
                    channelState = 2;
                } else if (state == 1) {
                    channelState = 1;
                    AccountManager.getInstance(context).setChannelState(1);
                } else {
                    channelState = 0;
                    com.vivo.unionsdk.v.ReportClient.reportEvent(context,
                            decrypt_string.decrypt(new int[]{52766, 39, 46, 47, 39}),
                            new String[]{String.valueOf(state)});
                }
                // Called on every outcome, so a failed request still empties the waiting list.
                notifyCallbacks(result);
            }
        });
    }

    /**
     * 向服务器发送渠道ID
     */
    private void sendChannelInfoToServer() {
        // 有渠道
        if (!TextUtils.isEmpty(channel)) {
            // 直连断开
            if (!ClientManager.getInstance().isConnected()) {
                SendChannelInfoCommand command = new SendChannelInfoCommand();
                command.setParams(channel);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                String message = decrypt_string.decrypt(new int[]{57829, 134, 132, 137, 137, 135, 132, 134, 142, 177,
                        138, 164, 149, 142, 201, 197, 134, 141, 132, 139, 139, 128, 137, 172, 139, 131, 138, 216})
                        + channel;
                LOG.d(decrypt_string.decrypt(new int[]{29424, 179, 152, 145, 158, 158, 149, 156, 185, 158, 150, 159,
                        189, 145, 158, 145, 151, 149, 130}), message);
            }
        }
    }

    /**
     * 通知所有的回调
     * @param result 渠道信息
     */
    private void notifyCallbacks(String result) {
        // With no listeners nothing is posted and the result is dropped.
        if (callbacks.size() == 0) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // msg is built when the Runnable runs, so it reads channelState and channel as
                // they are on the main thread then, not as they were when posted.
                String msg = result;
                if (result == null) {
                    msg = decrypt_string.decrypt(new int[]{3940});
                }
                if (channelState == 1) {
                    msg = channel;
                }
                // Every callback waiting when the loop runs receives the same msg, and the clear
                // afterwards means each is called once.
                for (int i = 0; i < callbacks.size(); i++) {
                    ChannelInfoCallback callback = callbacks.get(i);
                    callback.onReadResult(msg);
                }
                callbacks.clear();
                String message = decrypt_string.decrypt(new int[]{27345, 178, 176, 189, 189, 179, 176, 178, 186, 133,
                        190, 146, 161, 253, 241, 178, 185, 176, 191, 191, 180, 189, 152, 191, 183, 190, 236}) + msg;
                LOG.d(decrypt_string.decrypt(new int[]{46177, 34, 9, 0, 15, 15, 4, 13, 40, 15, 7, 14, 44, 0, 15, 0, 6,
                        4, 19}), message);
            }
        });
    }

    /**
     * Set by init; loadChannelInfo does nothing while it is null, and the other paths that use it
     * need init first.
     */
    private Context context;
}
