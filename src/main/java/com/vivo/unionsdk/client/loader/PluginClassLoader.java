/*
 * Loads classes from its dex path, and once a second loader is supplied through setParentLoader,
 * sends every class name that starts with one fixed decoded prefix straight to that loader
 * instead. Any other name goes through the normal DexClassLoader lookup, and if that throws, the
 * failure is logged and the same name is retried on the second loader.
 */
package com.vivo.unionsdk.client.loader;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {

    /**
     * Kept apart from the parent given to the constructor and null until setParentLoader runs;
     * while null, the prefix routing is skipped.
     */
    private ClassLoader parentLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory,
                             String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public void setParentLoader(ClassLoader parent) {
        this.parentLoader = parent;
    }

    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        // The prefix check needs a set loader and a non-empty name; matching classes never reach
        // this loader's dex, so they resolve to the second loader's copy, and the resolve flag is
        // not passed on.
        if (parentLoader != null &&
                !TextUtils.isEmpty(className) &&
                className.startsWith(decrypt_string.decrypt(new int[]{27320, 219,
                        215, 213, 150, 206, 209, 206, 215, 150, 205, 214, 209, 215, 214, 203, 220, 211, 150, 215, 200, 221,
                        214}))) {
            return parentLoader.loadClass(className);
        }
        try {
            return super.loadClass(className, resolve);
        } catch (Throwable e) {
            String content = decrypt_string.decrypt(new int[]{45811, 159, 156, 146, 151, 176, 159, 146, 128, 128, 223,
                    211, 157, 156, 135, 211, 149, 156, 134, 157, 151, 211, 134, 128, 150, 211, 156, 129, 154, 148,
                    154, 157, 211, 144, 159, 146, 128, 128, 211, 159, 156, 146, 151, 150, 129, 223, 211, 144, 159,
                    146, 128, 128, 211, 206, 211}) + className;
            LOG.d(decrypt_string.decrypt(new int[]{47186, 1, 58, 51, 32, 55, 54, 17, 62, 51, 33, 33, 30, 61, 51, 54,
                    55, 32}), content);
            return parentLoader.loadClass(className);
        }
    }
}
