/*
 * Encrypts a string with a public key and returns the ciphertext as one unwrapped Base64 string.
 * encryptString supplies a key embedded as a decoded literal. encryptWithKey turns the string into
 * bytes and catches any encryption failure. encryptRsa builds the key from Base64 X.509 bytes and
 * encrypts the input in consecutive blocks whose outputs are concatenated. The algorithm and
 * transformation names are decoded on each call rather than stored.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Base64;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * A tool used to encrypt information <br>
 */
public class RsaUtil {

    /**
     * Encrypt the passed string information <br>
     *
     * @param data (String) string to be encrypted
     * @return (String) encrypted Base64 string
     */
    public static String encryptString(String data) {

        // The key literal is decoded on every call; encryptRsa expects it to be Base64 of an
        // X.509-encoded public key.
        String key =
                decrypt_string.decrypt(new int[]{20717, 160, 164, 164, 175, 164, 135, 172, 163, 175, 138, 134,
                156, 133, 134, 132, 170, 212, 154, 221, 175, 172, 188, 168, 171, 172, 172, 162, 174,
                172, 188, 213, 172, 160, 164, 164, 175, 174, 138, 166, 174, 172, 188, 168, 172, 154, 217,
                220, 133, 163, 175, 157, 133, 154, 172, 155, 155, 162, 167, 216, 191, 152, 151, 156, 220,
                224, 168, 180, 149, 128, 166, 181, 160, 133, 223, 142, 191, 153, 149, 152, 212, 191, 158,
                183, 166, 142, 168, 161, 136, 151, 157, 167, 133, 135, 180, 175, 220, 164, 139, 156,
                133, 168, 212, 159, 175, 167, 171, 161, 223, 138, 149, 134, 218, 142, 143, 212, 170, 159,
                151, 152, 140, 136, 152, 134, 181, 172, 161, 216, 152, 172, 224, 222, 153, 180, 168,
                143, 183, 213, 156, 222, 130, 191, 168, 223, 139, 140, 191, 128, 129, 158, 174, 175, 148,
                134, 153, 142, 139, 185, 219, 213, 131, 138, 158, 185, 134, 223, 140, 159, 156, 175,
                136, 154, 175, 154, 142, 143, 138, 142, 135, 172, 189, 153, 194, 130, 131, 148, 190,
                157, 158, 139, 212, 154, 166, 184, 138, 224, 168, 133, 159, 186, 130, 136, 191, 212, 223,
                175, 189, 163, 174, 140, 187, 168, 186, 157, 175, 169, 156, 166, 142, 164, 138, 170, 169,
                159, 194, 186, 217, 129, 157, 184, 213, 133, 128, 180, 212, 169, 180, 159, 155, 221, 175,
                160, 213, 156, 157, 171, 180, 180, 169, 131, 159, 198, 172, 142, 159, 138, 191, 168,
                143, 217, 224, 155, 189, 156, 198, 175, 221, 219, 170, 184, 154, 185, 161, 187, 133, 194,
                163, 172, 172, 217, 172, 139, 143, 218, 191, 220, 137, 169, 157, 149, 152, 181, 185, 223,
                174, 160, 139, 181, 194, 223, 155, 189, 138, 186, 186, 198, 170, 132, 156, 172, 129, 213,
                143, 220, 188, 223, 174, 135, 170, 186, 161, 219, 189, 184, 194, 224, 128, 142, 135,
                167, 184, 154, 190, 148, 142, 137, 158, 130, 191, 159, 198, 133, 187, 135, 164, 162, 160,
                164, 128, 163, 157, 169, 137, 213, 128, 162, 163, 219, 151, 189, 158, 168, 142, 142,
                167, 160, 174, 194, 198, 158, 159, 142, 191, 185, 135, 183, 131, 218, 213, 151, 163, 153,
                169, 136, 160, 153, 180, 132, 162, 153, 224, 169, 154, 164, 169, 172, 188, 172, 175});

        return encryptWithKey(data, key);
    }

    public static String encryptWithKey(String data, String key) {

        // Uses the platform default charset; null data throws NullPointerException here, outside
        // the try.
        byte[] inputByte = data.getBytes();
        // Stays empty if encryptRsa throws, so any failure returns the Base64 encoding of zero
        // bytes instead of an exception.
        byte[] outputByte = new byte[0];
        try {
            outputByte = encryptRsa(inputByte, key);
        } catch (Exception e) {
            Logger.logArgs(decrypt_string.decrypt(new int[]{3841, 83, 114, 96, 33, 100, 111, 98, 115, 120, 113, 117, 33, 100, 111, 98, 110, 116, 111, 117, 100, 115, 33, 100, 115, 115, 110, 115, 59, 33}) + e.getMessage());
        }

        // NO_WRAP keeps the whole output on a single line with no line breaks.
        return Base64.encodeToString(outputByte, Base64.NO_WRAP);
    }

    private static byte[] encryptRsa(byte[] sourceByte, String publicKeyString)
            throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, IOException {

        byte[] decoded = Base64.decode(publicKeyString, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);
        KeyFactory fac =
                KeyFactory.getInstance(decrypt_string.decrypt(new int[]{16529, 195, 194, 208}));
        // A malformed key fails here or in the Base64 decode, and the exception is caught by
        // encryptWithKey.
        PublicKey pubKey = fac.generatePublic(keySpec);

        Cipher cipher =
                Cipher.getInstance(decrypt_string.decrypt(new int[]{45542, 180, 181, 167, 201, 163, 165, 164, 201,
                        182, 173, 165, 181, 215, 182, 135, 130, 130, 143, 136, 129}));
        // doFinal resets the cipher to this initialized state, so the same instance can encrypt
        // every block in the loop.
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);

        // Indicate the total length of the string to be encrypted
        int inputLen = sourceByte.length;

        // offset
        int offSet = 0;
        byte[] cache;
        // Temporarily save each encryption encrypted content
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // Counts the blocks already encrypted; with empty input the loop never runs and an empty
        // array is returned.
        int i = 0;

        // Encrypt the input block by block
        while (inputLen - offSet > 0) {
            // Each block encrypts at most 245 bytes
            if (inputLen - offSet > 245) {
                // Example: 500 input bytes give blocks at offsets 0, 245 and 490 with lengths 245,
                // 245 and 10, and their three ciphertexts are written back to back.
                cache = cipher.doFinal(sourceByte, offSet, 245);
            } else {
                // Remaining length of at most 245 bytes
                cache = cipher.doFinal(sourceByte, offSet, inputLen - offSet);
            }

            // Add encrypted content to a Buffer cache
            out.write(cache, 0, cache.length);

            // offset increase
            i++;
            // Recomputing the offset from the block count gives the same value as adding 245 on
            // each pass; the loop ends once offSet reaches or passes inputLen, as with 735 against
            // 500.
            offSet = i * 245;
        }

        // Collect all encrypted blocks into one byte array
        byte[] encryptedData = out.toByteArray();

        // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out by
        // toByteArray.
        out.close();

        return encryptedData;
    }

}
