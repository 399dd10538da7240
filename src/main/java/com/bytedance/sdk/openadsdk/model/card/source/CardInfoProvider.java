package com.bytedance.sdk.openadsdk.model.card.source;

import java.util.Map;

/**
 * The app details an ad card shows (written for its one implementer, core.config.CardInfoSource):
 * name, version, publisher, privacy policy, permission attributes and three links.
 */
public abstract class CardInfoProvider implements com.bytedance.sdk.openadsdk.api.nativead.model.AdController {
    public abstract String getName();

    public abstract String getVersion();

    public abstract String getPublisher();

    public abstract String getPolicy();

    public abstract Map<String, String> getAttributes();

    public abstract String getPrimaryLink();

    public abstract String getSecondaryLink();

    public abstract String getExtraLink();
}
