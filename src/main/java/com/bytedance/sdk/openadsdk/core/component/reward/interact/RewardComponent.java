package com.bytedance.sdk.openadsdk.core.component.reward.interact;

/**
 * A reward component: shows what the user gets for going on and reports the choice to an
 * {@link EndCardListener}.
 */
public interface RewardComponent {

    ShowResult show(EndCardListener listener);

    /**
     * The outcome of showing a component. Callers build it with a code, a message and the dialog
     * shown; only success is read back.
     */
    class ShowResult {
        private final boolean success;

        public ShowResult(boolean success, int code, String message) {
            this(success, code, message, null);
        }

        public ShowResult(boolean success, int code, String message, Object dialog) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
