/*
 * Declares every operation a union SDK client carries out. IClientPolicy builds a degraded and a
 * full implementation of it, and SdkCall.call hands named calls to the proxy client's doCall.
 * Every method except getVersion returns nothing, so outcomes reach the game through the callbacks
 * or handlers passed in.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/**
 * What a union SDK client does: the open API's calls as the loaded client carries them out.
 */
public interface ISdkClient {
    /**
     * Takes two callbacks, an SdkInitCallback and an InitCallback, and string config pairs besides
     * the app id.
     */
    void initSdk(Context context, String appId, Map<String, String> configInfo, SdkInitCallback callback, InitCallback initCallback);

    void onPrivacyAgreed(Context context);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void login(Activity activity);

    void exit(Activity activity, VivoExitCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    /**
     * One success flag covers every trans number in the list.
     */
    void reportOrderComplete(List<String> transNoList, boolean isSuccess);

    void queryOrderResult(String transNo);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void requestCommunityInfo(VivoCommunityCallback communityCallback);

    void jumpTo(VivoConstants.JumpType type);

    void jumpGameCenter(Activity activity);

    void registerLoginInfo(Activity activity, String userName, String uid, String orderName, String orderId);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void sendCommand(Context context, String cmd, String param, VivoCallback callback);

    void gameVibrate(int duration);

    void cancelVibrate();

    void queryVibrateStatus(VibrateStatusCallback callback);

    void showCoolLight(int mainViewId);

    /**
     * Takes the callback first, and its Activity parameter is named context.
     */
    void doAuthentication(AuthenticCallback callback, Activity context, String appId);

    void getChannelInfo(ChannelInfoCallback callback);

    /**
     * The SdkCall carries the call name, context, string parameters and an SdkCallback, whose
     * onSdkResult receives the result as a string map.
     */
    void doCall(SdkCall call);

    /**
     * The only method here that returns a value instead of answering through a callback.
     */
    String getVersion();

    void reset();

    void onCrash(Throwable throwable);
}
