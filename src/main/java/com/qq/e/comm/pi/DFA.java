package com.qq.e.comm.pi;

import android.content.Context;

import com.qq.e.ads.dfa.GDTApk;

/**
 * Plugin side of the downloaded-apps install prompt.
 */
public interface DFA {
    void loadGDTApk();

    void startInstall(Context context, GDTApk apk);
}
