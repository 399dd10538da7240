package com.ss.android.download.api.config;

/**
 * The host's encryption of a request body the download library posts (the first length bytes of
 * data).
 */
public interface Encryptor {
    byte[] encrypt(byte[] data, int length);
}
