package com.welsavel.ignite.encryption;

/** Marks that a key is ready, so that stored values can be decrypted. */
public final class DecryptionHelper {
}
