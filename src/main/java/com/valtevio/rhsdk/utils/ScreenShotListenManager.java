/*
 * Detects screenshots by watching the media store. startListen registers one observer on the
 * internal images URI and one on the external images URI, and every change runs
 * handleMediaContentChange on the main thread. That method reads the newest image's path, matches
 * it against KEYWORDS and reports each new match to the listener once. The manager is a single
 * shared instance holding the application context. The listener is read at each change, so
 * setListener may come before or after startListen.
 */
package com.valtevio.rhsdk.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store for new images and tells the listener when the newest one is a
 * screenshot (its path names a screenshot folder or file).
 */
public class ScreenShotListenManager {

    /**
     * Matched as substrings of the lower-cased path, so "Pictures/Screenshots/a.png" matches
     * through "screenshot".
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture",
            "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap"};
    private static final String[] PROJECTION = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};

    private static ScreenShotListenManager instance;

    private final Context context;
    private OnScreenShotListener listener;
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    private String lastPath;

    public interface OnScreenShotListener {
        void onShot(String imagePath);

        void onShotEvent();
    }

    private ScreenShotListenManager(Context context) {
        // The application context is kept when there is one, so the shared instance does not keep
        // an activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ScreenShotListenManager getInstance(Context context) {
        // Only the first call's context is used; later calls get the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new ScreenShotListenManager(context);
        }
        return instance;
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen(Context context) {
        // A second call returns early, so the observers are registered only once.
        if (internalObserver != null) {
            return;
        }
        // With a main-looper handler, onChange (and with it the query and the listener calls) runs
        // on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    /**
     * The media store changed under uri: looks at its newest image.
     */
    void handleMediaContentChange(Uri uri) {
        if (listener != null) {
            // Fired on every media change, before the check and whether or not the newest image is
            // a screenshot.
            listener.onShotEvent();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            // lastPath stops repeats: several change notifications for the same image would
            // otherwise report it more than once.
            if (isScreenShot(path) && !path.equals(lastPath)) {
                lastPath = path;
                if (listener != null) {
                    listener.onShot(path);
                }
            }
        } catch (Exception e) {
            // Query or column errors are printed and dropped, so the listener hears nothing for
            // that change.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    static boolean isScreenShot(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase();
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private class MediaObserver extends ContentObserver {
        private final Uri contentUri;

        MediaObserver(Uri contentUri, Handler handler) {
            super(handler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaContentChange(contentUri);
        }
    }
}
