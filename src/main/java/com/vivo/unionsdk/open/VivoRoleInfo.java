/*
 * Each of the four strings is fixed by the constructor in final fields with no setters, so a role
 * value never changes after creation; nulls are stored as given and the getters hand back exactly
 * what was passed.
 */
package com.vivo.unionsdk.open;

/**
 * The game role the game reports: role id and name, server area id and name.
 */
public class VivoRoleInfo {
    private final String roleId;
    private final String roleName;
    private final String serviceAreaID;
    private final String serviceAreaName;

    public VivoRoleInfo(String roleId, String roleName, String serviceAreaID, String serviceAreaName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.serviceAreaID = serviceAreaID;
        this.serviceAreaName = serviceAreaName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServiceAreaID() {
        return serviceAreaID;
    }

    public String getServiceAreaName() {
        return serviceAreaName;
    }
}
