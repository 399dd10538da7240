package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoConstants;

/**
 * Asks the client app to open a target (forum, side bar).
 */
public class JumpIndirectCommand extends BaseCommand {

    public JumpIndirectCommand() {
        super(50127);
    }

    public void setParams(VivoConstants.JumpType type) {
        addParam("jumpType", type.name());
    }
}
