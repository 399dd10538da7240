/*
 * Opens a landing activity or a URL for an ad, as a singleton. If isOpenWebPage is set, it only
 * logs and returns. For interaction type 2, openUrl fires a view intent for url and the result
 * goes straight to the request callback. Otherwise it builds an intent for the activity class
 * picked by activityType. The extras hold the merged param and callBack entries plus ad info, and
 * the outcome is reported from the start callback. The caller's param map is changed in place.
 */
package com.bytedance.sdk.openadsdk.core.lb.endcard.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.router.annotation.InjectField;
import com.bytedance.sdk.component.router.annotation.Injectable;
import com.bytedance.sdk.component.router.core.ResultCallback;
import com.bytedance.sdk.component.router.core.handler.ActionHandler;
import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.common.decrypt_string;

import java.util.Map;

/**
 * 打开网页或者落地页
 */
@Injectable(scope = "SINGLETON")
public class OpenUrlAction implements ActionHandler {

    @InjectField(name = "activity_type")
    private int activityType;

    @InjectField(name = "material_meta")
    private AdData materialMeta;

    @InjectField(name = "url")
    private String url;

    @InjectField(name = "is_open_web_page")
    private boolean isOpenWebPage;

    @InjectField(name = "interaction_type")
    private int interactionType;

    @InjectField(name = "context")
    private Context context;

    @Override
    public boolean handle(Map<String, Object> param, Map<String, Object> callBack, ResultCallback request) {

        LogUtils.info(decrypt_string.decrypt(new int[]{65427, 198, 208, 251, 242, 250, 253, 204, 223, 195}), decrypt_string.decrypt(new int[]{22246, 170, 135, 136, 130, 143, 136, 129, 182, 135, 129, 131, 167, 133, 146, 143, 137, 136, 198, 135, 133, 146, 198, 149, 146, 135, 148, 146}));
        // This branch returns true without calling request, so the caller gets neither onSuccess
        // nor onFailure.
        if (isOpenWebPage) {
            LogUtils.warn(decrypt_string.decrypt(new int[]{65427, 198, 208, 251, 242, 250, 253, 204, 223, 195}), decrypt_string.decrypt(new int[]{13719, 250, 222, 228, 216, 231, 242, 249, 192, 242, 245, 199, 246, 240, 242, 183, 170, 183, 227, 229, 226, 242}));
            return true;
        }
        if (interactionType == 2) {
            // The return value mirrors what was reported: true with onSuccess, false with
            // onFailure.
            boolean suc = openUrl();
            if (suc) {
                request.onSuccess(callBack);
            } else {
                request.onFailure(callBack);
            }
            return suc;
        }
        Intent intent = new Intent(context,
                DeviceStatusUtils.getActivityClass(activityType));
        // A non-Activity context cannot start an activity in its own task, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(decrypt_string.decrypt(new int[]{24352, 73, 83, 127, 79, 85, 84, 69, 82, 127, 67, 76, 73, 67, 75}), true);
        // A null param fails here, after the intent has been built; that intent is then dropped.
        if (param == null) {
            LogUtils.warn(decrypt_string.decrypt(new int[]{65427, 198, 208, 251, 242, 250, 253, 204, 223, 195}), decrypt_string.decrypt(new int[]{60136, 152, 137, 154, 137, 133, 200, 213, 213, 200, 134, 157, 132, 132}));
            request.onFailure(callBack);
            return false;
        }
        // Entries from callBack overwrite same-named keys in param. Two keys are then removed so
        // they are not copied as extras.
        param.putAll(callBack);
        param.remove(decrypt_string.decrypt(new int[]{46528, 163, 175, 174, 180, 165, 184, 180}));
        param.remove(decrypt_string.decrypt(new int[]{61537, 0, 2, 21, 8, 23, 8, 21, 24, 62, 21, 24, 17, 4}));
        String key = decrypt_string.decrypt(new int[]{50586, 233, 245, 239, 232, 249, 255});
        // remove both reads the value and takes it out of param. This keeps it out of the
        // string-copy loop below, so it is stored only as an int.
        Object extraValue = param.remove(key);
        // Runs before the copy loop, so anything it puts into param becomes a string extra too.
        DeviceStatusUtils.putAdInfo(param, materialMeta);

        boolean isEmptyValue = extraValue == null || TextUtils.isEmpty(extraValue.toString());
        int parsedValue = -1;

        // Example: "3" parses to 3. A null or empty value, or an unparsable one such as "abc",
        // leaves parsedValue at -1.
        if (!isEmptyValue) {
            try {
                parsedValue = Integer.parseInt(extraValue.toString());
            } catch (Exception ignored) {
            }
        }
        // This extra is always an int, and -1 marks a missing or bad value.
        intent.putExtra(key, parsedValue);
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            Object v = entry.getValue();
            if (v == null) {
                continue;
            }
            // Every non-null value becomes its toString, so numbers and booleans arrive as string
            // extras; null values are skipped.
            intent.putExtra(entry.getKey(), entry.getValue().toString());
        }
        ActivityUtils.startActivity(context, intent, new ActivityUtils.StartCallback() {
            @Override
            public void onSuccess() {
                request.onSuccess(callBack);
                // The flag is put into callBack only after request.onSuccess has already received
                // that map.
                callBack.put(decrypt_string.decrypt(new int[]{29304, 17, 11, 39, 23, 8, 29, 22, 39, 15, 29, 26, 39, 8, 25, 31, 29}), true);
            }

            @Override
            public void onFailure(Throwable e) {
                request.onFailure(callBack);
            }
        });
        // Returns true once the start is attempted; a failed launch is reported only through
        // request.onFailure.
        return true;
    }

    /**
     * 用 url 构建 Intent 并启动
     */
    private boolean openUrl() {
        // Returns false without building an intent when url fails the network utility's check.
        if (!NetworkUtils.isValidUrl(url)) {
            return false;
        }
        final Intent intent = new Intent(decrypt_string.decrypt(new int[]{61675, 138, 133, 143, 153, 132, 130, 143, 197, 130, 133, 159, 142, 133, 159, 197, 138, 136, 159, 130, 132, 133, 197, 189, 162, 174, 188}));
        try {
            intent.setData(Uri.parse(url));
        } catch (Exception e) {
            // A parse exception on the URL also yields false.
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The null callback means a failed launch is not seen here, and true is still returned.
        ActivityUtils.startActivity(context, intent, null);
        return true;
    }

}
