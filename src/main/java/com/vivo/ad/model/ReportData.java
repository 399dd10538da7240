/*
 * A mutable report record whose fields are all public. toJson copies six of them into a new
 * JSONObject and leaves out id, priority and weight. isSuccess treats only status 1 as success, so
 * a fresh record, whose status starts at -1, reports failure.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportData {
    public int code;
    public String message;
    public int count = 0;
    public double ratio = 0.0;
    public float score = 0.0f;
    public int status = -1;
    /** Source id, priority (lower wins) and weight among equal priorities, for source selection. */
    public int id;
    public int priority;
    public float weight = 1;

    public boolean isSuccess() {
        return status == 1;
    }

    /**
     * Throws only where JSONObject.put does. For example, a NaN or infinite ratio or score makes
     * put reject the value.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(decrypt_string.decrypt(new int[]{
                63014, 85, 73, 83, 84, 69, 67, 114, 95, 86, 67}), code);
        json.put(decrypt_string.decrypt(new int[]{
                64818, 66, 93, 65, 123, 86}), message);
        json.put(decrypt_string.decrypt(new int[]{
                52881, 248, 226, 211, 248, 245, 245, 248, 255, 246}), status);
        json.put(decrypt_string.decrypt(new int[]{
                61428, 132, 134, 157, 155, 134, 157, 128, 141}), count);
        json.put(decrypt_string.decrypt(new int[]{
                12939, 249, 238, 250, 254, 238, 248, 255, 219, 249}), ratio);
        json.put(decrypt_string.decrypt(new int[]{
                14138, 73, 82, 85, 77, 124, 91, 89, 78, 85, 72}), score);
        return json;
    }
}
