/*
 * Receives video view events: clicks, dialog state, numbered events with extras, installs,
 * messages, opens and being shown.
 */
package com.qq.e.comm.plugin.video.view;

import com.qq.e.comm.plugin.handler.ActionInfo;

public interface VideoEventListener {
    void onClick(ActionInfo event);

    void onDialog(boolean act);

    void onEvent(int event, int... extras);

    void onInstall();

    void onMessage(String key);

    void onOpen();

    void onShown();
}
