package com.bytedance.sdk.component.panglearmor.apk.signing.model;

import java.nio.ByteBuffer;

/** Where the central directory and the end record (EOCD) of an archive are. */
public class SigningBlockInfo {
    private final long centralDirOffset;
    private final long centralDirSize;
    private final long archiveSize;
    private final ByteBuffer eocd;

    public SigningBlockInfo(long centralDirOffset, long centralDirSize, int commentLength, long archiveSize, ByteBuffer eocd) {
        this.centralDirOffset = centralDirOffset;
        this.centralDirSize = centralDirSize;
        this.archiveSize = archiveSize;
        this.eocd = eocd;
    }

    public long centralDirOffset() {
        return centralDirOffset;
    }

    public long centralDirSize() {
        return centralDirSize;
    }

    /** The end record sits at the very end of the archive. */
    public long eocdOffset() {
        return archiveSize - eocd.capacity();
    }
}
