/*
 * Runs SDK calls on the UI thread only after an SDK client exists. Calls arrive as MethodInvoker
 * objects in a bounded queue. init stores the client, hands initSdk to the UI thread and then
 * starts draining. Until init runs, drainQueue does nothing, so earlier enqueued calls wait. Each
 * drain task runs one queued call and then re-drains, so queued calls run one UI task at a time in
 * FIFO order.
 */
package com.vivo.unionsdk.task;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public class InitTaskQueue {
    /**
     * offer on a full queue returns false, and that result is ignored, so a call made while 100
     * are already waiting is dropped.
     */
    private ArrayBlockingQueue<MethodInvoker> taskQueue = new ArrayBlockingQueue<>(100);

    private ISdkClient sdkClient;

    public void init(ISdkClient client, final Context context, final String appId, final Map<String, String> paramMap,
                     final SdkInitCallback callback, final InitCallback initCallback) {
        this.sdkClient = client;
        postInitSdk(context, appId, paramMap, callback, initCallback);
        drainQueue();
    }

    private void postInitSdk(final Context context, final String appId, final Map<String, String> paramMap,
                             final SdkInitCallback callback, final InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                String TAG = decrypt_string.decrypt(new int[]{28887,150,167,190,147,190,164,167,182,163,180,191,178,165});
                try {
                    LOG.d(TAG, decrypt_string.decrypt(new int[]{5796,205,202,205,208,132,215,192,207,132,194,205,214,215,208}));
                    sdkClient.initSdk(context, appId, paramMap, callback, initCallback);
                } catch (Throwable t) {
                    LOG.e(TAG, decrypt_string.decrypt(new int[]{45004,165,162,165,184,236,191,168,167,236,169,180,175,169,188,184,165,163,162}));
                    // Initialization failures are reported to the proxy client's onCrash instead
                    // of being thrown to the UI thread.
                    SdkManager.getInstance().getProxyClient().onCrash(t);
                }
            }
        });
    }

    public void enqueue(MethodInvoker methodInvoker) {
        // Enqueueing before init is allowed. The call simply stays queued until init sets
        // sdkClient.
        this.taskQueue.offer(methodInvoker);
        drainQueue();
    }

    private void drainQueue() {
        String TAG = decrypt_string.decrypt(new int[]{36647,102,87,78,99,78,84,87,70,83,68,79,66,85});
        LOG.d(TAG, decrypt_string.decrypt(new int[]{49546,249,233,226,239,238,255,230,239,170,228,239,242,254,170,233,235,230,230}));
        // Each call that finds work posts one task. Several enqueue calls can therefore start
        // overlapping drain chains.
        if (!this.taskQueue.isEmpty() && this.sdkClient != null) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{42753,113,110,114,117,33,111,100,121,117,33,98,96,109,109,33,117,110,33,108,96,104,111,33,117,105,115,100,96,101}));
            ThreadUtils.runOnUiThread(new SafetyTask(){
               @Override
               public void doTask(){
                   // Another drain chain may already have emptied the queue, so poll is guarded to
                   // avoid invoking on null.
                   if(!taskQueue.isEmpty()){
                       taskQueue.poll().invoke(sdkClient);
                   }
                   // Re-draining after each item keeps one call per UI task. The chain ends when
                   // drainQueue finds the queue empty.
                   drainQueue();
               }
            });
        }
    }
}
