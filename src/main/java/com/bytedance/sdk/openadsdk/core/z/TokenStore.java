package com.bytedance.sdk.openadsdk.core.z;

/**
 * The second store of the device token, as token.TokenManager uses it: every loaded token is put
 * here (ey), and an empty cache is refilled from it (q). Kept in memory for the process: its
 * persistent key is not in the tree.
 */
public class TokenStore {
    private static final TokenStore instance = new TokenStore();

    private volatile String token = "";

    public static TokenStore u() {
        return instance;
    }

    public void ey(String token) {
        this.token = token;
    }

    public String q() {
        return token;
    }
}
