package com.qq.e.comm.plugin.addata;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

public class AdConfig {


    
    String scheme;
    String appKey;
    String appSecret;
    String channel;
    String region;

    /**
     * Default configuration, with every field set to a fixed value.
     */
    AdConfig() {
        this.scheme = decrypt_string.decrypt(new int[]{59455,103156,113484,108084,91970});
        this.appKey = decrypt_string.decrypt(new int[]{6231,87644,104234,87674});
        this.appSecret = decrypt_string.decrypt(new int[]{63200,100359,100365,112875,96669});
        this.channel = decrypt_string.decrypt(new int[]{9012,88575,94279,96445,109553});
        this.region = decrypt_string.decrypt(new int[]{40558,124069,118045,130109,115054});
    }

    AdConfig(JSONObject jSONObject) {
        // Parsing must run before the fallbacks below, which only fill fields left empty.
        // jSONObject must be non-null.
        ConfigParser.parseConfig(this, jSONObject);
        // scheme is always overwritten, so no parsed value for it survives this constructor.
        this.scheme = decrypt_string.decrypt(new int[]{47856,114747,125315,128251,79245});
        // optString yields "" for absent keys, so missing keys fall into these fallbacks.
        if (TextUtils.isEmpty(this.appKey)) {
            this.appKey = decrypt_string.decrypt(new int[]{58811,109488,92870,109462});
        }
        if (TextUtils.isEmpty(this.appSecret)) {
            this.appSecret = decrypt_string.decrypt(new int[]{19853,78698,78688,66438,115440});
        }
        if (TextUtils.isEmpty(this.channel)) {
            this.channel = decrypt_string.decrypt(new int[]{55905,106666,100626,98792,86692});
        }
        if (TextUtils.isEmpty(this.region)) {
            this.region = decrypt_string.decrypt(new int[]{58522,106065,112617,100041,113562});
        }
    }

    public String getChannel() {
        return this.channel;
    }

    public void setScheme(String str) {
        this.scheme = str;
    }

    public String getAppSecret() {
        return this.appSecret;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getScheme() {
        return this.scheme;
    }

    public String getRegion() {
        return this.region;
    }
}
