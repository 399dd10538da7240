package com.valtevio.rhsdk.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA signing of order parameters.
 */
public class RSAUtils {

    /**
     * SHA1withRSA signature of content (in charset) with the Base64 PKCS#8 private key, as Base64.
     * Throws IllegalArgumentException if the key cannot be read or used.
     */
    public static String sign(String content, String privateKey, String charset) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes(charset));
            return Base64.encode(signature.sign());
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot sign with the given key", e);
        }
    }
}
