// Stand-in for the closed metasec security SDK (a native library not in the tree): its entry,
// with the calls token.TokenManager makes. It registers configurations by SDK id and hands out a
// client for a registered id; without the native library no device token is ever produced, so
// the observer is never called.
package com.volcengine.mobsecBiz.metasec.ml;

import android.content.Context;

import com.volcengine.mobsecBiz.metasec.ml.u.u_2;

import java.util.HashMap;
import java.util.Map;

public class z {
    private static final Map<String, f> clients = new HashMap<>();

    public static synchronized void u(Context context, u_2 config) {
        clients.put(config.sdkId, new f(config));
    }

    /** Starts token loading for the id: with no native library there is nothing to load. */
    public static synchronized void f(String sdkId) {
    }

    /** The client registered under the id, or null. */
    public static synchronized f u(String sdkId) {
        return clients.get(sdkId);
    }
}
