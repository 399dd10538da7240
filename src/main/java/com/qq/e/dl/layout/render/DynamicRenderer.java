package com.qq.e.dl.layout.render;

import android.view.View;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.animation.AnimationGroup;
import com.qq.e.dl.event.EventListener;

import org.json.JSONObject;

/**
 * A rendered template: the Android view at its root, its render context, and the calls the page
 * makes on the whole component tree (data, events, listener, animations).
 */
public interface DynamicRenderer {
    View getRootView();

    RenderContext getPluginContext();

    void setData(JSONObject data);

    void setEventListener(EventListener listener);

    void sendEvent(String name, JSONObject params);

    AnimationGroup getAnimation(String name);
}
