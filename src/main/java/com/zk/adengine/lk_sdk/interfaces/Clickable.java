package com.zk.adengine.lk_sdk.interfaces;

/**
 * A touch target in the engine's commandList; GestureLayout hit-tests and feeds it the touches.
 */
public interface Clickable {
    boolean isDisabled();

    boolean hitTest(float x, float y);

    void onDown(float x, float y);

    void onMove(float x, float y);

    void onUp(float x, float y);

    void onCancel(float x, float y);

    void onSingleTap();

    void onDoubleTap();
}
