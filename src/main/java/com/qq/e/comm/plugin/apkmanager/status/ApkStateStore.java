/*
 * Process-wide singleton that keeps per-package state in memory: a state code, a percentage and an
 * extra value, keyed by ApkFileHelper.toKey. Changes go to listeners through
 * StateObservable.dispatchUpdate and, in multi-process mode, also through
 * ApkActionReceiver.sendProgress. getOrLoadState rebuilds entries that are missing or in state 8
 * from the file system by checking the APK file. timeMap keeps the first time seen for each key.
 */
package com.qq.e.comm.plugin.apkmanager.status;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.plugin.apkmanager.ApkActionReceiver;
import com.qq.e.comm.plugin.apkmanager.install.ApkFileHelper;
import com.qq.e.comm.plugin.apkmanager.state.ApkStatus;
import com.qq.ads.comm.plugin.util.FileUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * APK状态存储
 */
public class ApkStateStore extends StateObservable {

    /**
     * Mutable and handed out by reference: getOrLoadState returns the stored instance, so changes
     * by callers change the store.
     */
    public static final class State {
        public int state;
        public int progress;
        public int extra;
    }

    private static final class Holder {
        /**
         * Created when Holder is first loaded, that is on the first getInstance call.
         */
        static ApkStateStore instance = new ApkStateStore();
    }

    private final Map<String, State> stateMap = new ConcurrentHashMap<>();
    /**
     * Holds the first time given to updateProgress, or 0 from resetProgress, for each key. An
     * existing value is never overwritten.
     */
    private final Map<String, Long> timeMap = new ConcurrentHashMap<>();

    private int queryInstalled(Context context, String pkg) {
        return com.qq.e.comm.plugin.apkmanager.install.ApkFileHelper.isPackageInstalled(context, pkg) ? 1 : 0;
    }

    public static ApkStateStore getInstance() {
        return Holder.instance;
    }

    /**
     * Sends to other processes only in multi-process mode; local listeners are reached through
     * dispatchUpdate.
     */
    private void reportState(String pkg, State s, long time) {
        if (MultiProcessFlag.isMultiProcess()) {
            ApkActionReceiver.sendProgress(pkg, s.state, s.progress, time);
        }
    }


    /**
     * An empty package gives 0. With the install check on, an installed package gives 1. Otherwise
     * the stored or reloaded state is returned.
     */
    public int getStatus(Context context, String pkg, boolean isCheckInstallStatus) {
        if (TextUtils.isEmpty(pkg)) return 0;
        if (isCheckInstallStatus && ApkStatus.isInstalled(queryInstalled(context, pkg))) {
            return 1;
        }
        State st = getOrLoadState(context, pkg);
        return st.state;
    }


    /**
     * Dispatches and reports state 1 at 100 without storing it, so stateMap keeps its previous
     * entry for this key.
     */
    public void markInstalled(String pkg) {
        if (TextUtils.isEmpty(pkg)) return;
        dispatchUpdate(pkg, 1, 100, 0L);
        State s = new State();
        s.state = 1;
        s.progress = 100;
        reportState(pkg, s, 0);
    }


    public void setState(String pkg, int state) {
        updateState(pkg, state, 0);
    }


    /**
     * A new entry records only the state; extra is written only to an existing entry.
     */
    public void updateState(String pkg, int state, int extra) {
        String key = ApkFileHelper.toKey(pkg);
        State st = stateMap.get(key);
        if (st == null) {
            st = new State();
            st.state = state;
            stateMap.put(key, st);
        } else {
            st.state = state;
            st.extra = extra;
        }

        // 重置进度
        if (ApkStatus.clearsProgress(state)) {
            st.progress = 0;
        }

        // 0 until updateProgress or resetProgress has stored a time for this key.
        Long time = timeMap.get(key);
        if (time == null) {
            time = 0L;
        }
        dispatchUpdate(pkg, st.state, st.progress, time);
        reportState(pkg, st, time);
    }

    /**
     * Dispatches only when the percentage changed or the entry is new. For example, repeated calls
     * with 40 dispatch once.
     */
    public void updateProgress(String pkg, int progress, long time) {
        String key = ApkFileHelper.toKey(pkg);
        State st = stateMap.get(key);
        if (timeMap.get(key) == null) {
            timeMap.put(key, time);
        }
        boolean changed = false;
        if (st != null) {
            if (st.progress != progress) {
                st.progress = progress;
                changed = true;
            }
        } else {
            st = new State();
            st.progress = progress;
            stateMap.put(key, st);
            changed = true;
        }
        if (changed) {
            dispatchUpdate(pkg, st.state, st.progress, time);
            // Reported to other processes only on multiples of five, e.g. 35 but not 37.
            if (st.progress % 5 == 0) {
                reportState(pkg, st, time);
            }
        }
    }


    public State getOrLoadState(Context context, String pkg) {
        String key = ApkFileHelper.toKey(pkg);
        State st = stateMap.get(key);
        // Missing entries and state 8 entries are rechecked against the APK file; other stored
        // states are returned as they are.
        if (st == null || st.state == 8) {
            File apk = FileUtils.getExistingFile(key + decrypt_string.decrypt(new int[]{6202,  20,  91,  74,  81}));
            if (st == null)
                st = new State();

            // A stored state 8 whose file still exists keeps its state with progress 100. A new
            // entry, or one whose file is gone, is checked with isApkUsable and becomes 8/100 if
            // usable, otherwise 0/0.
            if (!(st.state == 8 && apk != null && apk.exists())) {
                if (ApkFileHelper.isApkUsable(apk, pkg, context)) {
                    st.state = 8;
                    st.progress = 100;
                } else {
                    st.state = 0;
                    st.progress = 0;
                }
            } else {
                st.progress = 100;
            }
            // The rebuilt entry is stored without dispatching to listeners.
            stateMap.put(key, st);
        }
        return st;
    }

    /**
     * Sets the percentage to 0 without notifying anyone. The time is set to 0 only if none is
     * stored yet.
     */
    public void resetProgress(String pkg) {
        String key = ApkFileHelper.toKey(pkg);
        State st = stateMap.get(key);

        if (timeMap.get(key) == null) {
            timeMap.put(key, 0L);
        }
        if (st != null) {
            st.progress = 0;
        } else {
            st = new State();
            st.progress = 0;
            stateMap.put(key, st);
        }
    }


    public int getProgressIfDone(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) return 0;
        State st = getOrLoadState(context, pkg);
        // The percentage is returned only while the state is 4; every other state gives 0.
        return st.state == 4 ? st.progress : 0;
    }


    public int getInstalledStatus(Context context, String pkg) {
        return getStatus(context, pkg, true);
    }
}
