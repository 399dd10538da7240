/*
 * Checks the PluginContext2 fields in a fixed order: app id, activity, verify callback, order id,
 * account, then order date. Only the first failing field is reported, through the message in msg
 * that goes to the log. When msg ends up empty, the session proceeds. Otherwise
 * AuthVerifier.notifyFailure(100) is called and proceed is not.
 */
package com.vivo.sdkplugin.step;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.PluginContext2;
import com.vivo.unionsdk.auth.AuthVerifier;
import com.vivo.unionsdk.utils.LOG;

public class PayParamCheckStep implements Step {

    @Override
    public void execute(StepSession context) {
        String TAG = decrypt_string.decrypt(new int[]{33487, 142, 186, 187, 167, 170, 161, 187, 166, 172, 225, 159, 174, 189, 174, 162, 188, 134, 161, 187, 170, 189, 172, 170, 191, 187, 160, 189});
        LOG.d(TAG, decrypt_string.decrypt(new int[]{21346, 18, 3, 16, 3, 15, 17, 66, 11, 12, 22, 7, 16, 1, 7, 18, 22, 13, 16, 66, 17, 22, 3, 16, 22, 66, 67}));
        String msg = "";
        PluginContext2 pluginContext = (PluginContext2) context;
        // The else-if chain stops at the first failure. For example, when both app id and order id
        // are empty, only the app id message is logged.
        if (TextUtils.isEmpty(pluginContext.getAppId()))
            msg = decrypt_string.decrypt(new int[]{63820, 39, 41, 53, 108, 37, 63, 108, 34, 57, 32, 32});
        else if (pluginContext.getActivity() == null)
            msg = decrypt_string.decrypt(new int[]{24652, 47, 35, 34, 56, 41, 52, 56, 108, 37, 63, 108, 34, 57, 32, 32});
        else if (pluginContext.getVerifyCallback() == null)
            msg = decrypt_string.decrypt(new int[]{30995, 112, 114, 127, 127, 113, 114, 112, 120, 51, 122, 96, 51, 125, 102, 127, 127});
        else if (TextUtils.isEmpty(pluginContext.getOrderId()))
            msg = decrypt_string.decrypt(new int[]{45629, 92, 77, 77, 116, 89, 29, 84, 78, 29, 83, 72, 81, 81});
        else if (TextUtils.isEmpty(pluginContext.getAccount()))
            msg = decrypt_string.decrypt(new int[]{27343, 160, 191, 170, 161, 134, 171, 239, 166, 188, 239, 161, 186, 163, 163});
        else if (TextUtils.isEmpty(pluginContext.getOrderDate()))
            msg = decrypt_string.decrypt(new int[]{31284, 64, 91, 95, 81, 90, 20, 93, 71, 20, 90, 65, 88, 88});
        else
            msg = decrypt_string.decrypt(new int[]{43552});
        // Any non-empty msg counts as a failure, whichever branch set it.
        if (TextUtils.isEmpty(msg)) {
            LOG.i(TAG,decrypt_string.decrypt(new int[]{24049, 129, 144, 131, 144, 156, 130, 209, 135, 148, 131, 152, 151, 136, 209, 152, 130, 209, 158, 154, 209, 208}));
            context.proceed();
        } else {
            LOG.i(TAG, decrypt_string.decrypt(new int[]{11284, 100, 117, 102, 117, 121, 103, 52, 98, 113, 102, 125, 114, 109, 52, 125, 103, 52, 114, 117, 125, 120, 52, 53}) + msg);
            // Every missing field reports the same code 100; which field failed shows only in the
            // log.
            AuthVerifier.getInstance().notifyFailure(100);
        }
    }
}
