package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client.loader.SdkManager;

/**
 * The union SDK's open API. Each call goes to the client of SdkManager (through its proxy, which
 * queues the calls until the client is loaded).
 */
public class VivoUnionSDK {

    /**
     * Starts the SDK for the app id: SdkManager loads the client, which then runs the queued calls.
     */
    public static void initSdk(Context context, String appId, boolean isDebug) {
        VivoConfigInfo configInfo = new VivoConfigInfo();
        configInfo.setAppType(1);
        SdkManager.getInstance().init(context, appId, configInfo);
    }

    public static void onPrivacyAgreed(Context context) {
        SdkManager.getInstance().getProxyClient().onPrivacyAgreed(context);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        SdkManager.getInstance().getProxyClient().registerAccountCallback(activity, callback);
    }

    public static void login(Activity activity) {
        SdkManager.getInstance().getProxyClient().login(activity);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        SdkManager.getInstance().getProxyClient().exit(activity, callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        SdkManager.getInstance().getProxyClient().getRealNameInfo(activity, callback);
    }

    public static void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        SdkManager.getInstance().getProxyClient().registerOrderResultEventHandler(context, handler);
    }

    /**
     * Asks for the user's paid but undelivered orders; they come to the registered handler.
     */
    public static void queryMissOrderResult(String openId) {
        SdkManager.getInstance().getProxyClient().queryOrderResult(openId);
    }

    public static void jumpTo(VivoConstants.JumpType type) {
        SdkManager.getInstance().getProxyClient().jumpTo(type);
    }
}
