/*
 * Groups package-checking operations whose bodies each forward to gdtadv with a fixed integer id,
 * a zero, this and their arguments. Each picks getobjresult, getZresult or getVresult according to
 * whether its result is an object, a boolean or void. Two inner classes do their work directly.
 * One reports a boolean global setting as a stat. The other handles the result of an HTTP load: it
 * logs and reports failures, and stores the time of success in preferences.
 */
package com.qq.e.comm.plugin.remoteconfig;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.network.NetworkErrorHandler;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.PrefsHelper;

import yaq.gdtadv;

// Method bodies are resolved at runtime through gdtadv.
class PackageChecker {
    private static final String TAG = "f";

    private JSONObject packageToJson(PackageInfo pkgInfo) {
        // The returned object is cast to JSONObject; any other type throws ClassCastException
        // here.
        return (JSONObject) gdtadv.getobjresult(563, 0, this, pkgInfo);
    }

    private JSONObject loadPackageJson(String path) {
        return (JSONObject) gdtadv.getobjresult(564, 0, this, path);
    }

    private void reportStatus(int type, int key, int value) {
        gdtadv.getVresult(565, 0, this, type, key, value);
    }

    private void report(Context ctx, int key, boolean status) {
        gdtadv.getVresult(566, 0, this, ctx, key, status);
    }

    private void installPackages(Context ctx, JSONArray array, int index) {
        gdtadv.getVresult(567, 0, this, ctx, array, index);
    }

    private boolean checkPackage(PackageInfo packageInfo, boolean ignoreInTrustList) {
        return gdtadv.getZresult(568, 0, this, packageInfo, ignoreInTrustList);
    }

    private boolean hasPermissions(String packageName, String[] permissions, boolean disabledInfo) {
        return gdtadv.getZresult(569, 0, this, packageName, permissions, disabledInfo);
    }

    private List<ResolveInfo> queryResolveInfos() {
        // This raw, unchecked cast does not check element types; a wrong element type only fails
        // when the list is read.
        return (List) gdtadv.getobjresult(570, 0, this);
    }

    private boolean checkEnabled() {
        return gdtadv.getZresult(571, 0, this);
    }

    boolean isSupported(Context ctx) {
        return gdtadv.getZresult(572, 0, this, ctx);
    }

    void refresh() {
        gdtadv.getVresult(573, 0, this);
    }

    /**
     * Reports one global setting under event 1130038.
     */
    class SettingReporter implements Runnable {
        SettingReporter() {
        }

        @Override
        public void run() {
            Object o = GlobalSetting.getSettings().opt(com.common.decrypt_string.decrypt(new int[]{56403, 54, 48, 50, 58, 32}));
            // Reports 1 for true, 0 for false, and -1 when the value is absent or not a Boolean;
            // for example, a stored string "false" gives -1.
            StatReporter.report(1130038, null, o != null && o instanceof Boolean ? ((Boolean) o).booleanValue() ? 1 : 0 : -1);
        }
    }

    class LoadCallback extends NetworkErrorHandler {
        /**
         * Caller-supplied code included in the log and the failure report so that requests can be
         * told apart.
         */
        final int code;

        LoadCallback(int code) {
            this.code = code;
        }

        @Override
        public void onFailure(HttpRequest request, int errorCode, Exception error) {
            String s = com.common.decrypt_string.decrypt(new int[]{32123, 78705, 73694, 74826, 127070, 87, 91, 9, 30, 11, 20, 9, 15, 40, 24, 30, 21, 30, 91, 70, 91}) + this.code;
            Logger.logWarning(TAG, s);
            // Failure event 9200004 carries this code and the HTTP error code.
            StatReporter.report(9200004, null, this.code, errorCode, null);
        }

        @Override
        public void onSuccess(HttpRequest request, HttpResponse response) {
            Logger.logFormatted(TAG, com.common.decrypt_string.decrypt(new int[]{10748, 92150, 84825, 84972, 97123, 198, 220, 142, 153, 140, 147, 142, 136, 175, 159, 153, 146, 153, 220, 193, 220, 217, 143}), this.code);
            // The stored time is the moment of success, saved under a fixed preferences key.
            long curTimeMillis = System.currentTimeMillis();
            PrefsHelper.putLong(com.common.decrypt_string.decrypt(new int[]{47687, 38, 43, 51, 24, 53, 34, 55, 40, 53, 51, 24, 51, 46, 42, 34}), curTimeMillis);
        }
    }
}
