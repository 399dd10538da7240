/*
 * Works out which device ROM the app runs on and caches the answer in static fields. detectRom
 * does the work: on its first call it probes a fixed sequence of system properties, then the
 * manufacturer and display strings, and fills romBrand, romVersion and lastValue, and in its first
 * branch romType too. Later calls only compare the cached romBrand with the requested brand. The
 * brand predicates and getters all go through detectRom, and ensureInitialized must run first so
 * productTag, propertyKey and versionKey exist before the probe. System properties are read by
 * reflection or through a shell command, chosen by a global download setting.
 */
package com.ss.android.socialbase.appdownloader.install;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.PackageUtils;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 应用下载环境/ROM检测工具类
 * 负责检测设备ROM品牌、版本，并提供基础设备识别能力
 */
public class AppDownloadEnvironment {

    /**
     * Empty until ensureInitialized builds it. It is passed to PackageUtils.getVersionCode, and
     * two detection branches also store it as romVersion.
     */
    public static String versionKey = "";
    /**
     * Copied from DownloadConstants.PRODUCT_TAG; while it is empty, ensureInitialized treats the
     * constants as not yet loaded.
     */
    public static String productTag;

    /**
     * Stays null until detectRom's first full run and is never reset, so the property probing
     * happens at most once per process once a brand is assigned.
     */
    private static String romBrand;
    /**
     * Set together with romBrand in every detection branch; it is public, so outside code can
     * overwrite it.
     */
    public static String romVersion;
    /**
     * Filled by detectRom's first branch with the property it read, or lazily by ensureRomType.
     */
    private static String romType;
    /**
     * Holds the value read by the last probe that detection reached. The display branch uses the
     * display id instead, and the final fallback uses the same constant as romVersion. It can stay
     * null when the last read returned null.
     */
    private static String lastValue;

    /**
     * Name of the product-specific system property, assembled in ensureInitialized around
     * PRODUCT_NAME_PART; empty before that.
     */
    private static String propertyKey = "";
    /**
     * Boxed so that null can mean "not computed yet"; isDeviceCheckPassed fills it once.
     */
    private static Boolean cachedDeviceCheck;

    // ========== ROM检测方法 ==========

    public static boolean hasRomMarker() {
        return detectRom(decrypt_string.decrypt(new int[]{14998, 211, 219, 195, 223}))
                || detectRom(decrypt_string.decrypt(new int[]{816, 125, 113, 119, 121, 115, 101, 121}));
    }

    /**
     * Each isRomBrand check below is a plain equality test against the cached brand, which
     * triggers detection on the first use.
     */
    public static boolean isRomBrandOne() {
        return detectRom(decrypt_string.decrypt(new int[]{55585, 108, 96, 102, 104, 98, 116, 104}));
    }

    public static boolean isRomBrandTwo() {
        return detectRom(decrypt_string.decrypt(new int[]{61647, 130, 134, 154, 134}));
    }

    public static boolean isRomBrandThree() {
        return detectRom(decrypt_string.decrypt(new int[]{16340, 130, 157, 130, 155}));
    }

    /**
     * The explicit ensureInitialized is needed because productTag is evaluated as the argument
     * before detectRom runs, so without it an empty tag could be compared. When detection took the
     * propertyKey branch, romBrand is this same tag and the result is true.
     */
    public static boolean isProductTagMatch() {
        ensureInitialized();
        return detectRom(productTag);
    }

    public static boolean isRomBrandFour() {
        return detectRom(decrypt_string.decrypt(new int[]{6480, 22, 28, 9, 29, 21}));
    }

    public static boolean isRomBrandFive() {
        return detectRom(decrypt_string.decrypt(new int[]{56732, 207, 221, 209, 207, 201, 210, 219}));
    }

    /**
     * detectRom is called with a throwaway target only to force detection, and its boolean is
     * ignored. Every detection branch assigns romBrand.
     */
    public static String getRomBrand() {
        if (romBrand == null) {
            detectRom(decrypt_string.decrypt(new int[]{45481}));
        }
        return romBrand;
    }

