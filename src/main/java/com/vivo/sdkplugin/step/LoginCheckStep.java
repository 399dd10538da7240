/*
 * Gates a StepSession on AuthVerifier.checkApkAbility for one fixed capability key. If the check
 * passes, the session proceeds. Otherwise openClientActivity launches a client activity through
 * JumpUtils, and proceed is not called. Like the other steps, it expects the session to be a
 * PluginContext2.
 */
package com.vivo.sdkplugin.step;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.sdkplugin.PluginContext2;
import com.vivo.unionsdk.auth.AuthVerifier;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class LoginCheckStep implements Step {

    /**
     * Builds a map with code 1002 and one fixed pair, appends it to a fixed base URL with
     * UrlHelpers.appendParams, and opens the result from the session's activity under that
     * activity's own package name.
     */
    private void openClientActivity(StepSession context) {
        PluginContext2 pluginContext = (PluginContext2) context;
        Activity activity = pluginContext.getActivity();

        HashMap<String, String> hashMap = new HashMap<String, String>();

        hashMap.put(decrypt_string.decrypt(new int[]{50040, 18, 39, 12, 1, 8, 29}), String.valueOf(1002));
        hashMap.put(decrypt_string.decrypt(new int[]{13804, 152, 149, 156, 137}), decrypt_string.decrypt(new int[]{13017, 232}));
        String url = decrypt_string.decrypt(new int[]{32411, 237, 242, 237, 244, 238, 245, 242, 244, 245, 161, 180, 180, 238, 245, 242, 244, 245, 181, 237, 242, 237, 244, 181, 248, 244, 246, 180, 244, 235, 254, 245, 241, 238, 246, 235});
        url = UrlHelpers.appendParams(url, hashMap);
        // The map goes in twice: once encoded into the URL and once as a separate argument.
        JumpUtils.jumpToClientActivity(activity, url, activity.getPackageName(), hashMap);
    }

    @Override
    public void execute(StepSession context) {
        String TAG = decrypt_string.decrypt(new int[]{10580, 21, 33, 32, 60, 49, 58, 32, 61, 55, 122, 2, 49, 38, 39, 61, 59, 58, 29, 58, 32, 49, 38, 55, 49, 36, 32, 59, 38});
        LOG.d(TAG, decrypt_string.decrypt(new int[]{40672, 182, 133, 146, 147, 137, 143, 142, 169, 142, 148, 133, 146, 131, 133, 144, 148, 143, 146, 192, 147, 148, 129, 146, 148, 192, 193}));
        if (AuthVerifier.getInstance().checkApkAbility(decrypt_string.decrypt(new int[]{17227, 42, 62, 63, 35, 46, 37, 63, 34, 40}))) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{25208, 46, 29, 10, 11, 17, 23, 22, 49, 22, 12, 29, 10, 27, 29, 8, 12, 23, 10, 88, 55, 51, 88, 89}));
            context.proceed();
        } else {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{2261, 131, 176, 167, 166, 188, 186, 187, 156, 187, 161, 176, 167, 182, 176, 165, 161, 186, 167, 245, 179, 180, 188, 185, 176, 177, 245, 148, 187, 177, 245, 146, 186, 245, 145, 188, 180, 185, 186, 178, 245, 244}));
            // No proceed and no failure callback happen on this path, so the step chain does not
            // advance from this call.
            openClientActivity(context);
        }
    }
}
