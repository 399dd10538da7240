package com.vivo.unionsdk.cmd;

/**
 * Asks the client app for the result of orders.
 */
public class QueryOrderCommand extends BaseCommand {

    public QueryOrderCommand() {
        super(50114);
    }
}
