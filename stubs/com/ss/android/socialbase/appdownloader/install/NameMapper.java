// Stand-in for the download library's decoder of the encoded names its server settings carry
// (service actions, package names, binder descriptors, market deep-link parts). Its algorithm and
// key handling are not in the tree; like decrypt_string's stand-in it decodes nothing and hands
// the setting's value back as given.
package com.ss.android.socialbase.appdownloader.install;

public class NameMapper {

    public static String map(String value, String key) {
        return value;
    }

    public static String resolveWithKey(String value, String key) {
        return value;
    }

    public static String resolve(String value) {
        return value;
    }
}
