/*
 * Routes one system broadcast action to listeners grouped by the message string each broadcast
 * carries, holding messages back while ActivityTracker reports a pause and replaying them on
 * resume. Callers add listeners first and then call register for that key, which registers the
 * single ActionReceiver once and hooks the resume callback. When unregister or removeListener
 * leaves no keys, release unregisters the receiver, clears the shared maps and drops the
 * singleton, so the next getInstance builds a fresh hub.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.VADLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按消息分发广播给监听者，暂停期间缓存消息，恢复后补发
 */
public class BroadcastHub {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built hub; release sets
     * it back to null.
     */
    private static volatile BroadcastHub instance;
    /**
     * Keyed by the message string a broadcast carries, not by the intent action; copy-on-write
     * lists let dispatch iterate while listeners change, and a listener added twice is called
     * twice.
     */
    private Map<String, List<BroadcastListener>> listeners;
    /**
     * Created on the first registerReceiver and kept after release, which unregisters it but
     * leaves the reference.
     */
    private ActionReceiver receiver;
    /**
     * Works as a registered flag: registerReceiver moves it from 0 to 1 and returns early while it
     * is 1, and release lowers it only when it is above 0.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);
    /**
     * Created on the first message that arrives during a pause; keyed by message string, so only
     * the newest message per key is replayed.
     */
    private Map<String, IntentMessage> pendingMessages;

    private BroadcastHub() {
        listeners = new ConcurrentHashMap<>();
    }

