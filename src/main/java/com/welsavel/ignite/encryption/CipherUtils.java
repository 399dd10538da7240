package com.welsavel.ignite.encryption;

import android.util.Base64;

import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Helper class for common cipher operations
 *
 */
public abstract class CipherUtils {

    /**
     * Decrypts the provided data string using provided cipher instance
     *
     * @param cipher        cipher to use for decryption
     * @param encodedSource encrypted data encoded in Base64
     * @return decrypted string
     * @throws IOException for any I/O exception
     */
    public static String decrypt(Cipher cipher, String encodedSource) throws IOException {
        // The whole Base64 input is decoded first, then streamed through the cipher one byte at a
        // time until read returns -1.
        CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(Base64.decode(encodedSource, Base64.DEFAULT)), cipher);
        ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }

        // Copies the boxed bytes into a primitive array of the same length so they can be decoded
        // as text.
        byte[] bytes = new byte[values.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i);
        }

        // An unknown charset name surfaces as an IOException subclass.
        return new String(bytes, decrypt_string.decrypt(new int[]{60804, 209, 208, 194, 169, 188}));
    }

    /**
     * Creates a cipher instance in provided mode with provided nounce and provided secret
     *
     * @param cipherMode mode of the cipher
     * @param nounce     initialization vector (iv)
     * @param secret     secret key
     * @return Cipher instance
     */
    public static Cipher createCipher(int cipherMode, byte[] nounce, SecretKey secret) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(decrypt_string.decrypt(new int[]{15519, 222, 218, 204, 176, 216, 220, 210, 176, 209, 240, 207, 254, 251, 251, 246, 241, 248}));
        // The tag length is 128 bits. Decryption needs the same key and the nonce that was used to
        // encrypt.
        cipher.init(cipherMode, secret, new GCMParameterSpec(128, nounce));
        return cipher;
    }
}
