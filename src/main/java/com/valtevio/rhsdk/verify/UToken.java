/*
 * Holds the outcome of a token request: a success flag, user ids, a unified token, extension
 * strings, two integer auth fields, an age, an error message and a body string. The full
 * constructor marks the result successful. The no-argument constructor leaves it unsuccessful, so
 * a failure can be built as new UToken().setErrorMsg(msg). Unlike the other setters, setErrorMsg
 * returns the object, which is what allows that chaining. toString joins most fields for logging.
 */
package com.valtevio.rhsdk.verify;

import com.common.decrypt_string;

/**
 * UToken对象
 *
 */
public class UToken {
    /**
     * False until the full constructor or setSuc sets it.
     */
    private boolean suc = false;
    private String userId;
    private String unifiedToken;
    private String busiExt;
    private String extension;
    private String thirdUserName;
    private String thirdUserId;
    private int realNameAuthStatus;
    private int openRealNameAuth;
    private int age;
    /**
     * No constructor sets this; only the chaining setErrorMsg does.
     */
    private String errorMsg;
    /**
     * Set from the last argument of the full constructor or by setBodyResult.
     */
    private String bodyResult;

    public UToken() {
    }

    /**
     * Argument order differs from field order: realNameAuthStatus comes before openRealNameAuth,
     * and then come extension, thirdUserId, thirdUserName, busiExt and bodyResult. Several of
     * these are Strings, so swapped arguments still compile.
     */
    public UToken(String userId, String unifiedToken, int realNameAuthStatus, int openRealNameAuth,int age,String extension,String thirdUserId,String thirdUserName,String busiExt,String bodyResult) {
        this.userId = userId;
        this.unifiedToken = unifiedToken;
        // Marks success no matter what values are passed, including null ids or token.
        this.suc = true;
        this.realNameAuthStatus = realNameAuthStatus;
        this.openRealNameAuth =  openRealNameAuth;
        this.age =  age;
        this.extension =  extension;
        this.thirdUserId =  thirdUserId;
        this.thirdUserName =  thirdUserName;
        this.busiExt =  busiExt;
        this.bodyResult = bodyResult;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUnifiedToken() {
        return unifiedToken;
    }

    public void setUnifiedToken(String unifiedToken) {
        this.unifiedToken = unifiedToken;
    }

    public String getBusiExt() {
        return busiExt;
    }

    public void setBusiExt(String busiExt) {
        this.busiExt = busiExt;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getRealNameAuthStatus() {
        return realNameAuthStatus;
    }

    public void setRealNameAuthStatus(int realNameAuthStatus) {
        this.realNameAuthStatus = realNameAuthStatus;
    }

    public int getOpenRealNameAuth() {
        return openRealNameAuth;
    }

    public void setOpenRealNameAuth(int openRealNameAuth) {
        this.openRealNameAuth = openRealNameAuth;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public String getThirdUserName() {
        return thirdUserName;
    }

    public void setThirdUserName(String thirdUserName) {
        this.thirdUserName = thirdUserName;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getBodyResult() {
        return bodyResult;
    }

    public void setBodyResult(String bodyResult) {
        this.bodyResult = bodyResult;
    }

    /**
     * Returns this so it can be chained. For example, new UToken().setErrorMsg("x") yields suc
     * false and errorMsg "x".
     */
    public UToken setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    @Override
    public String toString() {
        // busiExt and bodyResult are left out. A closing quote follows each string field, and null
        // values print as null.
        return decrypt_string.decrypt(new int[]{52853, 32, 33, 26, 30, 16, 27, 14, 6, 0, 22, 72})+ suc +
                decrypt_string.decrypt(new int[]{22974, 146, 158, 203, 205, 219, 204, 247, 218, 131, 153})+ userId + '\'' +
                decrypt_string.decrypt(new int[]{3188, 88, 84, 0, 28, 29, 6, 16, 33, 7, 17, 6, 61, 16, 73, 83})+ thirdUserId + '\'' +
                decrypt_string.decrypt(new int[]{25791, 147, 159, 203, 215, 214, 205, 219, 234, 204, 218, 205, 241, 222, 210, 218, 130, 152})+ thirdUserName + '\'' +
                decrypt_string.decrypt(new int[]{53289, 5, 9, 92, 71, 64, 79, 64, 76, 77, 125, 70, 66, 76, 71, 20, 14})+ unifiedToken + '\'' +
                decrypt_string.decrypt(new int[]{20608, 172, 160, 229, 248, 244, 229, 238, 243, 233, 239, 238, 189, 167})+ extension + '\'' +
                decrypt_string.decrypt(new int[]{23603, 31, 19, 65, 86, 82, 95, 125, 82, 94, 86, 114, 70, 71, 91, 96, 71, 82, 71, 70, 64, 14})+ realNameAuthStatus +
                decrypt_string.decrypt(new int[]{16172, 0, 12, 67, 92, 73, 66, 126, 73, 77, 64, 98, 77, 65, 73, 109, 89, 88, 68, 17})+ openRealNameAuth +
                decrypt_string.decrypt(new int[]{12708, 136, 132, 197, 195, 193, 153})+ age +
                decrypt_string.decrypt(new int[]{47771, 183, 187, 254, 233, 233, 244, 233, 214, 232, 252, 166, 188})+ errorMsg + '\'' +
                '}';
    }
}
