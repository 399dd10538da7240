package com.lanlevel.anrchecker;

import android.content.ContentResolver;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.common.decrypt_string;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CheckerLogger {
    private static final int DefaultMaxLinesNumber = 3;
    private LogLevel _logLevel;
    private final String _name = decrypt_string.decrypt(new int[] { 56148, 21, 26, 6 });
    private final String _prefix = decrypt_string.decrypt(new int[] { 9700, 191, 165, 138, 150, 196, 167, 140, 129, 135, 143, 129, 150, 185, 222, 196 });
    private boolean _logAllThreads = false;
    private final Logger _logger = Logger.getLogger(_name);

    public CheckerLogger() {
    }
    
    public CheckerLogger(LogLevel logLevel) {
        this();
        setLogLevel(logLevel);
    }
    
    public CheckerLogger(LogLevel logLevel, boolean logAllThreads) {
        this();
        setLogLevel(logLevel);
        setLogAllThreads(logAllThreads);
    }

    // Collect all threads states for debugging purposes.
    @SuppressWarnings("deprecation")
    private String collectThreadsState(int maxLinesNumber) {
        // Create stream that will be initialized by thread states
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(byteArrayOutputStream);

        // Get stack traces
        Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();

        // Print device information
        Locale locale = Locale.getDefault();
        
        ContentResolver cr = null;
        String deviceNumber = decrypt_string.decrypt(new int[] { 23460 });
        try {
            cr = UnityPlayer.currentActivity.getApplicationContext().getContentResolver();
            
            deviceNumber = Settings.Secure.getString(cr, decrypt_string.decrypt(new int[] { 16620, 136, 137, 154, 133, 143, 137, 179, 130, 141, 129, 137 }));
            if (deviceNumber == null || deviceNumber.length() == 0)
                deviceNumber = Settings.Secure.getString(cr, decrypt_string.decrypt(new int[] { 20590, 12, 2, 27, 11, 26, 1, 1, 26, 6, 49, 0, 15, 3, 11 }));
            
            if (deviceNumber != null)
                deviceNumber = deviceNumber.replace('"', ' ');
        } catch (Exception e) {
            logError(e.getMessage());
        }
        
        Object[] args = new Object[] { Build.FINGERPRINT, deviceNumber };
        String dataTemplate = decrypt_string.decrypt(new int[] { 56851, 104, 49, 103, 122, 103, 127, 118, 49, 41, 49, 82, 93, 65, 51, 65, 118, 99, 124, 97, 103, 49, 63, 49, 119, 118, 101, 122, 112, 118, 49, 41, 49, 54, 96, 49, 63, 49, 125, 114, 126, 118, 49, 41, 49, 54, 96, 49, 63, 49, 112, 114, 127, 127, 96, 103, 114, 112, 120, 96, 49, 41, 72 });
        printStream.print(String.format(locale, dataTemplate, args));

        // First loop - if there are blocked thread than show only them.
        // Otherwise - show all threads.

        Thread mainThread = Looper.getMainLooper().getThread();
        boolean showOnlyBlockedThreads = false;
        Set<Thread> threadKeys = stackTraces.keySet();
        for (Thread thread : threadKeys) {
            Thread.State threadState = thread.getState();
            if (threadState == Thread.State.BLOCKED) {
                showOnlyBlockedThreads = true;
                break;
            }
        }

        // Second iteration will print result

        boolean firstThread = true;
        for (Thread thread : threadKeys) {
            if (_logAllThreads || !showOnlyBlockedThreads || thread.getState() == Thread.State.BLOCKED
                    || thread.getName().equalsIgnoreCase(decrypt_string.decrypt(new int[] { 31960, 181, 185, 177, 182 }))) {
                String delimiter = decrypt_string.decrypt(new int[] { 30690, 206 });
                if (firstThread)
                    firstThread = false;
                else
                    printStream.print(delimiter);
                
                dataTemplate = decrypt_string.decrypt(new int[] { 54185, 210, 139, 199, 200, 196, 204, 139, 147, 139, 140, 218, 139, 133, 139, 218, 221, 200, 221, 204, 139, 147, 139, 140, 218, 139 });
                args = new Object[] { thread.getName(), thread.getState() };
                printStream.print(String.format(locale, dataTemplate, args));

                dataTemplate = thread == mainThread ? 
                		decrypt_string.decrypt(new int[] { 21889, 173, 163, 242, 244, 241, 228, 243, 247, 232, 242, 228, 229, 163, 187, 245, 243, 244, 228 }) :
                		decrypt_string.decrypt(new int[] { 24596, 56, 54, 103, 97, 100, 113, 102, 98, 125, 103, 113, 112, 54, 46, 114, 117, 120, 103, 113 });
                printStream.print(dataTemplate);

                StackTraceElement[] traceElements = stackTraces.get(thread);
                
                if (traceElements != null && traceElements.length > 0) {
                    printStream.print(decrypt_string.decrypt(new int[] { 1214, 146, 156, 205, 202, 223, 221, 213, 156, 132, 229 }));
                    int limit = 0;
                    if (maxLinesNumber < 0) {
                        limit = DefaultMaxLinesNumber;
                    } else {
                        limit = maxLinesNumber;
                    }
                    int elementsNumberToPrint = Math.min(traceElements.length, limit);
                    boolean firstElement = true;
                    for (int i = 0; i < elementsNumberToPrint; ++i) {
                        if (firstElement)
                            firstElement = false;
                        else
                            printStream.print(delimiter);
                        
                        StackTraceElement element = traceElements[i];
                        dataTemplate = decrypt_string.decrypt(new int[] { 31733, 142, 215, 147, 128, 155, 150, 215, 207, 215, 208, 134, 219, 208, 134, 215, 217, 215, 147, 156, 153, 144, 215, 207, 215, 208, 134, 215, 217, 215, 153, 156, 155, 144, 215, 207, 208, 145, 136 });
                        args = new Object[] { element.getClassName(), element.getMethodName(), element.getFileName(), element.getLineNumber() };
                        printStream.print(String.format(locale, dataTemplate, args));
                    }
                    printStream.print(decrypt_string.decrypt(new int[] { 26611, 174 }));
                }

                printStream.print(decrypt_string.decrypt(new int[] { 19631, 210 }));
            }
        }

        printStream.print(decrypt_string.decrypt(new int[] { 6053, 248, 216 }));

        return new String(byteArrayOutputStream.toByteArray());
    }

    public String getThreadsState(int maxLinesNumber) {
        return collectThreadsState(maxLinesNumber);
    }

    public void log(LogLevel logLevel, Object message) {
        if (_logLevel == LogLevel.Production && logLevel == LogLevel.Debug)
            return;

        _logger.log(Level.INFO, new StringBuilder(decrypt_string.decrypt(new int[] { 1036, 87, 77, 98, 126, 44, 79, 100, 105, 111, 103, 105, 126, 81, 54, 44 })).append(message).toString());
    }

    public void logError(Object error) {
        _logger.log(Level.SEVERE, new StringBuilder(decrypt_string.decrypt(new int[] { 31716, 191, 165, 138, 150, 196, 167, 140, 129, 135, 143, 129, 150, 185, 222, 196 })).append(error).toString());
    }

    public void setLogAllThreads(boolean logAllThreads) {
        _logAllThreads = logAllThreads;
    }

    public void setLogLevel(LogLevel logLevel) {
        _logLevel = logLevel;
    }

}
