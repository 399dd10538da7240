/*
 * Runs a debug-only self-check of how the host app has wired this SDK into its manifest, and
 * reports the results through Logger and ToolsHelper.report. checkManifest walks the content
 * providers registered in the app's own process and picks out two of them, one by class name and
 * one by authority suffix. For the second provider it checks the exported and grantUriPermissions
 * flags. It then loads an XML resource named in that provider's meta-data, parses it into
 * ManifestEntry items and compares them with fixed required and optional component lists. After
 * that it compares the app's requested permissions with a fixed list, checks four runtime
 * permissions on API 23 and above, and logs a closing summary. Nothing is returned and no state
 * outlives the call.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.core.app.AppInfoUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.permission.PermissionManager;
import com.bytedance.sdk.openadsdk.tools.ToolsHelper;
import com.common.decrypt_string;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static helpers; checkManifest is the only entry point and may be called at
 * any time, since it bails out unless a context exists and debug logging is on.
 */
public class ManifestChecker {

    /**
     * Each check sits in its own branch or try block so that one failure, such as a missing
     * meta-data key or a failed package lookup, is logged and the remaining checks still run.
     */
    public static void checkManifest() {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        // All the work below is skipped unless Logger reports debug mode, so release builds pay no
        // cost for the provider and package queries.
        if (!Logger.isDebug()) {
            return;
        }
        // Decoded once and reused as the log tag for every message this method writes.
        String STR = decrypt_string.decrypt(new int[]{5718, 2, 2, 23, 50, 5, 50, 61, 123, 31, 56, 63, 34, 21, 62, 51, 53, 61, 51, 36});
        // Falls back to a fixed decoded text if reading the app's meta-data JSON throws, so the
        // first log line always has a value.
        String str = getAppInfoSafely(context);
        Logger.info(STR, decrypt_string.decrypt(new int[]{55462, 155, 155,
                100341, 101099, 87933, 107181, 101547, 75708}) + str);
        Logger.info(STR, decrypt_string.decrypt(new int[]{64519, 58, 58, 99960, 106614, 100661, 116, 99, 108, 106402, 109922, 66315, 102312, 107652, 111165, 99, 98, 101, 114, 96, 66315, 110106, 107980, 110353, 93514, 99177, 103623, 102732, 107271, 107980, 58, 58}));

        boolean hasOwnProvider = false;
        boolean hasOtherApiProvider = false;
        String packageName = context.getPackageName();
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        PackageManager pm = context.getPackageManager();
        // Lists only providers declared for this app's process name and uid; MATCH_ALL also
        // includes disabled components. These results do not carry metaData, which is why the
        // second provider's info is fetched again further down.
        List<ProviderInfo> providers = pm.queryContentProviders(context.getApplicationInfo().processName, context.getApplicationInfo().uid, PackageManager.MATCH_ALL);
        for (ProviderInfo p : providers) {
            // The first provider is matched by its class name. Its authority must then equal the
            // package name plus a fixed suffix, because authorities have to be unique per app on a
            // device.
            if (decrypt_string.decrypt(new int[]{26956, 47, 35, 33, 98, 46, 53, 56, 41, 40, 45, 34, 47, 41, 98, 63, 40, 39, 98, 35, 60, 41, 34, 45, 40, 63, 40, 39, 98, 33, 57, 32, 56, 37, 60, 62, 35, 98, 24, 24, 1, 57, 32, 56, 37, 28, 62, 35, 58, 37, 40, 41, 62}).equals(p.name)) {
                hasOwnProvider = true;
                // check host app provider
                String check_provider = packageName + decrypt_string.decrypt(new int[]{11712, 238, 148, 148, 141, 181, 172, 180, 169, 144, 178, 175, 182, 169, 164, 165, 178});
                if (!TextUtils.isEmpty(check_provider) && check_provider.equals(p.authority)) {
                    Logger.info(STR, decrypt_string.decrypt(new int[]{52700, 157, 178, 184, 174, 179, 181, 184, 145, 189, 178, 181, 186, 185, 175, 168, 242, 164, 177, 176, 99313, 136, 136, 145, 169, 176, 168, 181, 140, 174, 179, 170, 181, 184, 185, 174, 89233, 111282, 108223, 103396}));
                    // Reports with the same code that is used again on the passing XML check and
                    // on the SDK-level branch; the mismatch branch just below uses the other code.
                    ToolsHelper.report(Log.DEBUG, decrypt_string.decrypt(new int[]{20032, 113}));
                } else {
                    Logger.warn(STR, decrypt_string.decrypt(new int[]{55647, 30, 49, 59, 45, 48, 54, 59, 18, 62, 49, 54, 57, 58, 44, 43, 113, 39, 50, 51, 104306, 11, 11, 18, 42, 51, 43, 54, 15, 45, 48, 41, 54, 59, 58, 45, 83986, 108081, 99933, 100199, 75333, 62, 49, 59, 45, 48, 54, 59, 101, 62, 42, 43, 55, 48, 45, 54, 43, 54, 58, 44, 75347, 86696, 101021, 88412, 113402, 100410, 113880, 110908}));
                    ToolsHelper.report(Log.DEBUG, decrypt_string.decrypt(new int[]{22961, 129}));
                }
            } else if (p.authority.equals(packageName + decrypt_string.decrypt(new int[]{36391, 9, 115, 115, 97, 78, 75, 66, 119, 85, 72, 81, 78, 67, 66, 85}))) {
                // check target sdk version
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && targetSdkVersion >= Build.VERSION_CODES.N) {
                    // A provider that is exported can be reached by other apps, so this only warns
                    // and moves on to the next check.
                    if (p.exported) {
                        Logger.warn(STR, decrypt_string.decrypt(new int[]{40062, 63, 16, 26, 12, 17, 23, 26, 51, 31, 16, 23, 24, 27, 13, 10, 80, 6, 19, 18, 119379, 42, 42, 56, 23, 18, 27, 46, 12, 17, 8, 23, 26, 27, 12, 68915, 123664, 115580, 115270, 90980, 31, 16, 26, 12, 17, 23, 26, 68, 27, 6, 14, 17, 12, 10, 27, 26, 90994, 71561, 118716, 72829, 131035, 118043, 129529, 128029}));
                        ToolsHelper.report(Log.DEBUG, decrypt_string.decrypt(new int[]{22961, 129}));
                    }

                    // Without grantUriPermissions this provider cannot hand out temporary URI
                    // grants, so that case is warned about as well.
                    if (!p.grantUriPermissions) {
                        Logger.warn(STR, decrypt_string.decrypt(new int[]{56393, 8, 39, 45, 59, 38, 32, 45, 4, 40, 39, 32, 47, 44, 58, 61, 103, 49, 36, 37, 103012, 29, 29, 15, 32, 37, 44, 25, 59, 38, 63, 32, 45, 44, 59, 85252, 107303, 99147, 98929, 74579, 40, 39, 45, 59, 38, 32, 45, 115, 46, 59, 40, 39, 61, 28, 59, 32, 25, 44, 59, 36, 32, 58, 58, 32, 38, 39, 58, 74565, 87998, 102283, 89162, 114668, 101676, 113102, 111658}));
                        ToolsHelper.report(Log.DEBUG, decrypt_string.decrypt(new int[]{22961, 129}));
                    }
                    try {
                        // GET_META_DATA is needed here because ProviderInfo.metaData stays null
                        // unless that flag is passed.
                        ProviderInfo providerInfo = pm.getProviderInfo(new ComponentName(packageName, p.name), PackageManager.GET_META_DATA);
                        Bundle metaData = providerInfo.metaData;
                        String resource = decrypt_string.decrypt(new int[]{59090, 179, 188, 182, 160, 189, 187, 182, 252, 161, 167, 162, 162, 189, 160, 166, 252, 148, 155, 158, 151, 141, 130, 128, 157, 132, 155, 150, 151, 128, 141, 130, 147, 134, 154, 129});
                        // The meta-data value is turned into a resource id through its string
                        // form. For example, an Integer 2131886080 becomes "2131886080" and then
                        // the int 2131886080. A missing key yields "null", and a null bundle
                        // throws; both errors land in the catch below.
                        int resourceId = Integer.valueOf(String.valueOf(metaData.get(resource))).intValue();
                        // Returns null if the resource cannot be opened or parsed, or an empty
                        // list if no tag carries both wanted attributes; both cases fall to the
                        // else branch.
                        List<ManifestEntry> entries = parseComponentsXml(context, resourceId);
                        if (entries != null && !entries.isEmpty()) {
                            // Fresh lists are built on each call, so removing matches here never
                            // changes a shared list.
                            List<ManifestEntry> required = getRequiredComponents();
                            List<ManifestEntry> optional = getOptionalComponents();
                            for (ManifestEntry e : entries) {
                                if (e != null) {
                                    // Removal relies on ManifestEntry.equals, which compares only
                                    // tag and value. An entry found in the XML therefore clears
                                    // its expected counterpart even if the labels differ, and each
                                    // parsed entry removes at most one match.
                                    required.remove(e);
                                    optional.remove(e);
                                }
                            }
                            // Anything left in either list was never declared in the XML. Each
                            // leftover is logged with its toString, and a single report covers
                            // them all.
                            if (!required.isEmpty() || !optional.isEmpty()) {
                                for (ManifestEntry e : required) {
                                    Logger.warn(STR, decrypt_string.decrypt(new int[]{49793, 161, 161, 161, 161, 213, 213, 199, 232, 237, 228, 209, 243, 238, 247, 232, 229, 228, 243, 114107, 106128, 105796, 84736, 85870, 105733, 81307}) + e.toString());
                                }
                                for (ManifestEntry e : optional) {
                                    Logger.warn(STR, decrypt_string.decrypt(new int[]{19357, 189, 189, 189, 189, 201, 201, 219, 244, 241, 248, 205, 239, 242, 235, 244, 249, 248, 239, 79015, 71564, 71794, 121748, 116338, 70681, 111751}) + e.toString());
                                }
                                ToolsHelper.report(Log.DEBUG, decrypt_string.decrypt(new int[]{22961, 129}));
                            } else {
                                Logger.info(STR, decrypt_string.decrypt(new int[]{45642, 11, 36, 46, 56, 37, 35, 46, 7, 43, 36, 35, 44, 47, 57, 62, 100, 50, 39, 38, 130151, 30, 30, 12, 35, 38, 47, 26, 56, 37, 60, 35, 46, 47, 56, 74503, 118052, 121129, 126066}));
                                ToolsHelper.report(Log.DEBUG, decrypt_string.decrypt(new int[]{20032, 113}));
                            }
                        } else {
                            // no components could be parsed from the xml named in the provider's meta-data.
                            Logger.warn(STR, decrypt_string.decrypt(new int[]{30575, 46, 1, 11, 29, 0, 6, 11, 34, 14, 1, 6, 9, 10, 28, 27, 65, 23, 2, 3, 80194, 59, 59, 41, 6, 3, 10, 63, 29, 0, 25, 6, 11, 10, 29, 80194, 129664, 76011, 124450, 67585, 75885, 76119, 100451, 130200, 74925, 128876, 70858, 75274, 70376, 73484}));
                            ToolsHelper.report(Log.DEBUG, decrypt_string.decrypt(new int[]{22961, 129}));
                        }
                    } catch (Throwable e) {
                        // Catches any Throwable from the lookup, the resource id conversion or the
                        // parsing, so checkManifest carries on to the permission checks.
                        Logger.error(STR, decrypt_string.decrypt(new int[]{43658, 203, 228, 238, 248, 229, 227, 238, 199, 235, 228, 227, 236, 239, 249, 254, 164, 242, 231, 230, 124071, 222, 222, 204, 227, 230, 239, 218, 248, 229, 252, 227, 238, 239, 248, 80839, 120292, 81811, 74085, 87430, 74109, 129352, 76425, 117039, 130031, 118541, 115433}), e);
                        ToolsHelper.report(Log.DEBUG, decrypt_string.decrypt(new int[]{22961, 129}));
                    }
                } else {
                    Logger.error(STR, decrypt_string.decrypt(new int[]{56087, 67, 67, 81, 126, 123, 114, 71, 101, 120, 97, 126, 115, 114, 101, 103706, 85015, 86678, 84757, 84570, 74765, 99, 118, 101, 112, 114, 99, 42}) + targetSdkVersion + decrypt_string.decrypt(new int[]{36339, 213, 131, 155, 156, 157, 150, 206}) + Build.VERSION.SDK_INT + decrypt_string.decrypt(new int[]{45031, 203, 199, 149, 130, 150, 146, 142, 149, 130, 218}) + 24);
                    ToolsHelper.report(Log.DEBUG, decrypt_string.decrypt(new int[]{20032, 113}));
                }
                // Set as soon as the authority matches, even when the SDK-level branch skipped
                // every check.
                hasOtherApiProvider = true;
            }
        }

