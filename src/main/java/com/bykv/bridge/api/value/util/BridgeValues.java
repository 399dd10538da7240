package com.bykv.bridge.api.value.util;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.ValueSet;

/** Shared value sets. */
public final class BridgeValues {
    /** The empty set. */
    public static final ValueSet DEFAULT = f.u;

    private BridgeValues() {
    }
}
