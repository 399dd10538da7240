/*
 * Payment plugin contract: implementers must handle pay, and may override prepareOrder, whose
 * default returns a fixed decoded string.
 */
package com.valtevio.rhsdk;

import com.common.decrypt_string;

public interface IPay extends IPlugin
{
    int PLUGIN_TYPE = 2;
    void pay(YDPayParams ydPayParams);

    default String prepareOrder(YDPayParams ydPayParams){
        return decrypt_string.decrypt(new int[]{18723});
    };
}
