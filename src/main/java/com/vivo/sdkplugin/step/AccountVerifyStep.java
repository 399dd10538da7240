/*
 * Sends the session's app id, order id, account and order date, along with the host package name,
 * to SdkManager.sendPluginCommand. The listener then decides how the StepSession continues. Code 0
 * calls proceed, and -500 opens a client activity through JumpUtils. Any other code goes to the
 * verify callback's verifyFailed. The session must be a PluginContext2, because the cast throws
 * ClassCastException otherwise.
 */
package com.vivo.sdkplugin.step;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.sdkplugin.PluginContext2;
import com.vivo.sdkplugin.command.PayResultListener;
import com.vivo.sdkplugin.report.ReportInfo;
import com.vivo.unionsdk.auth.SdkManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class AccountVerifyStep implements Step {
    @Override
    public void execute(final StepSession context) {
        LOG.d(decrypt_string.decrypt(new int[]{37944, 121, 77, 76, 80, 93, 86, 76, 81, 91, 22, 127, 89, 85, 93, 104, 89, 65, 113, 86, 76, 93, 74, 91, 93, 72, 76, 87, 74}), decrypt_string.decrypt(new int[]{33069, 106, 76, 64, 72, 125, 76, 84, 100, 67, 89, 72, 95, 78, 72, 93, 89, 66, 95, 13, 94, 89, 76, 95, 89, 13, 12}));

        final PluginContext2 pluginContext = (PluginContext2) context;//将上下文转换成插件的上下文
        String packageName = pluginContext.getActivity().getPackageName();//获取当前应用的包名
        ReportInfo reportInfo = new ReportInfo();//实例化report类
        HashMap<String, String> params = new HashMap<String, String>();//把上下文中的信息放到HashMap中，方便传输
        String appId = pluginContext.getAppId();
        // The values go in as the getters return them. PayParamCheckStep rejects empty values from
        // these same getters, but this step does not check them again.
        params.put(decrypt_string.decrypt(new int[]{46691, 8, 6, 26}), appId);
        String orderId = pluginContext.getOrderId();
        params.put(decrypt_string.decrypt(new int[]{61982, 127, 110, 110, 87, 122}), orderId);
        String account = pluginContext.getAccount();
        params.put(decrypt_string.decrypt(new int[]{22215, 168, 183, 162, 169, 142, 163}), account);
        String orderDate = pluginContext.getOrderDate();
        params.put(decrypt_string.decrypt(new int[]{43859, 39, 60, 56, 54, 61}), orderDate);
        reportInfo.setParams(params);//把数据转换成reportinfo对象

        SdkManager.getInstance().sendPluginCommand(reportInfo, new PayResultListener() {
            @Override
            public void onResult(int i) {
                if(i == 0){
                    // Only this branch moves the session on; the other two end the step without
                    // calling proceed.
                    pluginContext.proceed();
                }else if(i == -500){
                    Activity activity = pluginContext.getActivity();
                    HashMap<String, String> hashMap = new HashMap<String, String>();

                    // Same shape as LoginCheckStep.openClientActivity: code 1002 plus one fixed
                    // pair, appended to a fixed base URL.
                    hashMap.put(decrypt_string.decrypt(new int[]{49653, 159, 170, 129, 140, 133, 144}), String.valueOf(1002));
                    hashMap.put(decrypt_string.decrypt(new int[]{55691, 255, 242, 251, 238}), decrypt_string.decrypt(new int[]{54281, 59}));
                    String url = decrypt_string.decrypt(new int[]{6009, 15, 16, 15, 22, 12, 23, 16, 22, 23, 67, 86, 86, 12, 23, 16, 22, 23, 87, 15, 16, 15, 22, 87, 26, 22, 20, 86, 22, 9, 28, 23, 19, 12, 20, 9});
                    url = UrlHelpers.appendParams(url, hashMap);
                    // The map is used twice: once encoded into the URL and once passed to
                    // jumpToClientActivity as a separate argument.
                    JumpUtils.jumpToClientActivity(activity, url, activity.getPackageName(), hashMap);
                }else{
                    // Any code other than 0 and -500, for example 1 or -1, reaches verifyFailed
                    // unchanged.
                    pluginContext.getVerifyCallback().verifyFailed(i);
                }
            }
        }, packageName);
    }
}
