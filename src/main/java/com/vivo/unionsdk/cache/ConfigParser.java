/*
 * Turns a config response into a flat string map. It takes one object from the response, reads a
 * string field in that object which holds more JSON text, parses that text, and copies each
 * top-level key with its string value.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.net.BaseParser;
import com.vivo.unionsdk.net.DataResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

class ConfigParser extends BaseParser {

    /**
     * The context is not used.
     */
    public ConfigParser(Context context){
    }

    @Override
    protected DataResult parseData(JSONObject response) {
        try {
            JSONObject data = response.getJSONObject(decrypt_string.decrypt(new int[]{7114,174,171,190,171}));
            JSONObject jsonObject = new JSONObject(data.getString(decrypt_string.decrypt(new int[]{5238,0,23,26,3,19})));
            Map<String, String> map = new HashMap<String, String>();
            Iterator iterator = jsonObject.keys();
            while(iterator.hasNext()){
                String key = (String) iterator.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
            DataResult result = new DataResult();
            result.setData(map);
            return result;
        } catch (Throwable e) {
            // JSONException is a checked exception; rethrowing it through sneakyThrow lets it
            // leave parseData unchanged even though the method does not declare it.
            throw sneakyThrow(e);
        }
    }

    // rethrows the original exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
