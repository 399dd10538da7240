package com.wrapper;

import android.view.MotionEvent;

import java.util.Map;

/**
 * The lock-screen ad SDK's public face: the keys a host passes to an ad view, the callback it
 * implements, the touch record handed back with clicks, and the names of the page's values.
 */
public class ZkViewSDK {

    /** A parameter key for an ad view: its name and how its value is applied to the page. */
    public static class KEY {
        public static final KEY KEY_AD_ID = new KEY("ad_id", Constants.TYPE_TEXT);
        public static final KEY KEY_USER_ID = new KEY("user_id", Constants.TYPE_TEXT);
        public static final KEY KEY_SKIP_TIME = new KEY("skip_time", Constants.TYPE_INT);

        public final String key;
        public final int keyType;

        public KEY(String key, int keyType) {
            this.key = key;
            this.keyType = keyType;
        }
    }

    /** Names of page values and views, and the kinds of parameter values. */
    public static class Constants {
        public static final int TYPE_IMAGE = 1;
        public static final int TYPE_INT = 2;
        public static final int TYPE_VIEW = 3;
        public static final int TYPE_TEXT = 4;
        public static final String CONTENT_VIEW = "content_view";
        public static final String COUNT_DOWN = "count_down";
        public static final String COUNT_DOWN_ENABLE = "count_down_enable";
        public static final String COUNT_DOWN_DURATION = "count_down_duration";
        public static final String INT_VALUE = "int_value";
        public static final String POSITIVE_VALUE = "positive_value";
        public static final String FILE_INDEX = "file_index";
        public static final String FILE_NAME = "file_name";
        public static final String PLAY_DURATION = "play_duration";
    }

    /** Keys of the preload information an ad view reports before it shows. */
    public static class PreloadKey {
        public static final String SHOW_DURATION = "show_duration";
    }

    /** The touch behind an action: press and release, in the ad view's pixels. */
    public static class Event {
        public MotionEvent downEvent;
        public MotionEvent upEvent;
        public int downX;
        public int downY;
        public int upX;
        public int upY;
        public long downTime;
        public long upTime;
    }

    /** What the host hears from an ad view. */
    public interface ActionCallBack {
        void preLoadInfo(Map extras, Map properties);

        void onLoadSuccess(Map extras, String sessionId, int actionType, Map params);

        void onLoadFailed(Map extras, String reason, Map params);

        void doAdClick(Map extras, String actionType, Event event, int index, String data, int type, Map params);

        void doAction(Map extras, String actionType, Event event, String data, int type, Map params);

        void doOtherAction(Map extras, String actionType, Event event, int type, Map params);

        void onSceneExpose(Map extras, String scene, String subScene, int type, Map params);

        void onVideoStart(Map extras, String sessionId, int actionType, int position, Map info);

        void onVideoProgress(Map extras, String sessionId, int actionType, int position, int duration, Map info);

        void onVideoPause(Map extras, String sessionId, int actionType, int position, int duration, Map info);

        void onVideoPlayEnd(Map extras, String sessionId, int actionType, int position, int duration, Map info);
    }
}
