/*
 * Callback given real-name verification state and age, or a failure.
 */
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean isVerified, int age);
    void onGetRealNameInfoFailed();
}
