/*
 * Checks whether the leaf certificate of a TLS session names the host being connected to, as a
 * javax.net.ssl.HostnameVerifier. verify takes the first peer certificate and passes it to
 * verifyHostname. Hosts that fit the IP pattern are compared case-insensitively with iPAddress
 * subject alternative names. Every other host goes down a DNS path: it is lowercased, the dNSName
 * entries are read through getSubjectAltNames, and the host is accepted on the first entry that
 * matchDnsName accepts; a pattern may hold a single wildcard, and only as its first character. The
 * only instance state is strictSubdomain, fixed at construction, which tightens wildcard matching.
 */
package com.vivo.unionsdk.u;

import com.common.decrypt_string;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertHostnameVerifier implements HostnameVerifier {
    /**
     * When true, matchDnsName refuses a wildcard pattern that has no '.' once its first two
     * characters and its last character are dropped; for example *.com. leaves com and is
     * rejected.
     */
    private final boolean strictSubdomain;
    private static final Pattern IP_ADDRESS_PATTERN = Pattern.compile(decrypt_string.decrypt(new int[]{29457,57,74,33,60,40,112,60,119,80,60,87,76,59,43,74,33,60,40,112,60,119,80,60,87,43,63,76,59,56,109,57,74,77,117,63,76,58,56}));

    public CertHostnameVerifier(boolean strictSubdomain) {
        this.strictSubdomain = strictSubdomain;
    }

    /**
     * Uses matches(), so the whole host must fit the pattern; a host with extra characters around
     * an address is not treated as an IP and takes the DNS path instead.
     */
    static boolean isIpAddress(String host) {
        return IP_ADDRESS_PATTERN.matcher(host).matches();
    }

    private boolean verifyIpAddress(String host, X509Certificate certificate) {
        // 7 = iPAddress entry of the subject alternative names
        List<String> names = CertHostnameVerifier.getSubjectAltNames(certificate, 7);
        int i = 0;
        for (int length = names.size(); i < length; i++) {
            // Plain string comparison with no address normalisation, so the same address written
            // differently in the certificate, for example with leading zeros, does not match.
            if (host.equalsIgnoreCase(names.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String host, X509Certificate certificate) {
        if (CertHostnameVerifier.isIpAddress(host)) {
            return this.verifyIpAddress(host, certificate);
        }
        return this.verifyDnsName(host, certificate);
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        // Only the first peer certificate, the leaf, is checked. An SSLException from
        // getPeerCertificates, such as an unverified peer, gives false instead of propagating.
        try {
            Certificate[] certs = session.getPeerCertificates();
            X509Certificate x509Certificate = (X509Certificate) certs[0];
            return this.verifyHostname(host, x509Certificate);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean verifyDnsName(String host, X509Certificate certificate) {
        // A host containing spaces, control characters or non-ASCII characters is rejected before
        // any certificate lookup.
        if (!CertHostnameVerifier.isValidHostname(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        // 2 = dNSName entry of the subject alternative names
        List<String> names = CertHostnameVerifier.getSubjectAltNames(certificate, 2);
        int length = names.size();
        for (int i = 0; i < length; i++) {
            if (!this.matchDnsName(host, names.get(i))) continue;
            return true;
        }
        return false;
    }

    /**
     * Each entry the JDK returns is a List whose element 0 is an Integer type code and whose
     * element 1 is the value. Only entries of the requested type with a non-null value are kept,
     * and their values are cast to String. A certificate without the extension, or one that fails
     * to parse, gives an empty list, so callers find no match.
     */
    private static List<String> getSubjectAltNames(X509Certificate x509Certificate, int type) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            Collection<?> subjectAltNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (Object subjectAltName : subjectAltNames) {
                Object uri;
                List entry = (List) subjectAltName;
                // uri is reused: it first holds the type code, then the value.
                if (entry == null || entry.size() < 2 || (uri = entry.get(0)) == null || (Integer) uri != type || (uri = entry.get(1)) == null) continue;
                result.add((String) uri);
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean matchDnsName(String host, String PatternStr) {
        // Null or empty names, and names starting or ending with the fixed markers, fail at once
        // on either side.
        if (host == null || host.length() == 0 || host.startsWith(decrypt_string.decrypt(new int[]{45509,235})) || host.endsWith(decrypt_string.decrypt(new int[]{38961,31,31})) || PatternStr == null || PatternStr.length() == 0 || PatternStr.startsWith(decrypt_string.decrypt(new int[]{45509,235})) || PatternStr.endsWith(decrypt_string.decrypt(new int[]{38961,31,31}))) {
            return false;
        }
        // If a name lacks the fixed ending, a '.' is appended, so host and pattern end the same
        // way before they are compared.
        if (!host.endsWith(decrypt_string.decrypt(new int[]{45509,235}))) {
            host = host + ".";
        }
        if (!PatternStr.endsWith(decrypt_string.decrypt(new int[]{45509,235}))) {
            PatternStr = PatternStr + ".";
        }
        if (!CertHostnameVerifier.isValidHostname(PatternStr)) {
            return false;
        }
        PatternStr = PatternStr.toLowerCase(Locale.US);
        // A pattern without the wildcard marker needs an exact match; the host was already
        // lowercased in verifyDnsName.
        if (!PatternStr.contains(decrypt_string.decrypt(new int[]{474,240}))) {
            return host.equals(PatternStr);
        }
        // indexOf(42, 1) finds any '*' from index 1 on, so a second wildcard, or one not at the
        // start, fails.
        if (!PatternStr.startsWith(decrypt_string.decrypt(new int[]{54997,255,251})) || PatternStr.indexOf(42, 1) != -1) {
            return false;
        }
        // A host shorter than the pattern cannot supply a label where the wildcard stands.
        if (host.length() < PatternStr.length()) {
            return false;
        }
        if (decrypt_string.decrypt(new int[]{54997,255,251}).equals(PatternStr)) {
            return false;
        }
        if (this.strictSubdomain) {
            String patternWithoutWildcard = PatternStr.substring(2, PatternStr.length() - 1);
            if (patternWithoutWildcard.indexOf(46) < 0) return false;
        }
        // Drops the first character of the pattern, leaving the part the host has to end with.
        String patternSuffix = PatternStr.substring(1);
        if (!host.endsWith(patternSuffix)) {
            return false;
        }
        int prefixLen = host.length() - patternSuffix.length();
        if (prefixLen > 0 && host.lastIndexOf(46, prefixLen - 1) != -1) {
            return false;
        }
        return true;
    }

    /**
     * Accepts only characters from '!' (33) to '~' (126). Null fails, while an empty string passes
     * because the loop never runs.
     */
    static boolean isValidHostname(String host) {
        if (host == null) return false;
        char[] chars = host.toCharArray();
        int i = 0;
        for (int length = chars.length; i < length; i++) {
            char c = chars[i];
            if (c > ' ' && c < '\u007f') continue;
            return false;
        }
        return true;
    }
}
