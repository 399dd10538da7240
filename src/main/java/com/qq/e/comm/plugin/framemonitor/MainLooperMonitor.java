/*
 * Hooks a looper's message logging with a PrinterMonitor and keeps a set of MessageListener
 * callbacks for the start and end of message dispatch. getInstance creates a single instance
 * lazily. Its constructor reads the looper's current Printer by reflection and installs a
 * PrinterMonitor that wraps it. release restores the wrapped printer and drops the instance.
 * Changes to the listener set run on the looper's thread, and calls from other threads are posted
 * through a handler.
 */
package com.qq.e.comm.plugin.framemonitor;

import android.os.Handler;
import android.os.Looper;
import android.util.Printer;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ReflectUtil;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

class MainLooperMonitor {
    private static final String TAG = "g";

    /**
     * A copy-on-write set, so code iterating it, for example through getListeners, does not fail
     * while listeners are added or removed; each change copies the backing array.
     */
    private final Set<MessageListener> listeners = new CopyOnWriteArraySet();
    private final Looper looper;
    private final Handler handler;
    private PrinterMonitor messageLogger;
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private volatile static MainLooperMonitor instance = null;

    private MainLooperMonitor(Looper looper) {
        this.looper = looper;
        handler = new Handler(looper);
        installMessageLogger();
    }

    /**
     * The looper argument only matters for the call that creates the instance. Until release
     * clears it, later calls return the existing monitor whatever looper they pass.
     */
    public static MainLooperMonitor getInstance(Looper looper) {
        if (instance == null) {
            synchronized (MainLooperMonitor.class) {
                if (instance == null) {
                    instance = new MainLooperMonitor(looper);
                }
            }
        }
        return instance;
    }

    private void installMessageLogger() {
        String fieldName = decrypt_string.decrypt(new int[] { 16902, 107, 74, 105, 97, 97, 111, 104, 97 });
        // Looks up the looper's printer field by name through reflection; if the field is not
        // found, logger stays null and the new monitor wraps no previous printer.
        Field field = ReflectUtil.getField(looper.getClass(), fieldName, false);
        Printer logger = null;
        if (field != null) {
            try {
                field.setAccessible(true);
                logger = (Printer) field.get(looper);

                // Nothing to do when our printer (or one of the same class) is already installed
                if (logger == messageLogger && messageLogger != null) {
                    return;

                } else if (logger != null && messageLogger != null) {
                    // Compared by class name, so a printer of the same class from another instance
                    // also counts as already installed.
                    String l = logger.getClass().getName();
                    String m = messageLogger.getClass().getName();
                    if (l.equals(m)) {
                        return;
                    }
                }

            } catch (IllegalAccessException | ClassCastException e) {
                String msg = decrypt_string
                        .decrypt(new int[] { 24472, 234, 253, 235, 253, 236, 200, 234, 241, 246, 236, 253, 234, 162, 184, 254, 249, 241, 244, 253, 252 });
                Logger.logError(TAG, msg, e);
            }
        }
        if (messageLogger != null) {
            String msg = decrypt_string.decrypt(new int[] { 6046, 236, 251, 237, 251, 234, 206, 236, 247, 240, 234, 251, 236 });
            Logger.logMessage(TAG, msg);
        }
        // The previous printer is kept inside the monitor so that release can put it back.
        messageLogger = new PrinterMonitor(this, logger);
        looper.setMessageLogging(messageLogger);
    }

    public void release() {
        if (messageLogger != null) {
            // Puts back the printer that was in place before installation, or null if there was
            // none or it could not be read.
            Printer printer = messageLogger.getPrinter();
            looper.setMessageLogging(printer);
        }
        // Clearing on the looper's thread keeps the clear in order with add and remove calls
        // already posted there.
        if (Thread.currentThread() != looper.getThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listeners.clear();
                }
            });
        } else {
            listeners.clear();
        }
        // The next getInstance builds a new monitor and reads the looper's printer again.
        instance = null;
    }

    public void addListener(MessageListener listener) {
        // A call from another thread is posted, so the listener only joins the set once the looper
        // processes that message.
        if (Thread.currentThread() != looper.getThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listeners.add(listener);
                }
            });
        } else {
            listeners.add(listener);
        }
    }

    public Set<MessageListener> getListeners() {
        return listeners;
    }

    public void removeListener(MessageListener listener) {
        if (Thread.currentThread() != looper.getThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listeners.remove(listener);
                }
            });
        } else {
            listeners.remove(listener);
        }
    }

    public interface MessageListener {
        void onDispatchStart();

        void onDispatchEnd();
    }
}
