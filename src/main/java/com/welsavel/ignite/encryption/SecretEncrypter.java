package com.welsavel.ignite.encryption;

import android.util.Base64;
import android.util.Pair;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Encrypter class for create different secrets
 *
 */
public final class SecretEncrypter {
    /**
     * Encrypts provided secret and returns it as a pair of initialization vector and secret in Base64 code
     *
     * @param secretKey       secret key for the encryption
     * @param sourceToEncrypt source string to encrypt
     * @return random initialization vector and encrypted string
     * @throws IOException                        for any I/O exceptions
     * @throws InvalidAlgorithmParameterException for any algorithm exceptions
     * @throws InvalidKeyException                for any key exceptions
     * @throws NoSuchAlgorithmException           for any algorithm exception
     * @throws NoSuchPaddingException             for any padding exceptions
     */
    public static Pair encrypt(SecretKey secretKey, String sourceToEncrypt) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        SecureRandom random = new SecureRandom();
        // A fresh 12-byte nonce is drawn on every call, so the same text encrypts differently each
        // time. The nonce must be kept with the ciphertext to decrypt it.
        byte[] iv = random.generateSeed(12);
        Cipher cipher = CipherUtils.createCipher(Cipher.ENCRYPT_MODE, iv, secretKey);
        ByteArrayOutputStream cipheredOutputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOut = new CipherOutputStream(cipheredOutputStream, cipher);
        cipherOut.write(sourceToEncrypt.getBytes(decrypt_string.decrypt(new int[]{20130, 247, 246, 228, 143, 154})));
        // Closing the cipher stream finalizes the cipher and writes the last output bytes. The
        // buffer must be read only after this close.
        cipherOut.close();
        byte dataBytes[] = cipheredOutputStream.toByteArray();
        cipheredOutputStream.close();
        // The pair order is nonce first, ciphertext second. EncryptedPreferenceStore stores and
        // reads them in that order.
        String encodedCipheredText = Base64.encodeToString(dataBytes, Base64.DEFAULT);

        // Initialization vector and cipher text as encoded string Base64
        return new Pair<>(Base64.encodeToString(iv, Base64.DEFAULT), encodedCipheredText);
    }
}
