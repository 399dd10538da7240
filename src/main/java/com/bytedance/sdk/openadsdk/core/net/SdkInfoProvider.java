/*
 * Supplies app and device details to a component configured through the Listener interface: app
 * id, version code, device id, channel, app name, a list of three hosts, and no location. It also
 * acts as that component's key-value storage, reading and writing a PreferenceStore obtained from
 * CacheFactory under a name returned by decrypt_string.decrypt. Most values are fixed strings
 * returned by decrypt_string.decrypt, and the others are read from SdkConfig and AdSdkManager.
 */
package com.bytedance.sdk.openadsdk.core.net;

import android.content.Context;
import android.location.Address;

import com.bytedance.sdk.component.config.Listener;
import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.common.decrypt_string;

import java.util.Map;

public class SdkInfoProvider implements Listener {
    /**
     * Field initializers run in textual order, so appId must stay above store, which uses it as
     * the store name.
     */
    String appId=decrypt_string.decrypt(new int[]{58536, 219, 216, 247, 197, 221, 196, 220, 193, 247, 220, 220, 201,
            204, 198, 205, 220, 247, 203, 199, 198, 206, 193, 207});
    PreferenceStore store= CacheFactory.getStore(appId);
    private Context context;
    public SdkInfoProvider(Context context) {
        this.context=context;
    }

    @Override
    public Context getContext(){
        return context;
    }

    @Override
    public int getAppId() {
        return Integer.parseInt(decrypt_string.decrypt(new int[]{60502, 103, 101, 97, 103}));
    }

    @Override
    public int getVersionCode() {
        return SdkConfig.versionCode;
    }

    @Override
    public String getDeviceId() {
        return AdSdkManager.getInstance().getDeviceId();
    }

    @Override
    public String getString(Context context, String key, String value) {
        return store.getString(key,value);
    }
    @Override
    public void saveValues(Context context, Map<String, ?> map) {
        if(map!=null){
            try {
                for(Map.Entry<String, ?> entry:map.entrySet()){
                    Object obj=entry.getValue();
                    if(obj instanceof Integer){
                        store.put(entry.getKey(),((Integer)obj).intValue());
                    }else if(obj instanceof Long){
                        store.put(entry.getKey(),((Long) obj).longValue());
                    }else if(obj instanceof Float){
                        store.put(entry.getKey(),((Float) obj).floatValue());
                    }else if(obj instanceof Boolean){
                        store.put(entry.getKey(),((Boolean) obj).booleanValue());
                    }else if(obj instanceof String){
                        store.put(entry.getKey(),(String) obj);
                    }
                }
            }catch (Throwable e){

            }
        }
    }
    @Override
    public String[] getHosts() {
        String[] strings=new String[3];
        strings[0]= decrypt_string.decrypt(new int[]{6669, 121, 99, 110, 62, 32, 111, 103, 97, 106, 116, 35, 119, 100,
                103, 100, 104, 108, 125, 100, 35, 110, 98, 96});
        strings[1]= decrypt_string.decrypt(new int[]{63559, 51, 41, 36, 116, 106, 38, 43, 46, 52, 36, 118, 105, 61,
                46, 45, 46, 34, 38, 55, 46, 105, 36, 40, 42});
        strings[2]= decrypt_string.decrypt(new int[]{37537, 213, 207, 194, 146, 140, 192, 205, 200, 196, 194, 147, 143,
                219, 200, 203, 200, 196, 192, 209, 200, 143, 194, 206, 204});
        return strings;
    }
    @Override
    public String getChannel() {
        return decrypt_string.decrypt(new int[]{34791, 136, 151, 130, 137, 134, 131, 148, 131, 140});
    }

    @Override
    public Address getLocation(Context context) {
        return null;
    }
    @Override
    public String getAppName() {
        return decrypt_string.decrypt(new int[]{18687, 158, 145, 155, 141, 144, 150, 155});
    }
}
