/*
 * Serializes a JSONArray or JSONObject to a Writer with toString and then flushes it. The writer
 * is left open for the caller to close.
 */
package com.ralnevan.insight.device;

import java.io.IOException;
import java.io.Writer;

import org.json.JSONArray;
import org.json.JSONObject;

/** Writes JSON as text. */
final class JsonWriter {
    private JsonWriter() {
    }

    static void a(JSONArray array, Writer writer) throws IOException {
        writer.write(array.toString());
        writer.flush();
    }

    static void a(JSONObject object, Writer writer) throws IOException {
        writer.write(object.toString());
        writer.flush();
    }
}
