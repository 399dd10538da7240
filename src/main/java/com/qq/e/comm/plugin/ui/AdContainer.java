package com.qq.e.comm.plugin.ui;

import android.view.View;

import com.qq.e.comm.plugin.apkmanager.status.ApkDownloadListener;

/**
 * The ad's container as its download loader sees it: who hosts it (the loader only acts while
 * there is one), its state, the view it shows, the view its touches and reports are keyed by,
 * and the events it passes on to the ad's listener; it hears the package's download state.
 * No container of the tree is made yet, so only the members the loader calls are declared.
 */
public abstract class AdContainer implements ApkDownloadListener {
    public Object host;

    public abstract void setState(int state);

    public abstract void setView(View view);

    public abstract View getKey();

    public abstract void dispatchEvent(int type, Object... params);
}
