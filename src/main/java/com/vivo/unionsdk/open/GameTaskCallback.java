/*
 * Callback told, by task id, when a game task starts, ends or fails.
 */
package com.vivo.unionsdk.open;

public interface GameTaskCallback {
    void onGameTaskStart(String taskId);
    void onGameTaskEnd(String taskId, int errCode);
    void onGameTaskFail(String taskId, int errCode);
}
