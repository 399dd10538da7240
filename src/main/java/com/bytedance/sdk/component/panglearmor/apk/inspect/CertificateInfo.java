package com.bytedance.sdk.component.panglearmor.apk.inspect;

import com.bytedance.sdk.component.panglearmor.apkinspect.PluginController;

/** A signer certificate read from the signing block; the same data as {@link PluginController}. */
public class CertificateInfo extends PluginController {
    public CertificateInfo(String subject, byte[] encoded) {
        super(subject, encoded);
    }
}
