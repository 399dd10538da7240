package com.qq.e.comm.plugin.handler;

/**
 * One-shot completion listeners registered after a launch (ui.AdDownloadStarterDialogHandler). What tells
 * them that the launch is done is not in the tree (no caller names a done signal), so none is
 * told, and none is kept: a kept listener would only hold its handler and that handler's context.
 */
public class CompletionNotifier {

    public interface Listener {
        void onDone();
    }

    public static void register(Listener listener) {
    }
}
