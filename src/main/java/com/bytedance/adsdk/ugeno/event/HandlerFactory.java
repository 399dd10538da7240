package com.bytedance.adsdk.ugeno.event;

import android.content.Context;

import com.bytedance.adsdk.ugeno.ln.event.EventBase;

/** Makes the handler for the events of one name. */
public abstract class HandlerFactory {
    private final String name;

    public HandlerFactory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract EventBase createHandler(Context context);
}
