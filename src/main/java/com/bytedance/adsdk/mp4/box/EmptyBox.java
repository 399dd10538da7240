/*
 * Box subtype with no fields of its own; parseContent skips its whole payload.
 */
package com.bytedance.adsdk.mp4.box;

import com.common.decrypt_string;

/**
 * 无内容box
 */
class EmptyBox extends Box {
    static final int TYPE = fourCcToInt(decrypt_string.decrypt(new int[]{59967 ,118 ,123 ,126 ,107}));

}
