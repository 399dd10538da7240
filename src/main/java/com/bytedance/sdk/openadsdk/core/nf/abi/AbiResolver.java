/*
 * Determines which native ABI the app should use and caches it in a static field that getAbi
 * returns. It first reads an ABI string reflectively from the app's ApplicationInfo. On
 * Marshmallow and later, it accepts that string only when its bit width in bitsByAbi matches the
 * current process. Otherwise it opens the installed APK, groups its zip entries by parent
 * directory name, and picks the first device-supported ABI that has entries, falling back to the
 * device's primary ABI. A JSON object is filled along the way with the values seen at each step.
 */
package com.bytedance.sdk.openadsdk.core.nf.abi;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class AbiResolver {

    /**
     * Result of resolveAbi, filled during class initialization; getAbi recomputes it only while it
     * is still null.
     */
    private static String cachedAbi;
    private static String primaryAbi;
    /**
     * Known ABI names mapped to their width of 32 or 64; it filters APK directory names and also
     * checks the reflected system ABI against the process width.
     */
    private static Map<String, Integer> bitsByAbi;

    static {
        bitsByAbi = new HashMap<>();
        // SUPPORTED_ABIS exists only from Lollipop on, so older devices use CPU_ABI instead.
        if(SdkVersion.isAtLeastLollipop()) {
            primaryAbi = Build.SUPPORTED_ABIS[0];
        }else {
            primaryAbi = Build.CPU_ABI;
        }
        bitsByAbi.put(decrypt_string.decrypt(new int[]{17624,185,170,181,238,236,245,174,224,185
        }), 64);
        bitsByAbi.put(decrypt_string.decrypt(new int[]{43812,69,86,73,65,69,70,77,9,82,19,69
        }), 32);
        bitsByAbi.put(decrypt_string.decrypt(new int[]{43165,252,239,240,248,252,255,244
        }), 32);
        bitsByAbi.put(decrypt_string.decrypt(new int[]{28328,208,144,158,247,158,156
        }), 64);
        bitsByAbi.put(decrypt_string.decrypt(new int[]{43509,141,205,195
        }), 32);
        bitsByAbi.put(decrypt_string.decrypt(new int[]{6996,57,61,36,39,98,96
        }), 64);
        bitsByAbi.put(decrypt_string.decrypt(new int[]{56358,75,79,86,85
        }), 32);
        // Must come after the map is filled, because both lookup paths consult bitsByAbi.
        cachedAbi = resolveAbi();
    }

    /**
     * Builds a fresh JSON object with eight keys all preset to the same default string, so a step
     * that never runs still leaves a value under its key; a JSONException only prints a stack
     * trace and the partly filled object is returned.
     */
    private static JSONObject createAbiJson() {
        JSONObject moduleRet;
        String defaultAbi = decrypt_string.decrypt(new int[]{47494,182});
        moduleRet = new JSONObject();
        try {
            moduleRet.put(decrypt_string.decrypt(new int[]{3222,230,228,255,251,247,228,239,213,230,227,215,244,255
            }), defaultAbi);
            moduleRet.put(decrypt_string.decrypt(new int[]{27233,17,19,14,2,4,18,18,44,14,5,4
            }), defaultAbi);
            moduleRet.put(decrypt_string.decrypt(new int[]{17553,226,228,225,225,254,227,229,244,245,208,211,216,161
            }), defaultAbi);
            moduleRet.put(decrypt_string.decrypt(new int[]{58845,176,188,169,190,181,158,173,168,156,191,180
            }), defaultAbi);
            moduleRet.put(decrypt_string.decrypt(new int[]{32556,72,73,74,77,89,64,88,109,110,101,28
            }), defaultAbi);
            moduleRet.put(decrypt_string.decrypt(new int[]{26604,136,137,138,141,153,128,152,173,174,165
            }), defaultAbi);
            moduleRet.put(decrypt_string.decrypt(new int[]{59594,171,191,190,165,143,184,184,165,184
            }), defaultAbi);
            moduleRet.put(decrypt_string.decrypt(new int[]{54066,95,83,92,71,83,94,119,64,64,93,64
            }), defaultAbi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return moduleRet;
    }

    /**
     * Wraps JSONObject.put so callers can record a value without handling JSONException; a failure
     * is printed and otherwise ignored.
     */
    private static void putJsonValue(JSONObject abiJson, String key, String value) {
        try {
            abiJson.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Since the static initializer already resolved the value, the recomputation branch runs only
     * if that first attempt produced null.
     */
    public static String getAbi() {
        if (cachedAbi != null)
            return cachedAbi;
        cachedAbi = resolveAbi();
        return cachedAbi;
    }

    /**
     * The system value wins whenever readSystemAbi returns non-null; the APK scan receives the
     * same JSON object, so both steps record into it.
     */
    private static String resolveAbi() {
        JSONObject abiJson = createAbiJson();
        String sysAbi = readSystemAbi(abiJson);
        if (null != sysAbi)
            return sysAbi;
        return scanApkAbi(abiJson);
    }

    /**
     * Returns the ABI recorded in ApplicationInfo, or null to request the APK scan; below Lollipop
     * it returns null without trying.
     */
    private static String readSystemAbi(JSONObject abiJson) {
        String fieldName = decrypt_string.decrypt(new int[]{25589,133,135,156,152,148,135,140,182,133,128,180,151,156
        });
        final String tag = decrypt_string.decrypt(new int[]{44431,193,238,251,230,249,234,195,230,237,199,234,227,255,234,253});
        if (SdkVersion.isAtLeastLollipop()) {
            try {
                // The field is looked up by name through FieldReflector, so a field that is not
                // found yields null rather than an exception, which leads to the null return
                // below.
                String sysAbi = (String) FieldReflector.readFieldValue(
                        AppContext.getContext().getApplicationInfo(),
                        fieldName);
                LogUtils.info(tag,decrypt_string.decrypt(new int[]{11301,107,68,81,76,83,64,105,76,71,109,64,73,85,64,87,5,76,75,67,64,87,109,74,86,81,100,71,76,100,80,81,74,9,5,85,87,76,72,68,87,92,102,85,80,100,71,76,24
                }) + sysAbi);
                putJsonValue(abiJson,fieldName,sysAbi);
                if (null == sysAbi)
                    return null;
                // Zero means the process width is unknown; below Marshmallow it stays zero because
                // Process.is64Bit is only available from that release.
                int targetBits = 0;
                if (!SdkVersion.isAtLeastMarshmallow())
                    LogUtils.info(tag, decrypt_string.decrypt(new int[]{38366,144,191,170,183,168,187,146,183,188,150,187,178,174,187,172,254,183,176,184,187,172,150,177,173,170,159,188,183,159,171,170,177,242,254,174,172,177,189,187,173,173,147,177,186,187,254,186,187,184,191,171,178,170,227
                    }) + "" + targetBits);
                else {
                    try {
                        if (Process.is64Bit()) {
                            targetBits = 64;
                        } else {
                            targetBits = 32;
                        }
                        LogUtils.info(tag, decrypt_string.decrypt(new int[]{43630,32,15,26,7,24,11,34,7,12,38,11,2,30,11,28,78,7,0,8,11,28,38,1,29,26,47,12,7,47,27,26,1,66,78,30,28,1,13,11,29,29,35,1,10,11,83
                        }) + targetBits);
                    } catch (Exception e) {
                        LogUtils.info(tag, decrypt_string.decrypt(new int[]{34572,66,109,120,101,122,105,64,101,110,68,105,96,124,105,126,44,101,98,106,105,126,68,99,127,120,77,110,101,77,121,120,99,32,44,124,126,99,111,105,127,127,65,99,104,105,44,105,116,111,105,124,120,101,99,98,44,104,105,106,109,121,96,120,49
                        }) + targetBits);
                    }
                }
                putJsonValue(abiJson,decrypt_string.decrypt(new int[]{61596,236,238,243,255,249,239,239,209,243,248,249
                }), decrypt_string.decrypt(new int[]{43698
                }) + targetBits);
                // With a known width, the system ABI is kept only if bitsByAbi gives the same
                // width: for example, a 32-bit process whose reflected ABI maps to 64 gets null,
                // so the APK scan runs instead.
                if (0 != targetBits) {
                    if (bitsByAbi.get(sysAbi) == targetBits) {
                        LogUtils.info(tag, decrypt_string.decrypt(new int[]{36137,103,72,93,64,95,76,101,64,75,97,76,69,89,76,91,9,64,71,79,76,91,97,70,90,93,104,75,64,104,92,93,70,27,5,9,90,97,70,90,93,104,75,64,20
                        }) + sysAbi);
                        return sysAbi;
                    }
                    return null;
                }
                // Reached only when the width is unknown, so the reflected value is returned
                // unchecked.
                LogUtils.info(tag, decrypt_string.decrypt(new int[]{48175,97,78,91,70,89,74,99,70,77,103,74,67,95,74,93,15,70,65,73,74,93,103,64,92,91,110,77,70,110,90,91,64,30,3,15,92,103,64,92,91,110,77,70,18
                }) + sysAbi);
                return sysAbi;
            } catch (Exception e) {
                // Any reflection or lookup failure is logged and recorded, and the null return
                // hands control to the APK scan.
                LogUtils.error(tag, decrypt_string.decrypt(new int[]{52140,226,205,216,197,218,201,224,197,206,228,201,192,220,201,222,140,197,194,202,201,222,228,195,223,216,237,206,197,237,217,216,195,140,202,205,197,192,201,200,141
                }), e);
                putJsonValue(abiJson,decrypt_string.decrypt(new int[]{47014,199,211,210,201,227,212,212,201,212
                }), decrypt_string.decrypt(new int[]{52845,92
                }));
                return null;
            }
        }
        return null;
    }

    /**
     * Groups the APK's file entries by the name of their immediate parent directory. It keeps only
     * entries whose full name matches the compiled pattern and whose parent name is a key of
     * bitsByAbi; for example, an entry named p/q/r splits into p, q and r and is filed under q.
     */
    private static Map<String, List<ZipEntry>> groupEntriesByAbi(
            final ZipFile zipFile) {
        Map<String, List<ZipEntry>> groupedEntries = new HashMap<String, List<ZipEntry>>();
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        Pattern p = Pattern.compile(decrypt_string.decrypt(new int[]{16130,92,110,107,96,45,89,92,45,95,41,45,110,107,96,89,92,45,95,41,44,113,109,38
        }));
        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = entries.nextElement();
            if (zipEntry.isDirectory() || !p.matcher(zipEntry.getName()).matches())
                continue;
            String[] pathParts;
            pathParts = zipEntry.getName().split(File.separator);
            // A name with no separator splits into one part and has no parent directory to use as
            // an ABI, so it is skipped.
            if (null == pathParts || 2 > pathParts.length)
                continue;
            String abi = pathParts[pathParts.length - 2];
            if (bitsByAbi.containsKey(abi)) {
                // Lists are created on first use, so only ABIs with at least one matching entry
                // appear as keys.
                if (null == groupedEntries.get(abi)) {
                    groupedEntries.put(abi, new LinkedList<ZipEntry>());
                }
                groupedEntries.get(abi).add(zipEntry);
            }
        }
        LogUtils.error(decrypt_string.decrypt(new int[]{63721,167,136,157,128,159,140,165,128,139,161,140,133,153,140,155
        }), decrypt_string.decrypt(new int[]{17162,68,107,126,99,124,111,70,99,104,66,111,102,122,111,120,42,109,111,126,75,102,102,89,101,80,99,122,79,100,126,120,99,111,121,38,42,112,99,122,76,99,102,111,55
        }) + zipFile.getName() + decrypt_string.decrypt(new int[]{16636,208,220,143,147,185,146,136,142,149,153,143,193
        }) + groupedEntries.toString());
        return groupedEntries;
    }

    /**
     * Picks an ABI from what the installed APK actually packages, following the device's own ABI
     * preference order.
     */
    private static String scanApkAbi(JSONObject abiJson) {
        final String tag = decrypt_string.decrypt(new int[]{31630,192,239,250,231,248,235,194,231,236,198,235,226,254,235,252
        });
        try {
            Context ctx = AppContext.getContext();
            String apkPath = ctx.getPackageManager().getPackageInfo(
                            ctx.getPackageName(), 0).applicationInfo.sourceDir;
            ZipFile zipFile = new ZipFile(new File(apkPath));
            Map<String, List<ZipEntry>> entriesMap = groupEntriesByAbi(zipFile);
            // Copies the key set so only the ABI names are kept once the zip file is closed below.
            Set<String> archs = new HashSet<String>(entriesMap.keySet());
            try {
                zipFile.close();
            } catch (IOException e) {
                LogUtils.info(tag, decrypt_string.decrypt(new int[]{46066,188,147,134,155,132,151,190,155,144,186,151,158,130,151,128,210,155,156,148,151,128,186,157,129,134,179,144,155,191,147,156,135,147,158,222,210,145,158,157,129,151,210,129,157,135,128,145,151,179,130,153,168,155,130,180,155,158,151,210,151,128,128,157,128,211
                }));
            }
            String[] abis = null;
            // Device ABIs in preference order; on releases before Lollipop only the primary and
            // secondary ABI are known.
            if (SdkVersion.isAtLeastLollipop()) {
                abis = Build.SUPPORTED_ABIS;
            } else {
                abis = new String[]{ Build.CPU_ABI, Build.CPU_ABI2 };
            }
            // The first device ABI that also has packaged entries wins: if the APK has entries
            // only for the device's second and third ABIs, the second is chosen. If the set is
            // non-empty but nothing matches, the loop ends and execution reaches the fallback
            // after the try.
            if (!archs.isEmpty()) {
                for (String abi : abis) {
                    if (archs.contains(abi)) {
                        LogUtils.info(tag, decrypt_string.decrypt(new int[]{40888,246,217,204,209,206,221,244,209,218,240,221,212,200,221,202,152,209,214,222,221,202,240,215,203,204,249,218,209,245,217,214,205,217,212,148,152,213,217,204,219,208,152,219,200,205,249,218,209,133
                        }) + abi);
                        putJsonValue(abiJson,decrypt_string.decrypt(new int[]{60574,243,255,234,253,246,221,238,235,223,252,247
                        }), abi);
                        return abi;
                    }
                }
            } else {
                // With no recognized ABI directories in the APK, the device's first ABI is
                // returned directly.
                LogUtils.info(tag, decrypt_string.decrypt(new int[]{16787,221,242,231,250,229,246,223,250,241,219,246,255,227,246,225,179,250,253,245,246,225,219,252,224,231,210,241,250,222,242,253,230,242,255,191,179,251,252,224,231,179,224,252,230,225,240,246,179,242,227,248,179,189,224,252,179,250,224,179,246,254,227,231,234,191,179,230,224,246,179,224,230,227,227,252,225,231,246,247,210,209,218,224,200,163,206,174
                }) + abis[0]);
                putJsonValue(abiJson,decrypt_string.decrypt(new int[]{3538,161,167,162,162,189,160,166,183,182,147,144,155,226
                }), abis[0]);
                return abis[0];
            }
        } catch (Throwable e) {
            // Any Throwable, such as a missing package or an unreadable APK, is logged and
            // recorded, and then the fallback below applies.
            LogUtils.error(tag, decrypt_string.decrypt(new int[]{30104,214,249,236,241,238,253,212,241,250,208,253,244,232,253,234,184,241,246,254,253,234,208,247,235,236,217,250,241,213,249,246,237,249,244,184,254,249,241,244,253,252,185
            }), e);
            putJsonValue(abiJson,decrypt_string.decrypt(new int[]{48016,253,241,254,229,241,252,213,226,226,255,226
            }), decrypt_string.decrypt(new int[]{2852,21
            }));
        }
        // No packaged ABI matched the device: fall back to the device's primary ABI.
        if (SdkVersion.isAtLeastLollipop()) {
            // This gives the same value as abis[0] in the scan, so both no-match paths end with
            // the device's primary ABI.
            putJsonValue(abiJson,decrypt_string.decrypt(new int[]{64831,91,90,89,94,74,83,75,126,125,118,15
            }), Build.SUPPORTED_ABIS[0]);
            return Build.SUPPORTED_ABIS[0];
        } else {
            putJsonValue(abiJson,decrypt_string.decrypt(new int[]{60808,236,237,238,233,253,228,252,201,202,193
            }), Build.CPU_ABI);
            return Build.CPU_ABI;
        }

    }
}
