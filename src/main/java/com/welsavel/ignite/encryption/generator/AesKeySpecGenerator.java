/*
 * Builds the key-generation spec that Encryptor passes to its KeyGenerator. The spec is tied to a
 * fixed alias, allows both encryption and decryption, and sets one block mode and one padding.
 * Randomized encryption is turned off because SecretEncrypter makes its own 12-byte IV and hands
 * it to the cipher. The keystore would refuse a caller-supplied IV in encrypt mode if
 * randomization were still required.
 */
package com.welsavel.ignite.encryption.generator;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.logger.AppLogger;

import java.security.spec.AlgorithmParameterSpec;

/**
 * AES keys generator class
 *
 */
public final class AesKeySpecGenerator {
    /**
     * Builds encryption algorithm parameter specification
     *
     * @return instance of type <code>AlgorithmParameterSpec</code>
     */
    public final AlgorithmParameterSpec buildKeyParameterSpec() {
        // Logs the call with a decoded tag and argument; this has no effect on the returned spec.
        AppLogger.log(decrypt_string.decrypt(new int[]{42254, 43, 125, 46, 52, 46, 109, 124, 107, 111, 122, 107, 46, 125, 126, 107, 109, 125}), new Object[]{decrypt_string.decrypt(new int[]{47345, 186, 148, 136, 182, 148, 159, 148, 131, 144, 133, 158, 131, 162, 129, 148, 146, 178, 131, 148, 144, 133, 158, 131})});
        // Build the key generation parameters for the predefined alias
        return new KeyGenParameterSpec.Builder(decrypt_string.decrypt(new int[]{7853, 201, 217, 213, 242, 196, 202, 195, 196, 217, 200, 242, 222, 200, 223, 219, 196, 206, 200, 242, 222, 217, 194, 223, 204, 202, 200}), KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(decrypt_string.decrypt(new int[]{62784, 7, 3, 13}))
                .setEncryptionPaddings(decrypt_string.decrypt(new int[]{65037, 67, 98, 93, 108, 105, 105, 100, 99, 106}))
                .setRandomizedEncryptionRequired(false)
                .build();
    }
}
