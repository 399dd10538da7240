package com.vivo.unionsdk.cmd;

/**
 * Tells the client app which orders were delivered.
 */
public class SendCompleteOrderCommand extends BaseCommand {

    public SendCompleteOrderCommand() {
        super(50122);
    }

    public void setParams(String transNos) {
        addParam("transNos", transNos);
    }
}
