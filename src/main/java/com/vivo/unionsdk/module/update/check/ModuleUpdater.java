/*
 * Starts a module update check through ModuleDataFetcher. When an update result comes back, the
 * callback uses the network type and a stored timestamp to decide whether to pass it to
 * PluginInstaller. On mobile data the install is limited to once per day and needs a stored value
 * that matches the default; on Wi-Fi it goes ahead every time.
 */
package com.vivo.unionsdk.module.update.check;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.module.update.fetch.ModuleDataFetcher;
import com.vivo.unionsdk.module.update.fetch.PluginInstaller;
import com.vivo.unionsdk.module.update.check.model.ModuleData;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

public class ModuleUpdater {

    public static void checkUpdate(Context context) {

        ModuleDataFetcher.fetchModuleList(context, new ModuleDataFetcher.ResultCallback() {
            @Override
            public void onResult(ModuleData moduleData) {

                String tag = decrypt_string.decrypt(new int[]{38835, 224, 214, 193, 197, 214, 193, 230, 195, 215, 210, 199, 214, 193});

                if (moduleData == null) {
                    LOG.d(tag, decrypt_string.decrypt(new int[]{44499, 176, 187, 182, 176, 184, 134, 163, 180, 161, 178, 183, 182, 146, 160, 170, 189, 176, 255, 243, 182, 189, 167, 186, 167, 170, 243, 186, 160, 243, 189, 166, 191, 191, 242}));
                    return;
                }

                LOG.d(tag, decrypt_string.decrypt(new int[]{13201, 247, 248, 255, 245, 177, 228, 225, 246, 227, 240, 245, 244, 177, 231, 244, 227, 226, 248, 254, 255, 177}) + moduleData.packageName);

                long currentTime = System.currentTimeMillis();

                AccountManager mInstance = AccountManager.getInstance(context);
                String key = decrypt_string.decrypt(new int[]{60152, 153, 148, 148, 151, 143, 181, 151, 154, 145, 148, 157, 188, 151, 143, 150, 148, 151, 153, 156});
                String defValue = decrypt_string.decrypt(new int[]{58172, 72, 78, 73, 89});

                // The stored value must equal the decrypted default, which also holds when nothing
                // is stored. The 24-hour limit is 86,400,000 ms: with the last check at 1,000,000
                // and now at 90,000,000, the gap of 89,000,000 passes.
                if (defValue.equals(mInstance.getString(key, defValue))
                        && currentTime - AccountManager.getInstance(context).getLastCheckTime() > 24 * 60 * 60 * 1000
                        && NetworkUnit.isMobileNetConnected(context)) {
                    LOG.d(tag, decrypt_string.decrypt(new int[]{34291, 158, 156, 145, 154, 159, 150, 211, 151, 156, 132, 157, 159, 156, 146, 151, 211, 156, 157, 144, 150, 223, 211, 135, 154, 158, 150, 206}) + currentTime);
                    applyModule(context, moduleData);
                    // Only the mobile branch records the time, so Wi-Fi installs neither use up
                    // nor reset the daily allowance.
                    AccountManager.getInstance(context).setLastCheckTime(currentTime);
                } else if (NetworkUnit.isWifiConnected(context)) {
                    LOG.d(tag, decrypt_string.decrypt(new int[]{21217, 150, 136, 135, 136, 193, 133, 136, 147, 132, 130, 149, 193, 133, 142, 150, 143, 141, 142, 128, 133}));
                    applyModule(context, moduleData);
                }


            }
        });
    }

    private static void applyModule(Context context, ModuleData moduleData){

        PluginInstaller.installPlugin(context, moduleData);

    }
}
