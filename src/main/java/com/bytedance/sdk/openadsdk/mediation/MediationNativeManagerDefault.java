package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.mediation.manager.ad.feed.api.MediationNativeManager;

/**
 * Written from its callers: the mediation manager a native ad of this SDK answers (it is not a
 * mediated ad, so the manager has nothing to give).
 */
public class MediationNativeManagerDefault implements MediationNativeManager {
}
