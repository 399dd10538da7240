/*
 * Box subtype that reads two ints and then a fixed-length byte array.
 */
package com.bytedance.adsdk.mp4.box;

import com.bytedance.adsdk.mp4.parser.io.ByteReader;
import com.common.decrypt_string;

import java.io.IOException;

/**
 * 两个字段box 和数据
 */
class PayloadBox extends Box {
    static final int TYPE = fourCcToInt(decrypt_string.decrypt(new int[]{60889 ,144 ,145 ,157 ,139}));

    int firstValue;
    int secondValue;
    /**
     * Allocated once with five bytes. readFields fills exactly payload.length bytes, so this
     * length sets how many bytes are read.
     */
    byte[] payload = new byte[5];

    PayloadBox() {
    }

    @Override
    void readFields(ByteReader byteReader) throws IOException {
        firstValue = byteReader.readInt();
        secondValue = byteReader.readInt();
        byteReader.readBytes(payload, 0, payload.length);

    }
}
