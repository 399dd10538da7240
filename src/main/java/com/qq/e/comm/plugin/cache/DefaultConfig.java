/*
 * Builds a JsonModel preloaded with fixed default entries. The constructor starts from an empty
 * JSON object and then runs the init steps in order, each writing key/value pairs through the
 * inherited put. The first step stores four integers (1, 1, 100, 1) and the second stores 3000 and
 * 5000. The last three steps are empty, so only the first two add entries.
 */
package com.qq.e.comm.plugin.cache;

import com.common.decrypt_string;

/**
 * 默认配置
 */

public class DefaultConfig extends JsonModel {

    public DefaultConfig() {
        super();
        // This runs after super() has set json to an empty object, so each put writes into a real
        // object and never into null.
        initDefaults();
    }

    private void initDefaults() {
        initCoreDefaults();
        initTimeouts();
        initReserved();
        initPlaceholder();
        initOptional();
    }

    private void initCoreDefaults() {
        put(decrypt_string.decrypt(new int[]{49216, 39, 37, 52, 33, 36, 31, 50, 37, 48, 47, 50, 52, 31, 51, 33, 45, 48, 44, 41, 46, 39, 31, 50, 33, 52, 37}), 1);
        put(decrypt_string.decrypt(new int[]{62646, 211, 206, 198, 215, 210, 233, 196, 211, 198, 217, 196, 194, 233, 197, 215, 219, 198, 218, 223, 216, 209, 233, 196, 215, 194, 211}), 1);
        put(decrypt_string.decrypt(new int[]{36649, 74, 69, 66, 72, 77, 118, 91, 76, 89, 70, 91, 93, 118, 90, 72, 68, 89, 69, 64, 71, 78, 118, 91, 72, 93, 76}), 100);
        put(decrypt_string.decrypt(new int[]{54976, 166, 172, 175, 183, 159, 163, 175, 174, 180, 178, 175, 172}), 1);
    }

    private void initTimeouts() {
        // Both keys are new on a fresh object; if a key matched an earlier one, putOpt would
        // replace the earlier value instead of adding a second entry.
        put(decrypt_string.decrypt(new int[]{50829, 254, 253, 225, 210, 225, 249, 228, 224, 232}), 3000);
        put(decrypt_string.decrypt(new int[]{6403, 112, 115, 111, 92, 102, 123, 115, 119, 106, 110, 102}), 5000);
    }

    private void initReserved() {
    }

    private void initPlaceholder() {
    }

    private void initOptional() {
    }
}
