/*
 * Extends the base report JSON with one more key, whose value comes from the AdAbHelper singleton.
 */
package com.bytedance.sdk.openadsdk.core.report;

import com.bytedance.sdk.openadsdk.core.live.AdAbHelper;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 扩展的报告数据类
 * 继承自基础报告数据，添加了额外的统计信息
 */
public class ExtendedReportData extends BaseReportData<ExtendedReportData> {
    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        String key = decrypt_string.decrypt(new int[]{52233, 121, 101, 124, 110, 96, 103, 86, 127, 108, 123, 122, 96, 102,
                103});
        try {
            // A failure here is swallowed, so the base fields are still returned without the added
            // key.
            object.put(key, AdAbHelper.getInstance().getExtra());
        } catch (Exception e) {

        }
        return object;
    }
}
