/*
 * Keeps one string encrypted in a private SharedPreferences file. save encrypts through Encryptor
 * and stores the Base64 IV and ciphertext as a two-element JSON array. load reads that array back,
 * decodes the IV and asks Encryptor to decrypt. Failures in either direction are reported as
 * encryption exception events with a matching error code, never thrown.
 */
package com.welsavel.ignite.encryption.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.events.ErrorCode;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.utils.events.ExceptionParams;
import com.welsavel.ignite.encryption.Encryptor;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stores encrypted data to <code>SharedPreferences</code> and retrieves them if needed
 *
 */
public final class EncryptedPreferenceStore {

    /**
     * Each store owns its own Encryptor, whose key fields start unset.
     */
    public final Encryptor encryptor;
    public final SharedPreferences preferences;

    public EncryptedPreferenceStore(Context context) {
        preferences = context.getSharedPreferences(decrypt_string.decrypt(new int[]{36761, 246, 253, 237, 198, 234, 237, 246, 235, 248, 254, 252}), Context.MODE_PRIVATE);
        encryptor = new Encryptor();
    }

    /**
     * Load stored and encrypted data
     *
     * @return decrypted data in string format
     */
    public final String load() {
        // Returns null when nothing has been saved yet.
        String paramsArray = preferences.getString(decrypt_string.decrypt(new int[]{58085, 138, 129, 145}), null);
        // Missing or empty text skips straight to the fallback return.
        if (!TextUtils.isEmpty(paramsArray)) {
            try {
                JSONArray jsonArray = new JSONArray(paramsArray);
                // Index 0 holds the IV and index 1 the ciphertext, the order in which save puts
                // them.
                String nounce = jsonArray.getString(0);
                String encrypted = jsonArray.getString(1);
                // Encryptor.decrypt returns null while its decryptionHelper is unset, so load can
                // return null as well as the fallback.
                return encryptor.decrypt(encrypted, Base64.decode(nounce, Base64.DEFAULT));
            } catch (IOException | JSONException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
                EventReporter.reportEvent(EventType.ENCRYPTION_EXCEPTION, ExceptionParams.buildEventParams(e, ErrorCode.FAILED_EXTRACT_ENCRYPTED_DATA));
            } catch (Exception generalException) {
                // Runtime failures are reported with the same error code as the checked ones.
                EventReporter.reportEvent(EventType.ENCRYPTION_EXCEPTION, ExceptionParams.buildEventParams(generalException, ErrorCode.FAILED_EXTRACT_ENCRYPTED_DATA));
            }
        }

        // Fallback value used when nothing is stored or decryption failed.
        return decrypt_string.decrypt(new int[]{26113});
    }

    /**
     * Save data as encrypted
     *
     * @param dataToStore data to be encrypted and stored
     */
    public final void save(String dataToStore) {
        try {
            // Encryptor.encrypt returns null until initKey has set up the encrypter. Reading
            // encrypted.first on that null lands in the general catch below.
            Pair<String, String> encrypted = encryptor.encrypt(dataToStore);
            JSONArray jsonArray = new JSONArray().put(encrypted.first).put(encrypted.second);
            // apply commits the edit to disk asynchronously.
            preferences.edit().putString(decrypt_string.decrypt(new int[]{24124, 83, 88, 72}), jsonArray.toString()).apply();
        } catch (IOException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            // On failure nothing is written, and the previously stored value stays in place.
            EventReporter.reportEvent(EventType.ENCRYPTION_EXCEPTION, ExceptionParams.buildEventParams(e, ErrorCode.FAILED_STORE_ENCRYPTED_DATA));
        } catch (Exception generalException) {
            EventReporter.reportEvent(EventType.ENCRYPTION_EXCEPTION, ExceptionParams.buildEventParams(generalException, ErrorCode.FAILED_STORE_ENCRYPTED_DATA));
        }
    }
}
