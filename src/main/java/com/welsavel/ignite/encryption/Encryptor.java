package com.welsavel.ignite.encryption;

import android.util.Pair;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.logger.AppLogger;
import com.welsavel.ignite.encryption.generator.AesKeySpecGenerator;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Encryption class for providing encryption and decryption for inner processes
 *
 */
public final class Encryptor {
    // Field instances
    public SecretKey secretKey = null;
    /**
     * Built once per instance and reused whenever initKey has to generate a new key.
     */
    public final AlgorithmParameterSpec keyGenSpec = new AesKeySpecGenerator().buildKeyParameterSpec();
    public SecretEncrypter encrypter;
    public DecryptionHelper decryptionHelper;

    /**
     * Encrypts provided password
     *
     * @param password password string to be encrypted
     * @return encrypted password data string
     * @throws IOException                        for any I/O exceptions
     * @throws InvalidAlgorithmParameterException for any algorithm exceptions
     * @throws InvalidKeyException                for any key exceptions
     * @throws NoSuchAlgorithmException           for any algorithm exception
     * @throws NoSuchPaddingException             for any padding exceptions
     */
    public final Pair<String, String> encrypt(String password) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Stays null until initKey has loaded a secret key, because encrypter is set only then.
        // The instance is only checked; the work is the static call with the stored key.
        Pair<String, String> result = null;
        if (encrypter != null) {
            result = SecretEncrypter.encrypt(secretKey, password);
        }

        return result;
    }

    /**
     * Decrypts provided password
     *
     * @param password password string for decryption
     * @param nounce   initialization vector (iv)
     * @return decrypted password data string
     * @throws IOException                        for any I/O exceptions
     * @throws InvalidAlgorithmParameterException for any algorithm exceptions
     * @throws InvalidKeyException                for any key exceptions
     * @throws NoSuchAlgorithmException           for any algorithm exception
     * @throws NoSuchPaddingException             for any padding exceptions
     */
    public final String decrypt(String password, byte[] nounce) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Likewise null until initKey succeeds. decryptionHelper is only checked, and decryption
        // uses the stored key with the caller's nonce.
        String result = null;
        if (decryptionHelper != null) {
            result = CipherUtils.decrypt(CipherUtils.createCipher(Cipher.DECRYPT_MODE, nounce, secretKey), password);
        }

        return result;
    }

    /**
     * Initializes a secret key
     *
     * @throws IOException                        for any I/O exceptions
     * @throws InvalidAlgorithmParameterException for any algorithm exceptions
     * @throws KeyStoreException                  for any keystore exceptions
     * @throws NoSuchAlgorithmException           for any algorithm exception
     * @throws NoSuchProviderException            for any provider exceptions
     * @throws UnrecoverableKeyException          for any key recovery exceptions
     * @throws CertificateException               for any certificate exceptions
     */
    public final void initKey() throws IOException, InvalidAlgorithmParameterException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        AppLogger.log(decrypt_string.decrypt(new int[]{33962, 143, 217, 138, 144, 138, 195, 196, 195, 222}), new Object[]{decrypt_string.decrypt(new int[]{24865, 100, 79, 66, 83, 88, 81, 85, 72, 78, 79, 108, 64, 79, 64, 70, 68, 83})});
        String keystore = decrypt_string.decrypt(new int[]{40028, 29, 50, 56, 46, 51, 53, 56, 23, 57, 37, 15, 40, 51, 46, 57});
        KeyStore ks = KeyStore.getInstance(keystore);
        // The keystore must be loaded before any lookup, otherwise containsAlias and getKey throw
        // KeyStoreException.
        ks.load(null);
        String alias = decrypt_string.decrypt(new int[]{16026, 254, 238, 226, 197, 243, 253, 244, 243, 238, 255, 197, 233, 255, 232, 236, 243, 249, 255, 197, 233, 238, 245, 232, 251, 253, 255});
        // A key is generated only when the alias is absent, so later runs reuse the same key and
        // earlier data stays readable.
        if (!ks.containsAlias(alias)) {
            String keyType = decrypt_string.decrypt(new int[]{6606, 143, 139, 157});
            KeyGenerator keyGenerator = KeyGenerator.getInstance(keyType, keystore);
            keyGenerator.init(keyGenSpec);
            // The returned key is dropped. It is read back from the keystore by alias below.
            keyGenerator.generateKey();
        }

        // Retrieve the key from keystore
        Key key = ks.getKey(alias, null);
        // If the entry is missing or not a secret key, nothing is set and encrypt and decrypt keep
        // returning null.
        if (key instanceof SecretKey) {
            secretKey = (SecretKey) key;
            encrypter = new SecretEncrypter();
            decryptionHelper = new DecryptionHelper();
        }
    }
}
