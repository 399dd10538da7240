/*
 * Implements the client API by forwarding nearly every call to the shared SdkManager singleton,
 * often under a different method name: login opens the user center, payForGame calls pay2, and
 * payV2 calls pay3. initSdk runs the base-class initialization first and then checks the inherited
 * skipInit flag, initializing SdkManager only when it is false. registerOrderResultEventHandler
 * uses the same guard. The other methods forward without it, and fillRealNameInfo is an empty
 * deprecated stub.
 */
package com.vivo.unionsdk.client.impl;

import android.app.Activity;
import android.content.Context;

import com.common.decrypt_string;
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
import com.vivo.unionsdk.auth.SdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

public class DelegatingSdk extends BaseSdkClient {

    /**
     * The base initialization runs before skipInit is read. When skipped, only a debug log is
     * written and SdkManager is never initialized. Otherwise SdkManager receives the inherited
     * this.configInfo rather than the configInfo argument, with the boolean set to false.
     */
    @Override
    public void initSdk(Context context, String appId, Map<String, String> configInfo, SdkInitCallback callback, InitCallback initCallback) {
        super.initSdk(context, appId, configInfo, callback, initCallback);
        if (skipInit) {
            LOG.d(decrypt_string.decrypt(new int[]{43682, 224, 195, 209, 199, 225, 206, 203, 199, 204, 214}), decrypt_string.decrypt(new int[]{21370, 19, 29, 20, 21, 8, 31, 90, 19, 20, 19, 14, 90, 28, 21, 8, 90, 21, 14, 18, 31, 8, 90, 10, 8, 21, 25, 31, 9, 9}));
        } else {
            SdkManager.getInstance().initSdk(context, appId, false, this.configInfo);
        }
    }

    /**
     * No login flow is started here; the call opens the user center through SdkManager.
     */
    @Override
    public void login(Activity activity) {
        SdkManager.getInstance().jumpToUserCenter(activity);
    }

    /**
     * The handler reaches SdkManager only when skipInit is false. Otherwise the call does nothing
     * and the handler is dropped.
     */
    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        if (skipInit) {
        } else {
            SdkManager.getInstance().init2(context, handler);
        }
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        SdkManager.getInstance().checkSecretary(context, handler);
    }

    /**
     * Each payment entry point maps to a separate SdkManager method: payForGame to pay2, payV2 to
     * pay3, payNowV2 to payWithMode with payType passed through unchanged, and payWithhold to
     * payWithWithhold.
     */
    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        SdkManager.getInstance().pay2(activity, payInfo, callback);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        SdkManager.getInstance().pay3(activity, payInfo, callback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType) {
        SdkManager.getInstance().payWithMode(activity, payInfo, callback, payType);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback) {
        SdkManager.getInstance().signPay(activity, payInfo, callback);
    }

    @Override
    public void registerLoginInfo(Activity activity, String orderNumber, String vivoSignature, String accessKey, String headImgUrl) {
        SdkManager.getInstance().registerLogin(activity, orderNumber, vivoSignature, accessKey, headImgUrl);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        SdkManager.getInstance().payWithWithhold(activity, payInfo, callback);
    }

    @Override
    public void sendCommand(Context context, String method, String params, VivoCallback callback) {
        SdkManager.getInstance().requestUnionCommand(context, method, params, callback);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType type) {
        SdkManager.getInstance().openJumpTarget(type);
    }

    /**
     * Only the transaction list is handed to reportMissOrders; the boolean parameter is not passed
     * on.
     */
    @Override
    public void reportOrderComplete(List<String> transNoList, boolean result) {
        SdkManager.getInstance().reportMissOrders(transNoList);
    }

    /**
     * A single transaction number is routed to startPluginRequest.
     */
    @Override
    public void queryOrderResult(String transNo) {
        SdkManager.getInstance().startPluginRequest(transNo);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        SdkManager.getInstance().addAccountCallback(activity, callback);
    }

    @Override
    public void showCoolLight(int ctrl) {
        SdkManager.getInstance().showCoolLight(ctrl);
    }

    /**
     * Deprecated and empty: the callback is never invoked.
     */
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        SdkManager.getInstance().reportRoleInfo(roleInfo);
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        SdkManager.getInstance().getRealNameInfo(activity, callback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        SdkManager.getInstance().recharge(activity, rechargeInfo, callback);
    }

    @Override
    public void gameVibrate(int count) {
        SdkManager.getInstance().startGameVibrate(count);
    }

    @Override
    public void cancelVibrate() {
        SdkManager.getInstance().cancelGameVibrate();
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        SdkManager.getInstance().queryVibrateStatus(callback);
    }

    /**
     * reset only asks SdkManager to release the context it holds.
     */
    @Override
    public void reset() {
        SdkManager.getInstance().releaseContext();
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback communityCallback) {
        SdkManager.getInstance().requestCommunity(communityCallback);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback callback) {
        SdkManager.getInstance().requestExit(activity, callback);
    }
}
