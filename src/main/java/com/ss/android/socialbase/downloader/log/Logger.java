/*
 * Static logging front for the downloader: each method drops null messages, writes to
 * android.util.Log when the shared level allows, and forwards to an optional LogSink whatever the
 * level. The level defaults to INFO, so debug and verbose messages reach only the sink unless
 * setLevel lowers it. Both the level and the sink are static and shared by every caller.
 */
package com.ss.android.socialbase.downloader.log;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

/**下载器log*/
public class Logger {
    /**
     * Android priority constant; a message prints when its priority is at least this value, so
     * lower values print more.
     */
    private static int level = Log.INFO;
    private static LogSink listener;// 外部的Log处理
    
    public static void setLevel(int level){
        Logger.level = level;
    }
    
    public static boolean isLoggable() {
        // True only when debug output reaches Log, that is at level DEBUG or VERBOSE; the sink is
        // unaffected.
        return level <= Log.DEBUG;
    }
    
    public static void verbose(String tag, String msg) {
        if (msg == null) return;
        
        // Log.v receives the raw tag, while the sink receives the tagFor version.
        if(level <= Log.VERBOSE) Log.v(tag, msg);
        
        if (listener != null) {
            listener.onVerbose(tagFor(tag), msg);
        }
    }
    
    /** Info under the default tag. */
    public static void info(String msg) {
        info(null, msg);
    }

    public static void debugDefault(String msg) {
        debug(decrypt_string.decrypt(new int[]{41191,163,136,144,137,139,136,134,131,130,149,171,136,128,128,130,149}), msg);
    }
    
    /**
     * A null or empty tag maps to a default tag; otherwise a fixed prefix is put before the given
     * tag.
     */
    public static String tagFor(String tag) {
        return !TextUtils.isEmpty(tag) ? decrypt_string.decrypt(new int[]{30728,76,103,127,102,100,103,105,108,109,122,37}) + tag : decrypt_string.decrypt(new int[]{5220,32,11,19,10,8,11,5,0,1,22,40,11,3,3,1,22});
    }
    
    public static void debug(String tag, String msg) {
        if (msg == null) return;
        
        if(level <= Log.DEBUG) Log.d(tagFor(tag), msg);
    
        if(listener != null)
            listener.onDebug(tagFor(tag), msg);
    }
    
    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        // Either the message or the throwable may be null; the sink gets msg+tr, where string
        // concatenation renders a null part as "null".
        if (msg == null && tr == null) return;

        if(level <= Log.DEBUG) Log.d(tagFor(tag), msg, tr);

        if(listener != null)
            listener.onDebug(tagFor(tag), msg+tr);
    }
    
    public static void info(String tag, String msg) {
        if (msg == null) return;
        
        if(level <= Log.INFO) Log.i(tagFor(tag), msg);
    
        if (listener != null) {
            listener.onInfo(tagFor(tag), msg);
        }
    }
    
    public static void warnDefault(String msg) {
        warn(decrypt_string.decrypt(new int[]{62818,38,13,21,12,14,13,3,6,7,16,46,13,5,5,7,16}), msg);
    }
    
    public static void warn(String tag, String msg) {
        if (msg == null) return;
        
        if(level <= Log.WARN) Log.w(tagFor(tag), msg);
    
        if (listener != null) {
            listener.onWarn(tagFor(tag), msg);
        }
    }
    
    public static void error(String tag, String msg) {
        if (msg == null) return;
        
        if(level <= Log.ERROR) Log.e(tagFor(tag), msg);
        
        if (listener != null) {
            listener.onError(tagFor(tag), msg);
        }
    }
    
    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (msg == null && tr == null) return;
        
        if(level <= Log.ERROR) Log.e(tagFor(tag), msg, tr);
        
        if (listener != null) {
            // Unlike the debug variant, the sink receives the message and throwable separately.
            listener.onErrorWithThrowable(tagFor(tag), msg, tr);
        }
    }
    

    
    /**
     * Every callback defaults to doing nothing, so a subclass overrides only the levels it needs.
     */
    public static abstract class LogSink{
    
        public void onInfo(String tag, String msg) { }
    
        public void onWarn(String tag, String msg) {}
        
        public void onError(String tag, String msg) {}
        
        public void onErrorWithThrowable(String tag, String msg, Throwable tr) {}
        
        public void onDebug(String tag, String msg) {}
        
        public void onVerbose(String tag, String msg) {}
        
    }

}
