/*
 * Locates the signing block that sits just before a ZIP archive's central directory, verifies each
 * signer record inside it, and extracts the whole-content digest. locateSigningBlock must run
 * first: it walks the end-of-central-directory record, footer and block header, and returns an
 * instance holding the matched scheme block and file offsets. verify then checks every signer's
 * signature, key and certificates through verifySigner, and it uses those stored offsets to
 * validate the length recorded alongside the digest. The nested VerificationResult carries the
 * signer certificate chains and the digest. Its static collectFields is a separate reflective
 * helper that gathers static field values into a map.
 */
package com.vivo.mobilead.antifraud.apk.signing;

import android.util.Pair;

import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances only carry the state that locateSigningBlock found for one file; verify reads that
 * state and never changes it.
 */
public class JarSignatureVerifier {
    /**
     * Compared against the first int of each additional-attribute entry; when it matches, one more
     * int is read from that entry.
     */
    private static final int ADDITIONAL_ATTRIBUTE_ID = -1091571699;
    /**
     * Looked up among the id-value pairs of the signing block, and the value stored under this ID
     * becomes the signingBlock field.
     */
    private static final int SIGNATURE_SCHEME_V2_BLOCK_ID = 1896449818;
    private ByteBuffer eocdBuffer;
    private long eocdOffset;
    /**
     * Holds only the value found under SIGNATURE_SCHEME_V2_BLOCK_ID, not the whole signing block;
     * verify reads a length-prefixed list of signer records from it.
     */
    private ByteBuffer signingBlock;
    /**
     * File offset where the whole signing block starts, so centralDirOffset minus this value is
     * the block's length in bytes.
     */
    public long signingBlockOffset;
    public long centralDirOffset;
    public JarSignatureVerifier() {
    }

    /**
     * Used by locateSigningBlock once every offset and size check has passed.
     */
    JarSignatureVerifier(ByteBuffer signingBlock, long signingBlockOffset, long centralDirOffset, long eocdOffset, ByteBuffer eocdBuffer) {
        this.signingBlock = signingBlock;
        this.signingBlockOffset = signingBlockOffset;
        this.centralDirOffset = centralDirOffset;
        this.eocdOffset = eocdOffset;
        this.eocdBuffer = eocdBuffer;
    }

