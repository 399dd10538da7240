/*
 * Tracks missed payment orders for the host app. Order lists arrive as JSON text in
 * handleOrderList, either from the server response to requestOrderStatus or from any other caller.
 * Each list is turned into OrderResultInfo objects for the MissOrderEventHandler, and its
 * transaction numbers are stored. hasMatchingTransNo later checks other lists against those stored
 * numbers. sendCompleteOrders, reportMissedOrders and queryOrders send joined numbers or plain
 * commands outward, through CommandClient or an HTTP request via Downloader2.
 */
package com.vivo.sdkplugin.missorder;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.SdkContext;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.auth.LoginManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.net.BaseParser;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.Downloader2;
import com.vivo.unionsdk.net.ResponseInfo;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.v.ReportClient;
import com.vivo.unionsdk.v.ReportManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderManager {
    /**
     * Transaction numbers from the last non-empty order list handled; replaced as a whole by
     * setTransNos, never merged, and read by hasMatchingTransNo.
     */
    private final List<String> transNos = new ArrayList<>();
    /**
     * When null, handleOrderList ignores every order list, so nothing is stored, reported or
     * delivered.
     */
    private MissOrderEventHandler handler;
    private Context context;

    public MissOrderManager(Context context, MissOrderEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    // Joins at most the first 100 non-empty entries.
    private String joinTransNos(List<String> transNos) {
        if (transNos == null || transNos.isEmpty()) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        // Only list positions 0 to 99 are examined, and empty entries among them are skipped. A
        // list of 150 ids whose first 100 are all empty therefore yields an empty string, which
        // callers treat like null and send nothing.
        int len = Math.min(transNos.size(), 100);
        for (int i = 0; i < len; ++i) {
            if (!TextUtils.isEmpty(transNos.get(i))) {
                // The decoded delimiter goes only between kept entries, so ["a", "", "b"] yields
                // "a", delimiter, "b", with no leading or trailing delimiter.
                if (sb.length() > 0) {
                    sb.append(decrypt_string.decrypt(new int[]{10433, 189}));
                }
                sb.append(transNos.get(i));
            }
        }
        return sb.toString();
    }

    public boolean hasMatchingTransNo(List<String> transNos) {
        // An empty stored list or an empty argument means no match, without comparing anything.
        if (this.transNos.size() == 0 || transNos == null || transNos.size() == 0) {
            return false;
        }
        boolean disjoint = false;
        try {
            // True only when the two lists share at least one element; any exception from the
            // comparison is logged and counted as no match.
            disjoint = Collections.disjoint(transNos, this.transNos);
        } catch (Exception e) {
            LOG.e(decrypt_string.decrypt(new int[]{35212, 222, 233, 195, 254, 232, 233, 254, 196, 233, 224, 252, 233, 254}), decrypt_string.decrypt(new int[]{5111, 159, 150, 132, 186, 158, 143, 146, 147, 178, 155, 146, 154, 146, 153, 131, 132}), e);
            return false;
        }
        return !disjoint;
    }

    public void sendCompleteOrders(List<String> transNos) {
        String join = joinTransNos(transNos);
        // No command is built when no non-empty id falls within the first 100 positions.
        if (!TextUtils.isEmpty(join)) {
            SendCompleteOrderCommand command = new SendCompleteOrderCommand();
            command.setParams(join);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        }
    }

    public void setTransNos(List<String> transNos) {
        try {
            // A null argument keeps the previously stored numbers rather than clearing them.
            if (transNos != null) {
                this.transNos.clear();
                this.transNos.addAll(transNos);
            }
        } catch (Exception e) {
            LOG.e(decrypt_string.decrypt(new int[]{63418, 232, 223, 245, 200, 222, 223, 200, 242, 223, 214, 202, 223, 200}), decrypt_string.decrypt(new int[]{51241, 90, 76, 93, 106, 92, 91, 91, 76, 71, 93, 102, 91, 77, 76, 91, 101, 64, 90, 93}), e);
        }
    }

    public void reportMissedOrders(List<String> transNos, String imei) {
        String join = joinTransNos(transNos);
        // Nothing is sent unless at least one usable id remains after the 100-position cap.
        if (TextUtils.isEmpty(join)) {
            return;
        }
        HashMap<String, String> deviceInfos = new HashMap<>();
        ReportManager.fillDeviceIds(deviceInfos, context);

        String versionString = Helpers.formatPackageVersion(context);
        deviceInfos.put(decrypt_string.decrypt(new int[]{47172, 55, 32, 47, 18, 33, 54, 55, 45, 43, 42}), versionString);
        deviceInfos.put(decrypt_string.decrypt(new int[]{17004, 13, 28, 7, 58, 9, 30, 31, 5, 3, 2}), decrypt_string.decrypt(new int[]{35420, 61, 44, 55, 3, 56, 57, 58, 61, 41, 48, 40}));
        deviceInfos.put(decrypt_string.decrypt(new int[]{18594, 210, 195, 193, 201, 195, 197, 199, 236, 195, 207, 199}), context.getPackageName());
        deviceInfos.put(decrypt_string.decrypt(new int[]{61363, 222, 220, 215, 214, 223}), Device.getProductName());
        deviceInfos.put(decrypt_string.decrypt(new int[]{63355, 20, 9, 31, 30, 9, 53, 14, 22, 25, 30, 9}), join);
        // The display-name entry is added only when the update URL parses to a message; otherwise
        // the request simply lacks that key.
        PushMessage message = CookieHelper.parseUpdateInfo(SdkContext.updateUrl);
        if (message != null) {
            deviceInfos.put(decrypt_string.decrypt(new int[]{54174, 241, 238, 251, 240, 247, 250}), message.getDisplayName());
        }
        deviceInfos.put(decrypt_string.decrypt(new int[]{24009, 168, 185, 185, 128, 173}), imei);
        // The server reply is not used: the parser returns an empty result and both callbacks only
        // log.
        Downloader2.download(SdkContext.missOrderUrl, deviceInfos, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(ResponseInfo responseInfo) {
                LOG.d(decrypt_string.decrypt(new int[]{26543, 253, 202, 224, 221, 203, 202, 221, 231, 202, 195, 223, 202, 221}), decrypt_string.decrypt(new int[]{31555, 51, 44, 48, 55, 99, 44, 49, 39, 38, 49, 99, 37, 34, 42, 47}));
            }

            @Override
            public void onDataLoadSucceeded(DataResult dataResult) {
                LOG.d(decrypt_string.decrypt(new int[]{18876, 238, 217, 243, 206, 216, 217, 206, 244, 217, 208, 204, 217, 206}), decrypt_string.decrypt(new int[]{4389, 85, 74, 86, 81, 5, 74, 87, 65, 64, 87, 5, 86, 80, 70, 70, 64, 86, 86}));
            }
        }, new BaseParser() {
            @Override
            protected DataResult parseData(JSONObject jsonObject) {
                return new DataResult();
            }
        });
    }

    public void queryOrders() {
        QueryOrderCommand command = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
    }

    public void requestOrderStatus(String transNos, String imei) {
        HashMap<String, String> deviceInfos = new HashMap<>();
        ReportManager.fillDeviceIds(deviceInfos, context);
        String version = Helpers.formatPackageVersion(context);
        deviceInfos.put(decrypt_string.decrypt(new int[]{57864, 123, 108, 99, 94, 109, 122, 123, 97, 103, 102}), version);
        deviceInfos.put(decrypt_string.decrypt(new int[]{36824, 185, 168, 179, 142, 189, 170, 171, 177, 183, 182}), decrypt_string.decrypt(new int[]{8875, 202, 219, 192, 244, 207, 206, 205, 202, 222, 199, 223}));
        deviceInfos.put(decrypt_string.decrypt(new int[]{44249, 169, 184, 186, 178, 184, 190, 188, 151, 184, 180, 188}), context.getPackageName());
        deviceInfos.put(decrypt_string.decrypt(new int[]{32761, 148, 150, 157, 156, 149}), Device.getProductName());
        PushMessage info = LoginManager.getInstance().getPluginInfo();
        if (info != null) {
            deviceInfos.put(decrypt_string.decrypt(new int[]{16648, 103, 120, 109, 102, 97, 108}), info.getDisplayName());
        }
        deviceInfos.put(decrypt_string.decrypt(new int[]{30164, 181, 164, 164, 157, 176}), imei);
        // Unlike reportMissedOrders, this request takes its display name from the login plugin
        // info and sends no joined id list.
        Downloader2.download(SdkContext.orderStatusUrl, deviceInfos, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(ResponseInfo responseInfo) {
                LOG.d(decrypt_string.decrypt(new int[]{44635, 9, 62, 20, 41, 63, 62, 41, 19, 62, 55, 43, 62, 41}), decrypt_string.decrypt(new int[]{55290, 139, 143, 159, 136, 131, 218, 149, 136, 158, 159, 136, 218, 156, 155, 147, 150}));
            }

            @Override
            public void onDataLoadSucceeded(DataResult dataResult) {
                LOG.d(decrypt_string.decrypt(new int[]{36334, 188, 139, 161, 156, 138, 139, 156, 166, 139, 130, 158, 139, 156}), decrypt_string.decrypt(new int[]{64004, 117, 113, 97, 118, 125, 36, 107, 118, 96, 97, 118, 36, 119, 113, 103, 103, 97, 119, 119}));
            }
        }, new BaseParser() {
            @Override
            protected DataResult parseData(JSONObject jsonObject) {
                try {
                    JSONArray obj = jsonObject.getJSONArray(decrypt_string.decrypt(new int[]{57668, 32, 37, 48, 37}));
                    if (obj == null) {
                        LOG.e(decrypt_string.decrypt(new int[]{13250, 144, 167, 141, 176, 166, 167, 176, 138, 167, 174, 178, 167, 176}), decrypt_string.decrypt(new int[]{64034, 76, 77, 2, 70, 67, 86, 67, 2, 80, 71, 81, 82, 77, 76, 81, 71, 12}));
                        return null;
                    }
                    handleOrderList(obj.toString());
                    return null;
                } catch (Throwable e) {
                    // Rethrows the original Throwable unchanged; writing it as a throw expression
                    // satisfies the compiler even though sneakyThrow never returns.
                    throw sneakyThrow(e);
                }
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // T is inferred as an unchecked type at the call site, so checked exceptions pass
                // through without a throws clause.
                throw (T) thrown;
            }
        });
    }

    public void handleOrderList(String object) {
        final String TAG = decrypt_string.decrypt(new int[]{18854, 244, 195, 233, 212, 194, 195, 212, 238, 195, 202, 214, 195, 212});
        final String NETWORK_ORDER_PARAM_TRANS_NO = decrypt_string.decrypt(new int[]{31362, 237, 240, 230, 231, 240, 204, 247, 239, 224, 231, 240});
        // Returns before the handler check, so empty text never reaches the JSON parser.
        if (TextUtils.isEmpty(object)) {
            return;
        }

        if (handler != null) {
            try {
                List<OrderResultInfo> infos = new ArrayList<>();
                List<String> transNos = new ArrayList<>();
                JSONArray array = new JSONArray(object);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject obj = (JSONObject) (array.get(i));
                    OrderResultInfo.Builder builder = new OrderResultInfo.Builder();
                    // A missing field throws JSONException, which ends the whole batch: nothing is
                    // reported, stored or delivered, even for earlier elements.
                    OrderResultInfo info = builder.cpOrderNumber(obj.getString(decrypt_string.decrypt(new int[]{54457, 218, 201, 246, 203, 221, 220, 203, 247, 204, 212, 219, 220, 203}))).transNo(obj.getString(NETWORK_ORDER_PARAM_TRANS_NO)).build();
                    infos.add(info);
                    transNos.add(info.getTransNo());
                    sb.append(obj.getString(NETWORK_ORDER_PARAM_TRANS_NO));
                    // The delimiter is placed between elements only, so ids A and B give "A",
                    // delimiter, "B".
                    if (i < array.length() - 1) {
                        sb.append(decrypt_string.decrypt(new int[]{36811, 231}));
                    }
                }
                // An empty array changes nothing: no event, no stored numbers and no handler call.
                if (infos.isEmpty()) {
                    return;
                }
                ReportClient.reportEvent(context, decrypt_string.decrypt(new int[]{55491, 250, 243, 241, 250}), sb.toString());
                // Stored before the handler runs, so a hasMatchingTransNo call made during
                // processing already sees this batch.
                setTransNos(transNos);
                handler.process(infos);
            } catch (JSONException e) {
                LOG.e(TAG, e.getMessage());
            }
        }
    }
}
