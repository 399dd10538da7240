package com.bykv.bridge.proto.value.impl;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.ValueSet;

/** Shared value sets. */
public final class ValueSets {
    /** The empty set. */
    public static final ValueSet DEFAULT = f.u;

    private ValueSets() {
    }
}
