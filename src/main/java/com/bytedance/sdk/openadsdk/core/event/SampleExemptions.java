package com.bytedance.sdk.openadsdk.core.event;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Events that are always sent, whatever their sample rate. Their names are hidden strings that
 * nothing in the tree gives, so the set starts empty.
 */
public class SampleExemptions {
    public static final Set<String> EVENTS = Collections.synchronizedSet(new HashSet<String>());
}
