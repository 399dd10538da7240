package com.bytedance.sdk.openadsdk.core.interaction;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.EventExtras;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The click side of an ad view. The click handlers of the ad (render task, actions, deep link,
 * reporters) are looked up by their class with getComponent (the click controller's factory
 * puts them); a click on any view this is
 * set on as click listener, or a click a caller makes up, goes through bindClickHandler.
 */
public abstract class AdViewBase implements View.OnClickListener {

    /** One sample of the touch that led to a click, reported with the click. */
    public static class TrackPoint {
        public float strength;
        public float extent;
        public float intensity;
        public long timestamp;
    }

    protected final Context context;
    /** The slot type of the ad the view shows. */
    protected int slotType;
    protected EventExtras interactionListener;
    private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();
    private View dislikeView;

    protected AdViewBase(Context context) {
        this.context = context;
    }

    /** The click handler of the given class, or null when none was put. */
    public <T> T getComponent(Class<T> type) {
        return type.cast(components.get(type));
    }

    /** Puts the click handler of the given class (the click controller's factory does). */
    public <T> void putComponent(Class<T> type, T component) {
        components.put(type, component);
    }

    /** The view of the dislike button; a click on it is not an ad click. */
    public void setDislikeView(View dislikeView) {
        this.dislikeView = dislikeView;
    }

    /** Handles a click on clickTarget (null for a click made up by the caller). */
    public abstract void bindClickHandler(View clickTarget, EventExtras extras);

    @Override
    public void onClick(View v) {
        if (v != null && v == dislikeView) {
            return;
        }
        bindClickHandler(v, null);
    }
}
