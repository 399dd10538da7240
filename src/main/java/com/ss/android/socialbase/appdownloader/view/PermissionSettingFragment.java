/*
 * Opens a system settings screen for this app so the user can change its notification permission,
 * then reports the outcome. launchSettings tries four Intent builders in a fixed order and moves
 * to the next one whenever starting an activity throws. Every attempt uses request code 1000. When
 * the user returns, onActivityResult checks the permission again and passes the result to
 * NotificationPermissionHelper.finishCallbacks. Three of the builders get a Context from
 * resolveContext and return null when it finds none, while the last builder needs no Context.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.notification.NotificationPermissionHelper;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;

/**
 * 唤起设置页，某个Intent启动失败时逐级降级到下一个
 */
public class PermissionSettingFragment extends Fragment {
    /**
     * 设置页返回结果回调
     * @param requestCode   请求码
     * @param resultCode    结果码
     * @param data          数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode, resultCode and data are ignored; the outcome comes only from the live
        // permission state, so backing out of the screen without a change still reports the
        // current value.
        super.onActivityResult(requestCode, resultCode, data);
        //再次检测权限开关
        if(NotificationPermissionHelper.areNotificationsEnabled()){
            NotificationPermissionHelper.finishCallbacks(true);
        }else {
            NotificationPermissionHelper.finishCallbacks(false);
        }
    }

    /**
     * 依次尝试各个Intent进行唤起
     */
    public void launchSettings(){
        //处理降级兼容
        try {
            // Each catch takes any Throwable and moves to the next builder. Order: app details,
            // then the manufacturer-specific screen, then the package-detail screen, then the
            // fallback action. The last call is not wrapped, so its failure reaches the caller.
            startActivityForResult(createAppDetailsIntent(), 1000);
        } catch (Throwable je) {
            try {
                startActivityForResult(createManufacturerIntent(), 1000);
            } catch (Throwable e) {
                try {
                    startActivityForResult(createPackageDetailIntent(), 1000);
                } catch (Throwable error) {
                    startActivityForResult(createFallbackIntent(), 1000);
                }
            }
        }
    }

