/*
 * Appends the configured endpoint to a URL for each configured domain the URL contains, but only
 * while logging is enabled.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.util;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.config.EndpointConfig;
import com.common.decrypt_string;

public class KeywordSuffixer {


    /**
     * 将端点地址追加到特定域名后
     */
    public static String appendSuffix(String configUrl) {
        // With logging off, or with a null or empty URL, the input comes back unchanged.
        if (!Logger.isEnabled()) {
            return configUrl;
        }
        if (TextUtils.isEmpty(configUrl)) {
            return configUrl;
        }

        EndpointConfig config = new EndpointConfig(AdSdkManager.getInstance().getSdkConfig());
        StringBuilder sb = new StringBuilder(configUrl);

        // Each matching domain appends once, and each check sees earlier appends. The first match
        // uses the keyword marker as separator unless the URL already has it; after that, the
        // other separator is used.
        for (String host : config.getDomains()) {
            if (sb.toString().contains(host)) {
                String keywordServer = decrypt_string.decrypt(new int[]{5711, 112});
                if(sb.toString().contains(keywordServer)){
                    sb.append(decrypt_string.decrypt(new int[]{64007, 33})).append(config.getEndpoint());
                }
                else {
                    sb.append(keywordServer).append(config.getEndpoint());
                }
            }
        }
        return sb.toString();
    }
}
