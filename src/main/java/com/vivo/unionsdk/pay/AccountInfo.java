package com.vivo.unionsdk.pay;

/**
 * The signed-in account a payment is made for: open id, user name and token.
 */
public class AccountInfo {
    private final String openId;
    private final String username;
    private final String token;

    public AccountInfo(String openId, String username, String token) {
        this.openId = openId;
        this.username = username;
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
