/*
 * Runs an ad-click handler sequence in stages: a PageLoadHandler, then the fallback ReportHandler,
 * then the configured handler classes, then a FinalHandler. Handler classes are instantiated by
 * reflection on each run, and a class that cannot be instantiated is skipped. Within one array,
 * the first handler that accepts the context and succeeds ends that array's loop.
 */
package com.qq.e.comm.plugin.handler;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.handler.dialog.ConfirmAdapter;
import com.qq.e.comm.plugin.intent.dialog.ConfirmHandler;

class ChainRunner implements HandlerChain {
    private Class<ChainHandler>[] handlers;
    /**
     * Sticky across calls: once a retryable handler reports skipped, every later handler sees
     * firstRun false.
     */
    private boolean wasSkipped;
    /**
     * Read once when the class loads, with a default of 500 ms.
     */
    private static final int delayMs = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{44636, 40, 63, 56}), 500);
    private static final Class<ChainHandler>[] fallbackHandlers = new Class[]{ReportHandler.class};

    public ChainRunner(Class<ChainHandler>[] types) {
        this.wasSkipped = false;
        this.handlers = types;
    }

    private boolean runHandlers(Class<ChainHandler>[] types, AdContext context, ConfirmHandler handler) {
        if (types == null || types.length == 0) {
            return false;
        }
        for (Class<ChainHandler> clazz : types) {
            ChainHandler chainHandler;
            try {
                chainHandler = clazz.newInstance();
            } catch (Exception ignored) {
                continue;
            }
            // Set before each canHandle, so a handler can tell whether any earlier retryable
            // handler was skipped.
            context.firstRun = !this.wasSkipped;
            if (chainHandler.canHandle(context) && chainHandler.handle(context, handler)) {
                return true;
            }
            if (chainHandler instanceof RetryableHandler) {
                this.wasSkipped = this.wasSkipped || ((RetryableHandler) chainHandler).isSkipped();
            }
        }
        return false;
    }

    @Override
    public void handle(AdContext context, ConfirmHandler handler) {
        // Every stage below receives this adapter, not the caller's raw handler.
        ConfirmAdapter adapter = new ConfirmAdapter(handler);
        ReportHelper.reportFlag(false, 0, context);
        PageLoadHandler pageLoadHandler = new PageLoadHandler();
        // A successful page load ends the run before any fallback, configured or final handler.
        if (pageLoadHandler.canHandle(context) && pageLoadHandler.handle(context, adapter)) {
            return;
        }
        // pause briefly after a fallback handler took over
        if (runHandlers(fallbackHandlers, context, adapter) && delayMs > 0) {
            try {
                // Blocks the calling thread; an interrupt ends the pause early and is ignored.
                Thread.sleep(delayMs);
            } catch (InterruptedException ignored) {
            }
        }
        // The result is ignored, so FinalHandler is still considered whether or not a configured
        // handler succeeded.
        runHandlers(this.handlers, context, adapter);
        FinalHandler finalHandler = new FinalHandler();
        if (finalHandler.canHandle(context)) {
            finalHandler.handle(context, adapter);
        }
    }
}
