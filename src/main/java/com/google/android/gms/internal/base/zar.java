/*
 * Declares one Play services Feature at version 7, plus a one-element array holding it for APIs
 * that take a list of features.
 */
package com.google.android.gms.internal.base;

import com.common.decrypt_string;
import com.google.android.gms.common.Feature;

public final class zar {
    public static final Feature zaa = new Feature(decrypt_string.decrypt(new int[]{5561, 212, 214, 221, 204, 213, 220, 208, 215, 202, 205, 216, 213, 213}), 7);
    public static final Feature[] zab = {zaa};
}
