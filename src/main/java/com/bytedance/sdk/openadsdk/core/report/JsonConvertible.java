package com.bytedance.sdk.openadsdk.core.report;

import org.json.JSONObject;

/**
 * A report that can be written out as JSON for upload.
 */
public interface JsonConvertible {
    JSONObject toJson();
}
