/*
 * Keeps one shared instance that starts the imported metasec library and passes calls on to its
 * client. init builds the instance once. The constructor turns the start config into a report code
 * and then runs initMetaSec. That method gives the library an id, the app key, a payload and the
 * report code, and registers an observer that stores each token it receives. It then creates the
 * client. ready is true only if all of that finished without throwing, and every public instance
 * method returns early, or returns an empty map, when it is false. getInstance returns null until
 * init has run.
 */
package com.bytedance.sdk.openadsdk.token;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.d_2;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.m.f.z.TokenStartConfig;
import com.common.decrypt_string;
import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;
import com.volcengine.mobsecBiz.metasec.ml.f;
import com.volcengine.mobsecBiz.metasec.ml.z;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TokenManager {
    /**
     * volatile is needed for the double-checked locking in init, so other threads never see a
     * partly built instance.
     */
    private static volatile TokenManager instance;
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private volatile boolean ready;
    private volatile String customValue;
    /**
     * The default 99999 stays when config is null or when every check passes. It must be set
     * before initMetaSec runs, because the builder reads it.
     */
    private volatile int reportCode = 99999;
    private final String appKey;
    /**
     * The token starts empty; the observer overwrites it and getCachedToken refills it.
     */
    private static volatile String cachedToken = "";
    private f metaSecClient;

    private TokenManager(String appKey, TokenStartConfig config){
        if(config != null){
            // Any false among z(), it() and ci() gives 290. If all three pass but f() is false,
            // the result is 810.
            if(!(config.z()&&config.it()&&config.ci())) {
                reportCode = 290;
            }else if(!config.f()){
                reportCode = 810;
            }

            // This check runs after the others, so it can turn an 810 into 290. For example,
            // config.f() false gives 810, but SdkConfig.versionCode >= 4600 with ln() false then sets 290.
            if(SdkConfig.versionCode>=4600&&!config.ln()){
                reportCode = 290;
            }
        }

        // customValue is still null when it is passed to the builder in initMetaSec, so the first
        // start carries no custom value.
        customValue = null;
        this.appKey = appKey;
        // ready is assigned last because initMetaSec reads appKey and reportCode, both set above.
        ready = initMetaSec();
    }

    /**
     * Only the first call's arguments take effect. For example, init("a", c1) followed by
     * init("b", c2) returns the instance built with "a".
     */
    public static TokenManager init(String appKey, TokenStartConfig config) {
        if (instance == null) {
            synchronized(TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager(appKey, config);
                }
            }
        }
        return instance;
    }

    public static TokenManager getInstance() {
        return instance;
    }

    private boolean initMetaSec(){
        String sdkId = decrypt_string.decrypt(new int[]{8615, 150, 148, 144, 150});
        try{
            Context context = AppContext.getContext();
            String payload = decrypt_string.decrypt(
                    new int[]{
                            10854, 50, 46, 63, 32, 0, 14, 2, 87, 80, 81, 63, 73, 35, 18, 12, 73, 44, 32, 47, 77, 41, 63, 14, 33, 8, 39, 21, 47, 14, 37, 16, 47, 62, 45, 55, 4, 4, 45, 19, 21, 10, 0, 52, 43, 41, 80, 62, 55, 11, 37, 19, 60, 47, 11, 23, 41, 31, 10, 12, 31, 32, 80, 2, 55, 95, 86, 86, 46, 31, 94, 3, 5, 55, 28, 51, 5, 46, 19, 81, 84, 13, 21, 81, 62, 16, 16, 8, 5, 23, 18, 81, 36, 60, 12, 0, 82, 48, 53, 18, 14, 73, 41, 28, 60, 4, 44, 10, 34, 44, 23, 18, 7, 31, 31, 84, 10, 5, 4, 83, 11, 23, 37, 55, 51, 28, 35, 83, 0, 47, 16, 32, 62, 39, 60, 13, 31, 30, 10, 77, 53, 52, 28, 33, 8, 28, 51, 9, 12, 36, 5, 31, 23, 47, 50, 60, 85, 4, 33, 52, 16, 18, 3, 43, 15, 77, 23, 19, 73, 87, 83, 9, 45, 43, 85, 36, 49, 63, 86, 47, 34, 44, 95, 52, 31, 83, 32, 51, 33, 0, 28, 18, 77, 32, 31, 37, 23, 16, 60, 47, 94, 54, 32, 55, 40, 39, 28, 16, 60, 62, 5, 49, 46, 10, 44, 9, 52, 62, 31, 2, 60, 51, 12, 51, 4, 18, 35, 31, 73, 39, 32, 51, 16, 19, 21, 47, 41, 87, 46, 34, 30});

            com.volcengine.mobsecBiz.metasec.ml.u.u_2 builder = new com.volcengine.mobsecBiz.metasec.ml.u.u_2(sdkId, appKey, payload,  reportCode);

            // The cached token is replaced even with an empty value, but only a non-empty token is
            // written to TokenStore.
            builder.u(new PglITokenObserver() {
                @Override
                public void onTokenLoaded(String token) {
                    cachedToken=token;
                    if(!TextUtils.isEmpty(token)) {
                        com.bytedance.sdk.openadsdk.core.z.TokenStore.u().ey(token);
                    }
                }
            });

            if(!d_2.it().x()){
                builder.u(decrypt_string.decrypt(new int[]{54002, 153, 161, 195}), decrypt_string.decrypt(new int[]{17283, 178}));
            }

            // If this chain, the z.f call or ensureClient throws, the Throwable is logged and
            // false is returned, which leaves ready false for good.
            z.u(context, builder.u(customValue).u(1).u());
            z.f(sdkId);
            ensureClient();
            return true;
        } catch(Throwable e) {
            Logger.w(decrypt_string.decrypt(new int[]{49725, 112, 110, 110, 89, 86, 116, 80, 77, 81}),
                decrypt_string.decrypt(new int[]{9771, 74, 91, 91, 66, 79, 11, 92177, 89169, 121127, 95286, 98272, 95549, 98074, 109326, 121130}), e);
        }
        return false;
    }

    private void ensureClient() {
        if(metaSecClient==null){
            // The client may stay null if z.u returns null; that is why callers check it again
            // after calling this method.
            metaSecClient = z.u(decrypt_string.decrypt(new int[]{54763, 218, 216, 220, 218}));
        }
    }

    /**
     * Empty values and repeats are ignored. For example, setting "x" twice forwards "x" only once,
     * and customValue changes only when the value is forwarded.
     */
    public void setCustomValue(String value){
        if(!ready) return;

        ensureClient();
        if(TextUtils.isEmpty(value)||value.equals(customValue)||metaSecClient==null) return;
        customValue = value;
        metaSecClient.f(customValue);
    }

    public void setSession(String session){
        if(!ready) return;

        ensureClient();
        // Unlike setCustomValue, the session is forwarded without any empty or repeat check.
        if(metaSecClient==null) return;
        metaSecClient.u(session);
    }

    /**
     * This works without an instance. When the cache is empty it reads TokenStore once and keeps
     * that result, which may itself be empty.
     */
    public static String getCachedToken() {
        if(TextUtils.isEmpty(cachedToken)){
            cachedToken = com.bytedance.sdk.openadsdk.core.z.TokenStore.u().q();
        }
        return cachedToken;
    }

    public Map<String, String> signRequest(String reqPostContent, byte[] bodyBytes){
        // A new HashMap is returned whenever signing cannot happen, so callers always get a
        // non-null map.
        if(!ready) return new HashMap<>();

        ensureClient();
        if(metaSecClient!=null){
            return metaSecClient.u(reqPostContent, bodyBytes);
        }

        return new HashMap<>();
    }

}
