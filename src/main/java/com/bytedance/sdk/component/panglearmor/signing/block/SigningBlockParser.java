/*
 * Locates the ZIP central directory through the end-of-central-directory record and reads the
 * section stored immediately before it. readSigningBlock gets the record and total data size from
 * EocdLocator, checks that the central directory's start and end lie inside the data, and returns
 * a SigningBlockInfo. readFooter takes that info and requires the directory to end exactly at the
 * record. It then reads a 24-byte footer just before the directory and uses the length stored
 * there to cut the whole section out as a sub-block wrapped in Section. readSigningBlock therefore
 * has to run before readFooter on the same data.
 */
package com.bytedance.sdk.component.panglearmor.signing.block;

import android.util.Pair;

import com.bytedance.sdk.component.panglearmor.apkinspect.ApkSigningBlock;
import com.bytedance.sdk.component.panglearmor.apk.signing.model.SigningBlockException;
import com.bytedance.sdk.component.panglearmor.apk.signing.model.SigningBlockInfo;
import com.bytedance.sdk.component.panglearmor.apk.signing.reader.eocd.EocdLocator;
import com.common.decrypt_string;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 读取 APK Signing Block 所在的结构：
 * - SigningBlockInfo：EOCD 定位与元信息（offset/size/comment 等）
 * - Footer：读取中央目录之前的 section（长度+魔数一致性校验）
 */
public class SigningBlockParser {
    public static SigningBlockInfo readSigningBlock(ApkSigningBlock buffer) throws IOException, SigningBlockException {
        Pair eocdResult = EocdLocator.locate(buffer);
        // A null result aborts parsing; otherwise first is the record buffer and second is the
        // data size as a Long.
        if (eocdResult == null) {
            throw new SigningBlockException(decrypt_string.decrypt(new int[]{24225, 251, 232, 241, 129, 228, 207, 197, 129, 206, 199, 129, 226, 196, 207, 213, 211, 192, 205, 129, 229, 200, 211, 196, 194, 213, 206, 211, 216, 129, 211, 196, 194, 206, 211, 197, 129, 207, 206, 213, 129, 199, 206, 212, 207, 197}));
        }

        ByteBuffer eocd = (ByteBuffer) eocdResult.first;
        final long bufferSize = (Long) eocdResult.second;

        // ZIP stores these fields little-endian, so the order is set before any of the readers
        // below use the buffer.
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        final long centralDirOffset = EocdLocator.readCentralDirOffset(eocd);
        // An offset equal to bufferSize passes here; the next check catches a directory that
        // starts inside the data but runs past its end.
        if (centralDirOffset > bufferSize) {
            throw new SigningBlockException(decrypt_string.decrypt(new int[]{6823, 253, 238, 247, 135, 228, 194, 201, 211, 213, 198, 203, 135, 227, 206, 213, 194, 196, 211, 200, 213, 222, 135, 212, 211, 198, 213, 211, 135, 200, 193, 193, 212, 194, 211, 135, 200, 210, 211, 135, 200, 193, 135, 213, 198, 201, 192, 194, 157, 135}) + centralDirOffset + decrypt_string.decrypt(new int[]{28367, 225, 239, 149, 134, 159, 239, 138, 161, 171, 239, 160, 169, 239, 140, 170, 161, 187, 189, 174, 163, 239, 139, 166, 189, 170, 172, 187, 160, 189, 182, 239, 160, 169, 169, 188, 170, 187, 245, 239}) + bufferSize);
        }
        final long centralDirSize = EocdLocator.readCentralDirSize(eocd);
        // Example: with bufferSize 1000, offset 900 and size 150, the sum 1050 exceeds 1000 and
        // parsing stops, although the offset alone passed.
        if (centralDirOffset + centralDirSize > bufferSize) {
            throw new SigningBlockException(decrypt_string.decrypt(new int[]{50147, 185, 170, 179, 195, 160, 134, 141, 151, 145, 130, 143, 195, 167, 138, 145, 134, 128, 151, 140, 145, 154, 195, 140, 149, 134, 145, 143, 130, 147, 144, 195, 148, 138, 151, 139, 195, 166, 141, 135, 195, 140, 133, 195, 160, 134, 141, 151, 145, 130, 143, 195, 167, 138, 145, 134, 128, 151, 140, 145, 154, 205, 195, 160, 167, 195, 134, 141, 135, 217, 195}) + (centralDirOffset + centralDirSize) + decrypt_string.decrypt(new int[]{33284, 40, 36, 65, 107, 71, 64, 36, 119, 112, 101, 118, 112, 62, 36}) + bufferSize);
        }

        final int commentLength = EocdLocator.readCommentLength(eocd);

        return new SigningBlockInfo(centralDirOffset, centralDirSize, commentLength, bufferSize, eocd);
    }


