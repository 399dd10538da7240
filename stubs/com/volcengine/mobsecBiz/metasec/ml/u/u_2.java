// Stand-in for the closed metasec security SDK (a native library not in the tree): its start
// configuration builder, with the calls token.TokenManager makes. It only keeps what it is given.
package com.volcengine.mobsecBiz.metasec.ml.u;

import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;

import java.util.HashMap;
import java.util.Map;

public class u_2 {
    public final String sdkId;
    public final String appKey;
    public final String payload;
    public final int reportCode;
    public final Map<String, String> extras = new HashMap<>();
    public PglITokenObserver observer;
    public String customValue;
    public int mode;

    public u_2(String sdkId, String appKey, String payload, int reportCode) {
        this.sdkId = sdkId;
        this.appKey = appKey;
        this.payload = payload;
        this.reportCode = reportCode;
    }

    public u_2 u(PglITokenObserver observer) {
        this.observer = observer;
        return this;
    }

    public u_2 u(String key, String value) {
        extras.put(key, value);
        return this;
    }

    public u_2 u(String customValue) {
        this.customValue = customValue;
        return this;
    }

    public u_2 u(int mode) {
        this.mode = mode;
        return this;
    }

    /** The finished configuration (the builder itself here). */
    public u_2 u() {
        return this;
    }
}
