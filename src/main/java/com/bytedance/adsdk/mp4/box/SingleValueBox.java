/*
 * Box subtype that reads one int into value. Bytes beyond it are skipped, and a payloadSize
 * smaller than what was read throws an IOException.
 */
package com.bytedance.adsdk.mp4.box;

import com.bytedance.adsdk.mp4.parser.io.ByteReader;
import com.common.decrypt_string;

import java.io.IOException;

/**
 * 单个字段box
 */
class SingleValueBox extends Box {
    static final int TYPE = fourCcToInt(decrypt_string.decrypt(new int[]{18765 ,43 ,41 ,12 ,25}));
    int value;

    SingleValueBox() {
    }

    @Override
    void readFields(ByteReader byteReader) throws IOException {
        value = byteReader.readInt();
    }
}
