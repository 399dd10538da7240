/*
 * Box subtype with no fields; parseContent skips its entire payload.
 */
package com.bytedance.adsdk.mp4.box;

import com.common.decrypt_string;

class PlainBox extends Box {
    static final int TYPE = fourCcToInt(decrypt_string.decrypt(new int[]{49271 ,62 ,50 ,57 ,51}));

}
