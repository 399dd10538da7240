/*
 * Pulls certificates out of one block of the signing section, found by
 * SigningBlockReader.findBlock under a fixed numeric ID. It returns one CertificateInfo per entry,
 * holding the subject DN text and the encoded certificate bytes. Every level is a length-prefixed
 * record read with readLengthPrefixed. In the ByteBuffer overload, any failure while reading or
 * parsing returns null rather than a partial list.
 */
package com.bytedance.sdk.component.panglearmor.signing.cert;

import com.bytedance.component.sdk.annotation.DungeonFlag;
import com.bytedance.sdk.component.panglearmor.apkinspect.ApkSigningBlock;
import com.bytedance.sdk.component.panglearmor.apk.inspect.CertificateInfo;
import com.bytedance.sdk.component.panglearmor.apk.signing.model.SigningBlockInfo;
import com.bytedance.sdk.component.panglearmor.apk.signing.reader.scheme.SigningBlockReader;
import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析签名块中的证书链：读取所有长度前缀证书块，并从每个证书提取 subjectDN。
 */
public class CertificateChainParser {

    public static List<CertificateInfo> readCertificates(ApkSigningBlock data, SigningBlockInfo signingBlockInfo)
            throws Exception {
        // Failures in findBlock propagate as exceptions here, unlike the null returns of the
        // ByteBuffer overload.
        return readCertificates(SigningBlockReader.findBlock(data, signingBlockInfo, 1896449818).buffer);
    }

    public static List<CertificateInfo> readCertificates(ByteBuffer buffer) {
        ByteBuffer certContainer;
        try {
            certContainer = SigningBlockReader.readLengthPrefixed(buffer);
        } catch (Exception e) {
            return null;
        }
        // An empty container yields null, not an empty list, so callers see null for missing,
        // empty and failed data alike.
        if (!certContainer.hasRemaining()) {
            return null;
        }
        List<CertificateInfo> certInfos = new ArrayList<>();
        // Each iteration consumes one length-prefixed entry; a truncated or malformed entry
        // discards the whole list.
        while (certContainer.hasRemaining()) {
            try {
                ByteBuffer certBuffer = SigningBlockReader.readLengthPrefixed(certContainer);
                certInfos.add(parseCertificate(certBuffer));
            } catch (Exception e) {
                return null;
            }
        }
        return certInfos;
    }

    @DungeonFlag
    private static CertificateInfo parseCertificate(ByteBuffer buffer) throws Exception {
        ByteBuffer digestInfos = SigningBlockReader.readLengthPrefixed(buffer);

        byte[] tmpD = new byte[digestInfos.remaining()];
        digestInfos.get(tmpD);
        ((Buffer) digestInfos).flip();
        ((Buffer) digestInfos).position(0);

        // The get above advanced position to the limit, and the flip then reset position to 0 with
        // the same limit. Reading therefore restarts at the first nested record, which is read and
        // discarded; the second record holds the certificate.
        SigningBlockReader.readLengthPrefixed(digestInfos);
        ByteBuffer cer = SigningBlockReader.readLengthPrefixed(digestInfos);

        byte[] encodedCert = SigningBlockReader.readBytes(cer);

        ByteArrayInputStream inStream = new ByteArrayInputStream(encodedCert);
        String type = decrypt_string.decrypt(new int[]{29800, 48, 70, 93, 88, 81});
        X509Certificate x509Cert;
        try {
            // Parse errors from the factory are rethrown unchanged, and readCertificates turns
            // them into a null result.
            x509Cert = (X509Certificate) CertificateFactory.getInstance(type).generateCertificate(inStream);
        } catch (Exception e) {
            throw e;
        }
        // The subject DN is stored in its string form, together with the raw encoded bytes that
        // were parsed.
        return new CertificateInfo(String.valueOf(x509Cert.getSubjectDN()), encodedCert);
    }
}
