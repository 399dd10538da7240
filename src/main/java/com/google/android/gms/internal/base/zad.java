/*
 * Declares one Play services Feature at version 1, plus a one-element array holding it for APIs
 * that take a list of features.
 */
package com.google.android.gms.internal.base;

import com.common.decrypt_string;
import com.google.android.gms.common.Feature;

public final class zad {
    public static final Feature zaa = new Feature(decrypt_string.decrypt(new int[]{37466, 25, 22, 19, 31, 20, 14, 5, 14, 31, 22, 31, 23, 31, 14, 8, 3}), 1);
    public static final Feature[] zab = {zaa};
}
