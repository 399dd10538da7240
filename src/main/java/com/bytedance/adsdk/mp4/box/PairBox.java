/*
 * Box subtype that reads two ints in order; parseContent skips any payload bytes after them.
 */
package com.bytedance.adsdk.mp4.box;

import com.bytedance.adsdk.mp4.parser.io.ByteReader;
import com.common.decrypt_string;

import java.io.IOException;

/**
 * 两个字段box
 */
class PairBox extends Box {
    static final int TYPE = fourCcToInt(decrypt_string.decrypt(new int[]{23983 ,206 ,204 ,251 ,227}));
    int firstValue;
    int secondValue;

    PairBox() {
    }

    @Override
    void readFields(ByteReader byteReader) throws IOException {
        firstValue = byteReader.readInt();
        secondValue = byteReader.readInt();
    }
}
