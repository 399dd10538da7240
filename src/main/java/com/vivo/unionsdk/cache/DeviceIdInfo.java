/*
 * Holds one string value, and its getter returns a fixed fallback instead of null.
 */
package com.vivo.unionsdk.cache;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.IdInfo;

public class DeviceIdInfo extends IdInfo {
    private String value;

    public String getValue() {
        return value == null ? decrypt_string.decrypt(new int[]{59318}) : value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
