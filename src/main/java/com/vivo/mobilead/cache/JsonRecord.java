/*
 * Holds four string fields and serialises them into a JSONObject under fixed keys, returning null
 * if building the object fails.
 */
package com.vivo.mobilead.cache;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;

import org.json.JSONObject;

public class JsonRecord {
    private String key;
    /**
     * The chained assignment sets key first and then puts the same decoded string into content, so
     * both start equal until a setter changes one of them.
     */
    private String content = key = decrypt_string.decrypt(new int[]{23310});
    private String name;
    private String value;

    public void setName(String str) {
        this.name = str;
    }

    public void setValue(String str) {
        this.value = str;
    }

    public void setKey(String str) {
        this.key = str;
    }

    public void setContent(String str) {
        this.content = str;
    }

    /**
     * A field left null is not stored, because JSONObject.put with a null value removes that key.
     * When an exception occurs, callers get null instead of a partly filled object.
     */
    public JSONObject toJson() {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put(decrypt_string.decrypt(new int[]{26358, 133, 153, 131, 132, 149, 147}), this.name);
            json.put(decrypt_string.decrypt(new int[]{31887, 252, 251, 238, 251, 250, 252}), this.value);
            json.put(decrypt_string.decrypt(new int[]{17348, 167, 171, 160, 161}), this.key);
            json.put(decrypt_string.decrypt(new int[]{23003, 169, 190, 186, 168, 180, 181}), this.content);
        } catch (Exception e) {
            VADLog.e(decrypt_string.decrypt(new int[]{18190, 92, 107, 126, 97, 124, 122, 94, 111, 124, 111, 99}), decrypt_string.decrypt(new int[]{29071, 251, 224, 197, 252, 224, 225, 192, 237, 229, 234, 236, 251, 175, 197, 220, 192, 193, 202, 247, 236, 234, 255, 251, 230, 224, 225, 175, 181, 175}) + e);
            json = null;
        }
        return json;
    }
}
