package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class AdCountInfo extends AdBaseInfo {
    private int count;
    /**
     * A missing key leaves count at 0. The base fields are read by AdBaseData.
     */
    public AdCountInfo(JSONObject jsonObject){
        super(jsonObject);
        count = JsonParserUtil.getInt(decrypt_string.decrypt(new int[] {20927, 203, 198, 207, 218}),jsonObject,0);
    }

    public int getCount() {
        return count;
    }
}
