/*
 * Summarizes an APK-style zip archive as a JSONObject holding signer certificates, the file
 * length, byte counts of chosen entries, and path segments of entries sorted into buckets by
 * prefix. inspect first pulls certificates from the file's signing block through readCertificates,
 * then walks the zip entries once, filling per-bucket lists and running totals. Afterwards it
 * serializes each non-empty bucket through putNameList, groupBySuffix and buildCertificateInfo.
 * Certificate files inside the archive are parsed only when the signing block yielded none. Errors
 * are swallowed, so callers get a partial or empty object instead of an exception.
 */
package com.bytedance.sdk.component.panglearmor.apkinspect;

import android.text.TextUtils;

import com.bytedance.component.sdk.annotation.DungeonFlag;
import com.bytedance.sdk.component.panglearmor.signing.block.SigningBlockParser;
import com.bytedance.sdk.component.panglearmor.signing.cert.CertificateChainParser;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkInspector {

    /**
     * Hashes content with the MessageDigest algorithm named by a fixed string and renders the
     * digest as upper-case hex pairs joined by a separator. Returns null for null content or when
     * the algorithm is unavailable.
     */
    @DungeonFlag
    private static String digestToHex(byte[] content) {
        if (content == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{24392, 27, 0, 9, 121})).digest(content);
            StringBuilder sb = new StringBuilder();
            // Upper-case hex bytes, each followed by a separator; the trailing separator is cut off below
            for (byte b : digest) {
                // OR-ing 256 forces a three-digit hex string, so substring(1, 3) keeps two digits
                // with a leading zero. For example, byte 0x0A becomes 0x10A, then "10a", then
                // "0a", then "0A".
                sb.append(Integer.toHexString(b & 255 | 256).substring(1, 3).toUpperCase());
                sb.append(decrypt_string.decrypt(new int[]{10621, 71}));
            }
            // Removes the final character so the string does not end with the separator appended
            // after the last byte.
            return sb.substring(0, sb.length() - 1);
        } catch (NoSuchAlgorithmException ignored) {
            return null;
        }
    }

    /**
     * Stores the list as a JSON array under key and, when outputListSize is set, its size under
     * key plus a fixed suffix. Null json, a null list or an empty list write nothing. A
     * JSONException is ignored, so the count can be present without the array.
     */
    public static void putNameList(JSONObject json, String key, List<String> value, boolean outputListSize) {
        if (json != null && value != null && !value.isEmpty()) {
            try {
                if (outputListSize) {
                    json.put(key + decrypt_string.decrypt(new int[]{8163, 176, 138, 153, 134}), value.size());
                }
                json.put(key, JsonUtil.toJsonArray(value));
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Sorts names into three lists: names ending with one fixed suffix, names ending with another,
     * and all the rest. Each non-empty list is stored with its count under its own key. Null or
     * empty input returns null; otherwise at least one bucket is filled. The first suffix is
     * tested first, so a name matching both goes to that bucket.
     */
    private static JSONObject groupBySuffix(List<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        JSONObject grouped = new JSONObject();
        List<String> secondSuffixNames = new ArrayList<>();
        List<String> firstSuffixNames = new ArrayList<>();
        List<String> otherNames = new ArrayList<>();
        for (String name : list) {
            if (name.endsWith(decrypt_string.decrypt(new int[]{21378, 172, 242, 236, 229}))) {
                // Because the name ends with the suffix, lastIndexOf finds that trailing copy, and
                // only it is stripped even if the suffix also appears earlier.
                firstSuffixNames.add(name.substring(0, name.lastIndexOf(decrypt_string.decrypt(new int[]{21378, 172, 242, 236, 229}))));
            } else if (name.endsWith(decrypt_string.decrypt(new int[]{54490, 244, 162, 183, 182}))) {
                secondSuffixNames.add(name.substring(0, name.lastIndexOf(decrypt_string.decrypt(new int[]{54490, 244, 162, 183, 182}))));
            } else {
                otherNames.add(name);
            }
        }
        putNameList(grouped, decrypt_string.decrypt(new int[]{34349, 85, 64, 65}), secondSuffixNames, true);
        putNameList(grouped, decrypt_string.decrypt(new int[]{13710, 254, 224, 233}), firstSuffixNames, true);
        putNameList(grouped, decrypt_string.decrypt(new int[]{37430, 89, 66, 94, 83, 68}), otherNames, true);
        return grouped;
    }

    /**
     * Builds two parallel lists from the non-null signers: the hex digest of each encoded
     * certificate and its subject text. Both are written without counts. The list must not be
     * null. A null digest is kept as a null element, and a null subject becomes the text "null".
     */
    private static JSONObject buildCertificateInfo(List<SignerCertificate> list) {
        List<String> digests = new ArrayList<>();
        List<String> subjects = new ArrayList<>();
        JSONObject json = new JSONObject();
        Iterator<SignerCertificate> iterator = list.iterator();
        while (iterator.hasNext()) {
            SignerCertificate apkSignerInfo = iterator.next();
            if (apkSignerInfo != null) {
                digests.add(digestToHex(apkSignerInfo.getEncoded()));
                subjects.add(String.valueOf(apkSignerInfo.getSubject()));
            }
        }
        putNameList(json, decrypt_string.decrypt(new int[]{32567, 68, 94, 80, 89}), digests, false);
        putNameList(json, decrypt_string.decrypt(new int[]{13093, 86, 80, 71, 79, 64, 70, 81}), subjects, false);
        return json;
    }

    /**
     * Returns size when it is known; ZipEntry.getSize reports -1 when unknown. Otherwise it reads
     * the stream to its end in 8 KB chunks and returns the byte count; for example, 20000 bytes
     * arrive as 8192 + 8192 + 3616. The stream is not closed here.
     */
    public static long countStreamBytes(long size, InputStream inputStream) throws IOException {
        if (size != -1) {
            return size;
        }
        long total = 0;
        byte[] buffer = new byte[8192];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                return total;
            }
            total += read;
        }
    }

    // Collects signer certificates from the file's signing block; any failure is ignored.
    private static void readCertificates(File file, List<SignerCertificate> list) {
        try {
            RandomAccessFile apkFile = new RandomAccessFile(file, decrypt_string.decrypt(new int[]{65328, 66}));
            try {
                // Locates the signing block by searching the whole file range, from offset 0 to
                // its length.
                ApkSigningBlock apkSigningBlock = SigningBlockReader.read(apkFile, 0, apkFile.length());
                // Parses the block's signer data, then turns it into certificate chains appended
                // to the caller's list.
                list.addAll(CertificateChainParser.readCertificates(apkSigningBlock, SigningBlockParser.readSigningBlock(apkSigningBlock)));
                apkFile.close();
            } catch (Throwable error) {
                try {
                    throw error;
                } catch (Throwable rethrown) {
                    // Closes the file on failure and attaches any close error as suppressed before
                    // rethrowing to the outer catch, which discards it.
                    try {
                        apkFile.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw rethrown;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Builds the summary for file. Entry buckets are filled only while the archive reads without
     * error; otherwise the result holds whatever was put before the failure.
     */
    @DungeonFlag
    public static JSONObject inspect(File file) {
        ZipFile zipFile;
        JSONObject result = new JSONObject();
        List<String> sizedDirNames = new ArrayList<>();
        List<String> firstDirNames = new ArrayList<>();
        List<String> secondDirNames = new ArrayList<>();
        List<String> firstNestedNames = new ArrayList<>();
        List<String> secondNestedNames = new ArrayList<>();
        List<String> thirdNestedNames = new ArrayList<>();
        // Filled by readCertificates first, so the fallback branch below can test whether the
        // signing block produced anything.
        List<SignerCertificate> certificates = new ArrayList<>();
        // Maps a path segment to its summed entry bytes, capped at 10 keys.
        JSONObject sizeByName = new JSONObject();
        // Must run before the entry loop, because the certificate-entry branch checks
        // certificates.isEmpty().
        readCertificates(file, certificates);
        try {
            zipFile = new ZipFile(file);
            try {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                // Running total of bytes for entries matching both a fixed prefix and a fixed
                // suffix.
                long matchedBytes = 0;
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (entry != null) {
                        String name = entry.getName();
                        // Skips an entry only when its name is empty and it is a directory; named
                        // directory entries still go through the branches.
                        if (!TextUtils.isEmpty(name) || !entry.isDirectory()) {
                            // Splits the path on a fixed separator; the branches read parts by
                            // index.
                            String[] parts = name.split(decrypt_string.decrypt(new int[]{33555, 60}));
                            long size = entry.getSize();
                            // The branches are exclusive and tested in order, so each entry lands
                            // in the first bucket whose test it passes.
                            if (name.startsWith(decrypt_string.decrypt(new int[]{63365, 247, 224, 246, 170, 225, 247, 228, 242, 228, 231, 233, 224, 170})) && name.length() > 13) {
                                firstDirNames.add(parts[2]);
                            } else if (name.startsWith(decrypt_string.decrypt(new int[]{18480, 66, 85, 67, 31})) && parts.length == 2) {
                                secondDirNames.add(parts[1]);
                            } else if (name.startsWith(decrypt_string.decrypt(new int[]{55663, 12, 3, 14, 28, 28, 10, 28})) && name.endsWith(decrypt_string.decrypt(new int[]{14846, 208, 154, 155, 134}))) {
                                // Uses the declared size, or streams the entry when the size is
                                // unknown.
                                matchedBytes += countStreamBytes(size, zipFile.getInputStream(entry));
                            } else if (name.startsWith(decrypt_string.decrypt(new int[]{18315, 234, 248, 248, 238, 255, 248, 164})) && parts.length >= 2) {
                                // Every entry under this prefix records its second segment; the
                                // nested check below also sums sizes for deeper paths.
                                sizedDirNames.add(parts[1]);
                                // Sums entry sizes per fifth path segment, for at most 10 distinct names
                                if (name.startsWith(decrypt_string.decrypt(new int[]{42125, 236, 254, 254, 232, 249, 254, 162, 236, 254, 254, 232, 249, 254, 162, 255, 232, 254, 226, 248, 255, 238, 232, 254, 162, 227, 236, 249, 228, 251, 232, 162})) && parts.length >= 6 && sizeByName.length() < 10) {
                                    // The first entry for a name starts its total, and empty names
                                    // are skipped. The cap is checked before this, so once 10
                                    // names exist even existing totals stop growing.
                                    if (!TextUtils.isEmpty(parts[4]) && !sizeByName.has(parts[4])) {
                                        sizeByName.put(parts[4], countStreamBytes(size, zipFile.getInputStream(entry)));
                                    } else if (sizeByName.has(parts[4])) {
                                        sizeByName.put(parts[4], sizeByName.getLong(parts[4]) + countStreamBytes(size, zipFile.getInputStream(entry)));
                                    }
                                }
                            } else if (name.startsWith(decrypt_string.decrypt(new int[]{1486, 162, 167, 172, 225, 175, 188, 163, 171, 175, 172, 167, 225})) && name.length() > 12) {
                                firstNestedNames.add(parts[2]);
                            } else if (name.startsWith(decrypt_string.decrypt(new int[]{32872, 4, 1, 10, 71, 9, 26, 5, 13, 9, 10, 1, 69, 30, 95, 9, 71})) && name.length() > 16) {
                                secondNestedNames.add(parts[2]);
                            } else if (name.startsWith(decrypt_string.decrypt(new int[]{29152, 140, 137, 130, 207, 129, 146, 141, 214, 212, 205, 150, 216, 129, 207})) && name.length() > 14) {
                                thirdNestedNames.add(parts[2]);
                            } else if ((name.startsWith(decrypt_string.decrypt(new int[]{47457, 44, 36, 53, 32, 76, 40, 47, 39, 78})) && name.endsWith(decrypt_string.decrypt(new int[]{58551, 153, 229, 228, 246}))) || name.endsWith(decrypt_string.decrypt(new int[]{46451, 93, 55, 32, 50})) || name.endsWith(decrypt_string.decrypt(new int[]{16896, 46, 69, 67}))) {
                                // Falls back to certificate files in the archive when the signing block gave none
                                if (certificates.isEmpty()) {
                                    try {
                                        // A fresh factory for a fixed certificate type is created
                                        // for each matching entry.
                                        CertificateFactory certificateFactory = CertificateFactory.getInstance(decrypt_string.decrypt(new int[]{30180, 188, 202, 209, 212, 221}));
                                        if (certificateFactory != null) {
                                            // One entry may hold several certificates; only X509
                                            // ones are kept, recorded by subject DN and encoded
                                            // bytes.
                                            Iterator<? extends Certificate> it = certificateFactory.generateCertificates(zipFile.getInputStream(entry)).iterator();
                                            while (it.hasNext()) {
                                                Certificate next = it.next();
                                                if (next instanceof X509Certificate) {
                                                    certificates.add(new SignerCertificate(String.valueOf(((X509Certificate) next).getSubjectDN()), ((X509Certificate) next).getEncoded()));
                                                }
                                            }
                                        }
                                    } catch (CertificateException ignored) {
                                    }
                                }
                            }
                        }
                    }
                }
                // The whole file length on disk, not the sum of entry sizes.
                result.put(decrypt_string.decrypt(new int[]{63064, 57, 40, 51, 11, 49, 34, 61}), file.length());
                result.put(decrypt_string.decrypt(new int[]{52654, 202, 203, 214, 253, 199, 212, 203}), matchedBytes);
                // The size map is written only if at least one name was recorded.
                if (sizeByName.length() > 0) {
                    result.put(decrypt_string.decrypt(new int[]{30155, 168, 164, 168, 164, 184}), sizeByName);
                }
                putNameList(result, decrypt_string.decrypt(new int[]{655, 238, 252, 252, 234, 251, 252}), sizedDirNames, false);
                // Groups three nested-prefix lists under one key, added only when at least one of
                // them is non-empty.
                JSONObject nestedNames = new JSONObject();
                putNameList(nestedNames, decrypt_string.decrypt(new int[]{8980, 113, 117, 118, 125}), firstNestedNames, false);
                putNameList(nestedNames, decrypt_string.decrypt(new int[]{12329, 95, 30, 72}), secondNestedNames, false);
                putNameList(nestedNames, decrypt_string.decrypt(new int[]{46104, 110, 32, 121}), thirdNestedNames, false);
                if (nestedNames.length() > 0) {
                    result.put(decrypt_string.decrypt(new int[]{3082, 102, 99, 104}), nestedNames);
                }
                // groupBySuffix returns null for an empty bucket, so the key is omitted.
                JSONObject firstGrouped = groupBySuffix(firstDirNames);
                if (firstGrouped != null && firstGrouped.length() > 0) {
                    result.put(decrypt_string.decrypt(new int[]{29262, 42, 60, 47, 57, 47, 44, 34, 43}), firstGrouped);
                }
                JSONObject secondGrouped = groupBySuffix(secondDirNames);
                if (secondGrouped != null && secondGrouped.length() > 0) {
                    result.put(decrypt_string.decrypt(new int[]{59250, 0, 23, 1}), secondGrouped);
                }
                // The certificate summary is written only when there is at least one signer.
                JSONObject certificateInfo = buildCertificateInfo(certificates);
                if (certificateInfo.length() > 0) {
                    result.put(decrypt_string.decrypt(new int[]{11490, 145, 139, 133, 140, 171, 140, 132, 141}), certificateInfo);
                }
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
                return result;
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
            // The archive could not be opened, so there is nothing to close below.
            zipFile = null;
        }
        // Reached only after a failure inside the entry loop or serialization, so the archive
        // still needs closing.
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException ignored) {
            }
        }
        // Returns the partial or empty result; after a failure, keys put so far remain.
        return result;
    }
}