    /**
     * With refCount at 0 it returns at once, leaving the singleton and maps in place; otherwise it
     * unregisters the receiver, clears pending messages, nulls the singleton and clears the
     * listener map.
     */
    private void release() {
        if (refCount.get() == 0) {
            return;
        }
        refCount.decrementAndGet();
        if (null != receiver) {
            // A Throwable from unregistering, such as for a receiver that never got registered, is
            // logged so the rest of the teardown still runs.
            try {
                if (VivoAdHelper.from().getContext() != null)
                    VivoAdHelper.from().getContext().unregisterReceiver(receiver);
            } catch (Throwable e) {
                String log = decrypt_string.decrypt(new int[]{9953, 179, 132, 130, 132, 136, 151, 132, 147, 82379, 84489, 96109, 219, 193}) + e.getMessage();
                VADLog.e(decrypt_string.decrypt(new int[]{19429, 183, 128, 134, 128, 140, 147, 128, 151}), log);
            }
        }
        if (null != pendingMessages) {
            pendingMessages.clear();
        }
        instance = null;
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Empty keys and null listeners are ignored; adding alone does not start receiving, and
     * register must follow for the key.
     */
    public void addListener(String action, BroadcastListener listener) {
        if (TextUtils.isEmpty(action) || listener == null) {
            return;
        }
        if (null == listeners) {
            return;
        }
        if (!listeners.containsKey(action)) {
            List<BroadcastListener> list = new CopyOnWriteArrayList<>();
            list.add(listener);
            listeners.put(action, list);
        } else {
            List<BroadcastListener> list = listeners.get(action);
            if (null != list) {
                list.add(listener);
            }
        }
    }

    public static BroadcastHub getInstance() {
        if (null == instance) {
            synchronized (BroadcastHub.class) {
                if (null == instance) {
                    instance = new BroadcastHub();
                }
            }
        }
        return instance;
    }

    /**
     * Compares by identity, so an equal but distinct listener object gives false.
     */
    public boolean hasListener(String event, BroadcastListener listener) {
        if (TextUtils.isEmpty(event) || null == listener) {
            return false;
        }
        if (null == listeners) {
            return false;
        }
        List<BroadcastListener> list = listeners.get(event);
        if (null != list && list.size() > 0) {
            for (BroadcastListener item : list) {
                if (item == listener) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drops every listener under the key at once; if no keys remain the hub is released. An
     * unknown key does nothing.
     */
    public void unregister(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (null == listeners) {
            return;
        }
        if (listeners.containsKey(eventName)) {
            listeners.remove(eventName);
            if (listeners.size() == 0) {
                release();
            }
        }
    }

    /**
     * The internal dispatcher compares each broadcast's message with every key and, on a match,
     * calls each listener at once or, while ActivityTracker reports paused, stores the message for
     * replay.
     */
    private void registerReceiver() {
        if (refCount.get() == 1) {
            return;
        }
        refCount.incrementAndGet();
        IntentFilter filter = new IntentFilter();
        filter.addAction(decrypt_string.decrypt(new int[]{17768, 11, 7, 5, 70, 10, 10, 3, 70, 9, 24, 24, 27, 28, 7, 26, 13, 70, 9, 11, 28, 1, 7, 6, 70, 44, 45, 45, 56, 36, 33, 38, 35, 55, 59, 60, 41, 60, 61, 59, 55, 43, 41, 36, 36, 42, 41, 43, 35}));
        if (null == receiver) {
            receiver = new ActionReceiver(new BroadcastListener() {
                                              @Override
                                              public void onMessage(IntentMessage intentReceived) {
                                                  if (listeners == null) {
                                                      return;
                                                  }
                                                  if (null != intentReceived && !TextUtils.isEmpty(intentReceived.getMessage())) {
                                                      String msg = intentReceived.getMessage();
                                                      for (Map.Entry<String, List<BroadcastListener>> value : listeners.entrySet()) {
                                                          if (null != value && msg.equals(value.getKey())){
                                                              if (!ActivityTracker.getInstance().isPaused()) {
                                                                  if (null != value.getValue() && value.getValue().size() > 0){
                                                                      for (BroadcastListener listener : value.getValue()){
                                                                          if (null != listener){
                                                                              listener.onMessage(intentReceived);
                                                                          }
                                                                      }
                                                                  }
                                                              } else {
                                                                  if (null == pendingMessages){
                                                                      pendingMessages = new ConcurrentHashMap<>();
                                                                  }
                                                                  pendingMessages.put(intentReceived.getMessage(), intentReceived);
                                                              }
                                                          }
                                                      }
                                                  }
                                              }
                                          }
            );
        }
        // With a null context nothing is registered, yet refCount is already 1, so later register
        // calls return early until release runs.
        Context context = VivoAdHelper.from().getContext();
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
        // 恢复时，补发暂停期间缓存的消息
        ActivityTracker.getInstance().setListener(new ActivityTracker.Listener() {
            // Replays each stored message to every listener under its key, then removes the key.
            // Type 1 is sent alone; type 2 is preceded by a synthetic type 1 with the same text;
            // type 3 is preceded by synthetic types 1 and 2, so listeners see the sequence 1, 2, 3
            // even when only the last one arrived during the pause.
            @Override
            public void onResumed() {
                if (null != pendingMessages){
                    for (Map.Entry<String, IntentMessage> item : pendingMessages.entrySet()){
                        if (null != item){
                            if (!TextUtils.isEmpty(item.getKey())){
                                // A key with no listeners stays pending until a later resume finds
                                // some.
                                if (null != listeners && null != listeners.get(item.getKey())) {
                                    if (listeners.get(item.getKey()).size() > 0) {
                                        for (BroadcastListener listener : listeners.get(item.getKey())) {
                                            if (null != listener && null != item.getValue() && !TextUtils.isEmpty(item.getKey())) {
                                                IntentMessage msg = item.getValue();
                                                String key = item.getKey();
                                                // A type other than 1, 2 or 3 reaches no listener,
                                                // yet its key is still removed below.
                                                if (msg.getType() == 1) {
                                                    listener.onMessage(msg);
                                                } else if (msg.getType() == 2) {
                                                    listener.onMessage(new IntentMessage( 1, msg.getMessage()));
                                                    listener.onMessage(msg);
                                                } else if (msg.getType() == 3) {
                                                    listener.onMessage(new IntentMessage( 1, msg.getMessage()));
                                                    listener.onMessage(new IntentMessage( 2, msg.getMessage()));
                                                    listener.onMessage(msg);
                                                }
                                                if (null != pendingMessages) {
                                                    pendingMessages.remove(key);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Left empty; pausing is read from ActivityTracker.isPaused() when each broadcast
            // arrives.
            @Override
            public void onPaused() {

            }
        });
    }

    /**
     * Registers only for a key that already has listeners, so addListener must come first; an
     * unknown key leaves the receiver unregistered.
     */
    public void register(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (null == listeners) {
            return;
        }
        if (listeners.containsKey(eventName)) {
            registerReceiver();
        }
    }

    /**
     * Removes the listener from every list that contains it, drops keys whose lists become empty
     * and releases the hub when none remain; ConcurrentHashMap permits removal during this
     * iteration.
     */
    public void removeListener(BroadcastListener listener) {
        if (null == listener) {
            return;
        }
        if (null == listeners) {
            return;
        }
        if (listeners.size() == 0) {
            return;
        }
        for (Map.Entry<String, List<BroadcastListener>> value : listeners.entrySet()) {
            if (null != value) {
                List<BroadcastListener> list = value.getValue();
                if (null != list && list.size() > 0 && list.contains(listener)) {
                    list.remove(listener);
                    if (list.size() == 0) {
                        listeners.remove(value.getKey());
                        if (listeners.size() == 0) {
                            release();
                        }
                    }
                }
            }
        }
    }

    /**
     * 广播监听
     */
    private static class ActionReceiver extends BroadcastReceiver {
        private BroadcastListener listener;

        public ActionReceiver(BroadcastListener listener) {
            this.listener = listener;
        }

        /**
         * Accepts only the fixed action the filter was built with and wraps the intent in an
         * IntentMessage for the dispatcher.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                String action = intent.getAction();
                if (decrypt_string.decrypt(new int[]{63126, 245, 249, 251, 184, 244, 244, 253, 184, 247, 230, 230, 229, 226, 249, 228, 243, 184, 247, 245, 226, 255, 249, 248, 184, 210, 211, 211, 198, 218, 223, 216, 221, 201, 197, 194, 215, 194, 195, 197, 201, 213, 215, 218, 218, 212, 215, 213, 221}).equals(action)) {
                    if (null != listener) {
                        IntentMessage intentReceived = new IntentMessage(intent);
                        listener.onMessage(intentReceived);
                    }
                }
            }
        }
    }
}
