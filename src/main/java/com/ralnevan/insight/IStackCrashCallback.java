package com.ralnevan.insight;

import org.json.JSONArray;

/** A crash callback that also takes the stack lines of the crashed thread. */
public interface IStackCrashCallback extends ICrashCallback {
    void onCrashWithStack(CrashType type, String data, Thread thread, JSONArray stackLines);
}
