/*
 * Installs itself as the process-wide default uncaught-exception handler and, on a crash, wraps
 * the throwable in an Error whose message holds thread, device and build details plus a report
 * name, then passes it to the handler that was the default before. setReportName updates that name
 * on the installed instance, so install must run first or the name is not set.
 */
package com.unity3d.player;

import android.os.Build;

import com.common.decrypt_string;

import java.util.Arrays;

final class CrashHandler implements Thread.UncaughtExceptionHandler
{
    /**
     * Previous default handler captured by install; each report is forwarded here.
     */
    private volatile Thread.UncaughtExceptionHandler defaultHandler;
    private String simpleName;

    /**
     * Keeps the last two path segments of s as the report name: for "a/b/c" the slashes are at 1
     * and 3, so first is 1 and the name is "b/c". With fewer than two slashes first stays -1 and a
     * fixed name is used. Nothing changes if the current default handler is not a CrashHandler.
     */
    static void setReportName(String s)
    {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (defaultHandler instanceof CrashHandler)
        {
            CrashHandler h = (CrashHandler) defaultHandler;
            String name;
            // 'first' ends as the second-to-last '/' position, 'last' as the last one
            int first = -1, last = -1;
            for (int i;;)
            {
                i = s.indexOf('/', last + 1);
                if (i == -1) break;
                first = last;
                last = i;
            }
            if (first < 0)
            {
                name = decrypt_string.decrypt(new int[]{3577, 172, 151, 146, 151, 150, 142, 151});
            }
            else
            {
                name = s.substring(first+1);
            }
            h.simpleName = name;
        }
    }

    final void install()
    {
        synchronized (this)
        {
            Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
            // Comparing with this makes repeated calls harmless; otherwise the handler could save
            // itself as the previous one and forward each crash to itself.
            if (currentHandler != this)
            {
                this.defaultHandler = currentHandler;
                // The report name returns to a default until setReportName is called.
                this.simpleName = decrypt_string.decrypt(new int[]{58451,6,61,56,61,60,36,61});
                Thread.setDefaultUncaughtExceptionHandler(this);
            }
        }
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable)
    {
        synchronized (this)
        {
            try
            {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(String.format(decrypt_string.decrypt(new int[]{24968,206,201,220,201,196,168,205,208,203,205,216,220,193,199,198,168,211,173,251,213,130}), thread.getName()));
                stringBuilder.append(String.format(decrypt_string.decrypt(new int[]{37952,21,46,41,52,57,96,54,37,50,51,41,47,46,96,96,96,96,96,122,96,101,51,74}), new Object[] {decrypt_string.decrypt(new int[]{34618,8,10,8,8,20,9,20,12,8,92,8})}));
                stringBuilder.append(String.format(decrypt_string.decrypt(new int[]{17419,79,110,125,98,104,110,43,102,100,111,110,103,43,43,43,43,43,43,49,43,46,120,43,46,120,1}), Build.MANUFACTURER, Build.MODEL));
                stringBuilder.append(String.format(decrypt_string.decrypt(new int[]{50295,51,18,1,30,20,18,87,17,30,25,16,18,5,7,5,30,25,3,77,87,82,4,125}), Build.FINGERPRINT));
                stringBuilder.append(String.format(decrypt_string.decrypt(new int[]{38591,252,239,234,159,204,202,207,207,208,205,203,218,219,159,254,253,246,159,133,159,154,204,181}), Arrays.toString(Build.SUPPORTED_ABIS)));
                stringBuilder.append(String.format(decrypt_string.decrypt(new int[]{39701,87,96,124,121,113,53,65,108,101,112,53,53,53,53,53,53,53,53,47,53,48,102,31}), new Object[] {decrypt_string.decrypt(new int[]{44908,62,9,0,9,13,31,9})}));
                stringBuilder.append(String.format(decrypt_string.decrypt(new int[]{26588,143,191,174,181,172,168,181,178,187,252,158,189,191,183,185,178,184,252,230,252,249,175,214}), new Object[] {decrypt_string.decrypt(new int[]{16027,210,215,169,216,203,203})}));
                stringBuilder.append(String.format(decrypt_string.decrypt(new int[]{52695,155,190,181,164,247,187,184,182,179,178,179,247,177,165,184,186,247,247,237,247,242,164,221}), this.simpleName));
                stringBuilder.append(String.format(decrypt_string.decrypt(new int[]{62955, 184,159,153,130,155,203,174,133,140,130,133,142,203,168,132,143,142,203,209,203,206,152,225 }), true));
                // An empty stack trace limits the report to its message; the original throwable
                // and its trace stay available as the cause.
                StackTraceElement[] reportStackTrace = new StackTraceElement[0];
                Error reportThrowable = new Error(stringBuilder.toString());
                reportThrowable.setStackTrace(reportStackTrace);
                reportThrowable.initCause(throwable);
                this.defaultHandler.uncaughtException(thread, reportThrowable);
            }
            catch (Throwable throwable1)
            {
                // If building the report fails, the original throwable is forwarded unchanged so
                // the previous handler still receives the crash.
                defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