    public static Section readFooter(ApkSigningBlock channel, SigningBlockInfo eocdInfo) throws IOException, Exception {
        final long centralDirOffset = eocdInfo.centralDirOffset();
        final long centralDirSize = eocdInfo.centralDirSize();

        final long eocdOffset = eocdInfo.eocdOffset();
        // No gap is allowed between the directory's end and the record; for example, offset 900
        // plus size 80 must equal an eocdOffset of 980.
        if (centralDirOffset + centralDirSize != eocdOffset) {
            throw new Exception(decrypt_string.decrypt(new int[]{52860, 38, 53, 44, 92, 63, 25, 18, 8, 14, 29, 16, 92, 56, 21, 14, 25, 31, 8, 19, 14, 5, 92, 21, 15, 92, 18, 19, 8, 92, 21, 17, 17, 25, 24, 21, 29, 8, 25, 16, 5, 92, 26, 19, 16, 16, 19, 11, 25, 24, 92, 30, 5, 92, 57, 18, 24, 92, 19, 26, 92, 63, 25, 18, 8, 14, 29, 16, 92, 56, 21, 14, 25, 31, 8, 19, 14, 5, 82, 92, 63, 56, 92, 25, 18, 24, 70, 92}) + (centralDirOffset + centralDirSize) + decrypt_string.decrypt(new int[]{42297, 21, 25, 124, 86, 122, 125, 25, 74, 77, 88, 75, 77, 3, 25}) + eocdOffset);
        }

        // 32 bytes is the least room the steps below need: a 24-byte footer plus an 8-byte section
        // header.
        if (centralDirOffset < 32L) {
            throw new Exception(decrypt_string.decrypt(new int[]{57398, 119, 102, 125, 22, 66, 89, 89, 22, 69, 91, 87, 90, 90, 22, 80, 89, 68, 22, 119, 102, 125, 22, 101, 95, 81, 88, 95, 88, 81, 22, 116, 90, 89, 85, 93, 24, 22, 108, 127, 102, 22, 117, 83, 88, 66, 68, 87, 90, 22, 114, 95, 68, 83, 85, 66, 89, 68, 79, 22, 89, 80, 80, 69, 83, 66, 12, 22}) + centralDirOffset);
        }

        // Read magic footer
        final long footerMagicOffset = centralDirOffset - 24L;
        // Footer layout: bytes 0 to 7 hold the section length, and bytes 8 to 23 hold two 64-bit
        // values that are compared with fixed constants.
        ByteBuffer magic = channel.read(footerMagicOffset, 24);
        magic.order(ByteOrder.LITTLE_ENDIAN);
        // Absolute offsets are used, so the buffer's position after channel.read does not matter.
        final long lo = magic.getLong(8);
        final long hi = magic.getLong(16);
        if (lo != 2334950737559900225L || hi != 3617552046287187010L) {
            throw new Exception(decrypt_string.decrypt(new int[]{39753, 7, 38, 105, 8, 25, 2, 105, 26, 32, 46, 39, 32, 39, 46, 105, 11, 37, 38, 42, 34, 105, 43, 44, 47, 38, 59, 44, 105, 19, 0, 25, 105, 10, 44, 39, 61, 59, 40, 37, 105, 13, 32, 59, 44, 42, 61, 38, 59, 48}));
        }

        // Read section length
        final long size = magic.getLong(0);
        // The lower bound makes the length at least cover the footer buffer itself; the upper
        // bound keeps size + 8 within int range for the cast below.
        if (size < magic.capacity() || size > Integer.MAX_VALUE - 8) {
            throw new Exception(decrypt_string.decrypt(new int[]{61309, 60, 45, 54, 93, 46, 20, 26, 19, 20, 19, 26, 93, 63, 17, 18, 30, 22, 93, 14, 20, 7, 24, 93, 18, 8, 9, 93, 18, 27, 93, 15, 28, 19, 26, 24, 71, 93}) + size);
        }

        // The stored length excludes the 8-byte leading length field, so the full section is size
        // + 8 bytes; for example, size 4088 gives 4096.
        final long sectionSize = (int) (size + 8);

        // Check section overlaps
        final long sectionOffset = centralDirOffset - sectionSize;
        // Negative only when the claimed section is larger than everything before the central
        // directory.
        if (sectionOffset < 0) {
            throw new Exception(decrypt_string.decrypt(new int[]{1966, 239, 254, 229, 142, 253, 199, 201, 192, 199, 192, 201, 142, 236, 194, 193, 205, 197, 142, 193, 200, 200, 221, 203, 218, 142, 193, 219, 218, 142, 193, 200, 142, 220, 207, 192, 201, 203, 148, 142}) + sectionOffset);
        }

        // Read section header
        ByteBuffer header = channel.read(sectionOffset, 8);
        header.order(ByteOrder.LITTLE_ENDIAN);
        final long headerSize = header.getLong(0);

        // The same length must appear at both ends of the section; a mismatch means the footer's
        // length does not describe the bytes actually present.
        if (headerSize != size) {
            throw new Exception(decrypt_string.decrypt(new int[]{4375, 86, 71, 92, 55, 68, 126, 112, 121, 126, 121, 112, 55, 85, 123, 120, 116, 124, 55, 100, 126, 109, 114, 100, 55, 126, 121, 55, 127, 114, 118, 115, 114, 101, 55, 118, 121, 115, 55, 113, 120, 120, 99, 114, 101, 55, 115, 120, 55, 121, 120, 99, 55, 122, 118, 99, 116, 127, 45, 55}) + headerSize + decrypt_string.decrypt(new int[]{38693, 5, 83, 86, 5}) + size);
        }

        // The sub-block spans header, contents and footer, from sectionOffset up to
        // centralDirOffset.
        ApkSigningBlock buffer = channel.subBlock(sectionOffset, sectionSize);
        return new Section(sectionOffset, buffer);
    }

    /**
     * Pairs the section's start offset in the outer data with the sub-block cut out for it.
     */
    public static class Section {
        private final long offset;
        private final ApkSigningBlock buffer;

        public Section(long offset, ApkSigningBlock buffer) {

            this.offset = offset;
            this.buffer = buffer;
        }

        public long getOffset() {
            return offset;
        }

        public ApkSigningBlock getBuffer() {
            return buffer;
        }
    }
}
