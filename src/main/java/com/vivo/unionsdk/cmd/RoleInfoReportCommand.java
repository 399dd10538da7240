package com.vivo.unionsdk.cmd;

import com.common.decrypt_string;

import com.vivo.unionsdk.open.VivoRoleInfo;

/**
 * Reports the game role to the client app.
 */
public class RoleInfoReportCommand extends BaseCommand {

    public RoleInfoReportCommand() {
        super(50120);
    }

    public void setCommandParams(VivoRoleInfo roleInfo) {
        // The keys BaseSdkClient.reportRoleInfo reports the same role fields under.
        addParam(decrypt_string.decrypt(new int[]{13937,3,30,29,20,46,24,21}), roleInfo.getRoleId());
        addParam(decrypt_string.decrypt(new int[]{55139,17,12,15,6,60,13,2,14,6}), roleInfo.getRoleName());
        addParam(decrypt_string.decrypt(new int[]{4327,128,134,138,130,184,134,149,130,134,184,142,131}), roleInfo.getServiceAreaID());
        addParam(decrypt_string.decrypt(new int[]{51167,184,190,178,186,128,190,173,186,190,128,177,190,178,186}), roleInfo.getServiceAreaName());
    }
}
