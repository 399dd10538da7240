package com.qq.e.comm.plugin.ui;

import com.qq.e.comm.plugin.handler.CompletionNotifier;

/**
 * On completion, posts nothing unless the starter has a listener; then it posts 302 while the
 * handler is pending, followed by 1003.
 */
class AdDownloadStarterDoneCallback implements CompletionNotifier.Listener {
    final AdDownloadStarterDialogHandler owner;

    AdDownloadStarterDoneCallback(AdDownloadStarterDialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        if (owner.outer.listener != null) {
            if (owner.pending) {
                owner.postEvent(302);
            }

            owner.postEvent(1003);
        }
    }
}
