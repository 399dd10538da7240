/*
 * Holds one process-wide, lazily created list of Module instances. ModuleLoader appends to it and
 * then calls initAll, which initializes the modules in the order they were registered.
 */
package com.vivo.unionsdk.module.core;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

public class ModuleRegistry {

    private List<Module> modules = new ArrayList<>();

    public static ModuleRegistry getInstance() {
        // The holder class is initialized on the first call, so the JVM's class-initialization
        // rules create the single instance lazily and exactly once.
        return InstanceHolder.INSTANCE;
    }

    public List<Module> getModules() {
        return modules;
    }

    private ModuleRegistry() {}

    public void register(Module module) {
        modules.add(module);
    }

    public void initAll(Context context) {

        for (Module module : modules) {

            // Throwable is caught so that an Error or exception from one module's init is logged
            // and reported, and the modules after it are still initialized.
            try {
                module.init(context);
            } catch (Throwable e) {
                LOG.e(decrypt_string.decrypt(new int[]{22321, 124, 94, 85, 68, 93, 84, 124, 80, 95, 80, 86, 84, 67}),
                    decrypt_string.decrypt(new int[]{26911, 114, 112, 123, 106, 115, 122, 63, 118, 113, 118, 107, 63, 122, 109, 109, 112, 109}),
                    e
                );

                StabilityMonitor.getInstance().report(e, false);
            }
        }
    }

    private static class InstanceHolder {
        private static final ModuleRegistry INSTANCE = new ModuleRegistry();
    }
}
