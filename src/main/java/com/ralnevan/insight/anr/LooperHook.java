/*
 * Chains several Printers onto the main Looper's message logging through one MessageLogger.
 * install() runs once: it creates the logger, adds the printer the main looper already had (found
 * by reflection) so that printer keeps receiving lines, and sets the logger only when
 * ApmContext.shouldMonitorLooper() allows. addPrinter queues new printers, and the logger moves
 * them into its active list at the next dispatch-start line, so a new printer first receives a
 * start line. addPrinter needs install() first, since it uses the logger that install() creates.
 */
package com.ralnevan.insight.anr;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;

import com.ralnevan.insight.ApmContext;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class LooperHook {
    private static MessageLogger logger;
    private static Printer mainPrinter;
    private static boolean installed;
    /**
     * More active printers than this makes the logger write an error log on every line.
     */
    private static int maxLogs = 5;

    public static void install() {
        if (installed) {
            return;
        }
        installed = true;
        logger = new MessageLogger();
        mainPrinter = findMainPrinter();
        if (mainPrinter != null) {
            // The earlier printer goes first, so it receives each line before any printer added
            // later.
            logger.printers.add(mainPrinter);
        }
        if (ApmContext.shouldMonitorLooper()) {
            Looper.getMainLooper().setMessageLogging(logger);
        }
    }

    /**
     * Ignores null and printers already queued; the printer becomes active only at the next start
     * line.
     */
    public static void addPrinter(final Printer printer) {
        if (printer == null) {
            return;
        }
        if (logger.queuedPrinters.contains(printer)) {
            return;
        }
        logger.queuedPrinters.add(printer);
        logger.pendingFlush = true;
    }

    // Reads the printer already installed on the main looper so it keeps receiving messages.
    private static Printer findMainPrinter() {
        String mainLooper = decrypt_string.decrypt(new int[]{29435, 154, 149, 159, 137, 148, 146, 159, 213, 148, 136, 213, 183, 148, 148, 139, 158, 137});
        Class<?> clazz;
        try {
            // Class and field names come from decrypt_string; any lookup failure returns null and
            // install proceeds without an earlier printer.
            clazz = Class.forName(mainLooper);
        } catch (Exception e) {
            return null;
        }
        String printer = decrypt_string.decrypt(new int[]{9055, 50, 19, 48, 56, 56, 54, 49, 56});
        Field printerField;
        try {
            printerField = clazz.getDeclaredField(printer);
            printerField.setAccessible(true);
            return (Printer) printerField.get(Looper.getMainLooper());
        } catch (Exception ignored) {

        }
        return null;
    }

    static final class MessageLogger implements Printer {
        List<Printer> printers = new ArrayList<>();
        List<Printer> queuedPrinters = new ArrayList<>();
        private List<Printer> pendingPrinters = new ArrayList<>();
        private boolean flushing = false;
        boolean pendingFlush = false;


        @Override
        public final void println(final String s) {
            if (TextUtils.isEmpty(s)) {
                return;
            }

            // Queued printers join only on a start line, skipping any already active, so none sees
            // an end line without its start.
            if (s.charAt(0) == '>') {
                if (pendingFlush) {
                    for (Printer p : queuedPrinters) {
                        if (!printers.contains(p)) {
                            printers.add(p);
                        }
                    }
                    queuedPrinters.clear();
                    pendingFlush = false;
                }
            }

            if (printers.size() > maxLogs) {
                String tag = decrypt_string.decrypt(new int[]{28397, 161, 130, 130, 157, 136, 159, 189, 159, 132, 131, 153, 136, 159, 184, 153, 132, 129, 158});
                String body = decrypt_string.decrypt(new int[]{61436, 139, 142, 157, 140, 140, 153, 142, 220, 159, 147, 146, 136, 157, 149, 146, 143, 220, 136, 147, 147, 220, 145, 157, 146, 133, 220, 140, 142, 149, 146, 136, 153, 142, 208, 140, 144, 153, 157, 143, 153, 220, 159, 148, 153, 159, 151, 220, 149, 154, 220, 136, 148, 153, 220, 137, 143, 153, 144, 153, 143, 143, 220, 140, 142, 149, 146, 136, 153, 142, 220, 148, 157, 138, 153, 220, 158, 153, 153, 146, 220, 142, 153, 145, 147, 138, 153, 152});
                Log.e(tag, body);
            }
            // Forwards every non-empty line to each active printer in insertion order.
            for (Printer p : printers) {
                if (p != null) {
                    p.println(s);
                }
            }
        }
    }

    public interface Hook {

    }
}
