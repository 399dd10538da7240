/*
 * Runnable that logs the current thread name and then makes a gdtadv call bracketed by two others
 * passing true and false.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;

import yaq.gdtadv;

final class ReadyTask implements Runnable {

    @Override
    public void run() {
        Logger.logArgs(decrypt_string.decrypt(new int[]{13240,205,200,220,217,204,221,152,236,205,202,209,214,223,241,252,152,209,214,152,157,203,130,152}), Thread.currentThread().getName());
        gdtadv.getZresult(363, 1, true);
        gdtadv.getVresult(355, 1);
        gdtadv.getZresult(363, 1, false);
    }
}
