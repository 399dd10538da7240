/*
 * Holds one cached report line: a numeric id, its content string and a timestamp, read back
 * through the CacheItem getters. Each constructor sets only two of the three fields and puts -1 in
 * the third.
 */
package com.qq.e.comm.plugin.stat;

import com.common.decrypt_string;

class CacheRecord implements CacheItem {
    private int id;
    private String content;
    private long timestamp;

    /**
     * Used when the record already has an id. The timestamp stays -1, so it says nothing about the
     * record's age.
     */
    CacheRecord(int id, String content) {
        this.id = id;
        this.content = content;
        timestamp = -1L;
    }

    /**
     * Used for a record that has no id yet, which -1 marks.
     */
    CacheRecord(String content, long timestamp) {
        id = -1;
        this.timestamp = timestamp;
        this.content = content;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        String prefix = decrypt_string.decrypt(new int[]{0x3924, 0x5F});
        String idPart = decrypt_string.decrypt(new int[]{0x48D7, 0xBE, 0xB3, 0xEA});
        String timestampPart = decrypt_string.decrypt(new int[]{0xDACD, 0xE1, 0xED, 0xB9, 0xA4, 0xA0, 0xA8, 0xF0});
        String contentPart = decrypt_string.decrypt(new int[]{0x8555, 0x79, 0x75, 0x36, 0x3A, 0x3B, 0x21, 0x30, 0x3B, 0x21, 0x68, 0x72});
        // The parts join in a fixed order: class name, prefix, id label and value, timestamp label
        // and value, content label and value, then a literal quote and a closing brace.
        return getClass().getSimpleName() + prefix + idPart + id + timestampPart + timestamp + contentPart + content + '\'' + '}';
    }
}
