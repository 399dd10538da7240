/*
 * Computes and checks a digest of a file or a DigestSource, either over the whole content or over
 * evenly spaced samples. verifyFileFrom validates its inputs and parses an optional header from
 * the expected digest to learn the chunk count and length. It then recomputes the digest with
 * those values and compares either the full strings or the parsed digest parts. digestSource feeds
 * chunks through updateDigest into a MessageDigest, hex-encodes the result with toHex, and
 * prepends a formatHeader header whenever sampling was used. Outcomes are reported as the integer
 * codes declared below.
 */
package com.ss.android.checksum;

import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Objects;

/**download add check fo verify file*/
public class FileDigest {
    
    /**
     * Maps a 4-bit value to its lowercase hex character; toHex indexes it with each nibble.
     */
    private static final char[] HEX_DIGITS = new char[]{
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Status codes returned by verifyFileFrom; RESULT_UNKNOWN_ERROR is returned only when a
     * throwable escapes its outer try.
     */
    private static final int RESULT_OK = 0;
    private static final int RESULT_DIGEST_NOT_MATCH = 1;
    private static final int RESULT_DIGEST_EMPTY = 2;
    private static final int RESULT_INCOMPATIBLE = 3;
    private static final int RESULT_HEADER_INCORRECT = 4;
    private static final int RESULT_FILE_NOT_EXIST = 5;
    private static final int RESULT_CALCULATION_FAILED = 6;
    private static final int RESULT_UNKNOWN_ERROR = 99;
    
    /**
     * sampling digest with default parameters
     */
    public static String computeDigest(File file) {
        // Nine samples of 8192 bytes give 73728 bytes, so digestSource falls back to one
        // whole-file pass for files shorter than 92160 bytes, where 73728 exceeds 80% of the
        // length.
        return computeSampledDigest(file, 9, 8192L);
    }

    /**
     * sampling digest with parameters
     *
     * @param file        file to be verified
     * @param sampleCount sampling times
     * @param sampleSize  single sampling size
     */
    public static String computeSampledDigest(File file, int sampleCount, long sampleSize) {
        // This fallback is returned when the file is null or missing, or when digesting throws;
        // the exception is printed, not rethrown.
        String result = decrypt_string.decrypt(new int[]{39086});
        try {
            if (file != null && file.exists()) {
                return digestFile(file, sampleCount, sampleSize);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return result;
    }

    public static int verifyFile(String expectDigest, File realFile) {
        return verifyFileFrom(expectDigest, realFile, null);
    }

    public static int verifyFileFrom(String expectDigest, File realFile,
                                     DigestSource fileSource) {
        // A null or empty expected digest gives RESULT_DIGEST_EMPTY without touching the file or
        // the source.
        if (expectDigest != null && expectDigest.length() != 0) {
            // Stay -1 when the expected digest has no header, which digestSource treats as a
            // single pass over the whole content.
            int chunkCount = -1;
            long chunkLength = -1;
            try {
                // Without a source the file must exist; with a source its length must be positive,
                // and the source is closed here because digestSource, which normally closes it, is
                // never reached.
                if (fileSource == null) {
                    if (realFile == null || !realFile.exists()) {
                        return RESULT_FILE_NOT_EXIST;
                    }
                } else if (fileSource.length() <= 0) {
                    try {
                        fileSource.close();
                    } catch (Throwable tr) {
                        // do nothing
                    }
                    return RESULT_FILE_NOT_EXIST;
                }

                DigestHeader expectDigestHeader = null;
                try {
                    // A string with the header prefix but missing fields or bad numbers throws and
                    // yields RESULT_HEADER_INCORRECT; null means the expected value is a plain
                    // digest.
                    expectDigestHeader = parseHeader(expectDigest);
                } catch (Throwable th) {
                    return RESULT_HEADER_INCORRECT;
                }
                if (expectDigestHeader != null) {
                    // don't allow expect header that's newer than current version
                    if (expectDigestHeader.version > 1) {
                        return RESULT_INCOMPATIBLE;
                    }
                    // Reusing the expected layout makes the recomputed digest read exactly the
                    // same chunks.
                    chunkCount = expectDigestHeader.chunkCount;
                    chunkLength = expectDigestHeader.chunkLength;
                }

                String realDigest;
                try {
                    if (fileSource != null) {
                        realDigest = digestSource(fileSource, chunkCount, chunkLength);
                    } else {
                        realDigest = digestFile(realFile, chunkCount, chunkLength);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                    realDigest = null;
                }
                // A throw while digesting, or an empty result, maps to RESULT_CALCULATION_FAILED.
                if (realDigest == null || realDigest.length() == 0) {
                    return RESULT_CALCULATION_FAILED;
                }
                // With no header, or a version-1 header with flag 1, the full strings including
                // any header must match; otherwise the real digest's header is parsed, so only
                // chunk count, chunk length and digest part must agree.
                if (expectDigestHeader == null ||
                        (expectDigestHeader.version == 1 && expectDigestHeader.flag == 1)) {
                    if (realDigest.equals(expectDigest)) {
                        return RESULT_OK;
                    }
                } else if (expectDigestHeader.digest != null) {
                    DigestHeader realDigestHeader = null;
                    try {
                        realDigestHeader = parseHeader(realDigest);
                    } catch (Throwable th) {
                        // do nothing
                    }
                    // If the real file was too short for the expected sampling, digestSource
                    // returns a headerless digest, parseHeader gives null, and the result is a
                    // mismatch.
                    if (realDigestHeader != null &&
                            expectDigestHeader.chunkCount == realDigestHeader.chunkCount &&
                            expectDigestHeader.chunkLength == realDigestHeader.chunkLength &&
                            expectDigestHeader.digest.equals(realDigestHeader.digest)) {
                        return RESULT_OK;
                    }
                }

                return RESULT_DIGEST_NOT_MATCH;
            } catch (Throwable th) {
                // do nothing
            }
            return RESULT_UNKNOWN_ERROR;
        }
        return RESULT_DIGEST_EMPTY;
    }

    /**
     * Parsed form of a digest header; for versions above 1 only version is filled in.
     */
    private static class DigestHeader {
        private int version;
        private int flag;
        private int chunkCount;
        private long chunkLength;
        private String digest;
    }

    /**
     * Opens the file for reading; digestSource closes it in its finally block.
     */
    private static String digestFile(File file, int sampleCount, long sampleSize) throws Exception {
        return digestSource(new RandomAccessFileSource(file), sampleCount, sampleSize);
    }

    private static String digestSource(DigestSource source,
                                       int sampleCount,
                                       long sampleSize) throws Exception {
        MessageDigest md = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{48633,180,189,204}));
        if (md == null) {
            return decrypt_string.decrypt(new int[]{43539});
        }
        try {
            long fileLen = source.length();
            // Non-positive parameters, or samples covering more than 80% of the length, collapse
            // to one chunk of the whole length; for 100000 bytes, 9 × 8192 = 73728 ≤ 80000, so
            // sampling proceeds.
            if (sampleCount <= 0 ||
                    sampleSize <= 0 ||
                    (sampleCount * sampleSize > (fileLen << 3) / 10)) {
                sampleCount = 1;
                sampleSize = fileLen;
            }

            // One buffer is reused for every chunk.
            byte[] buf = new byte[8192];
            long skip = 0;
            //digest start
            updateDigest(source, md, buf, skip, sampleSize);
            //digest middle sample
            if (sampleCount > 2) {
                int midCount = sampleCount - 1;
                // The first and last chunks sit at the ends and sampleCount - 2 chunks lie
                // between, spaced by gap; for 100000 bytes, gap = (100000 - 73728) / 8 = 3284, the
                // middle chunks start at 11476, 22952 … 80332, and the last starts at 91808.
                long gap = (fileLen - sampleCount * sampleSize) / midCount;
                for (int i = 1; i < midCount; i++) {
                    skip += sampleSize + gap;
                    updateDigest(source, md, buf, skip, sampleSize);
                }
            }
            //digest end
            if (sampleCount > 1) {
                updateDigest(source, md, buf, fileLen - sampleSize, sampleSize);
            }
            String digest = toHex(md.digest());
            // Only a whole-length pass returns a bare hex digest; any sampling adds the header and
            // separator so verifyFileFrom can recover the count and length.
            if (sampleCount == 1 && sampleSize == fileLen) {
                return digest;
            } else {
                return formatHeader(sampleCount, sampleSize) + decrypt_string.decrypt(new int[]{34292,207}) + digest;
            }
        } finally {
            // The source is closed on every path out of the try, and close errors are ignored.
            try {
                source.close();
            } catch (Throwable th) {
                // do nothing
            }
        }

    }

    private static void updateDigest(
            DigestSource source,
            MessageDigest md,
            byte[] buf,
            long offset,
            long maxCount) throws IOException {
        // The chunk length is passed to seek as well; RandomAccessFileSource uses only the
        // position.
        source.seek(offset, maxCount);
        for (long read = 0; read < maxCount; ) {
            // Reads at most one buffer at a time and loops on short reads; a read returning zero
            // or less before maxCount bytes throws an IOException reporting the progress.
            int count = source.read(buf, 0, (int) Math.min(maxCount - read, buf.length));
            if (count <= 0) {
                throw new IOException(decrypt_string.decrypt(new int[]{61256,61,56,44,41,60,45,27,41,37,56,36,45,104,61,38,45,48,56,45,43,60,45,44,104,58,45,41,44,11,39,61,38,60,104,116,117,104,120,100,104,58,45,41,44,11,39,61,38,60,104,117,104}) + count + decrypt_string.decrypt(new int[]{56087,59,55,101,114,118,115,67,120,99,118,123,84,120,98,121,99,55,42,55}) + read + decrypt_string.decrypt(new int[]{4168,100,104,59,41,37,56,36,45,27,33,50,45,104,117,104}) + maxCount);
            }
            read += count;
            md.update(buf, 0, count);
        }
    }

    private static String toHex(byte[] data) {
        Objects.requireNonNull(data, decrypt_string.decrypt(new int[]{4044,174,181,184,169,191,236,165,191,236,162,185,160,160}));
        // Two hex characters per byte, high nibble first; for example, 0xA5 becomes "a5".
        char[] out = new char[data.length << 1];
        for (int i = 0, j = 0; i < data.length; i++) {
            // Masking turns the signed byte into 0–255, so -91 becomes 165 rather than a negative
            // index.
            int v = data[i + 0] & 0xff;
            out[j++] = HEX_DIGITS[v >> 4];
            out[j++] = HEX_DIGITS[v & 0xf];
        }
        return new String(out, 0, out.length);
    }

    /**
     * Count then length, each passed through encodeLong, matching the chunk[0] and chunk[1] order
     * that parseHeader expects.
     */
    private static String formatHeader(int chunkCount, long chunkLength) {
        return decrypt_string.decrypt(new int[]{14095,123,123,98,107,58,53,62,53,62,53})
                + encodeLong(chunkCount)
                + decrypt_string.decrypt(new int[]{34332,123})
                + encodeLong(chunkLength);
    }

    private static DigestHeader parseHeader(String digest) throws Exception {
        // The string is split into a header part and a digest part. The header's fields at index
        // 1, 2 and 3 hold the version, the flag and the encoded count and length; missing fields
        // throw.
        if (digest.startsWith(decrypt_string.decrypt(new int[]{44973,217,217,192,201,152,151}))) {
            String[] dp = digest.split(decrypt_string.decrypt(new int[]{63548,7}));
            String[] header = dp[0].split(decrypt_string.decrypt(new int[]{41356,182}));
            DigestHeader h = new DigestHeader();
            h.version = Integer.parseInt(header[1]);
            // Newer versions return with only version set; verifyFileFrom rejects them as
            // incompatible.
            if (h.version > 1) {
                return h;
            }
            h.flag = Integer.parseInt(header[2]);
            String[] chunk = header[3].split(decrypt_string.decrypt(new int[]{43067,92}));
            h.chunkCount = (int) decodeLong(chunk[0]);
            h.chunkLength = decodeLong(chunk[1]);
            h.digest = dp[1];
            return h;
        }
        return null;
    }

    private static String encodeLong(long hex) {
        // Shifts left four bits, adds 0x1f, and writes lowercase hex; 9 becomes 0xaf ("af") and
        // 8192 becomes "2001f".
        return Long.toHexString((hex << 4) + 0x1f);
    }

    private static long decodeLong(String value) throws RuntimeException {
        try {
            // Reverses encodeLong: 0xaf - 0x1f = 0x90, shifted right four bits gives 9; a parse
            // failure is wrapped with the input appended, which verifyFileFrom maps to
            // RESULT_HEADER_INCORRECT.
            long hex = Long.parseLong(value, 16);
            return (hex - 0x1f) >> 4;
        } catch (Throwable t) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{42758,114,114,107,98,51,38,98,99,101,116,127,118,114,72,115,107,38,99,116,116,105,116,42,38,104,115,107,38,59,38}) + value);
        }
    }

}
