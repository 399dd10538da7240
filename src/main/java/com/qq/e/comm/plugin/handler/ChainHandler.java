/*
 * A click-chain step that says whether it takes a click's context and then handles that context.
 */
package com.qq.e.comm.plugin.handler;

import com.qq.e.comm.plugin.intent.dialog.ConfirmHandler;

public interface ChainHandler {
    boolean canHandle(AdContext paramAdContext);

    boolean handle(AdContext paramAdContext, ConfirmHandler paramConfirmHandler);
}
