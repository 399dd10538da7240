package com.bytedance.adsdk.mp4.box;

import android.text.TextUtils;

import com.bytedance.adsdk.mp4.parser.io.ByteReader;
import com.common.decrypt_string;

import java.io.IOException;

class Box {
    /**
     * payload size
     */
    int payloadSize;
    /**
     * box offset
     */
    int offset;
    /**
     * Box type
     */
    int boxType;
    int flags;

    /**
     * Packs four characters into an int with the first character in the lowest byte, each masked
     * to 8 bits. Example: character codes 1, 2, 3, 4 give 0x04030201. Null, empty or
     * non-four-length input returns a fixed sentinel.
     */
    static int fourCcToInt(String i) {
        if (TextUtils.isEmpty(i) || i.length() != 4) {
            return -1159790593;
        }
        int result = 0;
        for (int j = 0; j < 4; j++) {
            int shiftBy = j * 8;
            result |= (((int) i.charAt(j)) & 255) << shiftBy;
        }
        return result;

    }

    /**
     * Reads the box content with {@link #readFields} and skips the unread rest of the payload.
     *
     * @param byteReader binary reader
     * @throws IOException
     */
    void parseContent(ByteReader byteReader) throws IOException {
        final int contentStartOffset = byteReader.remaining();

        readFields(byteReader);

        // remaining() shrinks as bytes are read, so the difference is the byte count readFields
        // consumed.
        int readContentLength = contentStartOffset - byteReader.remaining();
        // Reading past the declared payload is an error. A shorter read skips the rest so the next
        // box starts at its own header.
        if (readContentLength > payloadSize) {
            throw new IOException(decrypt_string.decrypt(new int[]{24004 ,139 ,177 ,176 ,228 ,171 ,162 ,228 ,167 ,172 ,177 ,170 ,175 ,228 ,165 ,182 ,161 ,165}));
        } else if (readContentLength < payloadSize) {
            int remainSize = payloadSize - readContentLength;
            byteReader.skip(remainSize);
        }
    }

    /**
     * Subclasses override this method to read their own fields.
     */
    void readFields(ByteReader r) throws IOException {
    }
}
