package com.bytedance.sdk.component.panglearmor.apkinspect;

/** One signer certificate of an APK: its subject name and its encoded bytes. */
public class SignerCertificate {
    private final String subject;
    private final byte[] encoded;

    public SignerCertificate(String subject, byte[] encoded) {
        this.subject = subject;
        this.encoded = encoded;
    }

    public String getSubject() {
        return subject;
    }

    public byte[] getEncoded() {
        return encoded;
    }
}
