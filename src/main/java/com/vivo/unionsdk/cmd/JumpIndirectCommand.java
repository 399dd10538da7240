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
        // The tree names no key for the target and nothing here reads it back (the client app is not
        // here), so it is not sent.
    }
}
