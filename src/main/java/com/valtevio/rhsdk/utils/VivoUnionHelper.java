package com.valtevio.rhsdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDSDK;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

/**
 * The channel SDK's helpers around the vivo union SDK: the missed-order query after login and the
 * anti-addiction tip.
 */
public class VivoUnionHelper {

    /**
     * Asks for the user's paid but undelivered orders. They are only logged here: delivering and
     * completing them is the game's server's business, so none is marked complete.
     */
    public static void queryMissOrderResult(String openId) {
        VivoUnionSDK.registerOrderResultEventHandler(YDSDK.getInstance().getContext(), new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> orderResultInfos) {
                if (orderResultInfos == null) {
                    return;
                }
                for (OrderResultInfo info : orderResultInfos) {
                    YDLogger.getInstance().w("missed order " + info);
                }
            }
        });
        VivoUnionSDK.queryMissOrderResult(openId);
    }

    /**
     * Shows the anti-addiction tip (the string resource yd_anti_addiction_tips); skipped tells the
     * channel login was skipped, which gets the tip for guests (yd_anti_addiction_tips_guest).
     */
    public static void toastAntiTips(Context context, boolean skipped) {
        if (context == null) {
            return;
        }
        int id = ResourceHelper.getIdentifier(context, skipped ? "yd_anti_addiction_tips_guest" : "yd_anti_addiction_tips", "string");
        if (id != 0) {
            Toast.makeText(context, context.getString(id), Toast.LENGTH_LONG).show();
        }
    }
}