    /**
     * Lowercases Build.MANUFACTURER and tests it against three keywords, checked in order:
     * DownloadConstants.MANUFACTURER_KEYWORD, then two encoded ones. The first match builds an
     * explicit component Intent carrying the package name as an extra. An empty manufacturer, no
     * match, or the third keyword on API N_MR1 or later falls through to a generic action Intent
     * whose data URI is an encoded prefix followed by the package name.
     */
    public Intent createManufacturerIntent(){
        Context appContext = resolveContext();
        if (appContext == null) {
            return null;
        }
        String packageName = appContext.getPackageName();
        //针对某些定制版单独处理
        if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
            String lowerCase = Build.MANUFACTURER.toLowerCase();
            // This extra key is shared by the first and third branches. The second branch uses its
            // own key.
            String packageKEY = decrypt_string.decrypt(new int[]{23531, 155, 138, 136, 128, 138, 140, 142, 165, 138, 134, 142});
            if (lowerCase.contains(DownloadConstants.MANUFACTURER_KEYWORD)) {
                Intent intent = new Intent();
                intent.putExtra(packageKEY, packageName);
                intent.setComponent(new ComponentName(
                        decrypt_string.decrypt(new int[]{56111, 76, 64, 66, 1, 76, 64, 67, 64, 93, 1, 92, 78, 73, 74, 76, 74, 65, 91, 74, 93}),
                        decrypt_string.decrypt(new int[]{11332, 39, 43, 41, 106, 39, 43, 40, 43, 54, 106, 55, 37, 34, 33, 39, 33, 42, 48, 33, 54, 106, 52, 33, 54, 41, 45, 55, 55, 45, 43, 42, 106, 20, 33, 54, 41, 45, 55, 55, 45, 43, 42, 9, 37, 42, 37, 35, 33, 54, 5, 39, 48, 45, 50, 45, 48, 61})
                        ));
                return intent;
            } else if (lowerCase.contains(decrypt_string.decrypt(new int[]{749, 155, 132, 155, 130}))) {
                Intent intent = new Intent();
                intent.putExtra(decrypt_string.decrypt(new int[]{24165, 21, 4, 6, 14, 4, 2, 0, 11, 4, 8, 0}), packageName);
                // For the second keyword the target component depends on the platform level: one
                // component from N_MR1 (API 25) onward and a different one below it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    intent.setComponent(new ComponentName(
                            decrypt_string.decrypt(new int[]{58574, 173, 161, 163, 224, 184, 167, 184, 161, 224, 190, 171, 188, 163, 167, 189, 189, 167, 161, 160, 163, 175, 160, 175, 169, 171, 188}),
                            decrypt_string.decrypt(new int[]{33303, 116, 120, 122, 57, 97, 126, 97, 120, 57, 103, 114, 101, 122, 126, 100, 100, 126, 120, 121, 122, 118, 121, 118, 112, 114, 101, 57, 118, 116, 99, 126, 97, 126, 99, 110, 57, 68, 120, 113, 99, 71, 114, 101, 122, 126, 100, 100, 126, 120, 121, 83, 114, 99, 118, 126, 123, 86, 116, 99, 126, 97, 126, 99, 110})
                    ));
                } else {
                    intent.setComponent(new ComponentName(
                            decrypt_string.decrypt(new int[]{14011, 216, 212, 214, 149, 210, 202, 212, 212, 149, 200, 222, 216, 206, 201, 222}),
                            decrypt_string.decrypt(new int[]{42286, 77, 65, 67, 0, 71, 95, 65, 65, 0, 93, 75, 77, 91, 92, 75, 0, 93, 79, 72, 75, 73, 91, 79, 92, 74, 0, 125, 65, 72, 90, 126, 75, 92, 67, 71, 93, 93, 71, 65, 64, 106, 75, 90, 79, 71, 66, 111, 77, 90, 71, 88, 71, 90, 87})
                    ));
                }
                return intent;
            } else if (lowerCase.contains(decrypt_string.decrypt(new int[]{32183, 218, 210, 222, 205, 194}))) {
                // The third keyword only yields a custom Intent below N_MR1. On newer releases
                // control leaves this block and reaches the generic Intent at the end.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                    Intent intent = new Intent(decrypt_string.decrypt(new int[]{45023, 188, 176, 178, 241, 178, 186, 182, 165, 170, 241, 172, 190, 185, 186, 241, 172, 186, 188, 170, 173, 182, 171, 166, 241, 140, 151, 144, 136, 128, 158, 143, 143, 140, 154, 156}));
                    intent.putExtra(packageKEY, packageName);
                    intent.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{2703, 236, 224, 226, 161, 226, 234, 230, 245, 250, 161, 252, 238, 233, 234}), decrypt_string.decrypt(new int[]{9262, 77, 65, 67, 0, 67, 75, 71, 84, 91, 0, 93, 79, 72, 75, 0, 93, 75, 77, 91, 92, 71, 90, 87, 0, 111, 94, 94, 125, 75, 77, 111, 77, 90, 71, 88, 71, 90, 87})));
                    return intent;
                }
            }
        }
        // The URI is the encoded scheme prefix joined directly with the package name, with no
        // separator added here.
        Uri uri = Uri.parse(decrypt_string.decrypt(new int[]{26451, 35, 50, 48, 56, 50, 52, 54, 105}) + appContext.getPackageName());
        return new Intent(decrypt_string.decrypt(new int[]{23756, 173, 162, 168, 190, 163, 165, 168, 226, 191, 169, 184, 184, 165, 162, 171, 191, 226, 141, 156, 156, 128, 133, 143, 141, 152, 133, 131, 130, 147, 136, 137, 152, 141, 133, 128, 159, 147, 159, 137, 152, 152, 133, 130, 139, 159}), uri);
    }

    /**
     * 解析出使用的context，全局context为空时退回到Activity的ApplicationContext
     */
    private Context resolveContext() {
        // Prefers the downloader's global context. It uses the hosting Activity's application
        // context only when the fragment is attached and the Activity is not finishing, and
        // otherwise returns null so callers can bail out.
        Context appContext = DownloadFacade.getAppContext();
        if(appContext == null){
            if (getActivity() != null && !getActivity().isFinishing()) {
                appContext = getActivity().getApplicationContext();
            }
        }
        return appContext;
    }

    /**
     * Builds the same action-plus-package-URI form as the generic tail of
     * createManufacturerIntent, with no manufacturer checks. It returns null when no context can
     * be resolved.
     */
    public Intent createPackageDetailIntent() {
        Context appContext =  resolveContext();
        if (appContext == null) {
            return null;
        }
        Uri uri = Uri.parse(decrypt_string.decrypt(new int[]{59945, 89, 72, 74, 66, 72, 78, 76, 19}) + appContext.getPackageName());
        return new Intent(
                decrypt_string.decrypt(new int[]{14914, 35, 44, 38, 48, 45, 43, 38, 108, 49, 39, 54, 54, 43, 44, 37, 49, 108, 3, 18, 18, 14, 11, 1, 3, 22, 11, 13, 12, 29, 6, 7, 22, 3, 11, 14, 17, 29, 17, 7, 22, 22, 11, 12, 5, 17}), uri);
    }

    private Intent createAppDetailsIntent() {
        Context appContext =  resolveContext();
        if (appContext == null) {
            return null;
        }
        // The package name is stored under three different extra keys and the uid under two, so
        // one Intent carries every variant of these extras at once.
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{15232, 225, 238, 228, 242, 239, 233, 228, 174, 243, 229, 244, 244, 233, 238, 231, 243, 174, 193, 208, 208, 223, 206, 207, 212, 201, 198, 201, 195, 193, 212, 201, 207, 206, 223, 211, 197, 212, 212, 201, 206, 199, 211}));
        String packageName = appContext.getPackageName();
        intent.putExtra(decrypt_string.decrypt(new int[]{1490, 162, 179, 177, 185, 179, 181, 183}), packageName);
        intent.putExtra(decrypt_string.decrypt(new int[]{40192, 97, 110, 100, 114, 111, 105, 100, 46, 112, 114, 111, 118, 105, 100, 101, 114, 46, 101, 120, 116, 114, 97, 46, 65, 80, 80, 95, 80, 65, 67, 75, 65, 71, 69}), packageName);
        intent.putExtra(decrypt_string.decrypt(new int[]{52210, 147, 130, 130, 173, 130, 147, 145, 153, 147, 149, 151}), packageName);
        // The uid comes from the resolved context's ApplicationInfo, so it is this app's own uid.
        int uid = appContext.getApplicationInfo().uid;
        intent.putExtra(decrypt_string.decrypt(new int[]{22142, 11, 23, 26}), uid);
        intent.putExtra(decrypt_string.decrypt(new int[]{39274, 11, 26, 26, 53, 31, 3, 14}), uid);
        return intent;
    }

    /**
     * Static and context-free: only an action, with no data or extras, so it never returns null
     * and serves as the unguarded last step of launchSettings.
     */
    public static Intent createFallbackIntent() {
        return new Intent(decrypt_string.decrypt(new int[]{51074, 227, 236, 230, 240, 237, 235, 230, 172, 241, 231, 246, 246, 235, 236, 229, 241, 172, 195, 210, 210, 206, 203, 193, 195, 214, 203, 205, 204, 221, 209, 199, 214, 214, 203, 204, 197, 209}));
    }
}
