package com.vivo.adloadsdk.manager.entity;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One plugin as the update server describes it, and as the loader keeps it once installed. The
 * plugin id and version go under the names the first commit's PluginReporter reports them with;
 * the names of the MD5, download URL and local path are guesses (nothing in the tree gives them),
 * only those the download and the install check need.
 */
public class f {

    /** Plugin id. */
    public String a_5;
    /** Package name of the plugin (not read: no job needs it). */
    public String b_3;
    /** Version code. */
    public int c;
    /** MD5 of the plugin file, hex. */
    public String d;
    /** Signature digest of the plugin (not read: no job needs it). */
    public String g;
    /** Local path of the plugin file. */
    public String j;
    /** Download URL. */
    public String l;
    /** The plugin's update time, which PluginUpdater keeps as its last update time (not read, as above). */
    private long updateTime;

    /**
     * Fills the task from the server's JSON text. Throws IllegalArgumentException when the text
     * is not a JSON object.
     */
    public void f(String json) {
        try {
            JSONObject object = new JSONObject(json);
            a_5 = object.optString(decrypt_string.decrypt(new int[]{64958, 206, 210, 203, 217, 215, 208, 237, 200}), null);
            c = object.optInt(decrypt_string.decrypt(new int[]{56354, 82, 78, 87, 69, 75, 76, 99, 82, 75, 116, 71, 80, 81, 75, 77, 76}));
            d = object.optString("md5", null);
            l = object.optString("url", null);
            j = object.optString("path", null);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The update time the server's answer gives (PluginUpdater's last update time); 0, no key for it. */
    public long g() {
        return updateTime;
    }

    /** The task as JSON text, as f(String) reads it. */
    public String toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put(decrypt_string.decrypt(new int[]{64958, 206, 210, 203, 217, 215, 208, 237, 200}), a_5);
            object.put(decrypt_string.decrypt(new int[]{56354, 82, 78, 87, 69, 75, 76, 99, 82, 75, 116, 71, 80, 81, 75, 77, 76}), c);
            object.put("md5", d);
            object.put("url", l);
            object.put("path", j);
            return object.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
