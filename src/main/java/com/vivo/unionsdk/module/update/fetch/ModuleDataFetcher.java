/*
 * Requests the current module update description from a fixed server address and passes it to a
 * ResultCallback only when it is worth installing. fetchModuleList gathers device, OS, SDK,
 * network and version parameters, including the priority of the module already held in
 * ModuleStore. It then hands a parser and a listener to Downloader2.request. The parser turns the
 * response JSON into a ModuleData, and the listener drops results that are not newer than the
 * stored module, that target a blocked package, or that report no update. The callback is not
 * invoked on failure or for any dropped result.
 */
package com.vivo.unionsdk.module.update.fetch;

import android.content.Context;
import android.os.Build;

import com.common.decrypt_string;
import com.vivo.unionsdk.module.update.ModuleInfo;
import com.vivo.unionsdk.module.update.ModuleStore;
import com.vivo.unionsdk.module.update.check.model.ModuleData;
import com.vivo.unionsdk.net.BaseParser;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.Downloader2;
import com.vivo.unionsdk.net.ResponseInfo;
import com.vivo.unionsdk.v.ReportManager;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class ModuleDataFetcher {

    /**
     * Invoked only for results that pass all three filters in the success listener.
     */
    public interface ResultCallback{
        void onResult(ModuleData moduleData);
    }

    public static void fetchModuleList(Context context, ResultCallback callback) {

        HashMap<String, String> hashMap = new HashMap<>();

        String distinctId = ReportManager.getInstance(context).getDeviceId();
        hashMap.put(decrypt_string.decrypt(new int[]{52074, 28, 11, 3, 14}), distinctId);
        String productName = Device.getProductName();
        hashMap.put(decrypt_string.decrypt(new int[]{25359, 98, 96, 107, 106, 99}), productName);
        hashMap.put(decrypt_string.decrypt(new int[]{61721, 125, 124, 111, 112, 122, 124, 77, 96, 105, 124}), decrypt_string.decrypt(new int[]{20853, 5, 29, 26, 27, 16}));
        String osVersion = Build.VERSION.RELEASE;
        hashMap.put(decrypt_string.decrypt(new int[]{58813, 220, 211}), osVersion);
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        hashMap.put(decrypt_string.decrypt(new int[]{34268, 189, 170}), sdkVersion);
        String connectionType = NetworkUnit.getConnectionType(context);
        hashMap.put(decrypt_string.decrypt(new int[]{801, 79, 85}), connectionType);
        String unionVsersion = String.valueOf(4870);
        hashMap.put(decrypt_string.decrypt(new int[]{24079, 124, 107, 100, 89, 106, 125, 124, 102, 96, 97}), unionVsersion);

        ModuleInfo latest = ModuleStore.getInstance(context).getLatestModule();
        // With no stored module the priority sent is 0, so the parameter value is "0". Otherwise
        // the stored int priority is widened to long and sent as its decimal string.
        long pres = latest != null ? latest.priority : 0;
        String presVersion = String.valueOf(pres);
        hashMap.put(decrypt_string.decrypt(new int[]{8940, 154, 137, 158, 159, 133, 131, 130}), presVersion);

        DataLoadListener dataLoadListener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(ResponseInfo response) {

                // Failures are only logged. The caller's callback is not called for them, so the
                // caller gets no signal.
                LOG.e(decrypt_string.decrypt(new int[]{31644, 223, 244, 249, 255, 247, 201, 236, 251, 238, 253, 248, 249, 206, 249, 237, 233, 249, 239, 232}),
                  decrypt_string.decrypt(new int[]{10305, 34, 41, 36, 34, 42, 97, 52, 49, 38, 51, 32, 37, 36, 97, 39, 32, 40, 45, 36, 37}));
            }

            @Override
            public void onDataLoadSucceeded(DataResult result) {

                // The cast relies on the result coming from the parser below, which always returns
                // a ModuleData.
                ModuleData moduleData = (ModuleData) result;

                // Skips results that are not newer than the stored module. With a stored priority
                // of 5, a minVersion of 5 gives 5 >= 5 and stops here, while a minVersion of 6
                // goes on. With no stored module, this check always passes.
                if (latest != null && latest.priority >= moduleData.minVersion) {
                    LOG.d(decrypt_string.decrypt(new int[]{41475, 64, 107, 102, 96, 104, 86, 115, 100, 113, 98, 103, 102, 81, 102, 114, 118, 102, 112, 119}),
                      decrypt_string.decrypt(new int[]{60652, 158, 137, 157, 153, 137, 159, 152, 192, 204, 130, 131, 155, 204, 154, 137, 158, 159, 133, 131, 130, 204, 142, 133, 139, 139, 137, 158, 204, 152, 132, 141, 130, 204, 159, 137, 158, 154, 137, 158, 205}));
                    return;

                }

                // A package that ModuleStore blocks is not offered, even when the server reports
                // an update.
                if (ModuleStore.getInstance(context).isBlocked(moduleData.packageName)) {
                    LOG.d(decrypt_string.decrypt(new int[]{41475, 64, 107, 102, 96, 104, 86, 115, 100, 113, 98, 103, 102, 81, 102, 114, 118, 102, 112, 119}),
                      decrypt_string.decrypt(new int[]{24778, 184, 175, 187, 191, 175, 185, 190, 230, 234, 164, 165, 189, 234, 188, 175, 184, 185, 163, 165, 164, 234, 163, 185, 234, 184, 175, 188, 165, 161, 175, 174, 235, 234, 188, 175, 184, 185, 163, 165, 164, 234, 247, 234}) + moduleData.packageName);
                    return;
                }

                // hasUpdate is false when the response JSON was null, so such responses end in the
                // log branch.
                if (moduleData.hasUpdate) {
                    callback.onResult(moduleData);
                } else {
                    LOG.d(decrypt_string.decrypt(new int[]{41475, 64, 107, 102, 96, 104, 86, 115, 100, 113, 98, 103, 102, 81, 102, 114, 118, 102, 112, 119}),
                      decrypt_string.decrypt(new int[]{31193, 171, 188, 168, 172, 188, 170, 173, 245, 249, 183, 182, 249, 172, 169, 189, 184, 173, 188, 249, 175, 188, 171, 170, 176, 182, 183, 248}));
                }
            }
        };

        BaseParser baseParser = new BaseParser() {
            @Override
            protected DataResult parseData(JSONObject jsonObject) {

                ModuleData moduleData = new ModuleData();

                // A null JSON object yields a ModuleData with hasUpdate false and the other fields
                // left at their defaults, which the listener then logs as no update.
                if (jsonObject == null) {
                    moduleData.hasUpdate = false;
                } else {
                    // Fields are read through JsonParser under decrypted keys. minVersion is read
                    // as an int and is compared directly with ModuleInfo.priority.
                    moduleData.hasUpdate = JsonParser.getBoolean(jsonObject, decrypt_string.decrypt(new int[]{52750, 96, 107, 107, 106, 91, 126, 106, 111, 122, 107}));
                    moduleData.packageName = JsonParser.getString(jsonObject, decrypt_string.decrypt(new int[]{7429, 115, 96, 119, 118, 108, 106, 107, 75, 100, 104, 96}));
                    moduleData.minVersion = JsonParser.getInt(jsonObject, decrypt_string.decrypt(new int[]{52490, 124, 111, 120, 121, 99, 101, 100}));
                    moduleData.downloadUrl = JsonParser.getString(jsonObject, decrypt_string.decrypt(new int[]{43190, 210, 217, 193, 216, 218, 217, 215, 210, 227, 196, 218}));
                    JsonParser.getLong(jsonObject, decrypt_string.decrypt(new int[]{53141, 243, 252, 249, 240, 198, 252, 239, 240}));
                    moduleData.checksum = JsonParser.getString(jsonObject, decrypt_string.decrypt(new int[]{23460, 194, 205, 200, 193, 233, 192, 145}));
                }

                return moduleData;

            }
        };

        // The endpoint is a fixed decrypted address, and the parameters built above are sent with
        // it.
        String url = decrypt_string.decrypt(new int[]{39734, 94, 66, 66, 70, 69, 12, 25, 25, 92, 89, 95, 88, 66, 24, 64, 95, 64, 89, 24, 85, 89, 91, 24, 85, 88, 25, 84, 87, 69, 83, 25, 69, 82, 93, 99, 70, 82, 87, 66, 83, 117, 94, 83, 85, 93});
        Downloader2.request(url, hashMap, dataLoadListener, baseParser);
    }
}
