package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.step.AccountVerifyStep;
import com.vivo.sdkplugin.step.LoginCheckStep;
import com.vivo.sdkplugin.step.PayParamCheckStep;
import com.vivo.sdkplugin.step.StepSession;
import com.vivo.unionsdk.auth.AuthVerifier;
import com.vivo.unionsdk.open.AuthenticCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One verify (AuthVerifier) of the game's order: the login check, the pay parameter check and the
 * account verify run in turn; when all pass the verify succeeds.
 */
public class PluginContext2 extends StepSession {

    private final AuthenticCallback verifyCallback;
    private final Activity activity;
    private final String appId;
    private final String orderId;
    private final String account;
    private final String orderDate;

    private PluginContext2(AuthenticCallback callback, Activity activity, String appId, String orderId, String account) {
        this.verifyCallback = callback;
        this.activity = activity;
        this.appId = appId;
        this.orderId = orderId;
        this.account = account;
        this.orderDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        addStep(new LoginCheckStep());
        addStep(new PayParamCheckStep());
        addStep(new AccountVerifyStep());
    }

    /**
     * A verify for the app (clientParam is its app id) with the order token, the account and the
     * app key.
     */
    public static PluginContext2 create(AuthenticCallback callback, Activity activity, String clientParam, String token, String account, String appKey) {
        return new PluginContext2(callback, activity, clientParam, token, account);
    }

    /** Starts the chain. */
    public void send() {
        proceed();
    }

    @Override
    protected void onAllPassed() {
        AuthVerifier.getInstance().notifySuccess();
    }

    public AuthenticCallback getVerifyCallback() {
        return verifyCallback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAccount() {
        return account;
    }

    public String getOrderDate() {
        return orderDate;
    }
}