        try {
            // requestedPermissions is null when the app declares no uses-permission entries, and
            // that case goes to the warning at the end of this block.
            String[] requestedPermissions = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requestedPermissions != null && requestedPermissions.length > 0) {
                // Starts with all expected permissions and removes each one the app requests, so
                // whatever remains is missing. For example, if the app requests 6 of the 8
                // expected entries, the loop logs 2 warnings.
                List<String> permissions = getRequiredPermissions();
                for (String p : requestedPermissions) {
                    if (p != null) {
                        permissions.remove(p);
                    }
                }
                // Unlike the provider checks, this section only logs and never calls
                // ToolsHelper.report.
                if (!permissions.isEmpty()) {
                    for (String p : permissions) {
                        Logger.warn(STR, decrypt_string.decrypt(new int[]{4208, 80, 80, 80, 80, 82847, 102541, 94026, 85089, 96051, 99872, 126826}) + p + decrypt_string.decrypt(new int[]{20607, 110451, 121736, 66493, 118908, 78810, 65818, 79352, 79900}));
                    }
                } else {
                    Logger.info(STR, decrypt_string.decrypt(new int[]{35627, 106, 69, 79, 89, 68, 66, 79, 102, 74, 69, 66, 77, 78, 88, 95, 5, 83, 70, 71, 115974, 126056, 73083, 72294, 128069, 122952, 120083}));
                }
            } else {
                Logger.warn(STR, decrypt_string.decrypt(new int[]{57582, 175, 128, 138, 156, 129, 135, 138, 163, 143, 128, 135, 136, 139, 157, 154, 192, 150, 131, 130, 110275, 155, 157, 139, 157, 195, 158, 139, 156, 131, 135, 157, 157, 135, 129, 128, 94627, 106368, 110284, 113119, 73698, 92953, 111404, 90349, 99147, 110987, 99689, 100493}));
            }
        } catch (Throwable e) {
            // A failing package lookup is logged here and does not stop the runtime permission
            // checks below.
            Logger.error(STR, decrypt_string.decrypt(new int[]{42114, 195, 236, 230, 240, 237, 235, 230, 207, 227, 236, 235, 228, 231, 241, 246, 172, 250, 239, 238, 125615, 247, 241, 231, 241, 175, 242, 231, 240, 239, 235, 241, 241, 235, 237, 236, 79311, 121836, 78235, 77677, 88974, 77685, 128832, 74881, 116519, 128487, 114949, 117985}), e);
        }

        try {
            // Runtime grants only exist when both the device and the target SDK are at API 23 (M)
            // or higher. Below that the else branch logs both levels and the value of M.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
                PermissionManager pmg = PermissionManager.getInstance();
                String firstPermission = decrypt_string.decrypt(new int[]{10419, 210, 221, 215, 193, 220, 218, 215, 157, 195, 214, 193, 222, 218, 192, 192, 218, 220, 221, 157, 225, 246, 242, 247, 236, 227, 251, 252, 253, 246, 236, 224, 231, 242, 231, 246});
                // Four separate lookups on the PermissionManager singleton; each missing grant
                // logs its own warning, and none of them triggers a report.
                boolean hasFirstPermission = pmg.hasPermission(context, firstPermission);
                boolean hasSecondPermission = PermissionManager.getInstance().hasPermission(context, decrypt_string.decrypt(new int[]{12491, 170, 165, 175, 185, 164, 162, 175, 229, 187, 174, 185, 166, 162, 184, 184, 162, 164, 165, 229, 138, 136, 136, 142, 152, 152, 148, 136, 132, 138, 153, 152, 142, 148, 135, 132, 136, 138, 159, 130, 132, 133}));
                boolean hasThirdPermission = PermissionManager.getInstance().hasPermission(context, decrypt_string.decrypt(new int[]{16560, 209, 222, 212, 194, 223, 217, 212, 158, 192, 213, 194, 221, 217, 195, 195, 217, 223, 222, 158, 241, 243, 243, 245, 227, 227, 239, 246, 249, 254, 245, 239, 252, 255, 243, 241, 228, 249, 255, 254}));
                boolean hasFourthPermission = PermissionManager.getInstance().hasPermission(context, decrypt_string.decrypt(new int[]{38364, 189, 178, 184, 174, 179, 181, 184, 242, 172, 185, 174, 177, 181, 175, 175, 181, 179, 178, 242, 139, 142, 149, 136, 153, 131, 153, 132, 136, 153, 142, 146, 157, 144, 131, 143, 136, 147, 142, 157, 155, 153}));
                if (!hasFirstPermission) {
                    Logger.warn(STR, decrypt_string.decrypt(new int[]{40473, 117937, 130584, 129370, 67657, 127672, 129296, 73134, 118223, 90389, 118262, 73444, 115048, 117460, 70005, 118031, 90371, 120, 119, 125, 107, 118, 112, 125, 55, 105, 124, 107, 116, 112, 106, 106, 112, 118, 119, 55, 75, 92, 88, 93, 70, 73, 81, 86, 87, 92, 70, 74, 77, 88, 77, 92}));
                }
                if (!hasSecondPermission) {
                    Logger.warn(STR, decrypt_string.decrypt(new int[]{48954, 126354, 122683, 120953, 76138, 119707, 120883, 81037, 126188, 81974, 126165, 81863, 122955, 125943, 77910, 125996, 81952, 91, 84, 94, 72, 85, 83, 94, 20, 74, 95, 72, 87, 83, 73, 73, 83, 85, 84, 20, 123, 121, 121, 127, 105, 105, 101, 121, 117, 123, 104, 105, 127, 101, 118, 117, 121, 123, 110, 115, 117, 116}));
                }
                if (!hasThirdPermission) {
                    Logger.warn(STR, decrypt_string.decrypt(new int[]{50468, 104332, 107813, 107111, 86900, 108933, 107053, 83603, 104178, 80424, 104139, 83417, 105045, 102889, 84552, 103986, 80446, 69, 74, 64, 86, 75, 77, 64, 10, 84, 65, 86, 73, 77, 87, 87, 77, 75, 74, 10, 101, 103, 103, 97, 119, 119, 123, 98, 109, 106, 97, 123, 104, 107, 103, 101, 112, 109, 107, 106}));
                }
                if (!hasFourthPermission) {
                    Logger.warn(STR, decrypt_string.decrypt(new int[]{65215, 109591, 106174, 104956, 92399, 102942, 104886, 97544, 109929, 65971, 109904, 97858, 106958, 109170, 94675, 109993, 65957, 222, 209, 219, 205, 208, 214, 219, 145, 207, 218, 205, 210, 214, 204, 204, 214, 208, 209, 145, 232, 237, 246, 235, 250, 224, 250, 231, 235, 250, 237, 241, 254, 243, 224, 236, 235, 240, 237, 254, 248, 250}));
                }
            } else {
                Logger.error(STR, new StringBuilder().append(decrypt_string.decrypt(new int[]{18927, 72519, 76270, 77484, 122815, 67554, 122607, 114798, 121325, 120994, 112373, 155, 142, 157, 136, 138, 155, 210})).append(targetSdkVersion).append(decrypt_string.decrypt(new int[]{36339, 213, 131, 155, 156, 157, 150, 206})).append(Build.VERSION.SDK_INT).append(decrypt_string.decrypt(new int[]{45031, 203, 199, 149, 130, 150, 146, 142, 149, 130, 218})).append(Build.VERSION_CODES.M).toString());
            }
        } catch (Throwable e) {
            // Any Throwable from PermissionManager is logged so that the final provider-presence
            // warnings still run.
            Logger.error(STR, decrypt_string.decrypt(new int[]{17316, 69900, 74661, 74983, 120308, 114707, 69746, 72870, 73116, 113832, 116819, 76644, 74817, 73170, 116802, 81250, 120225, 116831, 73729, 70337, 75299, 76743}), e);
        }

        // Reached with the flag still false only when no provider in the process had the expected
        // class name.
        if (!hasOwnProvider) {
            Logger.warn(STR, decrypt_string.decrypt(new int[]{54008, 47, 47, 111184, 114265, 112113, 82869, 109974, 172, 172, 181, 141, 148, 140, 145, 168, 138, 151, 142, 145, 156, 157, 138, 77300, 88335, 98618, 86779, 110941, 99229, 112511, 113307, 77300, 100062, 98529, 101769, 99893, 89492, 98798, 47, 47}));
        }

        // Stays false when no provider had the second authority, and in that case none of the flag
        // or XML checks above ran at all.
        if (!hasOtherApiProvider) {
            Logger.warn(STR, decrypt_string.decrypt(new int[]{45128, 159, 159, 119008, 122089, 120641, 73989, 118566, 28, 28, 14, 33, 36, 45, 24, 58, 39, 62, 33, 44, 45, 58, 85828, 80831, 123786, 77899, 119789, 123181, 120271, 120875, 85828, 124014, 123473, 126777, 124037, 81700, 123742, 159, 159}));
        }

        // Closing log line, written on every run that got past the context and debug checks.
        Logger.info(STR, decrypt_string.decrypt(new int[]{24669, 96, 96, 72226, 80940, 71023, 46, 57, 54, 78400, 80278, 78667, 127248, 73523, 67741, 68886, 73358, 67330, 96, 96}));

    }

    /**
     * Any Throwable from AppInfoUtils is caught and replaced by a fixed decoded text, so the
     * result is never the outcome of an exception.
     */
    private static String getAppInfoSafely(Context context) {
        try {
            return AppInfoUtils.getMetaDataJson(context);
        } catch (Throwable th) {
            return decrypt_string.decrypt(new int[]{11773, 136, 147, 150, 147, 146, 138, 147});
        }
    }

    /**
     * Returns a new mutable ArrayList of eight permission names on each call, because
     * checkManifest removes entries from it while comparing.
     */
    private static List<String> getRequiredPermissions() {
        List<String> result = new ArrayList<>();
        result.add(decrypt_string.decrypt(new int[]{46860, 109, 98, 104, 126, 99, 101, 104, 34, 124, 105, 126, 97, 101, 127, 127, 101, 99, 98, 34, 69, 66, 88, 73, 94, 66, 73, 88}));
        result.add(decrypt_string.decrypt(new int[]{49081, 216, 215, 221, 203, 214, 208, 221, 151, 201, 220, 203, 212, 208, 202, 202, 208, 214, 215, 151, 248, 250, 250, 252, 234, 234, 230, 247, 252, 237, 238, 246, 235, 242, 230, 234, 237, 248, 237, 252}));
        result.add(decrypt_string.decrypt(new int[]{19714, 99, 108, 102, 112, 109, 107, 102, 44, 114, 103, 112, 111, 107, 113, 113, 107, 109, 108, 44, 67, 65, 65, 71, 81, 81, 93, 85, 75, 68, 75, 93, 81, 86, 67, 86, 71}));
        result.add(decrypt_string.decrypt(new int[]{42384, 241, 254, 244, 226, 255, 249, 244, 190, 224, 245, 226, 253, 249, 227, 227, 249, 255, 254, 190, 194, 213, 209, 212, 207, 192, 216, 223, 222, 213, 207, 195, 196, 209, 196, 213}));

        result.add(decrypt_string.decrypt(new int[]{34208, 193, 206, 196, 210, 207, 201, 196, 142, 208, 197, 210, 205, 201, 211, 211, 201, 207, 206, 142, 247, 242, 233, 244, 229, 255, 229, 248, 244, 229, 242, 238, 225, 236, 255, 243, 244, 239, 242, 225, 231, 229}));

        result.add(decrypt_string.decrypt(new int[]{55246, 175, 160, 170, 188, 161, 167, 170, 224, 190, 171, 188, 163, 167, 189, 189, 167, 161, 160, 224, 156, 139, 159, 155, 139, 157, 154, 145, 135, 128, 157, 154, 143, 130, 130, 145, 158, 143, 141, 133, 143, 137, 139, 157}));

        result.add(decrypt_string.decrypt(new int[]{47438, 47, 32, 42, 60, 33, 39, 42, 96, 62, 43, 60, 35, 39, 61, 61, 39, 33, 32, 96, 15, 13, 13, 11, 29, 29, 17, 13, 1, 15, 28, 29, 11, 17, 2, 1, 13, 15, 26, 7, 1, 0}));
        result.add(decrypt_string.decrypt(new int[]{37624, 153, 150, 156, 138, 151, 145, 156, 214, 136, 157, 138, 149, 145, 139, 139, 145, 151, 150, 214, 185, 187, 187, 189, 171, 171, 167, 190, 177, 182, 189, 167, 180, 183, 187, 185, 172, 177, 183, 182}));
        return result;
    }

    /**
     * Returns a new mutable list of four expected entries on each call, because the caller removes
     * the matches. The four entries share one value string and differ by tag and label.
     */
    private static List<ManifestEntry> getRequiredComponents() {
        List<ManifestEntry> components = new ArrayList<>();

        components.add(new ManifestEntry(decrypt_string.decrypt(new int[]{20789, 80, 77, 65, 80, 71, 91, 84, 89, 24, 69, 84, 65, 93}), decrypt_string.decrypt(new int[]{5562, 206, 206, 229, 223, 194, 206, 223, 200, 212, 219, 214, 229, 222, 213, 205, 212, 214, 213, 219, 222}), decrypt_string.decrypt(new int[]{47401, 109, 70, 94, 71, 69, 70, 72, 77})));
        components.add(new ManifestEntry(decrypt_string.decrypt(new int[]{33790, 155, 134, 138, 155, 140, 144, 159, 146, 211, 152, 151, 146, 155, 141, 211, 142, 159, 138, 150}), decrypt_string.decrypt(new int[]{6481, 37, 37, 14, 52, 41, 37, 52, 35, 63, 48, 61, 14, 55, 56, 61, 52, 34, 14, 53, 62, 38, 63, 61, 62, 48, 53}), decrypt_string.decrypt(new int[]{47401, 109, 70, 94, 71, 69, 70, 72, 77})));
        components.add(new ManifestEntry(decrypt_string.decrypt(new int[]{13545, 143, 128, 133, 140, 154, 196, 153, 136, 157, 129}), decrypt_string.decrypt(new int[]{51280, 36, 36, 15, 57, 62, 36, 53, 34, 62, 49, 60, 15, 54, 57, 60, 53, 15, 52, 63, 39, 62, 60, 63, 49, 52}), decrypt_string.decrypt(new int[]{47401, 109, 70, 94, 71, 69, 70, 72, 77})));

        components.add(new ManifestEntry(decrypt_string.decrypt(new int[]{35385, 90, 88, 90, 81, 92, 20, 73, 88, 77, 81}), decrypt_string.decrypt(new int[]{27036, 232, 232, 195, 245, 242, 232, 249, 238, 242, 253, 240, 195, 255, 253, 255, 244, 249, 195, 248, 243, 235, 242, 240, 243, 253, 248}), decrypt_string.decrypt(new int[]{47401, 109, 70, 94, 71, 69, 70, 72, 77})));

        return components;
    }

    /**
     * Holds a single expected entry. Its absence is logged the same way as a required one, but
     * with a different message prefix.
     */
    private static List<ManifestEntry> getOptionalComponents() {
        List<ManifestEntry> components = new ArrayList<>();
        components.add(new ManifestEntry(decrypt_string.decrypt(new int[]{1032, 109, 112, 124, 109, 122, 102, 105, 100, 37, 120, 105, 124, 96}), decrypt_string.decrypt(new int[]{18286, 26, 26, 49, 11, 22, 26, 11, 28, 0, 15, 2, 49, 28, 1, 1, 26}), decrypt_string.decrypt(new int[]{59356, 242})));
        return components;
    }

    /**
     * Walks the XML resource with the pull parser. For each start tag it collects two attributes,
     * one stored as label and one as value, chosen by decoded attribute names. A tag with both
     * attributes, for example, becomes one entry, while a tag with only one of them is skipped.
     */
    private static List<ManifestEntry> parseComponentsXml(Context context, int resId) {
        XmlResourceParser pp = null;
        try {
            List<ManifestEntry> components = new ArrayList<>();
            // getXml throws for an invalid id, and the catch below turns that into a null result.
            pp = context.getResources().getXml(resId);
            int eventType = pp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = pp.getName();
                    String label = null;
                    String value = null;
                    int size = pp.getAttributeCount();
                    for (int i = 0; i < size; i++) {
                        // If an attribute name appears twice on one tag, the later occurrence
                        // overwrites the earlier one in the loop.
                        String an = pp.getAttributeName(i);
                        if (an.equals(decrypt_string.decrypt(new int[]{2116, 42, 37, 41, 33}))) {
                            label = pp.getAttributeValue(i);
                        } else if (an.equals(decrypt_string.decrypt(new int[]{41104, 224, 241, 228, 248}))) {
                            value = pp.getAttributeValue(i);
                        }
                    }
                    // Empty or missing tag, label or value rejects the element, so every returned
                    // entry has all three fields non-empty.
                    if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(label) && !TextUtils.isEmpty(value)) {
                        components.add(new ManifestEntry(tag, label, value));
                    }
                }
                // Advancing the event at the end of the loop also moves past end tags and text;
                // the loop stops at END_DOCUMENT.
                eventType = pp.next();
            }
            return components;
        } catch (Throwable th) {
            // Any parse or resource error discards partial results and returns null, which the
            // caller treats the same as an empty list.
            return null;
        } finally {
            // Closes the parser on success and on failure alike, to release the underlying
            // compiled XML block.
            if (pp != null) {
                pp.close();
            }
        }
    }

    /**
     * Value holder for one component record; label is used only for display, while tag and value
     * define identity.
     */
    private static class ManifestEntry {

        String tag;
        String label;
        String value;

        ManifestEntry(String tag, String label, String value) {
            this.tag = tag;
            this.label = label;
            this.value = value;
        }

        /**
         * Two entries are equal when tag and value match, whatever the labels. A null tag or value
         * on this side always yields false. For any other kind of object it falls back to Object
         * identity.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof ManifestEntry) {
                ManifestEntry that = (ManifestEntry) o;
                return this.tag != null && this.tag.equals(that.tag) && this.value != null && this.value.equals(that.value);
            }
            return super.equals(o);
        }

        @Override
        public String toString() {
            try {
                // Joins tag, label and value with decoded separators for the warning lines in
                // checkManifest, and falls back to Object.toString if building the string throws.
                return new StringBuilder().append(decrypt_string.decrypt(new int[]{31464, 212})).append(tag).append(decrypt_string.decrypt(new int[]{38211, 99, 45, 34, 46, 38, 126, 97})).append(label).append(decrypt_string.decrypt(new int[]{34448, 178, 176, 224, 241, 228, 248, 173, 178})).append(value).append(decrypt_string.decrypt(new int[]{52761, 59, 57, 54, 39})).toString();
            } catch (Throwable e) {
                return super.toString();
            }
        }
    }
}
