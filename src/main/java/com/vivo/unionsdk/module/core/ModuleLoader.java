/*
 * Instantiates the module classes named in a key-to-class-name map and registers them with the
 * shared ModuleRegistry. It then has the registry initialize every module it holds, including ones
 * registered by earlier calls.
 */
package com.vivo.unionsdk.module.core;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ModuleLoader {

    public static void loadModules(Context context, Map<String, String> moduleMap) {

        for (String key : moduleMap.keySet()) {

            // Only keys that start with the decrypted prefix declare modules; all other keys are
            // skipped.
            if (TextUtils.isEmpty(key) ||
              !key.startsWith(decrypt_string.decrypt(new int[]{16443, 104, 127, 112, 100, 118, 116, 127, 110, 119, 126, 100}))) {
                continue;
            }

            String className = moduleMap.get(key);

            if (TextUtils.isEmpty(className)) {
                continue;
            }

            try {

                // The class needs a public no-argument constructor. A missing class, a throwing
                // constructor or a class that is not a Module is logged and reported, and the loop
                // moves on to the next key.
                Module module = (Module) Class.forName(className).newInstance();

                ModuleRegistry.getInstance().register(module);

            } catch (Exception e) {

                String msg = decrypt_string.decrypt(new int[]{31830, 59, 57, 50, 35, 58, 51, 118, 113}) +
                        className +
                        decrypt_string.decrypt(new int[]{50040, 95, 88, 17, 22, 17, 12, 88, 29, 10, 10, 23, 10});
                LOG.e(decrypt_string.decrypt(new int[]{40208, 93, 127, 116, 101, 124, 117, 92, 127, 113, 116, 117, 98}), msg, e);

                StabilityMonitor.getInstance().report(e, false);
            }
        }

        ModuleRegistry.getInstance().initAll(context);
    }
}
