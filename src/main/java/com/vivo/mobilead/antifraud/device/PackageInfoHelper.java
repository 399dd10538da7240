/*
 * Gathers facts about the host application from the Android context held in AppContextHolder: the
 * target SDK, the debuggable flag, the package and version names, and details of its signing
 * certificates. collectAppInfo builds a fresh map keyed by the masked constants below. The map
 * holds the APK path, an error text, the hashCode of the first signer certificate read straight
 * from the APK file through JarSignatureVerifier, and, on Android P and later, the signer hashes
 * reported by PackageManager. Public methods check AppContextHolder.context first and return a
 * fallback when it is null. Most failures become fallbacks or error entries instead of exceptions.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.codec.ReflectUtil;
import com.vivo.mobilead.antifraud.codec.StringUtils;
import com.vivo.mobilead.antifraud.apk.signing.JarSignatureVerifier;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PackageInfoHelper {

    /**
     * The map keys are decoded once during class initialisation, so an exception from decrypt or
     * unmask here fails class loading with ExceptionInInitializerError.
     */
    private static final String KEY_ERROR = StringUtils.unmask(decrypt_string.decrypt(new int[] { 13358, 23, 79, 22, 25, 22, 72 }));
    private static final String KEY_SIGNATURE = StringUtils.unmask(decrypt_string.decrypt(new int[] { 39904, 217, 133, 216, 134, 217, 212, 129, 131, 217, 214, 217, 216, 217, 209, 130, 215, 217, 133, 216, 131, 217, 215, 130, 131, 217, 208, 217, 130, 217, 129 }));
    private static final String KEY_PATH = StringUtils.unmask(decrypt_string.decrypt(new int[] { 22463, 134, 218, 135, 217, 134, 139, 222, 217, 134, 218, 135, 221, 134, 136 }));
    private static final String KEY_SIGNATURES = StringUtils.unmask(decrypt_string.decrypt(new int[] { 60358, 254, 165, 255, 240, 255, 254, 255, 247, 255, 240, 255, 247, 255, 254, 164, 240, 255, 247, 255, 255, 255, 246 }));

    /**
     * @return application target sdk version
     */
    public static int getTargetSdkVersion() {
        // Returns 0 when no context has been set, so 0 means the version is unavailable.
        if (AppContextHolder.context == null) {
            return 0;
        }
        return AppContextHolder.context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * 获取公钥证书中 SubjectDN 字段的值
     */
    public static String getCertSubjectDn(Object signature) {
        // The same fallback is returned for a null signature, a failed reflective call and a
        // certificate that cannot be parsed, so callers cannot tell these cases apart.
        String fallback = decrypt_string.decrypt(new int[] { 58083 });
        if (signature == null) {
            return fallback;
        }
        byte[] certBytes;
        try {
            String entodeStr = decrypt_string.decrypt(new int[] { 46589, 197, 159, 196, 205, 159, 153, 197, 203, 197, 159, 196, 156, 159, 152, 197, 153, 197, 153, 196, 152, 197, 203 });
            // The method is looked up by a decoded name and its result is cast to byte[]; a
            // different return type throws ClassCastException, which the catch turns into the
            // fallback.
            certBytes = (byte[]) ReflectUtil.invokeNoArg(signature, StringUtils.unmask(entodeStr));
        } catch (Exception e) {
            return fallback;
        }

        try {
            String instanceCFStr = decrypt_string.decrypt(new int[] { 42676, 236, 154, 129, 132, 141 });
            // The factory type comes from a decoded string; if the platform does not support it,
            // getInstance throws and the fallback is returned.
            CertificateFactory certificateFactory = CertificateFactory.getInstance(instanceCFStr);
            X509Certificate x509Certificate = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(certBytes));
            return x509Certificate.getSubjectDN().toString();
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * 获取所有签名的hash值
     */
    private static void putSignatureHashes(Map<String, Object> map) {
        // Adds nothing when the context is null or the device is below Android P, so readers of
        // the map must treat KEY_SIGNATURES as optional.
        if (AppContextHolder.context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                PackageInfo packageInfo = AppContextHolder.context.getPackageManager().getPackageInfo(
                        AppContextHolder.context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                // Each signer's hashCode is stored in the order getApkContentsSigners returns
                // them; an empty signer array still stores an empty list.
                Signature[] signatureArray = packageInfo.signingInfo.getApkContentsSigners();
                List<Integer> list = new ArrayList<Integer>();
                for (Signature signature : signatureArray) {
                    list.add(signature.hashCode());
                }
                map.put(KEY_SIGNATURES, list);

            } catch (PackageManager.NameNotFoundException e) {
                // Only NameNotFoundException is caught here; any other exception propagates to the
                // caller, which is collectAppInfo in this class.
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same steps as the APK block in collectAppInfo but writes into a caller-supplied
     * map. Every problem shares KEY_ERROR, so a later error replaces an earlier one in the map.
     */
    private static void putApkSignature(Map<String, Object> dmp, String apkPath) {
        RandomAccessFile apk = null;
        try {
            // A null or empty path records only the error entry; KEY_PATH is not written.
            if (TextUtils.isEmpty(apkPath)) {
                dmp.put(KEY_ERROR, StringUtils.unmask(decrypt_string.decrypt(new int[] { 61570, 187, 231, 186, 228, 187, 182, 227, 228, 187, 231, 186, 224, 187, 181, 230, 228, 187, 180, 186, 225, 230, 228, 187, 179, 186, 227, 187, 177, 187, 177 })));
                return;
            }
            dmp.put(KEY_PATH, apkPath);
            String pathPrefix = decrypt_string.decrypt(new int[] { 46849, 101, 49, 56, 99, 56, 100, 57, 99, 56, 100, 101, 49, 56, 100, 57, 103, 57, 103, 101, 49 });
            // an unexpected path is only recorded; the signature is still read
            if (!apkPath.startsWith(StringUtils.unmask(pathPrefix) + getPackageName())) {
                dmp.put(
                        KEY_ERROR, StringUtils.unmask(decrypt_string.decrypt(new int[] { 757, 204, 144, 205, 147, 204, 193, 148, 147, 204, 144, 205, 151, 204, 194, 145, 147, 204, 195, 205, 150, 145, 147, 204, 196, 204, 197, 205, 151, 145, 147, 205, 150, 205, 151, 204, 144, 205, 145, 205, 151, 145, 147, 205, 205, 204, 195, 205, 151, 204, 194, 145, 147, 145, 205, 145, 197, 204, 151, 204, 144, 205, 151, 204, 144, 145, 197, 204, 144, 205, 147, 205, 147, 145, 197 })) + getPackageName() + decrypt_string.decrypt(new int[] { 26568, 239 })
                );
            }
            String mode = decrypt_string.decrypt(new int[] { 56178, 0 });
            // The open mode is decoded at run time; an invalid mode or an unreadable file throws,
            // and the catch below records the message.
            apk = new RandomAccessFile(apkPath, mode);
            // Locates the signing block, verifies it and takes the first certificate of the first
            // signer; an empty signer or certificate array throws an index exception that is
            // caught and recorded.
            byte[] rawCert = JarSignatureVerifier.verify(apk, JarSignatureVerifier.locateSigningBlock(apk)).signerCertificates[0][0].getEncoded();
            // Wrapping the encoded certificate in an android Signature makes its hashCode come
            // from the same method that putSignatureHashes uses.
            Signature signature = new Signature(rawCert);
            dmp.put(KEY_SIGNATURE, signature.hashCode());
        } catch (Throwable e) {
            // getMessage can return null, so KEY_ERROR may end up mapped to null, replacing any
            // path-mismatch text written earlier.
            dmp.put(KEY_ERROR, e.getMessage());
        } finally {
            // Closing in finally releases the file whether verification succeeded or threw; a
            // failure on close is ignored.
            if (apk != null) {
                try {
                    apk.close();
                } catch (Exception e) {
                    // Do nothing.
                }
            }
        }
    }

    /**
     * Reads the name through a reflective call on the context, with the method name decoded. A
     * null context and a failed call both return the same fallback string.
     */
    public static String getPackageName() {
        if (AppContextHolder.context == null) {
            return decrypt_string.decrypt(new int[] { 26472 });
        }
        String entodeStr = decrypt_string.decrypt(new int[] { 52681, 240, 241, 240, 168, 241, 171, 168, 175, 240, 172, 240, 170, 240, 253, 240, 172, 240, 241, 240, 168, 171, 248, 240, 172, 240, 251, 240, 168 });
        try {
            return (String) ReflectUtil.invokeNoArg(AppContextHolder.context, StringUtils.unmask(entodeStr));
        } catch (Exception e) {
            return decrypt_string.decrypt(new int[] { 26472 });
        }
    }

    /**
     * Returns only the first signature, or null when there is no context or getPackageSignatures
     * finds none.
     */
    public static Object getPackageSignature() {
        if (AppContextHolder.context == null) {
            return null;
        }
        Object[] signs = getPackageSignatures(AppContextHolder.context.getPackageName());
        if (signs != null && signs.length > 0) {
            return signs[0];
        }
        return null;
    }

    /**
     * Calls a PackageManager method that takes (String, int) with the GET_SIGNATURES flag, then
     * reads a field of the result by decoded name. Returns null for a missing result, a null or
     * empty array, or any Throwable, so callers never receive an empty array.
     */
    private static Object[] getPackageSignatures(String name) {
        if (AppContextHolder.context == null) {
            return null;
        }
        try {
            PackageManager pm = AppContextHolder.context.getPackageManager();
            String ps = decrypt_string.decrypt(new int[] { 50820, 189, 188, 189, 229, 188, 230, 229, 226, 189, 225, 189, 231, 189, 176, 189, 225, 189, 188, 189, 229, 230, 178, 189, 181, 189, 189, 189, 180 });
            Object pi = ReflectUtil.invokeMethod(pm, StringUtils.unmask(ps), new Class<?>[] { String.class, int.class }, new Object[] { name, PackageManager.GET_SIGNATURES });
            if (pi == null) {
                return null;
            }
            String se = decrypt_string.decrypt(new int[] { 54221, 245, 174, 244, 251, 244, 245, 244, 252, 244, 168, 245, 175, 245, 172, 245, 169, 244, 172, 245, 174 });
            Object fs = ReflectUtil.getField(pi, StringUtils.unmask(se));
            if (fs != null) {
                // A field value that is not an Object[] throws ClassCastException, which the outer
                // catch swallows, so the method returns null.
                Object[] signatures = (Object[]) fs;
                if (signatures.length > 0) {
                    return signatures;
                }
            }

        } catch (Throwable e) {
            // Do nothing.
        }
        return null;
    }

    /**
     * @return 应用的版本名称
     */
    public static String getVersionName() {
        // The same fallback covers a missing context, a null versionName and a failed lookup.
        if (AppContextHolder.context == null) {
            return decrypt_string.decrypt(new int[] { 6364 });
        }

        try {
            // The package is looked up by the reflective getPackageName(); if that returns its
            // fallback, getPackageInfo fails and the catch returns the version fallback.
            PackageInfo pinfo = AppContextHolder.context.getPackageManager().getPackageInfo(getPackageName(), 0);
            return pinfo.versionName != null ? pinfo.versionName : decrypt_string.decrypt(new int[] { 6364 });
        } catch (Exception e) {
            return decrypt_string.decrypt(new int[] { 6364 });
        }
    }

    /**
     * 将签名数据经反射处理后的结果以十六进制表示
     */
    private static String encodeCertHex(Object signature) {
        // Gets bytes from the signature reflectively, then drives a digest-style object created by
        // reflection and hex-encodes the resulting bytes. Any failure along the way returns the
        // fallback.
        String fallback = decrypt_string.decrypt(new int[] { 13279 });
        if (signature == null) {
            return fallback;
        }
        try {
            StringBuilder hexString = new StringBuilder();
            Object encResult;
            try {
                String enode = decrypt_string.decrypt(new int[] { 57460, 76, 22, 77, 68, 22, 16, 76, 66, 76, 22, 77, 21, 22, 17, 76, 16, 76, 16, 77, 17, 76, 66 });
                // The result is passed on unchanged as the byte[] argument of the call named by
                // update1.
                encResult = ReflectUtil.invokeNoArg(signature, StringUtils.unmask(enode));
            } catch (Throwable e) {
                return fallback;
            }
            try {
                Object digInstance = null;
                String className = decrypt_string.decrypt(new int[] { 36090, 195, 207, 195, 159, 194, 195, 195, 159, 158, 203, 194, 153, 195, 155, 195, 153, 194, 155, 194, 158, 195, 204, 194, 152, 194, 204, 158, 203, 152, 200, 195, 155, 194, 153, 194, 153, 195, 159, 195, 194, 195, 155, 152, 152, 195, 204, 195, 194, 195, 155, 194, 153, 194, 152 });
                String getInstance = decrypt_string.decrypt(new int[] { 10580, 109, 108, 109, 53, 108, 54, 54, 98, 109, 101, 108, 55, 108, 54, 109, 49, 109, 101, 109, 55, 109, 53 });
                String[] arg = { StringUtils.unmask(decrypt_string.decrypt(new int[] { 19180, 142, 222, 142, 142, 143, 141 })) };
                // A static factory on the class named by className is invoked with a single String
                // argument to create the object used below.
                digInstance = ReflectUtil.invokeMethod(StringUtils.unmask(className), StringUtils.unmask(getInstance), new Class<?>[] { String.class }, arg);
                String initialize = decrypt_string.decrypt(new int[] { 33854, 6, 90, 7, 95, 6, 93, 7, 95, 6, 92 });
                // The calls run in a fixed order on the same object: this no-arg call, one call
                // named by update1 with the encoded bytes, then the call named by digest1, which
                // returns the result bytes.
                ReflectUtil.invokeNoArg(digInstance, StringUtils.unmask(initialize));

                String update1 = decrypt_string.decrypt(new int[] { 40537, 97, 56, 97, 63, 96, 59, 96, 60, 97, 59, 96, 56 });
                Class[] parm = { byte[].class };
                Object[] values = { encResult };
                ReflectUtil.invokeMethod(digInstance, StringUtils.unmask(update1), parm, values);
                String digest1 = decrypt_string.decrypt(new int[] { 51457, 56, 99, 56, 55, 56, 57, 56, 96, 57, 98, 57, 99 });
                byte[] sigDigBA = (byte[]) ReflectUtil.invokeNoArg(digInstance, StringUtils.unmask(digest1));
                for (int i = 0; i < sigDigBA.length; i++) {
                    // Masking with 0xFF maps a signed byte to 0..255 before formatting. For
                    // example, byte -16 becomes 240 and formats as "f0", while byte 10 becomes
                    // "a".
                    String hex = Integer.toHexString(sigDigBA[i] & 0xFF);
                    // A one-character result such as "a" gets the decoded prefix first, so each
                    // byte occupies a fixed width as long as that prefix is one character.
                    if (hex.length() == 1) {
                        String pre = decrypt_string.decrypt(new int[] { 63529, 25 });
                        hexString.append(pre);
                    }
                    hexString.append(hex);
                }
                return hexString.toString();
            } catch (Throwable e) {
                return fallback;
            }
        } catch (Throwable e) {
            return fallback;
        }

    }

    /**
     * @param data 待解密的数据
     * @return 解密后的数据
     */
    private static String decryptString(String data) {
        // Delegates to StringUtils.unmask without decoding anything else.
        return StringUtils.unmask(data);
    }

    /**
     * @return The information of package application.
     */
    public static Map<String, Object> collectAppInfo() {
        // Each call returns a new map; with no context, the map holds only the error entry.
        Map<String, Object> map = new HashMap<String, Object>();
        if (AppContextHolder.context == null) {
            map.put(KEY_ERROR, StringUtils.unmask(decrypt_string.decrypt(new int[] { 13897, 112, 42, 113, 43, 113, 126, 45, 47, 112, 127, 113, 42, 45, 47, 112, 120, 113, 40, 112, 122, 112, 122 })));
            return map;
        }
        // sourceDir is the path of the installed base APK that is opened and verified below.
        String apkPath = AppContextHolder.context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(apkPath)) {
            map.put(
                    KEY_ERROR, StringUtils.unmask(decrypt_string.decrypt(new int[] { 45778, 235, 183, 234, 180, 235, 230, 179, 180, 235, 183, 234, 176, 235, 229, 182, 180, 235, 228, 234, 177, 182, 180, 235, 227, 234, 179, 235, 225, 235, 225 }))
            );
        } else {
            map.put(KEY_PATH, apkPath);
            // an unexpected path is only recorded; the signature is still read
            if (!apkPath.startsWith(StringUtils.unmask(decrypt_string.decrypt(new int[] { 6656, 100, 48, 57, 98, 57, 101, 56, 98, 57, 101, 100, 48, 57, 101, 56, 102, 56, 102, 100, 48 })) + getPackageName())) {
                // The error text embeds the package name between two decoded fragments; a later
                // exception in the read below overwrites it under the same key.
                map.put(
                        KEY_ERROR, StringUtils.unmask(decrypt_string.decrypt(new int[] { 47426, 123, 39, 122, 36, 123, 118, 35, 36, 123, 39, 122, 32, 123, 117, 38, 36, 123, 116, 122, 33, 38, 36, 123, 115, 123, 114, 122, 32, 38, 36, 122, 33, 122, 32, 123, 39, 122, 38, 122, 32, 38, 36, 122, 122, 123, 116, 122, 32, 123, 117, 38, 36, 38, 122, 38, 114, 123, 32, 123, 39, 122, 32, 123, 39, 38, 114, 123, 39, 122, 36, 122, 36, 38, 114 })) + getPackageName() + decrypt_string.decrypt(new int[] { 26374, 33 })
                );
            }
            RandomAccessFile apk = null;
            try {
                String mode = decrypt_string.decrypt(new int[] { 26434, 48 });
                apk = new RandomAccessFile(apkPath, mode);
                // Only the first certificate of the first signer is hashed; missing entries throw
                // and are recorded under KEY_ERROR.
                byte[] rawCert = JarSignatureVerifier.verify(apk, JarSignatureVerifier.locateSigningBlock(apk)).signerCertificates[0][0].getEncoded();
                Signature signature = new Signature(rawCert);
                map.put(KEY_SIGNATURE, signature.hashCode());
            } catch (Throwable e) {
                map.put(KEY_ERROR, e.getMessage());
            } finally {
                try {
                    if (apk != null) {
                        apk.close();
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
        // Runs whether or not the direct APK read succeeded, so the map can hold both
        // KEY_SIGNATURE and KEY_SIGNATURES built with the same Signature.hashCode.
        putSignatureHashes(map);
        return map;
    }

    public static int isDebuggable() {
        if (AppContextHolder.context == null) {
            return 0;
        }
        // Tests the FLAG_DEBUGGABLE bit of the application flags and returns 1 when it is set and
        // 0 otherwise, including when there is no context.
        return (AppContextHolder.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0 ? 1 : 0;
    }

    /**
     * Holds a label, an extras map, a list of names and two ints that start at zero.
     */
    public static final class PackageData {

        private String label;
        private Map<String, Object> extras;
        private List<String> names;
        private int count = 0;
        private int flags = 0;

    }
}
