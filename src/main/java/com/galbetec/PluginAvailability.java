/*
 * Checks once, on first use, whether Class.forName can load the class named by
 * decrypt_string.decrypt. It caches the answer in a volatile field, so later calls skip the
 * lookup.
 */
package com.galbetec;

import com.common.decrypt_string;

/*
Caches whether a required class can be found on the classpath.
 */
public class PluginAvailability {

    private volatile static Boolean isExist;

    public static boolean isPluginAvailable() {
        if (isExist == null) {
            synchronized (PluginAvailability.class) {
                // The second null check under the class lock stops two threads that both saw null
                // from each running the lookup; only ClassNotFoundException maps to false.
                if (isExist == null) {
                    try {
                        Class.forName(decrypt_string.decrypt(new int[]{32524, 111, 99, 97, 34, 122, 101, 122, 99, 34, 109, 104, 96, 99, 109, 104, 127, 104, 103, 34, 64, 101, 107, 100, 120, 77, 124, 124}));
                        isExist = true;
                    } catch (ClassNotFoundException e) {
                        isExist = false;
                    }
                }
            }
        }
        return isExist;
    }
}
