package com.vivo.unionsdk.cmd;

/**
 * Asks the client app whether face verification is needed.
 */
public class QueryFaceVerifyCommand extends BaseCommand {

    public QueryFaceVerifyCommand() {
        super(50112);
    }
}
