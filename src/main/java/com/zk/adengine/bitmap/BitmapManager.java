package com.zk.adengine.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.zk.adengine.lk_interfaces.AdBitmap;
import com.zk.adengine.lk_interfaces.AdEngineCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Owns the engine's bitmaps. Page images are decoded from files and scaled by the engine's ratio
 * (design units to pixels), never larger than twice the screen; in mode 0 a file loaded again at
 * the same ratio shares the first AdBitmap. release recycles every bitmap handed out.
 */
public class BitmapManager {
    private final HashMap<String, AdBitmap> cache = new HashMap<>();
    private final ArrayList<AdBitmap> all = new ArrayList<>();
    private int screenWidth;
    private int screenHeight;
    private int mode;
    private AdEngineCallback callback;
    private long trimNotBefore;

    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCallback(AdEngineCallback callback) {
        this.callback = callback;
    }

    public synchronized AdBitmap createBitmap(int width, int height, Bitmap.Config config) {
        AdBitmap bitmap = new AdBitmap(Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), config));
        all.add(bitmap);
        return bitmap;
    }

    /**
     * @param config ordinal of the Bitmap.Config to decode to (3 is ARGB_8888)
     * @return null when the file can't be decoded
     */
    public synchronized AdBitmap loadBitmap(String path, float ratio, int config) {
        String key = path + '@' + ratio;
        if (mode == 0) {
            AdBitmap cached = cache.get(key);
            if (cached != null && cached.getBitmap() != null) return cached;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap.Config[] configs = Bitmap.Config.values();
        options.inPreferredConfig = config >= 0 && config < configs.length ? configs[config] : Bitmap.Config.ARGB_8888;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) return null;
        int w = Math.max(1, Math.round(decoded.getWidth() * ratio));
        int h = Math.max(1, Math.round(decoded.getHeight() * ratio));
        if (screenWidth > 0 && screenHeight > 0) {
            float limit = Math.min(2f * screenWidth / w, 2f * screenHeight / h);
            if (limit < 1) {
                w = Math.max(1, (int) (w * limit));
                h = Math.max(1, (int) (h * limit));
            }
        }
        Bitmap scaled = decoded;
        if (w != decoded.getWidth() || h != decoded.getHeight()) {
            scaled = Bitmap.createScaledBitmap(decoded, w, h, true);
            if (scaled != decoded) decoded.recycle();
        }
        AdBitmap bitmap = new AdBitmap(scaled);
        all.add(bitmap);
        if (mode == 0) cache.put(key, bitmap);
        return bitmap;
    }

    /** Puts trimming off for the given time. */
    public synchronized void delay(long ms) {
        trimNotBefore = SystemClock.uptimeMillis() + ms;
    }

    /** Forgets the shared bitmaps, so the next load decodes afresh; holders keep theirs. */
    public synchronized void trim() {
        if (SystemClock.uptimeMillis() < trimNotBefore) return;
        cache.clear();
    }

    public synchronized void release() {
        for (AdBitmap bitmap : all) {
            bitmap.recycle();
        }
        all.clear();
        cache.clear();
    }
}
