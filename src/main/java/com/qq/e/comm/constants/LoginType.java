package com.qq.e.comm.constants;

/**
 * Account kind of the logged-in user the host passes with ad requests.
 */
public enum LoginType {
    Unknow(0),
    WeiXin(1),
    QQ(2);

    private final int value;

    LoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
