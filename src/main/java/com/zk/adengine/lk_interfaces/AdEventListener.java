package com.zk.adengine.lk_interfaces;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

/**
 * What the host of an ad page hears from the engine (through AdEngineBridge): load start and
 * end, errors, touches, and the page's and its videos' events.
 */
public interface AdEventListener {
    void onError(String message);

    void onStart();

    void onEngineReady();

    void onTouchDown(MotionEvent event, int x, int y);

    void onTouchUp(MotionEvent event, int x, int y);

    void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    void onViewEvent(View view, Map params);

    void onEventWithFour(String event, int type, int position, int duration, Map data);

    void onEventWithThree(String event, int type, int position, Map data);

    void onMessage(String action, int type, String message);

    void onEventB(String event, int type, int position, int duration, Map data);

    void onEventC(String event, int type, int position, int duration, Map data);
}
