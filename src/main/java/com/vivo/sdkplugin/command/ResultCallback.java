/*
 * Reads a pay code parameter from the callback built with command code 50202 and reports it as an
 * integer to SdkManager.notifyPayStatus. This happens only when doExec runs with isSdkHandler
 * true; otherwise the call does nothing.
 */
package com.vivo.sdkplugin.command;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.auth.SdkManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.utils.LOG;

public class ResultCallback extends Callback {
    public ResultCallback() {
        super(50202);
    }


    @Override
    protected void doExec(Context context, boolean isSdkHandler) {
        String logTag = decrypt_string.decrypt(new int[]{14217, 200, 252, 253, 225, 236, 231, 253, 224, 234, 167, 216, 252, 236, 251, 240, 200, 252, 253, 225, 236, 231, 253, 224, 234, 218, 253, 232, 253, 252, 250, 202, 232, 229, 229, 235, 232, 234, 226});
        if (isSdkHandler) {
            // Starting value. Any Exception in the try replaces it with 104, and a successful
            // parse replaces it with the parsed code.
            int resultCode = 103;
            try {
                // Used only in the log line below; the reported status comes from payCode.
                String resultCodeStr = getParam(decrypt_string.decrypt(new int[]{9471, 158, 138, 139, 151, 154, 145, 139, 150, 156, 176, 141, 150, 152, 150, 145, 188, 144, 155, 154}));
                String payCode = getParam(decrypt_string.decrypt(new int[]{35981, 236, 248, 249, 229, 232, 227, 249, 228, 238, 223, 232, 254, 248, 225, 249, 206, 226, 233, 232}));
                LOG.d(logTag, decrypt_string.decrypt(new int[]{41054, 58, 49, 27, 38, 59, 61, 100, 126, 49, 44, 55, 57, 55, 48, 126, 99, 126}) + resultCodeStr + decrypt_string.decrypt(new int[]{24030, 229, 254, 172, 187, 173, 171, 178, 170, 254, 227, 254}) + payCode);
                // For example, a payCode of "0" reports 0, while "abc" or a null value throws
                // NumberFormatException and reports 104.
                resultCode = Integer.valueOf(payCode);
            } catch (Exception e) {
                resultCode = 104;
                LOG.e(logTag, decrypt_string.decrypt(new int[]{55622, 54, 39, 52, 53, 35, 52, 102, 52, 35, 53, 51, 42, 50, 102, 47, 53, 102, 35, 52, 52, 41, 52, 104, 102}) + e);
            } finally {
                // Because this runs in finally, notifyPayStatus is called once per handled
                // command, whether parsing succeeded or failed.
                SdkManager.getInstance().notifyPayStatus(resultCode);
            }
        }
    }
}
