/*
 * Holds platform parameters as string pairs and converts a value to a number or boolean only when
 * it is read, so a malformed value fails at the getter rather than at construction.
 */
package com.valtevio.rhsdk;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * sdk需要的平台参数集
 */
public class SDKParams
{
    /**
     * Filled entry by entry from the constructor argument, so later changes to the caller's map do
     * not reach this object.
     */
    private Map<String,String> configs = new HashMap<>();

    public SDKParams()
    {}

    /**
     * A null map gives an empty instance, on which every getter reports the key as missing.
     */
    public SDKParams(Map<String, String> configs)
    {
        this();

        if (configs != null)
        {
            Set<String> keys = configs.keySet();
            for(String tmpKey : keys)
            {
                this.put(tmpKey, configs.get(tmpKey));
            }
        }
    }

    public boolean contains(String key)
    {
        return configs.containsKey(key);
    }

    public void put(String key, String value)
    {
        configs.put(key, value);
    }

    /**
     * Returns null both for an absent key and for a key stored with a null value.
     */
    public String getString(String key)
    {
        if (configs.containsKey(key))
        {
            return configs.get(key);
        }

        return null;
    }

    /**
     * Unlike the other typed getters, a missing key gives primitive 0, not null: absent gives 0,
     * "12" gives 12, and non-numeric text throws NumberFormatException.
     */
    public int getInt(String key)
    {
        String value = getString(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public Float getFloat(String key)
    {
        String value = getString(key);
        // A missing key gives null, and text that does not parse throws NumberFormatException; the
        // Double, Long, Short and Byte getters below behave the same way.
        return value == null ? null : Float.parseFloat(value);
    }

    public Double getDouble(String key)
    {
        String value = getString(key);
        return value == null ? null : Double.parseDouble(value);
    }

    public Long getLong(String key)
    {
        String value = getString(key);
        return value == null ? null : Long.parseLong(value);
    }

    public Boolean getBoolean(String key)
    {
        String value = getString(key);
        // parseBoolean never throws: "TRUE" gives true, and any other non-null text, such as
        // "yes", gives false.
        return value == null ? null : Boolean.parseBoolean(value);
    }

    public Short getShort(String key)
    {
        String value = getString(key);
        return value == null ? null : Short.parseShort(value);
    }

    public Byte getByte(String key)
    {
        String value = getString(key);
        return value == null ? null : Byte.parseByte(value);
    }

    @Override
    public String toString(){
        // Appends a decoded separator after each key and another after each value, in HashMap
        // iteration order, so the entry order is not fixed.
        StringBuilder builder = new StringBuilder();
        Set<String> keys = configs.keySet();
        for(String tmpKey : keys)
        {
            builder.append(tmpKey).append(decrypt_string.decrypt(new int[]{55632,109})).append(configs.get(tmpKey)).append(decrypt_string.decrypt(new int[]{43182,164}));
        }

        return builder.toString();
    }
}
