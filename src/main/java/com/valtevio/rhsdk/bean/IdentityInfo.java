/*
 * A value holder for one real-name check: userId, idName and idCard are set once by the
 * constructor and only read afterwards, since no setter changes them.
 */
package com.valtevio.rhsdk.bean;

/**
 * The identity a user enters for real-name authentication.
 */
public class IdentityInfo {
    private String userId;
    private String idName;
    private String idCard;

    public IdentityInfo(String userId, String idName, String idCard) {
        this.userId = userId;
        this.idName = idName;
        this.idCard = idCard;
    }

    public String getUserId() {
        return userId;
    }

    public String getIdName() {
        return idName;
    }

    public String getIdCard() {
        return idCard;
    }
}
