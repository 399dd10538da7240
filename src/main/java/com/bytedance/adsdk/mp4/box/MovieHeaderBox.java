/*
 * Box subtype whose readFields reads five ints, two shorts and two bytes back to back, in
 * declaration order.
 */
package com.bytedance.adsdk.mp4.box;

import com.bytedance.adsdk.mp4.parser.io.ByteReader;
import com.common.decrypt_string;

import java.io.IOException;

class MovieHeaderBox extends Box {

    static final int TYPE = fourCcToInt(decrypt_string.decrypt(new int[]{36644 ,66 ,71 ,112 ,104}));

    int creationTime;

    int modificationTime;

    int timescale;

    int duration;

    int rate;

    short volume;

    short reservedShort;

    byte reservedByte1;

    byte reservedByte2;

    MovieHeaderBox() {
    }

    /**
     * Any payload bytes past these fields are skipped by parseContent. If payloadSize is smaller
     * than what was read, parseContent throws an IOException.
     */
    @Override
    void readFields(ByteReader byteReader) throws IOException {
        creationTime = byteReader.readInt();
        modificationTime = byteReader.readInt();
        timescale = byteReader.readInt();
        duration = byteReader.readInt();
        rate = byteReader.readInt();
        volume = byteReader.readShort();
        reservedShort = byteReader.readShort();
        reservedByte1 = byteReader.readByte();
        reservedByte2 = byteReader.readByte();
    }
}