    /**
     * If lastValue is still null after detection, the repeated call only compares the cached
     * brand, and null is returned.
     */
    public static String getLastValue() {
        if (lastValue == null) {
            detectRom(decrypt_string.decrypt(new int[]{41409}));
        }
        return lastValue;
    }

    /**
     * Same lazy trigger as getRomBrand; romVersion is assigned in every detection branch.
     */
    public static String getRomVersion() {
        if (romVersion == null) {
            detectRom(decrypt_string.decrypt(new int[]{36918}));
        }
        return romVersion;
    }

    // ========== 私有辅助方法 ==========

    /**
     * 确保常量已初始化
     */
    private static void ensureInitialized() {
        // If DownloadConstants.PRODUCT_TAG itself is empty, this block runs again on every call
        // and rebuilds both keys.
        if (TextUtils.isEmpty(productTag)) {
            // initConstants must run before the DownloadConstants fields are read, or PRODUCT_TAG
            // and PRODUCT_NAME_PART may not be set yet.
            DownloadFacade.initConstants();
            productTag = DownloadConstants.PRODUCT_TAG;
            propertyKey = decrypt_string.decrypt(new int[]{
                    6603, 185, 164, 229, 169, 190, 162, 167, 175, 229,
                    189, 174, 185, 184, 162, 164, 165, 229
            }) + DownloadConstants.PRODUCT_NAME_PART + decrypt_string.decrypt(new int[]{15428, 54, 43, 41});
            
            // versionKey is later passed to PackageUtils.getVersionCode, so it is built as a
            // package-style name around PRODUCT_NAME_PART.
            versionKey = decrypt_string.decrypt(new int[]{51583, 28, 16, 18, 81})
                    + DownloadConstants.PRODUCT_NAME_PART
                    + decrypt_string.decrypt(new int[]{3049, 199, 132, 136, 155, 130, 140, 157});
        }
    }

