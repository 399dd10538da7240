package com.bytedance.sdk.openadsdk.core.module.endcard.param;

/**
 * The end card's parameters the page host injects into EndCardWebController (written for it): the
 * controller registers itself for later changes through setListener.
 */
public class EndCardParam {
    private EndCardParam listener;

    public void setListener(EndCardParam listener) {
        this.listener = listener;
    }
}
