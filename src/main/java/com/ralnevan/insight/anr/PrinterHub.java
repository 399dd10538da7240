/*
 * Turns main-looper log lines into paired start and end callbacks for MessageListeners. install()
 * creates one Printer that classifies lines by first character, '>' as start and '<' as end, and
 * registers it through LooperHook. dispatch stamps shared timing fields on MessageListener before
 * calling listeners, and checks each listener's inMessage flag. An enabled listener gets a start
 * only when outside a message and an end only when inside one.
 */
package com.ralnevan.insight.anr;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;

import com.common.decrypt_string;

import java.util.concurrent.CopyOnWriteArrayList;

public final class PrinterHub {
    /**
     * A copy-on-write list lets dispatch iterate while listeners are added from other threads.
     */
    private static final CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile boolean installed;
    private static Printer printer;
    private static volatile boolean dispatching = false;

    public static void install() {
        if (installed) {
            return;
        }
        installed = true;
        printer = new Printer() {
            @Override
            public final void println(final String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                if (s.charAt(0) == '>') {
                    PrinterHub.dispatch(true, s);
                } else if (s.charAt(0) == '<') {
                    PrinterHub.dispatch(false, s);
                }
            }
        };

        // LooperHook.install must run before addPrinter, because addPrinter uses the logger it
        // creates.
        LooperHook.install();
        LooperHook.addPrinter(printer);
    }

    public static void addListener(final MessageListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void dispatch(final boolean isStart, final String content) {
        // Stamped once per line before any listener runs, so every listener sees the same time and
        // thread-CPU values.
        MessageListener.dispatchTime = System.nanoTime() / 1000000;
        MessageListener.dispatchThreadTime = SystemClock.currentThreadTimeMillis();
        CopyOnWriteArrayList<MessageListener> listeners = PrinterHub.listeners;
        for (int i = 0; i < listeners.size(); i++) {
            final MessageListener listener = listeners.get(i);
            if (listener != null && listener.isEnabled()) {
                if (isStart) {
                    if (!listener.inMessage) {
                        listener.onMessageStart(content);
                    }
                } else {
                    if (listener.inMessage) {
                        listener.onMessageEnd(content);
                    }
                }
            } else if (!isStart && listener.inMessage) {
                String key = decrypt_string.decrypt(new int[] { 52682 });
                listener.onMessageEnd(key);
            }
        }
    }

    public interface LogListener {
        String getTag();

        String getBody();

        String getSummary();
    }
}
