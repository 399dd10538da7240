/*
 * Dialog handler for AdDownloadStarter that adds event posting to three base hooks. Banner error
 * tips post 303, start posts 1007, and a successful URL check posts 1002, clears pending and
 * registers the done callback with CompletionNotifier. Each event goes out as an
 * AdDownloadStarterEventTask through ThreadUtil.
 */
package com.qq.e.comm.plugin.ui;

import android.content.Context;

import com.qq.e.comm.plugin.apkmanager.status.ApkDownloadListener;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.handler.CompletionNotifier;
import com.qq.e.comm.plugin.intent.dialog.ConfirmDialogHandler;
import com.qq.ads.comm.plugin.util.ThreadUtil;

class AdDownloadStarterDialogHandler extends ConfirmDialogHandler {

    /**
     * Lets the done callback reach the starter's listener.
     */
    final AdDownloadStarter outer;
    /**
     * One callback per handler, so each successful checkUrl registers the same object again.
     */
    private final CompletionNotifier.Listener callback = new AdDownloadStarterDoneCallback(this);
    /**
     * Read by the done callback to decide whether 302 is posted before 1003.
     */
    boolean pending;

    AdDownloadStarterDialogHandler(AdDownloadStarter loader, Context ctx, ApkDownloadListener listener) {
        super(ctx, listener);
        this.outer = loader;
    }

    void postEvent(final int eventType) {
        ThreadUtil.post(new AdDownloadStarterEventTask(this, eventType));
    }

    @Override
    public void showErrorTip(boolean fromBanner) {
        // The base tip runs in every case; 303 is added only for banner errors.
        super.showErrorTip(fromBanner);
        if (fromBanner) {
            postEvent(303);
        }
    }

    @Override
    public boolean checkUrl(String url, AdData adData) {
        boolean result = super.checkUrl(url, adData);
        // Nothing is posted or registered when the base check fails, and the base result is
        // returned either way.
        if (result) {
            postEvent(1002);
            pending = false;
            CompletionNotifier.register(callback);
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        postEvent(1007);
    }
}
