/*
 * A plain mutable bean for the role and server data the game hands to the channel. Every String
 * field starts as null and dataType starts as 0 until set. No setter checks or changes its input,
 * and toString prints every field for logging.
 */
package com.valtevio.rhsdk;

/**
 * The game data (role, server, level...) the game submits through YDUser.submitExtraData;
 * dataType tells which moment it is (1 to 5).
 */
public class UserExtraData {

    /**
     * Starts at 0 until setDataType is called, and any int passed in is stored as given with no
     * range check.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Level and money are kept as strings, so the caller formats numbers itself and nothing in
     * this class parses them.
     */
    private String roleLevel;
    private String moneyNum;
    private String roleGameName;
    private String extraDate;
    private String others;
    private String gameName;
    /**
     * Both times are plain strings as well; their unit and format are whatever the game passes in.
     */
    private String roleCreateTime;
    private String roleLevelUpTime;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getRoleGameName() {
        return roleGameName;
    }

    public void setRoleGameName(String roleGameName) {
        this.roleGameName = roleGameName;
    }

    public String getExtraDate() {
        return extraDate;
    }

    public void setExtraDate(String extraDate) {
        this.extraDate = extraDate;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(String roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, as in dataType=1, serverID=null. The text is meant
        // for logs, not for parsing back.
        return "UserExtraData{" + "dataType=" + dataType + ", serverID=" + serverID + ", serverName=" + serverName + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", moneyNum=" + moneyNum + ", roleGameName=" + roleGameName + ", extraDate=" + extraDate + ", others=" + others + ", gameName=" + gameName + ", roleCreateTime=" + roleCreateTime + ", roleLevelUpTime=" + roleLevelUpTime + "}";
    }
}