    /**
     * Every signer must pass verifySigner, or its exception escapes. contentDigests is shared
     * across signers, so a later signer's digest replaces an earlier one under the same algorithm
     * key. The returned digest stays null unless some signer declared digest algorithm 3.
     */
    public static VerificationResult verify(RandomAccessFile raf, JarSignatureVerifier jarSignatureVerifier) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, CertificateException, InvalidKeySpecException {
        Map<Integer, byte[]> contentDigests = new HashMap<>();
        List<X509Certificate[]> signerCertificates = new ArrayList<>();
        // A single factory parses the certificates of every signer.
        CertificateFactory certFactory = CertificateFactory.getInstance(decrypt_string.decrypt(new int[]{26124, 84, 34, 57, 60, 53}));
        // Walks the signer list. Each element is itself length-prefixed and is passed whole to
        // verifySigner.
        ByteBuffer signatures = SigningBlockReader.readLengthPrefixed(jarSignatureVerifier.signingBlock);
        while (signatures.hasRemaining()) {
            signerCertificates.add(verifySigner(SigningBlockReader.readLengthPrefixed(signatures), contentDigests, certFactory));
        }
        byte[] digest = null;
        // Only digest algorithm 3 gets the length check and is returned. Digests stored under 1 or
        // 2 are collected but not returned.
        if (contentDigests.containsKey(3)) {
            byte[] expectedDigest = contentDigests.get(3);
            long apkSize = raf.length();
            // The value must be a 32-byte digest followed by an 8-byte little-endian length, 40
            // bytes in total.
            if (expectedDigest.length != 40) {
                throw new SecurityException(new StringBuilder(decrypt_string.decrypt(new int[]{1273, 175, 156, 139, 144, 141, 128, 217, 157, 144, 158, 156, 138, 141, 217, 138, 144, 131, 156, 217, 144, 138, 217, 142, 139, 150, 151, 158, 195, 217})).append(expectedDigest.length).toString());
            }
            // The expected length is the file size without the signing block. For example, with a
            // 1,000,000-byte file, the central directory at 900,000 and the block at 896,000, the
            // block is 4,000 bytes and the stored long must be 996,000.
            ByteBuffer digestReader = ByteBuffer.wrap(expectedDigest).order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) digestReader).position(32);
            // the last 8 bytes hold the expected size of the signed content
            if (digestReader.getLong() != apkSize - (jarSignatureVerifier.centralDirOffset - jarSignatureVerifier.signingBlockOffset)) {
                throw new SecurityException(decrypt_string.decrypt(new int[]{16701, 124, 109, 118, 29, 94, 82, 83, 73, 88, 83, 73, 29, 78, 84, 71, 88, 29, 89, 84, 89, 29, 83, 82, 73, 29, 75, 88, 79, 84, 91, 68}));
            }
            // Only the first 32 bytes, the digest itself, are returned.
            digest = Arrays.copyOfRange(expectedDigest, 0, 32);
        }
        return new VerificationResult((X509Certificate[][]) signerCertificates.toArray(new X509Certificate[signerCertificates.size()][]), digest);
    }

    /**
     * Throws IOException when the end record is missing, the archive is ZIP64, the directory
     * offsets disagree, or the block's footer or sizes are inconsistent. It returns only after the
     * block header and footer sizes match.
     */
    public static JarSignatureVerifier locateSigningBlock(RandomAccessFile raf) throws IOException {
        Pair<ByteBuffer, Long> eocdAndOffsetInFile = ZipEndRecord.findEocd(raf);
        if (eocdAndOffsetInFile == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{24428, 34, 3, 24, 76, 13, 2, 76, 45, 60, 39, 76, 10, 5, 0, 9, 86, 76, 54, 37, 60, 76, 41, 2, 8, 76, 3, 10, 76, 47, 9, 2, 24, 30, 13, 0, 76, 40, 5, 30, 9, 15, 24, 3, 30, 21, 76, 30, 9, 15, 3, 30, 8, 76, 2, 3, 24, 76, 10, 3, 25, 2, 8}));
        }
        ByteBuffer eocd = (ByteBuffer) eocdAndOffsetInFile.first;
        long eocdOffset = ((Long) eocdAndOffsetInFile.second).longValue();
        // The ZIP64 locator, when present, occupies the 20 bytes directly before the end record,
        // so its signature would start there.
        long zip64EocdLocatorEndOffset = eocdOffset - 20;
        boolean isZip64 = false;
        // For an end record that starts within 20 bytes of the file start there is no room for a
        // locator, and the check is skipped.
        if (zip64EocdLocatorEndOffset >= 0) {
            raf.seek(eocdOffset - 20);
            // ZIP64 end of central directory locator signature
            if (raf.readInt() == 1347094023) {
                isZip64 = true;
            }
        }
        if (isZip64) {
            throw new IOException(decrypt_string.decrypt(new int[]{24541, 135, 148, 141, 235, 233, 253, 156, 141, 150, 253, 179, 178, 169, 253, 174, 168, 173, 173, 178, 175, 169, 184, 185}));
        }
        // The central directory must end exactly where the end record begins, and at least 32
        // bytes must precede it to hold the footer read below.
        long centralDirOffset = ZipEndRecord.getCentralDirectoryOffset(eocd);
        if (centralDirOffset > eocdOffset) {
            throw new IOException(new StringBuilder(decrypt_string.decrypt(new int[]{42029, 119, 100, 125, 13, 110, 72, 67, 89, 95, 76, 65, 13, 105, 68, 95, 72, 78, 89, 66, 95, 84, 13, 66, 75, 75, 94, 72, 89, 13, 66, 88, 89, 13, 66, 75, 13, 95, 76, 67, 74, 72, 23, 13})).append(centralDirOffset).append(decrypt_string.decrypt(new int[]{21892, 170, 164, 222, 205, 212, 164, 193, 234, 224, 164, 235, 226, 164, 199, 225, 234, 240, 246, 229, 232, 164, 192, 237, 246, 225, 231, 240, 235, 246, 253, 164, 235, 226, 226, 247, 225, 240, 190, 164})).append(eocdOffset).toString());
        } else if (ZipEndRecord.getCentralDirectorySize(eocd) + centralDirOffset != eocdOffset) {
            throw new IOException(decrypt_string.decrypt(new int[]{17945, 67, 80, 73, 57, 90, 124, 119, 109, 107, 120, 117, 57, 93, 112, 107, 124, 122, 109, 118, 107, 96, 57, 112, 106, 57, 119, 118, 109, 57, 112, 116, 116, 124, 125, 112, 120, 109, 124, 117, 96, 57, 127, 118, 117, 117, 118, 110, 124, 125, 57, 123, 96, 57, 92, 119, 125, 57, 118, 127, 57, 90, 124, 119, 109, 107, 120, 117, 57, 93, 112, 107, 124, 122, 109, 118, 107, 96}));
        } else if (centralDirOffset < 32) {
            throw new IOException(new StringBuilder(decrypt_string.decrypt(new int[]{1872, 17, 0, 27, 112, 36, 63, 63, 112, 35, 61, 49, 60, 60, 112, 54, 63, 34, 112, 17, 0, 27, 112, 3, 57, 55, 62, 57, 62, 55, 112, 18, 60, 63, 51, 59, 126, 112, 10, 25, 0, 112, 19, 53, 62, 36, 34, 49, 60, 112, 20, 57, 34, 53, 51, 36, 63, 34, 41, 112, 63, 54, 54, 35, 53, 36, 106, 112})).append(centralDirOffset).toString());
        } else {
            // The footer is the last 24 bytes before the central directory: an 8-byte size field
            // followed by a 16-byte magic value checked at offsets 8 and 16.
            ByteBuffer footer = ByteBuffer.allocate(24);
            footer.order(ByteOrder.LITTLE_ENDIAN);
            raf.seek(centralDirOffset - ((long) footer.capacity()));
            raf.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
            // APK signing block magic
            if (footer.getLong(8) == 2334950737559900225L && footer.getLong(16) == 3617552046287187010L) {
                // The size field excludes itself, so the full block is 8 bytes larger than this
                // value.
                long signingBlockSizeMinus8 = footer.getLong(0);
                // The lower bound rejects a size smaller than the footer alone. The upper bound
                // keeps 8 plus the size within int range for the cast and buffer allocation below.
                if (signingBlockSizeMinus8 < ((long) footer.capacity()) || signingBlockSizeMinus8 > 2147483639) {
                    throw new IOException(new StringBuilder(decrypt_string.decrypt(new int[]{2057, 72, 89, 66, 41, 90, 96, 110, 103, 96, 103, 110, 41, 75, 101, 102, 106, 98, 41, 122, 96, 115, 108, 41, 102, 124, 125, 41, 102, 111, 41, 123, 104, 103, 110, 108, 51, 41})).append(signingBlockSizeMinus8).toString());
                }
                // Example: a footer size of 4088 gives a 4096-byte block starting 4096 bytes
                // before the central directory.
                int signingBlockSize = (int) (8 + signingBlockSizeMinus8);
                long signingBlockOffset = centralDirOffset - ((long) signingBlockSize);
                // This catches a declared size that would reach past the start of the file.
                if (signingBlockOffset < 0) {
                    throw new IOException(new StringBuilder(decrypt_string.decrypt(new int[]{12620, 13, 28, 7, 108, 31, 37, 43, 34, 37, 34, 43, 108, 14, 32, 35, 47, 39, 108, 35, 42, 42, 63, 41, 56, 108, 35, 57, 56, 108, 35, 42, 108, 62, 45, 34, 43, 41, 118, 108})).append(signingBlockOffset).toString());
                }
                ByteBuffer signingBlock = ByteBuffer.allocate(signingBlockSize);
                signingBlock.order(ByteOrder.LITTLE_ENDIAN);
                raf.seek(signingBlockOffset);
                // The whole block, including its leading size and its footer, is read into memory
                // in little-endian order.
                raf.readFully(signingBlock.array(), signingBlock.arrayOffset(), signingBlock.capacity());
                long signingBlockSizeLo = signingBlock.getLong(0);
                // The size at the block's start must repeat the footer's size, or the block is
                // rejected with both values in the message.
                if (signingBlockSizeLo == signingBlockSizeMinus8) {
                    Pair<ByteBuffer, Long> idValuePairs = Pair.create(signingBlock, Long.valueOf(signingBlockOffset));
                    // Only the value under the scheme ID is kept. The rest of the block is
                    // discarded once the instance is built.
                    ByteBuffer schemeBlock = SigningBlockReader.findBlockById((ByteBuffer) idValuePairs.first, SIGNATURE_SCHEME_V2_BLOCK_ID);
                    return new JarSignatureVerifier(schemeBlock, ((Long) idValuePairs.second).longValue(), centralDirOffset, eocdOffset, eocd);
                }
                throw new IOException(new StringBuilder(decrypt_string.decrypt(new int[]{32976, 145, 128, 155, 240, 131, 185, 183, 190, 185, 190, 183, 240, 146, 188, 191, 179, 187, 240, 163, 185, 170, 181, 163, 240, 185, 190, 240, 184, 181, 177, 180, 181, 162, 240, 177, 190, 180, 240, 182, 191, 191, 164, 181, 162, 240, 180, 191, 240, 190, 191, 164, 240, 189, 177, 164, 179, 184, 234, 240})).append(signingBlockSizeLo).append(decrypt_string.decrypt(new int[]{50875, 155, 205, 200, 155})).append(signingBlockSizeMinus8).toString());
            }
            throw new IOException(decrypt_string.decrypt(new int[]{27469, 3, 34, 109, 12, 29, 6, 109, 30, 36, 42, 35, 36, 35, 42, 109, 15, 33, 34, 46, 38, 109, 47, 40, 43, 34, 63, 40, 109, 23, 4, 29, 109, 14, 40, 35, 57, 63, 44, 33, 109, 9, 36, 63, 40, 46, 57, 34, 63, 52}));
        }
    }

    /**
     * Consumes the buffer one length-prefixed entry at a time until none remain, reading the
     * leading id of each entry.
     */
    private static void readAdditionalAttributes(ByteBuffer buffer) throws IOException {
        while (buffer.hasRemaining()) {
            ByteBuffer pair = SigningBlockReader.readLengthPrefixed(buffer);
            if (pair.getInt() == ADDITIONAL_ATTRIBUTE_ID) {
                pair.getInt();
            }
        }
    }

    /**
     * A signer record is three length-prefixed fields in order: signed data, signatures and the
     * encoded public key. The signature is checked over the signed data before any digest or
     * certificate is trusted. The method returns the signer's certificates and records one digest
     * in contentDigests.
     */
    private static X509Certificate[] verifySigner(ByteBuffer signer, Map<Integer, byte[]> contentDigests, CertificateFactory certFactory) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, CertificateException, InvalidKeySpecException {
        ByteBuffer signedData = SigningBlockReader.readLengthPrefixed(signer);
        ByteBuffer signatures = SigningBlockReader.readLengthPrefixed(signer);
        byte[] publicKeyBytes = SigningBlockReader.readLengthPrefixedBytes(signer);
        // Only the first entry of the signatures list is used; any further entries are left
        // unread.
        ByteBuffer signaturePair = SigningBlockReader.readLengthPrefixed(signatures);
        int sigAlgorithmId = signaturePair.getInt();
        byte[] signatureBytes = SigningBlockReader.readLengthPrefixedBytes(signaturePair);
        // Used only in error messages. For example, ID 257 becomes "101".
        String magnitudeString = Long.toHexString(sigAlgorithmId);
        String keyAlgorithm;
        // Picks the key algorithm by grouping IDs: 513, 514 and 1059 share one, 769 and 1061 share
        // another, and 257 to 260 and 1057 share a third. Any other ID is rejected here, before
        // any key is parsed.
        if (sigAlgorithmId == 513 || sigAlgorithmId == 514 || sigAlgorithmId == 1059) {
            keyAlgorithm = decrypt_string.decrypt(new int[]{51755, 110, 104});
        } else if (sigAlgorithmId != 769 && sigAlgorithmId != 1061) {
            switch (sigAlgorithmId) {
                case 257:
                case 258:
                case 259:
                case 260:
                case 1057:
                    keyAlgorithm = decrypt_string.decrypt(new int[]{6604, 158, 159, 141});
                    break;
                default:
                    throw new IllegalArgumentException(new StringBuilder(decrypt_string.decrypt(new int[]{52633, 204, 247, 242, 247, 246, 238, 247, 185, 234, 240, 254, 247, 248, 237, 236, 235, 252, 185, 248, 245, 254, 246, 235, 240, 237, 241, 244, 163, 185, 169, 225})).append(magnitudeString).toString());
            }
        } else {
            keyAlgorithm = decrypt_string.decrypt(new int[]{63055, 11, 28, 14});
        }
        // Stays null except for IDs 257 and 258, the only cases that need explicit signature
        // parameters.
        PSSParameterSpec sigParams = null;
        String jcaSignatureAlgorithm;
        // Maps each ID to a JCA algorithm name. 513 and 1059 decode the same masked string, as do
        // 769 and 1061, and 259 and 1057.
        if (sigAlgorithmId != 513) {
            if (sigAlgorithmId != 514) {
                if (sigAlgorithmId != 769) {
                    if (sigAlgorithmId != 1057) {
                        if (sigAlgorithmId == 1059) {
                            jcaSignatureAlgorithm = decrypt_string.decrypt(new int[]{51303, 52, 47, 38, 85, 82, 81, 16, 14, 19, 15, 34, 36, 35, 52, 38});
                        } else if (sigAlgorithmId == 1061) {
                            jcaSignatureAlgorithm = decrypt_string.decrypt(new int[]{55288, 171, 176, 185, 202, 205, 206, 143, 145, 140, 144, 188, 171, 185});
                        } else {
                            switch (sigAlgorithmId) {
                                case 257:
                                    MGF1ParameterSpec mgf1Sha256 = MGF1ParameterSpec.SHA256;
                                    String str = decrypt_string.decrypt(new int[]{11411, 192, 219, 210, 190, 161, 166, 165});
                                    String str2 = decrypt_string.decrypt(new int[]{39141, 168, 162, 163, 212});
                                    // PSS with the MGF1 SHA-256 spec, a 32-byte salt and trailer
                                    // field 1.
                                    sigParams = new PSSParameterSpec(str, str2, mgf1Sha256, 32, 1);
                                    jcaSignatureAlgorithm = decrypt_string.decrypt(new int[]{2808, 171, 176, 185, 202, 205, 206, 143, 145, 140, 144, 170, 171, 185, 215, 168, 171, 171});
                                    break;
                                case 258:
                                    MGF1ParameterSpec mgf1Sha512 = MGF1ParameterSpec.SHA512;
                                    String str3 = decrypt_string.decrypt(new int[]{50724, 119, 108, 101, 9, 17, 21, 22});
                                    String str4 = decrypt_string.decrypt(new int[]{42305, 12, 6, 7, 112});
                                    // Same pattern as case 257, but with the MGF1 SHA-512 spec and
                                    // a 64-byte salt.
                                    sigParams = new PSSParameterSpec(str3, str4, mgf1Sha512, 64, 1);
                                    jcaSignatureAlgorithm = decrypt_string.decrypt(new int[]{60777, 58, 33, 40, 92, 88, 91, 30, 0, 29, 1, 59, 58, 40, 70, 57, 58, 58});
                                    break;
                                case 259:
                                    jcaSignatureAlgorithm = decrypt_string.decrypt(new int[]{48713, 26, 1, 8, 123, 124, 127, 62, 32, 61, 33, 27, 26, 8});
                                    break;
                                case 260:
                                    jcaSignatureAlgorithm = decrypt_string.decrypt(new int[]{11679, 204, 215, 222, 170, 174, 173, 232, 246, 235, 247, 205, 204, 222});
                                    break;
                                default:
                                    throw new IllegalArgumentException(new StringBuilder(decrypt_string.decrypt(new int[]{52633, 204, 247, 242, 247, 246, 238, 247, 185, 234, 240, 254, 247, 248, 237, 236, 235, 252, 185, 248, 245, 254, 246, 235, 240, 237, 241, 244, 163, 185, 169, 225})).append(magnitudeString).toString());
                            }
                        }
                    } else {
                        jcaSignatureAlgorithm = decrypt_string.decrypt(new int[]{48713, 26, 1, 8, 123, 124, 127, 62, 32, 61, 33, 27, 26, 8});
                    }
                } else {
                    jcaSignatureAlgorithm = decrypt_string.decrypt(new int[]{55288, 171, 176, 185, 202, 205, 206, 143, 145, 140, 144, 188, 171, 185});
                }
            } else {
                jcaSignatureAlgorithm = decrypt_string.decrypt(new int[]{14909, 110, 117, 124, 8, 12, 15, 74, 84, 73, 85, 120, 126, 121, 110, 124});
            }
        } else {
            jcaSignatureAlgorithm = decrypt_string.decrypt(new int[]{51303, 52, 47, 38, 85, 82, 81, 16, 14, 19, 15, 34, 36, 35, 52, 38});
        }
        Pair<String, ? extends AlgorithmParameterSpec> signatureAlgorithmParams = Pair.create(jcaSignatureAlgorithm, sigParams);
        String algorithmName = (String) signatureAlgorithmParams.first;
        AlgorithmParameterSpec algorithmParams = (AlgorithmParameterSpec) signatureAlgorithmParams.second;
        // The raw key bytes from the signer record are decoded as an X.509 SubjectPublicKeyInfo
        // structure.
        PublicKey publicKey = KeyFactory.getInstance(keyAlgorithm).generatePublic(new X509EncodedKeySpec(publicKeyBytes));
        Signature sig = Signature.getInstance(algorithmName);
        sig.initVerify(publicKey);
        // Parameters are set after initVerify and before any data is fed in, and only when PSS
        // parameters were chosen.
        if (algorithmParams != null) {
            sig.setParameter(algorithmParams);
        }
        // update drains signedData from its current position to its limit, so the whole
        // signed-data field is what the signature covers.
        sig.update(signedData);
        if (!sig.verify(signatureBytes)) {
            throw new SecurityException(algorithmName + " signature did not verify");
        }
        ((Buffer) signedData).clear();
        // The digests field comes first in signed data, followed by the certificates and then the
        // additional attributes.
        ByteBuffer digests = SigningBlockReader.readLengthPrefixed(signedData);
        List<Integer> digestAlgorithms = new ArrayList<>();
        // only the first digest entry is read
        ByteBuffer pair = SigningBlockReader.readLengthPrefixed(digests);
        digestAlgorithms.add(Integer.valueOf(pair.getInt()));
        // The stored digest is keyed by the digest algorithm derived from the signature ID below,
        // not by the digest entry's own leading int.
        byte[] digest = SigningBlockReader.readLengthPrefixedBytes(pair);
        int digestAlgorithm;
        // Maps signature IDs to digest algorithm keys: 257, 259, 513 and 769 map to 1; 258, 260
        // and 514 map to 2; and 1057, 1059 and 1061 map to 3.
        if (sigAlgorithmId != 513) {
            if (sigAlgorithmId != 514) {
                if (sigAlgorithmId != 769) {
                    if (sigAlgorithmId == 1057 || sigAlgorithmId == 1059 || sigAlgorithmId == 1061) {
                        digestAlgorithm = 3;
                    } else {
                        switch (sigAlgorithmId) {
                            case 257:
                            case 259:
                                digestAlgorithm = 1;
                                break;
                            case 258:
                            case 260:
                                digestAlgorithm = 2;
                                break;
                            default:
                                throw new IllegalArgumentException(new StringBuilder(decrypt_string.decrypt(new int[]{52633, 204, 247, 242, 247, 246, 238, 247, 185, 234, 240, 254, 247, 248, 237, 236, 235, 252, 185, 248, 245, 254, 246, 235, 240, 237, 241, 244, 163, 185, 169, 225})).append(magnitudeString).toString());
                        }
                    }
                } else {
                    digestAlgorithm = 1;
                }
            } else {
                digestAlgorithm = 2;
            }
        } else {
            digestAlgorithm = 1;
        }
        // A duplicate key from another signer overwrites the earlier entry.
        contentDigests.put(Integer.valueOf(digestAlgorithm), digest);
        // signedData is now positioned just past the digests field, so this reads the certificates
        // field.
        ByteBuffer certificates = SigningBlockReader.readLengthPrefixed(signedData);
        List<EncodedCertificate> encodedCerts = new ArrayList<>();
        while (certificates.hasRemaining()) {
            byte[] encodedCert = SigningBlockReader.readLengthPrefixedBytes(certificates);
            // Each certificate keeps both its parsed form and its original encoded bytes.
            encodedCerts.add(new EncodedCertificate((X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(encodedCert)), encodedCert));
        }
        // A signer with no certificates is rejected, which also makes the get(0) below always
        // valid.
        if (encodedCerts.isEmpty()) {
            throw new SecurityException("No certificates listed");
        }
        // the first certificate must carry the key that verified the signed data
        byte[] certificatePublicKeyBytes = encodedCerts.get(0).getPublicKey().getEncoded();
        if (!Arrays.equals(publicKeyBytes, certificatePublicKeyBytes)) {
            throw new SecurityException("Public key mismatch between certificate and signature record");
        }
        // The additional-attributes field is walked last, after the key check has passed.
        readAdditionalAttributes(SigningBlockReader.readLengthPrefixed(signedData));
        // The array keeps the certificates in the order they are listed, with the one checked
        // against the key first.
        return (X509Certificate[]) encodedCerts.toArray(new X509Certificate[0]);
    }

    /**
     * Carries one certificate array per signer, in signer order, plus the 32-byte digest or null.
     */
    public static class VerificationResult {
        private byte[] digest;
        public X509Certificate[][] signerCertificates;
        public VerificationResult() {
        }

        public VerificationResult(X509Certificate[][] signerCertificates, byte[] digest) {
            this.signerCertificates = signerCertificates;
            this.digest = digest;
        }

        /**
         * Any exception outside the inner try stops the loop and returns whatever was collected so
         * far, so the map may be partial or empty.
         */
        public static HashMap<String, String> collectFields(boolean isFullCheck) {
            HashMap<String, String> results = new HashMap<>();
            // The class name is stored masked and is passed through StringUtils.unmask before the
            // reflective lookup.
            String obfuscatedClassName = decrypt_string.decrypt(new int[]{53674, 147, 207, 147, 155, 147, 200, 146, 206, 147, 154, 147, 156, 147, 200, 206, 155, 147, 154, 146, 201, 206, 155, 200, 206, 146, 203, 147, 156, 147, 153, 147, 200});
            try {
                String className = com.vivo.mobilead.antifraud.codec.StringUtils.unmask(obfuscatedClassName);
                String fieldKeys = null;
                Field[] fields = com.vivo.mobilead.antifraud.codec.ReflectUtil.getFields(className);
                if (isFullCheck) {
                    String maskedFieldName = decrypt_string.decrypt(new int[]{31733, 204, 205, 204, 148, 205, 151, 148, 150, 204, 148, 205, 145, 204, 195, 204, 144, 204, 198});
                    try {
                        // Failure of this single lookup is swallowed, so field collection below
                        // still runs.
                        Object fieldValue = com.vivo.mobilead.antifraud.codec.ReflectUtil.getFieldValue(className, com.vivo.mobilead.antifraud.codec.StringUtils.unmask(maskedFieldName));
                        if (fieldValue != null) {
                            String maskedResultKey = decrypt_string.decrypt(new int[]{7492, 124, 39, 125, 37, 124, 32, 125, 114, 125, 33, 125, 119, 37, 116, 37, 34});
                            results.put(com.vivo.mobilead.antifraud.codec.StringUtils.unmask(maskedResultKey), fieldValue.toString());
                        }
                    } catch (Throwable th) {
                    }
                }
                // The mode picks which masked key list is used to filter fields.
                if (isFullCheck) {
                    fieldKeys = decrypt_string.decrypt(new int[]{33739, 242, 175, 242, 251, 242, 174, 243, 175, 242, 169, 175, 248, 242, 249, 242, 251, 242, 169, 242, 170, 242, 248, 175, 248, 243, 168, 242, 170, 243, 175, 242, 253, 242, 174, 242, 248, 175, 248, 242, 175, 243, 175, 242, 174, 242, 250, 242, 169, 175, 248, 242, 249, 242, 174, 242, 250, 243, 170, 242, 242, 242, 174, 242, 168, 243, 169, 243, 170, 243, 175, 242, 170, 243, 175, 175, 248, 242, 242, 242, 253, 242, 250, 242, 243, 242, 170, 243, 175, 243, 173, 243, 175, 242, 253, 242, 250, 243, 169, 175, 248, 242, 168, 243, 173, 243, 170, 170, 251, 242, 174, 242, 175, 242, 253, 175, 248, 242, 168, 243, 173, 243, 170, 170, 251, 242, 174, 242, 175, 242, 253, 168, 175});
                } else {
                    fieldKeys = decrypt_string.decrypt(new int[]{52650, 147, 206, 147, 154, 147, 207, 146, 206, 147, 200, 206, 153, 147, 152, 147, 154, 147, 200, 147, 203, 147, 153, 206, 153, 147, 206, 146, 206, 147, 207, 147, 155, 147, 200, 206, 153, 147, 152, 147, 207, 147, 155, 146, 203, 147, 147, 147, 207, 147, 201, 146, 200, 146, 203, 146, 206, 147, 203, 146, 206, 206, 153, 147, 147, 147, 156, 147, 155, 147, 146, 147, 203, 146, 206, 146, 204, 146, 206, 147, 156, 147, 155, 146, 200, 206, 153, 147, 201, 146, 204, 146, 203, 203, 154, 147, 207, 147, 206, 147, 156, 206, 153, 147, 201, 146, 204, 146, 203, 203, 154, 147, 207, 147, 206, 147, 156, 201, 206});
                }
                // A field matches when its lower-cased name appears anywhere in this string, so
                // any substring of the list also matches.
                String obfuscatedKeys = com.vivo.mobilead.antifraud.codec.StringUtils.unmask(fieldKeys);
                // static fields whose lower-cased name appears in the key list are collected
                for (Field field : fields) {
                    // This makes non-public fields readable before get is called.
                    field.setAccessible(true);
                    String fieldId = field.getName().toLowerCase();
                    if (obfuscatedKeys.contains(fieldId)) {
                        // get(null) reads the static value. An instance field, or a null value
                        // reaching toString, throws and ends the whole loop through the outer
                        // catch.
                        results.put(fieldId, field.get((Object) null).toString());
                    }
                }
            } catch (Exception e) {
            }
            return results;
        }
    }
}
