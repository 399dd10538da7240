/*
 * Runs on the UI thread and passes the filtered, sorted, icon-filled shortcut items to the SDK
 * manager, together with the listener's context and callback.
 */
package com.vivo.unionsdk.auth;

import com.vivo.unionsdk.utils.SafetyTask;

import java.util.List;

class ShowShortcutsTask extends SafetyTask {
    final ShortcutLoadListener listener;
    final List items;

    ShowShortcutsTask(ShortcutLoadListener listener, List items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public void doTask() {
        listener.sdkManager.addDynamicShortcuts(listener.context, items, listener.callback);
    }
}
