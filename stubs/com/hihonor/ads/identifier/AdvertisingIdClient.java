// Stand-in for the Honor advertising-id client (com.hihonor.ads:identifier, an outside library
// that asks the Honor phone's id service). This host has no Honor id service, so the lookup fails
// the way the client fails on a phone without it.
package com.hihonor.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (context == null) {
            throw new NullPointerException("context");
        }
        throw new IOException("no Honor advertising id service for " + context.getPackageName());
    }

    public static final class Info {
        public String id;
        public boolean isLimit;
    }
}
