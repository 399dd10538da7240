/*
 * Wraps a parsed X509Certificate together with a separate byte array. getEncoded returns that
 * array, and every other X509Certificate method forwards to the wrapped certificate. Because the
 * base Certificate equals and hashCode compare getEncoded, two wrappers are equal when their
 * stored bytes match, whatever their parsed certificates hold. Validity, signature checks, names,
 * key and extensions all come from the parsed object alone.
 */
package com.vivo.mobilead.antifraud.apk.signing;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Set;

/**
 * A signer's certificate that gives back the exact bytes the signing block holds from
 * getEncoded (a re-encoding could differ), and answers everything else from the parsed
 * certificate.
 */
class EncodedCertificate extends X509Certificate {

    /**
     * Answers every call except getEncoded. The constructor does not test it for null, so a null
     * here only fails once a forwarding method runs.
     */
    private final X509Certificate certificate;
    /**
     * getEncoded returns this array as is, without a copy, so writing into the returned array
     * changes what later calls, equals and hashCode see.
     */
    private final byte[] encoded;

    /**
     * Nothing here checks that encoded is the encoding of certificate. The caller must pair them,
     * or getEncoded and the other getters describe different certificates.
     */
    EncodedCertificate(X509Certificate certificate, byte[] encoded) {
        this.certificate = certificate;
        this.encoded = encoded;
    }

    @Override
    public byte[] getEncoded() throws CertificateEncodingException {
        // Anything derived from getEncoded, such as a digest of the certificate or the base equals
        // and hashCode, follows these stored bytes rather than the parsed certificate.
        return encoded;
    }

    @Override
    public Set<String> getCriticalExtensionOIDs() {
        return certificate.getCriticalExtensionOIDs();
    }

    @Override
    public byte[] getExtensionValue(String oid) {
        return certificate.getExtensionValue(oid);
    }

    @Override
    public Set<String> getNonCriticalExtensionOIDs() {
        return certificate.getNonCriticalExtensionOIDs();
    }

    @Override
    public boolean hasUnsupportedCriticalExtension() {
        return certificate.hasUnsupportedCriticalExtension();
    }

    @Override
    public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
        // The current time is checked against the wrapped certificate's own not-before and
        // not-after dates. The stored bytes take no part in this.
        certificate.checkValidity();
    }

    @Override
    public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException {
        certificate.checkValidity(date);
    }

    @Override
    public int getVersion() {
        return certificate.getVersion();
    }

    @Override
    public BigInteger getSerialNumber() {
        return certificate.getSerialNumber();
    }

    @Override
    public Principal getIssuerDN() {
        return certificate.getIssuerDN();
    }

    @Override
    public Principal getSubjectDN() {
        return certificate.getSubjectDN();
    }

    @Override
    public Date getNotBefore() {
        return certificate.getNotBefore();
    }

    @Override
    public Date getNotAfter() {
        return certificate.getNotAfter();
    }

    @Override
    public byte[] getTBSCertificate() throws CertificateEncodingException {
        // The to-be-signed bytes come from the parsed certificate, so they are not cut out of the
        // stored encoding.
        return certificate.getTBSCertificate();
    }

    @Override
    public byte[] getSignature() {
        return certificate.getSignature();
    }

    @Override
    public String getSigAlgName() {
        return certificate.getSigAlgName();
    }

    @Override
    public String getSigAlgOID() {
        return certificate.getSigAlgOID();
    }

    @Override
    public byte[] getSigAlgParams() {
        return certificate.getSigAlgParams();
    }

    @Override
    public boolean[] getIssuerUniqueID() {
        return certificate.getIssuerUniqueID();
    }

    @Override
    public boolean[] getSubjectUniqueID() {
        return certificate.getSubjectUniqueID();
    }

    @Override
    public boolean[] getKeyUsage() {
        return certificate.getKeyUsage();
    }

    /**
     * Under the X509Certificate contract this is -1 for a certificate that is not a CA, otherwise
     * the path length limit.
     */
    @Override
    public int getBasicConstraints() {
        return certificate.getBasicConstraints();
    }

    @Override
    public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
            NoSuchProviderException, SignatureException {
        // Verification runs entirely on the wrapped certificate's own signed data and signature,
        // so a stored encoding that differs from it is never checked.
        certificate.verify(key);
    }

    @Override
    public void verify(PublicKey key, String sigProvider) throws CertificateException, NoSuchAlgorithmException,
            InvalidKeyException, NoSuchProviderException, SignatureException {
        certificate.verify(key, sigProvider);
    }

    @Override
    public String toString() {
        return certificate.toString();
    }

    @Override
    public PublicKey getPublicKey() {
        return certificate.getPublicKey();
    }
}
