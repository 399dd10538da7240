/*
 * Keeps one shared table from plugin type number to class name and builds plugins from it by
 * reflection. loadPluginInfo fills the table from the channel name reported by YDSDK, and
 * initPlugin then looks up a type, loads that class and calls its Activity-taking constructor.
 * Because initPlugin only consults the table, it returns null for every type until loadPluginInfo
 * has registered a match. In the shown code only types 1 and 7 are ever registered. getSDKParams
 * and getEncryptSDKParams are independent of the table: each reads a stored configuration into a
 * key/value map and wraps it in SDKParams.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.content.Context;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.YDUtils;

import java.util.HashMap;
import java.util.Map;

public class PluginFactory
{
    /**
     * Created on the first getInstance call and reused for every later call, so the plugin table
     * is shared process-wide.
     */
    private static PluginFactory instance;

    /**
     * Type value to fully qualified class name; written only by loadPluginInfo, read by
     * isSupportPlugin and getPluginName.
     */
    private Map<Integer,String> supportedPlugins = new HashMap<>();

    private PluginFactory() {}

    public static PluginFactory getInstance()
    {
        if (instance == null)
        {
            instance = new PluginFactory();
        }

        return instance;
    }

    private boolean isSupportPlugin(int channelId)
    {
        return supportedPlugins.containsKey(channelId);
    }

    /**
     * Returns null for unregistered types; initPlugin tests isSupportPlugin first, so
     * Class.forName never receives null from here.
     */
    private String getPluginName(int channelId)
    {
        if (supportedPlugins.containsKey(channelId))
        {
            return supportedPlugins.get(channelId);
        }

        return null;
    }

    public SDKParams getSDKParams(Context context)
    {
        // The asset path is stored encoded and decoded at call time; SDKTools.getAssetPropConfig
        // turns that asset into the map SDKParams copies.
        String propPath = decrypt_string.decrypt(new int[]{28815,246,235,208,235,234,249,234,227,224,255,234,253,208,236,224,225,233,230,232,252,161,255,253,224,255,234,253,251,230,234,252});
        Map<String,String> sdkConfigs = SDKTools.getAssetPropConfig(context, propPath);
        return new SDKParams(sdkConfigs);
    }

    public SDKParams getEncryptSDKParams(Context context)
    {
        // Unlike getSDKParams, the configuration comes back as one string from
        // YDUtils.getEncodeProperty and is split into key/value pairs by
        // SDKTools.transStringToMap.
        String propPath = decrypt_string.decrypt(new int[]{60742,63,34,25,53,35,50,50,47,40,33,53,104,50,62,50});
        String encryptStr = YDUtils.getEncodeProperty(context, propPath);
        Map<String,String> sdkConfigs = SDKTools.transStringToMap(encryptStr);
        return new SDKParams(sdkConfigs);
    }

    /**
     * Returns null in three cases, each logged: the type is not in the table, the class cannot be
     * loaded, or construction fails. Callers must therefore null-check and cast the result to the
     * plugin interface they expect.
     */
    public Object initPlugin(int typeValue)
    {
            Class<?> object;
            try
            {
                if (!isSupportPlugin(typeValue))
                {
                    YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{1895,51,8,8,11,20,74,74,74,74,74,74,74,74,74,74,74,74,74,74,74,74,74,74,74,74,89,89,89,89,89,89,89,89,51,15,2,71,4,8,9,1,14,0,71,8,1,71,19,15,2,71,62,35,53,47,52,35,44,71,14,20,71,9,8,19,71,20,18,23,23,8,21,19,71,23,11,18,0,14,9,71,19,30,23,2,93}) + typeValue);
                    return null;
                }
                
                object = Class.forName(getPluginName(typeValue));
            }
            catch(ClassNotFoundException e)
            {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{32993,181,142,142,141,146,204,204,204,204,204,204,204,204,204,204,204,204,204,204,204,204,204,204,204,204,223,223,223,223,223,223,223,223}) + e.getMessage());
                return null;
            }

            try
            {
                // The plugin class must declare an accessible constructor taking Activity. The
                // argument is YDSDK's context; if that object is not an Activity, newInstance
                // throws IllegalArgumentException, which the catch below turns into a null result.
                return object.getDeclaredConstructor(Activity.class).newInstance(YDSDK.getInstance().getContext());
            }
            catch(Exception e)
            {
                // The message and the cause are logged together here, and the full trace is
                // printed on the next line.
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{15023,130,130,130,130,130,130,130,145,200,202,219,226,202,220,220,206,200,202,149}) + e.getMessage() + decrypt_string.decrypt(new int[]{48113,221,150,148,133,178,144,132,130,148,203}) + e.getCause() + decrypt_string.decrypt(new int[]{51369,133,206,204,221,250,221,200,202,194,253,219,200,202,204,147}) + e.getStackTrace());
                e.printStackTrace();
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{41647,77179,128113,193,218,195,195}));
                return null;
            }
    }

    /**
     * Each of the five channel keys maps to a pair of class names: index 0 is registered as type 1
     * and index 1 as type 7.
     */
    public void loadPluginInfo(Context context)
    {
        // The channel name is matched by substring below, so a null channel would make contains
        // throw NullPointerException.
        String channel = YDSDK.getInstance().getChannel();
        Map<String,String[]> channelPluginTable = new HashMap<>();

        String[] firstChannelPlugins = {decrypt_string.decrypt(new int[]{8666,185,181,183,244,163,190,174,162,244,168,178,169,190,177,244,149,138,138,149,143,169,191,168}), decrypt_string.decrypt(new int[]{14802,177,189,191,252,167,188,187,179,182,161,182,185,252,160,186,161,182,185,252,157,130,130,157,147,182})};
        channelPluginTable.put(decrypt_string.decrypt(new int[]{45051,148,139,139,148}), firstChannelPlugins);

        String[] secondChannelPlugins = {decrypt_string.decrypt(new int[]{58414,77,65,67,0,87,74,90,86,0,92,70,93,74,69,0,120,103,120,97,123,93,75,92}), decrypt_string.decrypt(new int[]{63573,54,58,56,123,32,59,60,52,49,38,49,62,123,39,61,38,49,62,123,3,60,35,58,20,49})};
        channelPluginTable.put(decrypt_string.decrypt(new int[]{59790,248,231,248,225}), secondChannelPlugins);

        String[] thirdChannelPlugins = {decrypt_string.decrypt(new int[]{13043,144,156,158,221,138,151,135,139,221,129,155,128,151,152,221,187,134,146,164,150,154,166,128,150,129}), decrypt_string.decrypt(new int[]{53226,137,133,135,196,159,132,131,139,142,153,142,129,196,152,130,153,142,129,196,162,159,139,189,143,131,171,142})};
        channelPluginTable.put(decrypt_string.decrypt(new int[]{42039,95,66,86,64,82,94}), thirdChannelPlugins);

        String[] fourthChannelPlugins = {decrypt_string.decrypt(new int[]{36246,245,249,251,184,239,242,226,238,184,228,254,229,242,253,184,206,255,247,249,219,255,195,229,243,228}), decrypt_string.decrypt(new int[]{4685,46,34,32,99,56,35,36,44,41,62,41,38,99,63,37,62,41,38,99,21,36,44,34,0,36,12,41})};
        channelPluginTable.put(decrypt_string.decrypt(new int[]{623,23,6,14,0,2,6}), fourthChannelPlugins);

        String[] fifthChannelPlugins = {decrypt_string.decrypt(new int[]{20387,192,204,206,141,218,199,215,219,141,209,203,208,199,200,141,235,204,205,204,209,246,208,198,209}), decrypt_string.decrypt(new int[]{29719,116,120,122,57,98,121,126,118,115,100,115,124,57,101,127,100,115,124,57,95,120,121,120,101,86,115})};
        channelPluginTable.put(decrypt_string.decrypt(new int[]{24017,185,190,191,190,163}), fifthChannelPlugins);

        // The first channel key found in the channel name decides the plugin classes for types 1 and 7
        for(Map.Entry<String, String[]> item : channelPluginTable.entrySet())
        {
            // HashMap iteration order is not insertion order, so if a channel name contains two
            // keys, which pair gets registered is not decided by the order of the put calls above.
            if (channel.contains(item.getKey()))
            {
                supportedPlugins.put(1, item.getValue()[0]);
                supportedPlugins.put(7, item.getValue()[1]);
                // Returning after the first match registers exactly one pair per call; a later
                // call overwrites keys 1 and 7 and leaves any other entries in place.
                return;
            }
        }

        // With no match the table is left as it was, so initPlugin still returns null for types 1
        // and 7 unless an earlier call registered them.
        YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{35046,128,135,143,138,198,146,137,198,138,137,135,130,198,159,130,150,138,147,129,143,136,198,133,137,136,128,143,129,149,202,198,136,137,146,198,149,147,150,150,137,148,146,198,133,142,135,136,136,131,138,220,198}) + channel);
    }

}
