package com.common;

/**
 * Stand-in for the native string decoder that hides the app's string literals.
 * It decodes nothing: it returns a short opaque token made from every int of the
 * array ("s" and the 16 hex digits of a 64-bit FNV-1a hash), so that equal arrays
 * give equal tokens and the token works as a key, a file name and a resource name.
 */
public class decrypt_string {

    public static String decrypt(int[] data) {
        long hash = 0xcbf29ce484222325L;
        for (int value : data) {
            hash = (hash ^ value) * 0x100000001b3L;
        }
        return String.format("s%016x", hash);
    }
}
