/*
 * Connects the MdidSdkHelper identifier SDK to one AppIdsUpdater callback given at construction.
 * getDeviceIds starts the SDK with this object as its IIdentifierListener. If InitSdk returns one
 * of five listed codes, the callback immediately receives a fixed fallback string. OnSupport,
 * which the SDK invokes as listener, packs the support flag and the supplier's OAID into a JSON
 * string for the callback, or sends the fallback when no supplier is given.
 */
package com.valtevio.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import org.json.JSONException;
import org.json.JSONObject;

public class MiitHelper implements IIdentifierListener {
    public interface AppIdsUpdater {
        void OnIdsAvalid(String Oaid);
    }
    public static final String TAG = "OaidSDK";

    /**
     * Set only in the constructor; getDeviceIds and the null-supplier path in OnSupport call it
     * without a null check, so it must be non-null.
     */
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }
    public void getDeviceIds(Context cxt) {
        String tag = com.common.decrypt_string.decrypt(new int[]{8355,236,194,202,199,240,231,232});
        Log.d(tag, com.common.decrypt_string.decrypt(new int[]{13009,156,184,184,165,153,180,189,161,180,163,241,252,252,239,241,182,180,165,149,180,167,184,178,180,152,181,162})   );
        System.currentTimeMillis();
        // InitSdk registers this object as the listener, with true as its second argument, and
        // returns a status code tested below.
        int err = CallFromReflect(cxt);
        System.currentTimeMillis();
        // Fallback value handed to the callback for each listed code.
        String oaidStr=com.common.decrypt_string.decrypt(new int[]{36823});
        // known init error codes are reported to the listener right away
        if(err == 1008612)
        {
            _listener.OnIdsAvalid(oaidStr);
        } else if(err == 1008613)
        {
            _listener.OnIdsAvalid(oaidStr);
        }else if(err == 1008611)
        {
            _listener.OnIdsAvalid(oaidStr);
        }
        else if(err == 1008614)
        {
            _listener.OnIdsAvalid(oaidStr);
        }
        else if(err == 1008615)
        {
            _listener.OnIdsAvalid(oaidStr);
        }

        // The code is logged whatever its value; for codes outside the list, this method never
        // calls the callback.
        Log.d(tag, com.common.decrypt_string.decrypt(new int[]{21088,18,5,20,21,18,14,64,22,1,12,21,5,90,64})  +err );
    }



    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int DirectCall(Context cxt){
        return 0;
    }

    /**
     * 数据返回：把结果以JSON形式交给监听器
     * @param b 查询结果标志
     * @param idSupplier 数据
     */
    @Override
    public void OnSupport(boolean b, IdSupplier idSupplier) {
        String message = com.common.decrypt_string.decrypt(new int[]{28021,58,27,38,0,5,5,26,7,1,89,28,6,38,0,5,5,26,7,1,79}) + b + com.common.decrypt_string.decrypt(new int[]{41323,71,52,24,30,27,27,7,2,14,25,81}) + idSupplier;
        String tag = com.common.decrypt_string.decrypt(new int[]{29285,42,4,12,1,54,33,46});
        Log.d(tag, message);
        // Value sent to the callback when no supplier arrives or the JSON cannot be built.
        String failValue = com.common.decrypt_string.decrypt(new int[]{22880});

        String oaid;
        if(idSupplier == null)
        {
            Log.w(tag, com.common.decrypt_string.decrypt(new int[]{42952,167,166,155,189,184,184,167,186,188,242,232,187,189,184,184,164,161,173,186,232,161,187,232,166,189,164,164}) );
            _listener.OnIdsAvalid(failValue);
            return;
        }
        String supplierOaid = idSupplier.getOAID();

        // The JSON holds the support flag and the OAID under two fixed keys.
        JSONObject object=new JSONObject();

        try {
            String supportValue=com.common.decrypt_string.decrypt(new int[]{16870,149,147,150,150,137,148,146});
            object.put( supportValue,b)  ;
            String oaidValue=com.common.decrypt_string.decrypt(new int[]{29022,17,31,23,26});

            object.put(oaidValue,supplierOaid);
        }catch (JSONException ex){
            _listener.OnIdsAvalid(failValue);
            ex.printStackTrace();
        }
        // Reached even after a JSONException, so the callback then gets the fallback value and
        // then this JSON with whatever fields were stored.
        oaid= object.toString();
        String oaiLog=com.common.decrypt_string.decrypt(new int[]{15758,195,231,231,250,198,235,226,254,235,252,209,231,234,253,250,235,246,250,180});
        Log.d(tag, oaiLog+oaid);
        if(_listener!=null) {
            _listener.OnIdsAvalid(oaid);
        }
    }


}
