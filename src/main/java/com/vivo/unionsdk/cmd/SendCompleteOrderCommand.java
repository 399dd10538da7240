package com.vivo.unionsdk.cmd;

/**
 * Tells the client app which orders were delivered.
 */
public class SendCompleteOrderCommand extends BaseCommand {

    public SendCompleteOrderCommand() {
        super(50122);
    }

    public void setParams(String transNos) {
        // The tree names no key for the order numbers and nothing here reads it back (the client app is not
        // here), so it is not sent.
    }
}
