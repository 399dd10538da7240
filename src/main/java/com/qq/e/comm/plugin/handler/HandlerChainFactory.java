/*
 * Chooses the handler chain for an ad context. createChain checks conditions in a fixed order and
 * returns on the first match: muted ad, special-type ad, tracked context, present extra handler,
 * native ad, then the default StandardChain. The named chains extend AbstractHandlerChain and list
 * handler classes in run order. The ChainRunner variants wrap a shorter array with ChainRunner's
 * own page-load, fallback and final stages.
 */
package com.qq.e.comm.plugin.handler;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;

class HandlerChainFactory {
    /**
     * Read once when the class loads; later config changes do not switch between the runner and
     * the list chains.
     */
    private static final boolean rewardEnabled = PluginManager.getInstance().getHelper()
            .getInt(decrypt_string.decrypt(new int[]{6442, 78, 75, 69, 66}), 0) == 1;

    public static HandlerChain createDefaultChain() {
        return new LiteChain();
    }

    public static HandlerChain createChain(AdContext context) {
        // Checked first, so a muted ad that is also special or tracked still gets this runner.
        if (context.adData.isMuted()) {
            return new ChainRunner(new Class[] {ExternalIntentHandler.class, ClickHandler.class, SecondaryHandler.class});
        }
        if (context.adData.isSpecialType()) {
            return new MinimalChain();
        }
        if (context.trackEnabled) {
            // Needs both the config switch and multiChain on the context; otherwise a tracked
            // context gets FullChain.
            if (rewardEnabled && context.multiChain) {
                return new ChainRunner(new Class[] {ExternalIntentHandler.class, ExposureHandler.class, ApkInstaller.class, ExtraHandler.class, ApkDownloadHandler.class});
            }
            return new FullChain();
        }
        // Reached only for untracked, non-muted, non-special contexts.
        if (context.extraHandler != null) {
            return new ExtendedChain();
        }
        if (context.adData.isNativeType()) {
            return new SimpleChain();
        }
        // Uses the same switch as the tracked branch, but a two-handler list.
        if (rewardEnabled && context.multiChain) {
            return new ChainRunner(new Class[]{ExternalIntentHandler.class, DialogHandler.class});
        }
        return new StandardChain();
    }

    /**
     * Handlers are added in run order; this is the longest list, used for tracked contexts.
     */
    private static class FullChain extends AbstractHandlerChain {
        public FullChain() {
            this.handlers.add(PageLoadHandler.class);
            this.handlers.add(ExternalIntentHandler.class);
            this.handlers.add(ExposureHandler.class);
            this.handlers.add(ApkInstaller.class);
            this.handlers.add(ExtraHandler.class);
            this.handlers.add(ReportHandler.class);
            this.handlers.add(ApkDownloadHandler.class);
        }
    }

    /**
     * The only chain here without PageLoadHandler; it is returned only from createDefaultChain.
     */
    private static class LiteChain extends AbstractHandlerChain {
        public LiteChain() {
            this.handlers.add(ExpandHandler.class);
            this.handlers.add(LoadHandler.class);
        }
    }

    private static class StandardChain extends AbstractHandlerChain {
        public StandardChain() {
            this.handlers.add(PageLoadHandler.class);
            this.handlers.add(ExternalIntentHandler.class);
            this.handlers.add(DialogHandler.class);
            this.handlers.add(ReportHandler.class);
        }
    }

    private static class SimpleChain extends AbstractHandlerChain {
        public SimpleChain() {
            this.handlers.add(PageLoadHandler.class);
            this.handlers.add(AppLaunchTask.class);
            this.handlers.add(ReportHandler.class);
        }
    }

    private static class MinimalChain extends AbstractHandlerChain {
        public MinimalChain() {
            this.handlers.add(PageLoadHandler.class);
            this.handlers.add(PreviewHandler.class);
        }
    }

    private static class ExtendedChain extends AbstractHandlerChain {
        public ExtendedChain() {
            this.handlers.add(PageLoadHandler.class);
            this.handlers.add(ExternalIntentHandler.class);
            this.handlers.add(ClickHandler.class);
            this.handlers.add(SecondaryHandler.class);
            this.handlers.add(ReportHandler.class);
        }
    }
}
