/*
 * Two-level string store. Values saved in this process go into a HashMap and are also written to
 * AccountManager, and reads check the map first and fall back to AccountManager with the default.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class ConfigStore {
    private Map<String, String> values;
    private Context context;

    public ConfigStore(Context context){
        values = new HashMap<String, String>();
        this.context = context;
    }

    public void saveAll(Map<String, String> map){
        if (map == null)
            return;
        AccountManager.getInstance(context).beginBatch();
        for (Map.Entry<String, String> entry : map.entrySet()){
            saveValue(entry.getKey(), entry.getValue());
        }
        AccountManager.getInstance(context).endBatch();
    }

    public void saveValue(String key, String value){
        // Only the in-memory map is compared, so a value that equals one persisted by an earlier
        // process is written again.
        if (TextUtils.isEmpty(key) || TextUtils.equals(value, values.get(key)))
            return;
        values.put(key, value);
        AccountManager.getInstance(context).putString(key, value);
    }

    public String getString(String key, String def){
        // An empty or null key returns a fixed constant rather than def.
        if (TextUtils.isEmpty(key))
            return decrypt_string.decrypt(new int[]{59950});
        String v = values.get(key);
        if (TextUtils.isEmpty(v)){
            v = AccountManager.getInstance(context).getString(key, def);
        }
        return v;
    }
}
