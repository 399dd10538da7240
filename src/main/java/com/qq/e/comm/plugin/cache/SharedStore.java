package com.qq.e.comm.plugin.cache;

import org.json.JSONObject;

/**
 * Config shared across positions, one object per sub key: get(key, subKey) reads key from the
 * sub key's object.
 */
class SharedStore extends JsonBase {
    SharedStore() {
        super();
    }

    SharedStore(String str) {
        super(str);
    }

    Object get(String key, String subKey) {
        JSONObject sub = this.json.optJSONObject(subKey);
        return sub == null ? null : sub.opt(key);
    }
}
