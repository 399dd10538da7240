/*
 * Reports a chunk-level failure as BaseException code 1072, with a message built from constant
 * text, the given code and the message; the code is also kept in a field.
 */
package com.ss.android.socialbase.downloader.chunk;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;

class ChunkException extends BaseException {
    private int code;

    ChunkException(int code, String message) {
        super(1072, decrypt_string.decrypt(new int[] {26879, 158, 143, 143, 147, 134, 188, 144, 155, 154, 194}) + code + decrypt_string.decrypt(new int[] {15970, 78, 66}) + message);
        this.code = code;
    }
}
