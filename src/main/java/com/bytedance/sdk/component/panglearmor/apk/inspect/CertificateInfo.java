package com.bytedance.sdk.component.panglearmor.apk.inspect;

import com.bytedance.sdk.component.panglearmor.apkinspect.SignerCertificate;

/** A signer certificate read from the signing block; the same data as {@link SignerCertificate}. */
public class CertificateInfo extends SignerCertificate {
    public CertificateInfo(String subject, byte[] encoded) {
        super(subject, encoded);
    }
}