    /**
     * ROM检测核心方法，首次调用时按系统属性和厂商信息依次判断并缓存结果
     */
    public static boolean detectRom(String targetBrand) {
        // propertyKey, which is probed deep in the chain below, is only built here, so
        // initialization must come before any probing.
        ensureInitialized();

        // 如果已经检测过，直接返回结果
        if (romBrand != null) {
            // Cached path: no property is read again, and the match is a case-sensitive equals.
            return romBrand.equals(targetBrand);
        }

        // First probe. Its value is kept in lastValue and, when non-empty, also becomes romType,
        // so the isRomType checks need no second read.
        if (!TextUtils.isEmpty(lastValue = getSystemProperty(decrypt_string.decrypt(new int[]{
                15243, 249, 228, 165, 230, 226, 254, 226, 165, 254, 226,
                165, 253, 238, 249, 248, 226, 228, 229, 165, 229, 234, 230, 238
        })))) {
            romBrand = decrypt_string.decrypt(new int[]{17795, 206, 202, 214, 202});
            romVersion = decrypt_string.decrypt(new int[]{
                    40575, 28, 16, 18, 81, 7, 22, 30, 16,
                    18, 22, 81, 18, 30, 13, 20, 26, 11
            });
            romType = lastValue;
        } else {
            // Second probe. prefixBrand and sharedVersion are computed before branching because
            // both the second and the third probe can end with them.
            boolean secondPropertyEmpty = TextUtils.isEmpty(lastValue = getSystemProperty(decrypt_string.decrypt(new int[]{
                    52536, 74, 87, 22, 90, 77, 81, 84, 92, 22, 78, 93, 74, 75,
                    81, 87, 86, 22, 93, 85, 77, 81
            })));
            String sharedVersion = decrypt_string.decrypt(new int[]{
                    1042, 113, 125, 127, 60, 122, 123, 122, 125, 124, 125, 96, 60,
                    115, 98, 98, 127, 115, 96, 121, 119, 102
            });
            String prefixBrand = decrypt_string.decrypt(new int[]{17558, 219, 215, 209, 223, 213, 195, 223});
            if (!secondPropertyEmpty) {
                String selectedBrand;
                // When the second property is present, Build.BRAND or MANUFACTURER decides between
                // prefixBrand and another fixed brand.
                if (isBrandPrefixMatch()) {
                    selectedBrand = prefixBrand;
                } else {
                    selectedBrand = decrypt_string.decrypt(new int[]{37503, 58, 50, 42, 54});
                }
                romBrand = selectedBrand;

                // The version follows the chosen brand: prefixBrand gets sharedVersion, and the
                // other brand gets its own constant.
                if (TextUtils.equals(selectedBrand, prefixBrand)) {
                    romVersion = sharedVersion;
                } else {
                    romVersion = decrypt_string.decrypt(new int[]{
                            39432, 107, 103, 101, 38, 96, 125, 105, 127, 109, 97,
                            38, 105, 120, 120, 101, 105, 122, 99, 109, 124
                    });
                }
            } else if (!TextUtils.isEmpty(lastValue = getSystemProperty(decrypt_string.decrypt(new int[]{
                    23826, 96, 125, 60, 112, 103, 123, 126, 118, 60, 100, 119,
                    96, 97, 123, 125, 124, 60, 127, 115, 117, 123, 113
            })))) {
                // Third probe: a non-empty value yields the prefix brand and version without
                // checking Build.BRAND.
                romBrand = prefixBrand;
                romVersion = sharedVersion;
            } else {
                // Fourth probe uses the product-specific propertyKey. defaultVersion is declared
                // here because the manufacturer branch near the end reuses it.
                boolean tagPropertyEmpty = TextUtils.isEmpty(lastValue = getSystemProperty(propertyKey));
                String defaultVersion = decrypt_string.decrypt(new int[]{
                        41395, 208, 220, 222, 157, 219, 214, 202, 199, 210, 195,
                        157, 222, 210, 193, 216, 214, 199
                });
                if (!tagPropertyEmpty) {
                    romBrand = productTag;
                    // A version code above -1 for versionKey makes versionKey itself the version;
                    // any other result falls back to defaultVersion.
                    if (PackageUtils.getVersionCode(versionKey) > -1) {
                        romVersion = versionKey;
                    } else {
                        romVersion = defaultVersion;
                    }
                } else if (!TextUtils.isEmpty(lastValue = getSystemProperty(decrypt_string.decrypt(new int[]{
                        2990, 220, 193, 128, 216, 199, 216, 193, 128, 193, 221,
                        128, 216, 203, 220, 221, 199, 193, 192
                })))) {
                    // From here, each further property probe follows one pattern: the first
                    // non-empty value wins, and both brand and version come from fixed constants.
                    romBrand = decrypt_string.decrypt(new int[]{55679, 41, 54, 41, 48});
                    romVersion = decrypt_string.decrypt(new int[]{
                            62829, 14, 2, 0, 67, 15, 15, 6, 67, 12, 29, 29, 30, 25, 2, 31, 8
                    });
                } else if (!TextUtils.isEmpty(lastValue = getSystemProperty(decrypt_string.decrypt(new int[]{
                        28040, 250, 231, 166, 251, 229, 233, 250, 252, 225, 251,
                        233, 230, 166, 254, 237, 250, 251, 225, 231, 230
                })))) {
                    romBrand = decrypt_string.decrypt(new int[]{15622, 85, 75, 71, 84, 82, 79, 85, 71, 72});
                    romVersion = decrypt_string.decrypt(new int[]{
                            36098, 97, 109, 111, 44, 113, 111, 99, 112, 118, 107, 113,
                            99, 108, 109, 113, 44, 99, 114, 114, 113, 118, 109, 112, 103
                    });
                } else if (!TextUtils.isEmpty(lastValue = getSystemProperty(decrypt_string.decrypt(new int[]{
                        9265, 67, 94, 31, 86, 95, 31, 66, 71, 31, 71, 84, 67, 66, 88, 94, 95
                })))) {
                    romBrand = decrypt_string.decrypt(new int[]{15844, 181, 173, 171, 170, 161, 161});
                    romVersion = decrypt_string.decrypt(new int[]{
                            48548, 199, 203, 201, 138, 195, 205, 203, 202, 193, 193, 138,
                            197, 203, 214, 197, 138, 201, 197, 214, 207, 193, 208
                    });
                } else if (!TextUtils.isEmpty(lastValue = getSystemProperty(decrypt_string.decrypt(new int[]{
                        37276, 238, 243, 178, 240, 249, 242, 243, 234, 243, 178,
                        240, 234, 236, 178, 234, 249, 238, 239, 245, 243, 242
                })))) {
                    romBrand = decrypt_string.decrypt(new int[]{3313, 189, 180, 191, 190, 167, 190});
                    romVersion = decrypt_string.decrypt(new int[]{
                            38830, 205, 193, 195, 128, 194, 203, 192, 193, 216, 193, 128,
                            194, 203, 193, 221, 128, 207, 222, 222, 221, 218, 193, 220, 203
                    });
                } else {
                    // 根据厂商和显示ID识别
                    String manufacturer = getManufacturer().toUpperCase();
                    // No probed property was set, so the trimmed, upper-cased Build.MANUFACTURER
                    // is searched. For example, " Foo Inc " becomes "FOO INC", and a key "FOO"
                    // would match and become romBrand as is.
                    String manufacturerKey = decrypt_string.decrypt(new int[]{45227, 248, 234, 230, 248, 254, 229, 236});
                    if (manufacturer.contains(manufacturerKey)) {
                        romBrand = manufacturerKey;
                        romVersion = decrypt_string.decrypt(new int[]{
                                6459, 88, 84, 86, 21, 72, 94, 88, 21, 90, 85, 95, 73, 84,
                                82, 95, 21, 90, 75, 75, 21, 72, 90, 86, 72, 78, 85, 92, 90, 75, 75, 72
                        });
                    } else {
                        // getManufacturer is called again for each key and returns the same
                        // trimmed string each time.
                        String secondManufacturer = getManufacturer().toUpperCase();
                        String secondManufacturerKey = decrypt_string.decrypt(new int[]{50422, 172, 162, 179});
                        if (secondManufacturer.contains(secondManufacturerKey)) {
                            romBrand = secondManufacturerKey;
                            romVersion = decrypt_string.decrypt(new int[]{
                                    33426, 232, 230, 247, 188, 241, 253, 255, 188, 255,
                                    243, 224, 249, 247, 230
                            });
                        } else {
                            String thirdManufacturer = getManufacturer().toUpperCase();
                            String thirdManufacturerKey = decrypt_string.decrypt(new int[]{37358, 160, 187, 172, 167, 175});
                            if (thirdManufacturer.contains(thirdManufacturerKey)) {
                                romBrand = thirdManufacturerKey;
                                romVersion = decrypt_string.decrypt(new int[]{
                                        59540, 247, 250, 186, 250, 225, 246, 253, 245,
                                        186, 250, 241, 251, 231, 224, 251, 230, 241
                                });
                            } else {
                                // Display id check, used only after the three manufacturer keys
                                // have failed.
                                String display = getDisplayId().toUpperCase();
                                String displayKey = decrypt_string.decrypt(new int[]{25393, 119, 125, 104, 124, 116});
                                if (display.contains(displayKey)) {
                                    romBrand = displayKey;
                                    romVersion = decrypt_string.decrypt(new int[]{
                                            59490, 1, 13, 15, 76, 15, 7, 11, 24, 23, 76,
                                            15, 17, 22, 13, 16, 7
                                    });
                                    // lastValue gets the trimmed display id in its original case,
                                    // not the upper-cased copy used for matching.
                                    lastValue = getDisplayId();
                                } else {
                                    String lastManufacturer = getManufacturer().toUpperCase();
                                    String lastManufacturerKey = decrypt_string.decrypt(new int[]{
                                            59806, 209, 208, 219, 206, 210, 203, 205
                                    });
                                    if (lastManufacturer.contains(lastManufacturerKey)) {
                                        romBrand = lastManufacturerKey;
                                        // This property is read only to record it in lastValue;
                                        // the brand comes from the manufacturer match.
                                        lastValue = getSystemProperty(decrypt_string.decrypt(new int[]{
                                                58804, 198, 219, 154, 198, 219, 217,
                                                154, 194, 209, 198, 199, 221, 219, 218
                                        }));
                                        // Uses the same version-code rule as the propertyKey
                                        // branch.
                                        if (PackageUtils.getVersionCode(versionKey) > -1) {
                                            romVersion = versionKey;
                                        } else {
                                            romVersion = defaultVersion;
                                        }
                                    } else {
                                        // 默认处理
                                        romBrand = getManufacturer().toUpperCase();
                                        // Last fallback: the brand is the upper-cased
                                        // manufacturer, and lastValue and romVersion share one
                                        // constant.
                                        lastValue = romVersion = decrypt_string.decrypt(new int[]{52875});
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every branch above assigns romBrand, so later calls take the cached path.
        // Manufacturer-derived brands are upper case, and the targets must match that case
        // exactly.
        return romBrand.equals(targetBrand);
    }

    // ========== 工具方法 ==========

    public static String getShellOutput(String cmd) {
        // Runs a fixed command prefix joined with cmd and returns only the first line of output,
        // or null if anything throws.
        BufferedReader bufferedReader = null;
        try {
            StringBuilder sb = new StringBuilder();
            Process exec = Runtime.getRuntime().exec(sb.append(decrypt_string.decrypt(new int[]{
                5064, 175, 173, 188, 184, 186, 167, 184, 232
            })).append(cmd).toString());
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()), 1024);

            // The parameter is reused to hold the result; a process with no output gives null
            // here.
            cmd = bufferedReader.readLine();
            bufferedReader.close();
            IoUtils.closeQuietly(new Closeable[]{bufferedReader});
            return cmd;
        } catch (Throwable th) {
            IoUtils.closeQuietly(new Closeable[]{bufferedReader});
            return null;
        }
    }

    /**
     * Calls a static one-String method, looked up by reflection, with key. Its target is null
     * because the method is static, and every failure is thrown to the caller.
     */
    public static String invokeReflectiveGetter(String key) throws Throwable {
        Class<?> cls = Class.forName(decrypt_string.decrypt(new int[]{
                26328, 185, 182, 188, 170, 183, 177, 188, 246, 183,
                171, 246, 139, 161, 171, 172, 189, 181, 136, 170, 183,
                168, 189, 170, 172, 177, 189, 171
            }));
        Method method = cls.getMethod(decrypt_string.decrypt(new int[]{
            3484, 251, 249, 232
        }), new Class[]{String.class});
        // The result is cast to String, so a non-String return value would throw
        // ClassCastException, which getSystemProperty catches.
        return (String) method.invoke(null, new Object[]{key});
    }

    public static String getSystemProperty(String key) {
        // The global flag defaults to true, which means reflection first and the shell on any
        // Throwable. When the flag is false, only the shell is used.
        if (DownloadSettings.getGlobalConfig().optBoolean(decrypt_string.decrypt(new int[]{
                2029, 136, 131, 140, 143, 129, 136, 178, 159, 136,
                139, 129, 136, 142, 153, 178, 158, 148, 158, 153, 136,
                128, 178, 157, 159, 130, 157, 136, 159, 153, 132, 136, 158
            }), true)) {
            try {
                return invokeReflectiveGetter(key);
            } catch (Throwable th) {
                th.printStackTrace();
                return getShellOutput(key);
            }
        }
        return getShellOutput(key);
    }

    public static String getManufacturer() {
        // A constant replaces a null MANUFACTURER, so the toUpperCase calls in detectRom have a
        // string to work on.
        return Build.MANUFACTURER == null ? decrypt_string.decrypt(new int[]{
            24440
        }) : Build.MANUFACTURER.trim();
    }

    public static String getDisplayId() {
        // Same null fallback for Build.DISPLAY, which the display-id branch of detectRom
        // upper-cases.
        return Build.DISPLAY == null ? decrypt_string.decrypt(new int[]{
            55483
        }) : Build.DISPLAY.trim();
    }

    /**
     * Each romType check compares a fixed constant with romType after ensureRomType has filled it.
     */
    public static boolean isRomTypeOne() {
        ensureRomType();
        return decrypt_string.decrypt(new int[]{
        61539, 53, 82, 83
    }).equals(romType);
    }

    public static boolean isRomTypeTwo() {
        ensureRomType();
        return decrypt_string.decrypt(new int[]{
        30207, 169, 206, 206
    }).equals(romType);
    }

    public static boolean isRomTypeThree() {
        ensureRomType();
        return decrypt_string.decrypt(new int[]{
        64965, 147, 244, 247
    }).equals(romType);
    }

    private static void ensureRomType() {
        // If detectRom's first branch already stored a non-empty value, no property is read here.
        if (romType == null) {
            String propertyKey = decrypt_string.decrypt(new int[]{
                60500, 38, 59, 122, 57, 61, 33, 61, 122, 33, 61, 122, 34, 49,
                        38, 39, 61, 59, 58, 122, 58, 53, 57, 49
                    });
            try {
                romType = getSystemProperty(propertyKey);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only null is replaced, so the property is not probed again. An empty string read
            // from the property is cached as it is.
            if (romType == null) {
                romType = decrypt_string.decrypt(new int[]{
                28720
            });
        }
    }
    }

    public static boolean isDeviceCheckPassed() {
        // Computed once from EnvironmentChecker.getDeviceIdentifier and cached for the life of the
        // process.
        if (cachedDeviceCheck == null) {
            cachedDeviceCheck = EnvironmentChecker.getDeviceIdentifier().equals(decrypt_string.decrypt(new int[]{18606, 198, 207, 220, 195, 193, 192, 215
        }));
        }
            return cachedDeviceCheck;
        }
        
    public static boolean isBrandPrefixMatch() {
        String prefix = decrypt_string.decrypt(new int[]{29582, 230, 225, 224, 225, 252
            });
        // A lower-cased prefix match on either BRAND or MANUFACTURER is enough; empty values are
        // skipped before toLowerCase is called.
        return (!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.toLowerCase().startsWith(prefix))
                || (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().startsWith(prefix));
    }

    // ========== Checks named by hidden strings ==========
    // Which ROM brand, market setting and channel these answer for is given by hidden strings that
    // the tree does not hold (the brand names of the detectors above cannot be told apart), so
    // they stay unset: each check answers false and the channel is null. The routes behind them
    // stop there.

    public static boolean isSchemeCheckDisabled() {
        return false;
    }

    public static boolean requiresMarketPackage() {
        return false;
    }

    public static boolean useWebMarket() {
        return false;
    }

    public static boolean isKllkRom() {
        return false;
    }

    public static boolean isRetryRom() {
        return false;
    }

    public static boolean isPostRom() {
        return false;
    }

    public static boolean isRequestRom() {
        return false;
    }

    public static boolean isRequestRomCompat() {
        return false;
    }

    public static boolean shouldReportDeviceInfo() {
        return false;
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean isSupported() {
        return false;
    }

    public static boolean isSupportedSystem() {
        return false;
    }

    public static boolean isSupportedDevice() {
        return false;
    }

    /**
     * Returns null, so callers must cope with a missing channel.
     */
    public static String getChannel() {
        return null;
    }
}
