/*
 * Wraps network calls behind callbacks. sendAction checks a RequestInfo and passes its url, type
 * and id to sendRequest, which fetches the url, stores the raw body in TemplateStore under that
 * type and id, then parses it as JSON for a JsonCallback. requestJson fetches and parses JSON for
 * an ErrorJsonCallback, which receives a status code and message on error. sendAdRequest builds a
 * StatsRecord from an ad and extra fields, asks the app's ad manager to load ads, and reports the
 * outcome through an AdListCallback.
 */
package com.bytedance.sdk.openadsdk.core.net;

import android.text.TextUtils;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.component.lb.network.BaseRequest;
import com.bytedance.sdk.component.lb.network.UrlRequest;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdRequestManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdResponse;
import com.bytedance.sdk.openadsdk.core.config.ReportRecord;
import com.bytedance.sdk.openadsdk.core.config.StatsRecord;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateStore;
import com.bytedance.sdk.openadsdk.core.ugeno.template.RequestInfo;
import com.bytedance.sdk.openadsdk.core.volume.AdListCallback;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequests {
    /**
     * A null requestInfo fails at once on the calling thread, with no network call.
     */
    public static void sendAction(RequestInfo requestInfo, final JsonCallback callback) {
        if(requestInfo==null){
            if(callback!=null){
                callback.onFailure();
            }
            return;
        }
        sendRequest(requestInfo.getUrl(),requestInfo.getType(),requestInfo.getId(),callback);
    }
    public static void sendRequest(String url, final String tyep, final String id,final JsonCallback callback) {
        if(TextUtils.isEmpty(url)){
            if(callback!=null){
                callback.onFailure();
            }
            return;
        }
        // The call is asynchronous: callbacks arrive later from the network client, not before
        // this method returns.
        UrlRequest request= NetClientHolder.getInstance().getNetClient().getRequestApi();
        request.setUrl(url);
        request.enqueue(new NetCallback() {
            @Override
            public void onResponse(BaseRequest baseRequest, NetResponse response) {
                // A null response ends here without calling onSuccess or onFailure, so the caller
                // gets no result.
                if(response==null){
                    return;
                }
                if(response.isSuccess()){
                    String str=response.getBody();
                    // The body is stored before parsing, so it is cached even when it is not valid
                    // JSON or when no callback was given.
                    TemplateStore.getInstance().put(tyep,id,str);
                    if(callback!=null){
                        try {
                            JSONObject result = new JSONObject(str);
                            callback.onSuccess(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure();
                        }
                    }
                }else{
                    if(callback!=null){
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                if(callback!=null){
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Calls the callback with onResult(false, null, false) for a missing ad or an empty web title.
     * An exception thrown inside the try, such as from json.put, is only logged, and the callback
     * is not called.
     */
    public static void sendAdRequest(final AdData ad, JSONObject extra ,final AdListCallback callback, AdCacheEntry videoModel){
        if(callback==null){
            return;
        }
        try{
            if(ad==null|| TextUtils.isEmpty(ad.getWebTitle())){
                callback.onResult(false,null,false);
                return;
            }
            final int type= DeviceStatusUtils.getAdType(ad);

            // The ad's own cache entry takes priority over the videoModel argument whenever it is
            // non-null.
            AdCacheEntry vm= ad.getCacheEntry();
            if(vm!=null){
                videoModel=vm;
            }
            //统计参数
            StatsRecord stats=new StatsRecord();
            stats.eventCount=2;
            if(AdConfig2.getTemplateInfo(ad)!=null){
                stats.version=2;
            }

            JSONObject json=ad.getAdExtraJson();
            if(json==null){
                json=new JSONObject();
            }
            // Extra entries are copied last, so a key present in both objects ends up with the
            // value from extra.
            if(extra!=null){
                Iterator<String> iterator=extra.keys();
                while(iterator.hasNext()){
                    String key=iterator.next();
                    json.put(key,extra.opt(key));
                }
            }
            stats.extraData=json;

            AppContext.getAdManager().loadAd(videoModel, stats, type, new AdRequestManager.AdLoadCallback() {
                @Override
                public void onError(int i, String s, ReportRecord record) {
                    callback.onResult(false,null,false);
                    // The error code from the loader is recorded on the report before it is sent.
                    record.setCode(i);
                    ReportRecord.reportEvent(record);
                }

                @Override
                public void onSuccess(AdResponse adResponse, ReportRecord record) {
                    // An empty or missing ad list counts as a failure and is reported with code
                    // -3.
                    if(adResponse.getAdList()==null||adResponse.getAdList().isEmpty()){
                        callback.onResult(false,null,false);
                        record.setCode(-3);
                        ReportRecord.reportEvent(record);
                    }else{
                        callback.onResult(true,adResponse.getAdList(),false);
                    }
                }
            });
        }catch (Exception e){
            Logger.debug(decrypt_string.decrypt(new int[]{29197, 93, 108, 106, 104, 67, 104, 121, 88, 121, 100, 97,
                    126}), decrypt_string.decrypt(new int[]{44609, 38, 36, 53, 97, 32, 37, 50, 97, 36, 51, 51, 46,
                    51}), e);
        }
    }

    /**
     * The url is not checked for emptiness here, unlike sendRequest.
     */
    public static void requestJson(String url,final ErrorJsonCallback callback){
        UrlRequest request= NetClientHolder.getInstance().getNetClient().getRequestApi();
        request.setUrl(url);
        request.enqueue(new NetCallback() {
            @Override
            public void onResponse(BaseRequest baseRequest, NetResponse response) {
                if(response!=null&&response.isSuccess()){
                    String str=response.getBody();
                    // If the body is not valid JSON the exception is only printed and neither
                    // callback method runs.
                    try {
                        JSONObject result = new JSONObject(str);
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // A null response calls neither method, so the caller gets no result.
                    if(callback!=null&&response!=null){
                        callback.onError(response.getCode(),response.getMessage());
                    }
                }

            }
            @Override
            public void onFailure(BaseRequest request, IOException e) {
                if(callback!=null){
                    // Transport failures use the fixed code 601 with the exception's message.
                    callback.onError(601,e.getMessage());
                }
            }
        });
    }

    public interface JsonCallback{
        void onSuccess(JSONObject result);
        void onFailure();
    }

    public interface ErrorJsonCallback{
        void onSuccess(JSONObject result);
        void onError(int i,String s);
    }
}
