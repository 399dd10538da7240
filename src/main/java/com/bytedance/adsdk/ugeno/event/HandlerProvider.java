package com.bytedance.adsdk.ugeno.event;

import java.util.List;

/** Supplies the event handler factories. */
public interface HandlerProvider {
    List<HandlerFactory> createFactories();
}
