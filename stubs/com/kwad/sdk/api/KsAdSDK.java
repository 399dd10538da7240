// Stand-in for the Kuaishou ad SDK (com.kwad): its version as the SDK reports it. No Kuaishou
// SDK is linked here, so the version is empty.
package com.kwad.sdk.api;

public class KsAdSDK {

    public static String getSDKVersion() {
        return "";
    }
}
