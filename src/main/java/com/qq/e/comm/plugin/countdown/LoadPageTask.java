/*
 * A Runnable that passes the controller's session id to loadPage, unless the controller has
 * already been released.
 */
package com.qq.e.comm.plugin.countdown;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;

class LoadPageTask implements Runnable {
    final CountdownController controller;

    LoadPageTask(CountdownController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Checked first because loadPage would otherwise emit a page event after release.
        if (controller.isDestroyed()) {
            Logger.logMessage(CountdownController.TAG, decrypt_string.decrypt(new int[]{45978, 123628, 130380, 124064, 120309, 80508, 122955, 130332, 115491, 123489, 85142, 80963, 74326, 122956, 122386, 78448, 123186, 115491, 123489}));
            return;
        }
        controller.loadPage(controller.ad.getClientSessionId());
    }
}
