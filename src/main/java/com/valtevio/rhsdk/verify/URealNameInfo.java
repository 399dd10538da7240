/*
 * Holds a user's real-name verification result: a flag, a user id, a birthday, two integer status
 * fields and an age. Values come from the constructors or setters, and toString joins them into
 * one line.
 */
package com.valtevio.rhsdk.verify;

import com.common.decrypt_string;

/**
 * URealNameInfo对象
 *
 */
public class URealNameInfo {
    /**
     * Stays false until set by the three-argument constructor or setRealname.
     */
    private boolean realname=false;
    private String userId;
    private String birthday;
    /**
     * Left at 0 by both constructors; only setOpenRealNameAuth changes it.
     */
    private int openRealNameAuth;
    private int realNameAuthStatus;
    private  int age;


    public URealNameInfo() {
    }

    /**
     * userId and birthday stay null, and openRealNameAuth stays 0.
     */
    public URealNameInfo(boolean  realname,int realNameAuthStatus,int age) {
        this.realname = realname;
        this.realNameAuthStatus = realNameAuthStatus;
        this.age =  age;
    }

    public boolean isRealname() {
        return realname;
    }

    public void setRealname(boolean realname) {
        this.realname = realname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getOpenRealNameAuth() {
        return openRealNameAuth;
    }

    public void setOpenRealNameAuth(int openRealNameAuth) {
        this.openRealNameAuth = openRealNameAuth;
    }

    public int getRealNameAuthStatus() {
        return realNameAuthStatus;
    }

    public void setRealNameAuthStatus(int realNameAuthStatus) {
        this.realNameAuthStatus = realNameAuthStatus;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public String toString() {
        // Labels come from the helper. A closing quote follows userId and birthday, and null
        // fields print as null.
        return decrypt_string.decrypt(new int[]{25391, 122, 125, 74, 78, 67, 97, 78, 66, 74, 102, 65, 73, 64, 84, 93, 74, 78, 67, 65, 78, 66, 74, 18})+realname+
                decrypt_string.decrypt(new int[]{28929, 45, 33, 116, 114, 100, 115, 72, 101, 60, 38})+userId+'\''+
                decrypt_string.decrypt(new int[]{57765, 137, 133, 199, 204, 215, 209, 205, 193, 196, 220, 152, 130})+birthday+'\''+
                decrypt_string.decrypt(new int[]{35100, 48, 60, 115, 108, 121, 114, 78, 121, 125, 112, 82, 125, 113, 121, 93, 105, 104, 116, 33})+openRealNameAuth+
                decrypt_string.decrypt(new int[]{13959, 171, 167, 245, 226, 230, 235, 201, 230, 234, 226, 198, 242, 243, 239, 212, 243, 230, 243, 242, 244, 186})+realNameAuthStatus+
                decrypt_string.decrypt(new int[]{9156, 232, 228, 165, 163, 161, 249})+age+
                '}';
    }
}
