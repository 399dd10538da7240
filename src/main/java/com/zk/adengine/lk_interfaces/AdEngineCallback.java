/*
 * Declares what the engine asks of its platform: making and loading AdBitmap wrappers, loading and
 * playing sounds, starting intents and vibration-free host calls for load start and end, ticks,
 * touches, long presses and flings, plus video statistics, page navigation and array variables.
 * Implementations hand results back only through the returned AdBitmap; every other method returns
 * nothing.
 */
package com.zk.adengine.lk_interfaces;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.util.Map;

/**
 * The engine's platform (AdEngineBridge): bitmaps, sounds, vibration, intents, and the page's
 * load, touch, navigation, variable and video statistics events passed on to the host.
 */
public interface AdEngineCallback {
    /**
     * The returned AdBitmap reports 0 width and height once its bitmap is null or recycled away,
     * so callers can treat 0 as "no image".
     */
    AdBitmap createBitmap(int width, int height, Bitmap.Config config);

    AdBitmap loadBitmap(String path, float scale, int config);

    void onLoadStart();

    void onLoadEnd();

    void onTick(long duration);

    void onLongPress();

    void startIntent(Intent intent);

    void onTouchDown(MotionEvent event, int x, int y);

    void onTouchMove(MotionEvent event, int x, int y);

    void onTouchUp(MotionEvent event, int x, int y);

    void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    void loadSound(String path);

    void playSound(String path, float rate, boolean loop, boolean keepOthers);

    /**
     * The four stats methods share key, index and extras, so an implementation can match reports
     * about the same item by key and index.
     */
    void startStats(String key, int index, int duration, Map extras);

    void onStatsPosition(String key, int index, int position, int duration, Map extras);

    void savePositionMs(String key, int index, int position, int duration, Map extras);

    void onStatsEnded(String key, int index, int position, int duration, Map extras);

    void navigateTo(String target, int repeat, String extra);

    void clearStack();

    void addStringArray(String name, String[] values);

    void addArrayVariable(String name, String[] list, String text, String[] secondList, String firstExtra, String secondExtra, String[] firstItems, String[] secondItems);
}
