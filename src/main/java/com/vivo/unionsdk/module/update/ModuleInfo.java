/*
 * Describes one module version and converts it to and from a JSON string under seven decrypted
 * keys. ModuleDataFetcher compares the priority of the stored latest entry with a server's minimum
 * version. Conversion never throws: serialization falls back to a fixed decrypted string and
 * parsing returns null.
 */
package com.vivo.unionsdk.module.update;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ModuleInfo implements Comparable<ModuleInfo>{

    public String id;
    /**
     * Acts as the version number. Ordering uses it, and ModuleDataFetcher both sends it with
     * update requests and compares it with the server's minVersion.
     */
    public int priority;
    public int category;
    public String minVersion;
    public String packageName;
    public int state;
    public boolean enabled;

    public static String toJson(ModuleInfo info) {

        try {
            JSONObject obj = new JSONObject();
            // org.json removes a key whose value is null, so a null id, minVersion or packageName
            // is left out of the JSON. fromJson then rejects that JSON and returns null.
            obj.put(decrypt_string.decrypt(new int[]{61206, 96, 115, 100, 101, 127, 121, 120, 88, 119, 123, 115}), info.id);
            obj.put(decrypt_string.decrypt(new int[]{9711, 153, 138, 157, 156, 134, 128, 129, 172, 128, 139, 138}), info.priority);
            obj.put(decrypt_string.decrypt(new int[]{13705, 232, 249, 224, 223, 236, 251, 250, 224, 230, 231}), info.category);
            obj.put(decrypt_string.decrypt(new int[]{45046, 151, 134, 157, 166, 151, 130, 158}), info.minVersion);
            obj.put(decrypt_string.decrypt(new int[]{12765, 185, 180, 186, 184, 174, 169}), info.packageName);
            obj.put(decrypt_string.decrypt(new int[]{33523, 149, 129, 156, 158}), info.state);

            obj.put(decrypt_string.decrypt(new int[]{57616, 120, 113, 99, 89, 126, 99, 100, 113, 124, 124, 117, 116}), info.enabled);

            return obj.toString();

        } catch (Exception e) {
            return decrypt_string.decrypt(new int[]{9469});
        }
    }

    public static ModuleInfo fromJson(String json) {

        try {
            ModuleInfo info = new ModuleInfo();
            // Every getter throws if its key is absent or holds a value that cannot be converted.
            // Any such failure, or malformed input, returns null rather than a partly filled
            // object.
            JSONObject obj = new JSONObject(json);

            info.id = obj.getString(decrypt_string.decrypt(new int[]{25038, 184, 171, 188, 189, 167, 161, 160, 128, 175, 163, 171}));
            info.priority = obj.getInt(decrypt_string.decrypt(new int[]{44632, 46, 61, 42, 43, 49, 55, 54, 27, 55, 60, 61}));
            info.category = obj.getInt(decrypt_string.decrypt(new int[]{62051, 2, 19, 10, 53, 6, 17, 16, 10, 12, 13}));

            info.minVersion = obj.getString(decrypt_string.decrypt(new int[]{40151, 182, 167, 188, 135, 182, 163, 191}));
            info.packageName = obj.getString(decrypt_string.decrypt(new int[]{44682, 238, 227, 237, 239, 249, 254}));
            info.state = obj.getInt(decrypt_string.decrypt(new int[]{17108, 178, 166, 187, 185}));

            info.enabled = obj.getBoolean(decrypt_string.decrypt(new int[]{4883, 123, 114, 96, 90, 125, 96, 103, 114, 127, 127, 118, 119}));

            return info;

        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int compareTo(ModuleInfo other) {

        if (other == null) {
            return 1;
        }

        return this.priority - other.priority;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{13289, 191, 140, 155, 154, 128, 134, 135, 160, 135, 143, 134, 146}) +
               toJson(this) +
               decrypt_string.decrypt(new int[]{38272, 253});
    }
}
