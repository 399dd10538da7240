package com.bykv.vk.openvk.api.proto;

/** Receives events by id with their {@link Result}; may answer with values of its own. */
public interface EventListener {
    ValueSet onEvent(int event, Result result);
}
