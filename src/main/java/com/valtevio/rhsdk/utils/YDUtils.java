/*
 * Gathers static helpers that the SDK calls from many places. They build sorted parameter strings
 * with an app key or pay key appended, check account and phone-number formats against decoded
 * regular expressions, and map a pay-channel code to a pay method. They also show tip dialogs,
 * read asset files, send custom events through TDReport, and stop, restart or kill the app's
 * processes. The dialog helpers share the static isShowing flag: each sets it before posting work
 * to the main thread, and a click callback clears it, so no second dialog opens while one is up.
 * Many helpers reach the current Activity or Application through YDSDK.getInstance(), so that
 * singleton must be ready before they run.
 */
package com.valtevio.rhsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.uniadsdk.report.td.TDReport;
import com.uniadsdk.utils.AdUtils;
import com.valtevio.rhsdk.YDApplication;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.plugin.YDUser;
import com.valtevio.rhsdk.ui.CommomTipsDialog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONObject;

/**
 * Every member is static except isAppInBackground, so most callers use the class without an
 * instance. The only shared state is mPayParams and isShowing, and neither has any
 * synchronization.
 */
public class YDUtils {
    private static final String NAME_VALUE_SEPARATOR = "=";
    private static final String PARAMETER_SEPARATOR = "&";

    /**
     * Holds the last value passed to setPayParams. It is null until the first call, and each call
     * replaces the reference without copying the object, so later changes to that object show
     * through getmPayParams.
     */
    private static YDPayParams mPayParams;

    private static AlertDialog mWarnDialog;

    private static SharedPreferences sharedPreferences;

    /**
     * Guard shared by all four showWarnDialog overloads and by showExitGameWarnDialog. It is set
     * to true on the calling thread before the dialog is posted and set back to false only inside
     * a click callback. While it is true, every later call to those methods returns at once and
     * shows nothing, even when the request comes from a different overload.
     */
    public static boolean isShowing = false;

    public static boolean isNotRunRHPay(int payMonad)
    {
        return false;
    }

    /**
     * 按 key 顺序拼接参数，末尾追加 AppKey
     */
    public static String urlParamsSortFormat(TreeMap<String, String> treeMap, String appKey) throws UnsupportedEncodingException {
        // The input is a TreeMap, so entrySet walks the keys in ascending natural order and the
        // same pairs always give the same string, whatever order they were put in. For entries put
        // as b then a, the text for a comes first. Each pair is written as key, a decoded joiner,
        // value and a decoded terminator. A null value is appended as the four letters null by
        // StringBuilder.
        StringBuilder mStringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            mStringBuilder.append(entry.getKey()).append(decrypt_string.decrypt(new int[]{56906, 119})).append(entry.getValue()).append(decrypt_string.decrypt(new int[]{5403, 61}));
        }
        // The debug log runs before the key is appended, so the logged text holds only the sorted
        // pairs and never the key itself.
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{17229, 56, 63, 33, 29, 44, 63, 44, 32, 62, 30, 34, 63, 57, 11, 34, 63, 32, 44, 57, 109, 96, 96, 115, 109, 73951, 73154, 73019, 68953, 24, 31, 1, 8, 35, 46, 34, 41, 40, 63, 97, 62, 47, 119}) + mStringBuilder.toString());
        // The key comes from YDSDK.getInstance().getAppKey() and is appended directly after the
        // last pair's terminator, with no extra separator. The result is the pairs followed by the
        // key.
        mStringBuilder.append(YDSDK.getInstance().getAppKey());
        return mStringBuilder.toString();
    }


    /**
     * 判断是否为海外版本，当前固定返回 false
     */
    public static boolean isOverseas(){
        YDSDK.getInstance().getAppID();
        return false;
    }

    /**
     * 按 key 顺序拼接参数，末尾追加 PayKey
     */
    public static String payParamsSortFormat(TreeMap<String, String> treeMap, String appKey) throws UnsupportedEncodingException {
        // Builds the same sorted key, joiner, value and terminator sequence as
        // urlParamsSortFormat, walking the TreeMap in ascending key order. It differs only in the
        // logged prefix and in the trailing key, which is taken from YDSDK's pay key instead of
        // its app key.
        StringBuilder mStringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            mStringBuilder.append(entry.getKey()).append(decrypt_string.decrypt(new int[]{28277, 72})).append(entry.getValue()).append(decrypt_string.decrypt(new int[]{56078, 40}));
        }

        // Logs the pair text alone, before the pay key is added, so the key does not reach the
        // debug log.
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{20396, 220, 205, 213, 252, 205, 222, 205, 193, 223, 255, 195, 222, 216, 234, 195, 222, 193, 205, 216, 140, 129, 129, 146, 140, 76862, 69923, 70106, 65976, 249, 254, 224, 233, 194, 207, 195, 200, 201, 222, 128, 223, 206, 150}) + mStringBuilder.toString());
        // Appended last with no separator, so the returned value is the sorted pairs immediately
        // followed by the pay key.
        mStringBuilder.append(YDSDK.getInstance().getPayKey());
        return mStringBuilder.toString();
    }


    /**
     * 校验用户账号格式
     */
    public static boolean checkAccountNum(String accountNum) {
        // A null or empty account returns false before any pattern work. Any
        // PatternSyntaxException from compiling the decoded expression also yields false rather
        // than propagating, so a bad pattern makes every account fail instead of crashing the
        // caller.
        try {
            if (TextUtils.isEmpty(accountNum)) {
                return false;
            }
            String exp = decrypt_string.decrypt(new int[]{51144, 150, 224, 247, 245, 230, 226, 147, 169, 229, 178, 137, 229, 146, 149, 225, 147, 169, 229, 178, 137, 229, 146, 248, 229, 241, 149, 179, 252, 228, 249, 254, 181, 236});
            Pattern pattern = null;
            boolean result = false;
            // The pattern is compiled fresh on every call; nothing is cached between calls.
            pattern = Pattern.compile(exp);
            Matcher matcher = pattern.matcher(accountNum);
            // matches() needs the whole input to fit the pattern, unlike find(). An account that
            // starts with a valid form but carries extra trailing characters is therefore
            // rejected.
            result = matcher.matches();
            return result;
        } catch (PatternSyntaxException e) {
            return false;
        }
    }

    /**
     * 判断手机号合法
     *
     * @param countryId 区号
     * @param mobile    手机号
     * @return true，合法
     */
    public static boolean checkWorldMobile(String countryId, String mobile) {
        // The early false needs both arguments empty. When only one is empty, the lookup and the
        // match still run. For example, an empty countryId with a non-empty mobile falls through
        // to getRegExp's fallback pattern.
        if (TextUtils.isEmpty(countryId) && TextUtils.isEmpty(mobile)) {
            return false;
        }

        // getRegExp matches the code against its table ignoring case and returns either the stored
        // pattern or its decoded fallback.
        String exp = getRegExp(countryId);
        if(TextUtils.isEmpty(exp)){
            // When the looked-up pattern is empty, a decoded tip is shown through ResourceHelper
            // and the match still runs. Pattern.compile of an empty expression matches only the
            // empty string, so any non-empty mobile returns false here.
            ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{22861, 25, 37, 40, 109, 46, 56, 63, 63, 40, 35, 57, 109, 46, 34, 56, 35, 57, 63, 52, 109, 32, 34, 47, 36, 33, 40, 109, 61, 37, 34, 35, 40, 109, 35, 56, 32, 47, 40, 63, 109, 36, 62, 109, 35, 34, 57, 109, 46, 56, 63, 63, 40, 35, 57, 33, 52, 109, 62, 56, 61, 61, 34, 63, 57, 40, 41, 99}));
            return Pattern.compile(exp).matcher(mobile).matches();
        }

        // This is a whole-string match against the chosen pattern, so the pattern decides the
        // allowed length and characters of the entire number, not just a prefix.
        return Pattern.compile(exp).matcher(mobile).matches();
    }

    /**
     * A new HashMap of code-to-pattern pairs is built on every call and then scanned linearly with
     * equalsIgnoreCase instead of being read with get. Lookup therefore costs one full table walk
     * plus the map construction. If two keys differed only in case, the entry returned would
     * depend on HashMap iteration order. A put with a key already present replaces the earlier
     * pattern.
     */
    private static String getRegExp(String countryId) {
        Map<String, String> map = new HashMap<>();
        // Every key and every pattern in this table passes through decrypt_string.decrypt when the
        // map is built. The literal texts exist only after those calls, and any new entry must be
        // given in the same int-array form.
        map.put(decrypt_string.decrypt(new int[]{1492, 236, 236, 226}), decrypt_string.decrypt(new int[]{49133, 179, 197, 221, 221, 196, 150, 221, 193, 220, 144, 197, 213, 213, 219, 196, 150, 220, 144, 221, 150, 221, 193, 220, 144, 182, 219, 193, 218, 193, 212, 176, 197, 210, 215, 177, 137, 150, 218, 144, 145, 177, 137, 150, 213, 144, 145, 177, 137, 150, 220, 221, 144, 196, 201}));
        map.put(decrypt_string.decrypt(new int[]{31698, 234, 231, 224}), decrypt_string.decrypt(new int[]{40833, 223, 169, 177, 177, 168, 250, 177, 173, 176, 252, 169, 185, 180, 179, 168, 250, 176, 252, 177, 250, 177, 173, 176, 252, 218, 176, 173, 180, 173, 183, 173, 184, 220, 169, 190, 187, 221, 229, 250, 182, 252, 253, 221, 229, 250, 185, 252, 253, 221, 229, 250, 176, 179, 252, 168, 165}));
        map.put(decrypt_string.decrypt(new int[]{8723, 37, 35}), decrypt_string.decrypt(new int[]{63949, 147, 229, 253, 253, 228, 182, 253, 225, 252, 176, 229, 251, 253, 228, 182, 252, 176, 252, 145, 169, 182, 245, 225, 244, 176, 233}));
        map.put(decrypt_string.decrypt(new int[]{4668, 10, 9}), decrypt_string.decrypt(new int[]{59392, 94, 40, 48, 48, 41, 123, 48, 44, 49, 125, 40, 54, 53, 41, 123, 49, 125, 91, 49, 51, 54, 56, 57, 93, 92, 100, 123, 54, 44, 55, 125, 36}));
        map.put(decrypt_string.decrypt(new int[]{27760, 72, 65}), decrypt_string.decrypt(new int[]{56748, 242, 132, 156, 156, 133, 215, 156, 128, 157, 209, 132, 148, 157, 133, 215, 157, 209, 156, 215, 156, 128, 157, 209, 247, 155, 128, 148, 128, 149, 241, 132, 147, 150, 240, 200, 215, 148, 209, 208, 240, 200, 215, 149, 209, 133, 136}));
        map.put(decrypt_string.decrypt(new int[]{58137, 33, 43}), decrypt_string.decrypt(new int[]{39932, 162, 212, 204, 204, 213, 135, 204, 208, 205, 129, 212, 196, 206, 213, 135, 205, 129, 204, 135, 204, 208, 205, 129, 167, 203, 208, 205, 161, 212, 195, 198, 160, 152, 135, 196, 129, 128, 160, 152, 135, 197, 129, 213, 216}));
        map.put(decrypt_string.decrypt(new int[]{36097, 48}), decrypt_string.decrypt(new int[]{48093, 131, 245, 237, 237, 244, 166, 237, 241, 236, 160, 245, 236, 244, 166, 236, 160, 129, 185, 166, 236, 237, 241, 236, 239, 160, 249}));
        map.put(decrypt_string.decrypt(new int[]{14777, 143, 136}), decrypt_string.decrypt(new int[]{54490, 132, 242, 234, 234, 243, 161, 234, 246, 235, 167, 242, 236, 235, 243, 161, 235, 167, 238, 134, 190, 161, 226, 246, 227, 167, 254}));
        map.put(decrypt_string.decrypt(new int[]{53442, 244, 246}), decrypt_string.decrypt(new int[]{24951, 41, 95, 71, 71, 94, 12, 71, 91, 70, 10, 95, 65, 67, 94, 12, 70, 10, 44, 69, 64, 79, 42, 43, 19, 12, 64, 91, 78, 10, 83}));
        map.put(decrypt_string.decrypt(new int[]{4401, 2, 4, 4}), decrypt_string.decrypt(new int[]{33274, 164, 210, 202, 202, 211, 129, 202, 214, 203, 135, 210, 201, 207, 207, 211, 129, 203, 135, 166, 158, 129, 204, 214, 203, 207, 135, 222}));
        map.put(decrypt_string.decrypt(new int[]{39591, 149, 147, 147}), decrypt_string.decrypt(new int[]{6042, 196, 178, 170, 170, 179, 225, 170, 182, 171, 231, 178, 168, 174, 174, 179, 225, 171, 231, 198, 254, 225, 172, 182, 171, 175, 231, 190}));
        map.put(decrypt_string.decrypt(new int[]{55484, 137, 136}), decrypt_string.decrypt(new int[]{50469, 123, 13, 21, 21, 12, 94, 21, 9, 20, 88, 13, 16, 17, 12, 94, 20, 88, 121, 65, 94, 19, 9, 20, 23, 88, 1}));
        map.put(decrypt_string.decrypt(new int[]{63894, 162, 165}), decrypt_string.decrypt(new int[]{60126, 128, 246, 238, 238, 247, 165, 238, 242, 239, 163, 246, 234, 237, 247, 165, 239, 163, 130, 186, 165, 232, 242, 239, 236, 163, 250}));
        map.put(decrypt_string.decrypt(new int[]{28211, 10, 10, 7}), decrypt_string.decrypt(new int[]{11812, 122, 12, 20, 20, 13, 95, 20, 8, 21, 89, 12, 29, 29, 16, 13, 95, 21, 89, 120, 64, 95, 18, 8, 21, 17, 89, 0}));
        map.put(decrypt_string.decrypt(new int[]{6480, 97, 98, 100, 98}), decrypt_string.decrypt(new int[]{58525, 195, 181, 173, 173, 180, 230, 173, 177, 172, 224, 181, 172, 175, 169, 175, 180, 230, 172, 224, 193, 249, 230, 171, 177, 172, 175, 224, 185}));
        map.put(decrypt_string.decrypt(new int[]{22885, 92, 82, 86}), decrypt_string.decrypt(new int[]{41430, 136, 254, 230, 230, 255, 173, 230, 250, 231, 171, 254, 239, 225, 229, 255, 173, 231, 171, 138, 178, 173, 224, 250, 231, 227, 171, 242}));
        map.put(decrypt_string.decrypt(new int[]{51593, 186, 190, 188}), decrypt_string.decrypt(new int[]{1017, 167, 209, 201, 201, 208, 130, 201, 213, 200, 132, 209, 202, 206, 204, 208, 130, 200, 132, 165, 157, 130, 207, 213, 200, 203, 132, 221}));
        map.put(decrypt_string.decrypt(new int[]{52166, 245, 244}), decrypt_string.decrypt(new int[]{31558, 24, 110, 118, 118, 111, 61, 118, 106, 119, 59, 110, 117, 116, 111, 61, 119, 59, 26, 34, 61, 112, 106, 119, 116, 59, 98}));
        map.put(decrypt_string.decrypt(new int[]{26985, 92, 89, 88}), decrypt_string.decrypt(new int[]{64364, 50, 68, 92, 92, 69, 23, 92, 64, 93, 17, 68, 89, 92, 93, 69, 23, 93, 17, 48, 8, 23, 90, 64, 93, 94, 17, 72}));
        map.put(decrypt_string.decrypt(new int[]{62338, 176, 176, 187}), decrypt_string.decrypt(new int[]{31685, 155, 237, 245, 245, 236, 190, 245, 233, 244, 184, 237, 247, 247, 252, 236, 190, 244, 184, 153, 161, 190, 243, 233, 244, 240, 184, 225}));
        map.put(decrypt_string.decrypt(new int[]{25219, 182, 186, 178}), decrypt_string.decrypt(new int[]{32642, 220, 170, 178, 178, 171, 249, 178, 174, 179, 255, 170, 183, 187, 179, 171, 249, 179, 255, 222, 230, 249, 180, 174, 179, 183, 255, 166}));
        map.put(decrypt_string.decrypt(new int[]{42016, 21, 21}), decrypt_string.decrypt(new int[]{17364, 138, 252, 228, 228, 253, 175, 228, 248, 229, 169, 252, 225, 225, 253, 175, 229, 169, 136, 176, 175, 226, 248, 229, 230, 169, 240}));
        map.put(decrypt_string.decrypt(new int[]{40711, 49, 48, 52}), decrypt_string.decrypt(new int[]{43430, 248, 142, 150, 150, 143, 221, 150, 138, 151, 219, 142, 144, 145, 149, 143, 221, 151, 219, 250, 194, 221, 144, 138, 151, 147, 219, 130}));
        map.put(decrypt_string.decrypt(new int[]{1335, 4, 2, 14}), decrypt_string.decrypt(new int[]{31082, 52, 66, 90, 90, 67, 17, 90, 70, 91, 23, 66, 89, 95, 83, 67, 17, 91, 23, 54, 14, 17, 92, 70, 91, 88, 23, 78}));
        map.put(decrypt_string.decrypt(new int[]{17130, 216, 216, 220}), decrypt_string.decrypt(new int[]{21643, 213, 163, 187, 187, 162, 240, 187, 167, 186, 246, 163, 185, 185, 189, 162, 240, 186, 246, 215, 239, 240, 189, 167, 186, 190, 246, 175}));
        map.put(decrypt_string.decrypt(new int[]{60536, 64, 77, 77}), decrypt_string.decrypt(new int[]{12900, 58, 76, 84, 84, 77, 31, 84, 72, 85, 25, 76, 92, 81, 81, 77, 31, 85, 25, 56, 0, 31, 82, 72, 85, 86, 25, 64}));
        map.put(decrypt_string.decrypt(new int[]{686, 156, 157, 153}), decrypt_string.decrypt(new int[]{20799, 97, 23, 15, 15, 22, 68, 15, 19, 14, 66, 23, 13, 12, 8, 22, 68, 14, 66, 99, 91, 68, 9, 19, 14, 10, 66, 27}));
        map.put(decrypt_string.decrypt(new int[]{61386, 248, 249, 242}), decrypt_string.decrypt(new int[]{57584, 174, 216, 192, 192, 217, 139, 192, 220, 193, 141, 216, 194, 195, 200, 217, 139, 193, 141, 172, 148, 139, 198, 220, 193, 197, 141, 212}));
        map.put(decrypt_string.decrypt(new int[]{51854, 191, 189, 186, 187}), decrypt_string.decrypt(new int[]{34107, 101, 19, 11, 11, 18, 64, 11, 23, 10, 70, 19, 10, 8, 15, 14, 18, 64, 10, 70, 103, 95, 64, 13, 23, 10, 14, 70, 31}));
        map.put(decrypt_string.decrypt(new int[]{54042, 40, 41, 47}), decrypt_string.decrypt(new int[]{8751, 113, 7, 31, 31, 6, 84, 31, 3, 30, 82, 7, 29, 28, 26, 6, 84, 30, 82, 115, 75, 84, 25, 3, 30, 26, 82, 11}));
        map.put(decrypt_string.decrypt(new int[]{24327, 50, 49}), decrypt_string.decrypt(new int[]{49694, 64, 54, 46, 46, 55, 101, 46, 50, 47, 99, 54, 43, 40, 55, 101, 47, 99, 66, 122, 101, 40, 50, 47, 44, 99, 58}));
        map.put(decrypt_string.decrypt(new int[]{4590, 219, 217}), decrypt_string.decrypt(new int[]{44266, 180, 194, 218, 218, 195, 145, 218, 198, 219, 151, 194, 223, 221, 195, 145, 219, 151, 182, 142, 145, 220, 198, 219, 216, 151, 206}));
        map.put(decrypt_string.decrypt(new int[]{12022, 196, 192, 207}), decrypt_string.decrypt(new int[]{13275, 133, 243, 235, 235, 242, 160, 235, 247, 234, 166, 243, 233, 237, 226, 242, 160, 234, 166, 135, 191, 160, 237, 247, 234, 238, 166, 255}));
        map.put(decrypt_string.decrypt(new int[]{47735, 66, 71, 65}), decrypt_string.decrypt(new int[]{61548, 50, 68, 92, 92, 69, 23, 92, 64, 93, 17, 68, 89, 92, 90, 69, 23, 93, 17, 48, 8, 23, 90, 64, 93, 89, 17, 72}));
        map.put(decrypt_string.decrypt(new int[]{1321, 26, 17, 28}), decrypt_string.decrypt(new int[]{13206, 200, 190, 166, 166, 191, 237, 166, 186, 167, 235, 190, 165, 174, 163, 191, 237, 167, 235, 202, 242, 237, 160, 186, 167, 163, 235, 178}));
        map.put(decrypt_string.decrypt(new int[]{24025, 234, 236, 238}), decrypt_string.decrypt(new int[]{7, 89, 47, 55, 55, 46, 124, 55, 43, 54, 122, 47, 52, 50, 48, 46, 124, 54, 122, 91, 99, 124, 49, 43, 54, 50, 122, 35}));
        map.put(decrypt_string.decrypt(new int[]{63006, 42, 43}), decrypt_string.decrypt(new int[]{10973, 131, 245, 237, 237, 244, 166, 237, 241, 236, 160, 245, 233, 232, 244, 166, 236, 160, 129, 185, 166, 235, 241, 236, 239, 160, 249}));
        map.put(decrypt_string.decrypt(new int[]{8957, 207, 200, 206}), decrypt_string.decrypt(new int[]{39062, 200, 190, 166, 166, 191, 237, 166, 186, 167, 235, 190, 164, 163, 165, 191, 237, 167, 235, 202, 242, 237, 160, 186, 167, 163, 235, 178}));
        map.put(decrypt_string.decrypt(new int[]{34246, 244, 246}), decrypt_string.decrypt(new int[]{35843, 93, 43, 51, 51, 42, 120, 51, 47, 50, 126, 43, 49, 51, 42, 120, 50, 126, 95, 103, 120, 53, 47, 50, 49, 126, 39}));
        map.put(decrypt_string.decrypt(new int[]{2165, 71, 65, 69}), decrypt_string.decrypt(new int[]{44960, 254, 136, 144, 144, 137, 219, 144, 140, 145, 221, 136, 146, 148, 144, 137, 219, 145, 221, 252, 196, 219, 150, 140, 145, 149, 221, 132}));
        map.put(decrypt_string.decrypt(new int[]{56135, 116, 112, 117}), decrypt_string.decrypt(new int[]{28272, 46, 88, 64, 64, 89, 11, 64, 92, 65, 13, 88, 67, 71, 66, 89, 11, 65, 13, 44, 20, 11, 70, 92, 65, 66, 13, 84}));
        map.put(decrypt_string.decrypt(new int[]{16096, 211, 213, 216}), decrypt_string.decrypt(new int[]{3417, 7, 113, 105, 105, 112, 34, 105, 117, 104, 36, 113, 106, 108, 97, 112, 34, 104, 36, 5, 61, 34, 111, 117, 104, 107, 36, 125}));
        map.put(decrypt_string.decrypt(new int[]{57552, 227, 227}), decrypt_string.decrypt(new int[]{23547, 165, 211, 203, 203, 210, 128, 203, 215, 202, 134, 211, 200, 200, 210, 128, 202, 134, 211, 167, 159, 128, 205, 134, 135, 167, 159, 128, 195, 215, 194, 134, 210, 223}));
        map.put(decrypt_string.decrypt(new int[]{10596, 86, 80, 85}), decrypt_string.decrypt(new int[]{23153, 47, 89, 65, 65, 88, 10, 65, 93, 64, 12, 89, 67, 69, 64, 88, 10, 64, 12, 45, 21, 10, 71, 93, 64, 68, 12, 85}));
        map.put(decrypt_string.decrypt(new int[]{44912, 66, 66, 64}), decrypt_string.decrypt(new int[]{23830, 72, 62, 38, 38, 63, 109, 38, 58, 39, 107, 62, 36, 36, 38, 63, 109, 39, 107, 74, 114, 109, 32, 58, 39, 35, 107, 50}));
        map.put(decrypt_string.decrypt(new int[]{13136, 105, 105, 101}), decrypt_string.decrypt(new int[]{4264, 246, 128, 152, 152, 129, 211, 152, 132, 153, 213, 128, 145, 145, 157, 129, 211, 153, 213, 244, 204, 211, 158, 132, 153, 157, 213, 140}));
        map.put(decrypt_string.decrypt(new int[]{35644, 8, 5}), decrypt_string.decrypt(new int[]{27210, 20, 98, 122, 122, 99, 49, 122, 102, 123, 55, 98, 126, 115, 99, 49, 123, 55, 123, 98, 22, 46, 49, 127, 102, 124, 55, 54, 22, 46, 49, 115, 102, 123, 120, 55, 99, 110}));
        map.put(decrypt_string.decrypt(new int[]{5238, 69, 70}), decrypt_string.decrypt(new int[]{44616, 22, 96, 120, 120, 97, 51, 120, 100, 121, 53, 96, 123, 120, 97, 51, 121, 53, 20, 44, 51, 126, 100, 121, 122, 53, 108}));
        map.put(decrypt_string.decrypt(new int[]{3984, 161, 164, 167, 163}), decrypt_string.decrypt(new int[]{35119, 113, 7, 31, 31, 6, 84, 31, 3, 30, 82, 7, 30, 27, 24, 28, 6, 84, 30, 82, 115, 75, 84, 25, 3, 30, 26, 82, 11}));
        map.put(decrypt_string.decrypt(new int[]{64607, 106, 111, 109}), decrypt_string.decrypt(new int[]{51314, 44, 90, 66, 66, 91, 9, 66, 94, 67, 15, 90, 71, 66, 64, 91, 9, 67, 15, 46, 22, 9, 68, 94, 67, 71, 15, 86}));
        map.put(decrypt_string.decrypt(new int[]{55494, 244, 244, 242}), decrypt_string.decrypt(new int[]{64794, 68, 50, 42, 42, 51, 97, 42, 54, 43, 103, 50, 40, 40, 46, 51, 97, 43, 103, 70, 126, 97, 44, 54, 43, 47, 103, 62}));
        map.put(decrypt_string.decrypt(new int[]{4853, 199, 193, 192}), decrypt_string.decrypt(new int[]{63527, 121, 15, 23, 23, 14, 92, 23, 11, 22, 90, 15, 21, 19, 18, 14, 92, 22, 90, 123, 67, 92, 17, 11, 22, 18, 90, 3}));
        map.put(decrypt_string.decrypt(new int[]{56457, 188, 176, 187}), decrypt_string.decrypt(new int[]{36521, 247, 129, 153, 153, 128, 210, 153, 133, 152, 212, 129, 156, 144, 155, 128, 210, 152, 212, 245, 205, 210, 159, 133, 152, 156, 212, 141}));
        map.put(decrypt_string.decrypt(new int[]{36568, 237, 232, 236}), decrypt_string.decrypt(new int[]{40521, 23, 97, 121, 121, 96, 50, 121, 101, 120, 52, 97, 124, 121, 125, 96, 50, 120, 52, 21, 45, 50, 127, 101, 120, 124, 52, 109}));
        map.put(decrypt_string.decrypt(new int[]{14131, 0, 5}), decrypt_string.decrypt(new int[]{27563, 245, 131, 155, 155, 130, 208, 155, 135, 154, 214, 131, 152, 157, 130, 208, 154, 214, 247, 207, 208, 157, 135, 154, 153, 214, 143}));
        map.put(decrypt_string.decrypt(new int[]{38633, 208, 216}), decrypt_string.decrypt(new int[]{62896, 238, 152, 128, 128, 153, 203, 128, 156, 129, 205, 152, 137, 129, 153, 203, 129, 205, 236, 212, 203, 134, 156, 129, 130, 205, 148}));
        map.put(decrypt_string.decrypt(new int[]{27672, 46, 42}), decrypt_string.decrypt(new int[]{51312, 46, 88, 64, 64, 89, 11, 64, 92, 65, 13, 88, 70, 66, 89, 11, 65, 13, 43, 66, 93, 73, 45, 44, 20, 11, 71, 92, 65, 65, 13, 84}));
        map.put(decrypt_string.decrypt(new int[]{53808, 3, 5, 3}), decrypt_string.decrypt(new int[]{36834, 188, 202, 210, 210, 203, 153, 210, 206, 211, 159, 202, 209, 215, 209, 203, 153, 211, 159, 190, 134, 153, 212, 206, 211, 208, 159, 198}));
        map.put(decrypt_string.decrypt(new int[]{37851, 226, 236, 233}), decrypt_string.decrypt(new int[]{34907, 5, 115, 107, 107, 114, 32, 107, 119, 106, 38, 115, 98, 108, 105, 114, 32, 106, 38, 7, 63, 32, 109, 119, 106, 105, 38, 127}));
        map.put(decrypt_string.decrypt(new int[]{45719, 164, 174}), decrypt_string.decrypt(new int[]{30509, 115, 5, 29, 29, 4, 86, 29, 1, 28, 80, 5, 30, 20, 4, 86, 28, 80, 118, 30, 26, 112, 113, 73, 86, 21, 1, 28, 28, 80, 9}));
        map.put(decrypt_string.decrypt(new int[]{59946, 27, 18, 29, 28}), decrypt_string.decrypt(new int[]{37087, 129, 247, 239, 239, 246, 164, 239, 243, 238, 162, 247, 238, 231, 232, 233, 246, 164, 238, 162, 131, 187, 164, 233, 243, 238, 234, 162, 251}));
        map.put(decrypt_string.decrypt(new int[]{64409, 160, 175, 171}), decrypt_string.decrypt(new int[]{61545, 55, 65, 89, 89, 64, 18, 89, 69, 88, 20, 65, 80, 95, 91, 64, 18, 88, 20, 53, 13, 18, 95, 69, 88, 91, 20, 77}));
        map.put(decrypt_string.decrypt(new int[]{60399, 221, 218, 219}), decrypt_string.decrypt(new int[]{47773, 195, 181, 173, 173, 180, 230, 173, 177, 172, 224, 181, 175, 168, 169, 180, 230, 172, 224, 193, 249, 230, 171, 177, 172, 168, 224, 185}));
        map.put(decrypt_string.decrypt(new int[]{32712, 241, 254, 253}), decrypt_string.decrypt(new int[]{51353, 199, 177, 169, 169, 176, 226, 169, 181, 168, 228, 177, 160, 175, 172, 176, 226, 168, 228, 197, 253, 226, 175, 181, 168, 172, 228, 189}));
        map.put(decrypt_string.decrypt(new int[]{6189, 20, 20, 27}), decrypt_string.decrypt(new int[]{41421, 147, 229, 253, 253, 228, 182, 253, 225, 252, 176, 229, 244, 244, 251, 228, 182, 252, 176, 145, 169, 182, 251, 225, 252, 255, 176, 233}));
        map.put(decrypt_string.decrypt(new int[]{19508, 7, 3, 5}), decrypt_string.decrypt(new int[]{29928, 182, 192, 216, 216, 193, 147, 216, 196, 217, 149, 192, 219, 223, 217, 193, 147, 217, 149, 180, 140, 147, 222, 196, 217, 221, 149, 204}));
        map.put(decrypt_string.decrypt(new int[]{42596, 86, 82, 82}), decrypt_string.decrypt(new int[]{39783, 57, 79, 87, 87, 78, 28, 87, 75, 86, 26, 79, 85, 81, 81, 78, 28, 86, 26, 59, 3, 28, 81, 75, 86, 82, 26, 67}));
        map.put(decrypt_string.decrypt(new int[]{44153, 74, 78, 73}), decrypt_string.decrypt(new int[]{58411, 117, 3, 27, 27, 2, 80, 27, 7, 26, 86, 3, 24, 28, 27, 2, 80, 26, 86, 119, 79, 80, 29, 7, 26, 25, 86, 15}));
        map.put(decrypt_string.decrypt(new int[]{64470, 229, 227, 228}), decrypt_string.decrypt(new int[]{5402, 68, 50, 42, 42, 51, 97, 42, 54, 43, 103, 50, 41, 47, 40, 51, 97, 43, 103, 70, 126, 97, 44, 54, 43, 40, 103, 62}));
        map.put(decrypt_string.decrypt(new int[]{51928, 224, 237, 235}), decrypt_string.decrypt(new int[]{779, 85, 35, 59, 59, 34, 112, 59, 39, 58, 118, 35, 51, 62, 56, 34, 112, 58, 118, 61, 87, 111, 112, 60, 118, 47}));
        map.put(decrypt_string.decrypt(new int[]{58742, 68, 64, 71}), decrypt_string.decrypt(new int[]{3416, 6, 112, 104, 104, 113, 35, 104, 116, 105, 37, 112, 106, 110, 105, 113, 35, 105, 37, 4, 60, 35, 110, 116, 105, 109, 37, 124}));
        map.put(decrypt_string.decrypt(new int[]{53498, 200, 204, 207}), decrypt_string.decrypt(new int[]{22012, 162, 212, 204, 204, 213, 135, 204, 208, 205, 129, 212, 206, 202, 201, 213, 135, 205, 129, 160, 152, 135, 202, 208, 205, 201, 129, 216}));
        map.put(decrypt_string.decrypt(new int[]{56595, 42, 37, 35}), decrypt_string.decrypt(new int[]{17725, 99, 21, 13, 13, 20, 70, 13, 17, 12, 64, 21, 4, 11, 13, 20, 70, 12, 64, 97, 89, 70, 11, 17, 12, 15, 64, 25}));
        map.put(decrypt_string.decrypt(new int[]{50833, 163, 163, 162}), decrypt_string.decrypt(new int[]{42234, 164, 210, 202, 202, 211, 129, 202, 214, 203, 135, 210, 200, 200, 201, 211, 129, 203, 135, 166, 158, 129, 204, 214, 203, 207, 135, 222}));
        map.put(decrypt_string.decrypt(new int[]{25880, 42, 42, 42}), decrypt_string.decrypt(new int[]{36905, 119, 1, 25, 25, 0, 82, 25, 5, 24, 84, 1, 27, 27, 27, 0, 82, 24, 84, 117, 77, 82, 31, 5, 24, 28, 84, 13}));
        map.put(decrypt_string.decrypt(new int[]{24881, 3, 2, 1}), decrypt_string.decrypt(new int[]{8018, 12, 122, 98, 98, 123, 41, 98, 126, 99, 47, 122, 96, 97, 98, 123, 41, 99, 47, 14, 54, 41, 100, 126, 99, 103, 47, 118}));
        map.put(decrypt_string.decrypt(new int[]{58414, 27, 28}), decrypt_string.decrypt(new int[]{4377, 71, 49, 41, 41, 48, 98, 41, 53, 40, 100, 49, 44, 43, 48, 98, 40, 100, 69, 125, 98, 47, 53, 40, 43, 100, 61}));
        map.put(decrypt_string.decrypt(new int[]{10523, 40, 44, 40}), decrypt_string.decrypt(new int[]{9980, 162, 212, 204, 204, 213, 135, 204, 208, 205, 129, 212, 207, 203, 207, 213, 135, 205, 129, 160, 152, 135, 202, 208, 205, 201, 129, 216}));
        map.put(decrypt_string.decrypt(new int[]{54800, 41, 39, 38}), decrypt_string.decrypt(new int[]{59951, 113, 7, 31, 31, 6, 84, 31, 3, 30, 82, 7, 22, 24, 25, 6, 84, 30, 82, 115, 75, 84, 25, 3, 30, 29, 82, 11}));
        map.put(decrypt_string.decrypt(new int[]{9982, 204, 207, 204}), decrypt_string.decrypt(new int[]{2625, 31, 105, 113, 113, 104, 58, 113, 109, 112, 60, 105, 115, 112, 115, 104, 58, 112, 60, 29, 37, 58, 119, 109, 112, 115, 60, 101}));
        map.put(decrypt_string.decrypt(new int[]{40118, 132, 131, 142}), decrypt_string.decrypt(new int[]{22661, 219, 173, 181, 181, 172, 254, 181, 169, 180, 248, 173, 183, 176, 189, 172, 254, 180, 248, 217, 225, 254, 179, 169, 180, 176, 248, 161}));
        map.put(decrypt_string.decrypt(new int[]{39275, 89, 93, 95}), decrypt_string.decrypt(new int[]{2045, 163, 213, 205, 205, 212, 134, 205, 209, 204, 128, 213, 207, 203, 201, 212, 134, 204, 128, 161, 153, 134, 203, 209, 204, 200, 128, 217}));
        map.put(decrypt_string.decrypt(new int[]{55356, 15, 13}), decrypt_string.decrypt(new int[]{62265, 103, 17, 9, 9, 16, 66, 9, 21, 8, 68, 17, 10, 8, 16, 66, 8, 68, 15, 101, 93, 66, 1, 68, 29}));
        map.put(decrypt_string.decrypt(new int[]{7950, 59, 62, 59}), decrypt_string.decrypt(new int[]{31093, 43, 93, 69, 69, 92, 14, 69, 89, 68, 8, 93, 64, 69, 64, 92, 14, 68, 8, 41, 17, 14, 67, 89, 68, 64, 8, 81}));
        map.put(decrypt_string.decrypt(new int[]{38113, 211, 211, 214}), decrypt_string.decrypt(new int[]{9063, 57, 79, 87, 87, 78, 28, 87, 75, 86, 26, 79, 85, 85, 80, 78, 28, 86, 26, 59, 3, 28, 81, 75, 86, 82, 26, 67}));
        map.put(decrypt_string.decrypt(new int[]{28199, 21, 20, 19}), decrypt_string.decrypt(new int[]{163, 253, 139, 147, 147, 138, 216, 147, 143, 146, 222, 139, 145, 144, 151, 138, 216, 146, 222, 255, 199, 216, 149, 143, 146, 145, 222, 135}));
        map.put(decrypt_string.decrypt(new int[]{27434, 30, 29}), decrypt_string.decrypt(new int[]{3648, 30, 104, 112, 112, 105, 59, 112, 108, 113, 61, 104, 116, 119, 105, 59, 113, 61, 28, 36, 59, 118, 108, 113, 114, 61, 100}));
        map.put(decrypt_string.decrypt(new int[]{34662, 95, 80, 94}), decrypt_string.decrypt(new int[]{37698, 28, 106, 114, 114, 107, 57, 114, 110, 115, 63, 106, 123, 116, 122, 107, 57, 115, 63, 30, 38, 57, 116, 110, 115, 119, 63, 102}));
        map.put(decrypt_string.decrypt(new int[]{39133, 228, 234, 237}), decrypt_string.decrypt(new int[]{58975, 1, 119, 111, 111, 118, 36, 111, 115, 110, 34, 119, 102, 104, 111, 118, 36, 110, 34, 3, 59, 36, 105, 115, 110, 106, 34, 123}));
        map.put(decrypt_string.decrypt(new int[]{28713, 28, 25, 30}), decrypt_string.decrypt(new int[]{13261, 147, 229, 253, 253, 228, 182, 253, 225, 252, 176, 229, 248, 253, 250, 228, 182, 252, 176, 145, 169, 182, 251, 225, 252, 255, 176, 233}));
        map.put(decrypt_string.decrypt(new int[]{57358, 56, 57, 59}), decrypt_string.decrypt(new int[]{37805, 243, 133, 157, 157, 132, 214, 157, 129, 156, 208, 133, 155, 154, 152, 132, 214, 156, 208, 241, 201, 214, 155, 129, 156, 152, 208, 137}));
        map.put(decrypt_string.decrypt(new int[]{2540, 217, 221}), decrypt_string.decrypt(new int[]{23428, 218, 172, 180, 180, 173, 255, 180, 168, 181, 249, 172, 177, 181, 173, 255, 181, 249, 216, 224, 255, 178, 168, 181, 182, 249, 160}));
        map.put(decrypt_string.decrypt(new int[]{20865, 183, 178}), decrypt_string.decrypt(new int[]{44043, 85, 35, 59, 59, 34, 112, 59, 39, 58, 118, 35, 61, 56, 34, 112, 58, 118, 80, 57, 63, 62, 60, 50, 86, 35, 87, 111, 112, 60, 39, 50, 118, 119, 87, 111, 112, 58, 57, 118, 34, 47}));
        map.put(decrypt_string.decrypt(new int[]{27903, 203, 199}), decrypt_string.decrypt(new int[]{51957, 171, 221, 197, 197, 220, 142, 197, 217, 196, 136, 221, 193, 205, 220, 142, 196, 136, 169, 145, 142, 195, 217, 196, 199, 136, 209}));
        map.put(decrypt_string.decrypt(new int[]{38864, 227, 229, 225}), decrypt_string.decrypt(new int[]{25956, 58, 76, 84, 84, 77, 31, 84, 72, 85, 25, 76, 87, 81, 85, 77, 31, 85, 25, 56, 0, 31, 82, 72, 85, 86, 25, 64}));
        map.put(decrypt_string.decrypt(new int[]{47738, 67, 77, 78}), decrypt_string.decrypt(new int[]{19767, 105, 31, 7, 7, 30, 76, 7, 27, 6, 74, 31, 14, 0, 3, 30, 76, 6, 74, 107, 83, 76, 1, 27, 6, 5, 74, 19}));
        map.put(decrypt_string.decrypt(new int[]{64239, 219, 223}), decrypt_string.decrypt(new int[]{18435, 93, 43, 51, 51, 42, 120, 51, 47, 50, 126, 43, 55, 51, 42, 120, 50, 126, 95, 103, 120, 53, 47, 50, 49, 126, 39}));
        map.put(decrypt_string.decrypt(new int[]{39278, 89}), decrypt_string.decrypt(new int[]{26439, 25, 111, 119, 119, 110, 60, 119, 107, 118, 58, 111, 112, 110, 60, 118, 58, 28, 118, 116, 115, 127, 126, 26, 27, 35, 60, 126, 107, 118, 118, 58, 99}));
        map.put(decrypt_string.decrypt(new int[]{48733, 111, 104, 109}), decrypt_string.decrypt(new int[]{60543, 33, 87, 79, 79, 86, 4, 79, 83, 78, 2, 87, 77, 74, 79, 86, 4, 78, 2, 35, 27, 4, 73, 83, 78, 74, 2, 91}));
        map.put(decrypt_string.decrypt(new int[]{54109, 100, 107, 107}), decrypt_string.decrypt(new int[]{18478, 112, 6, 30, 30, 7, 85, 30, 2, 31, 83, 6, 23, 24, 24, 7, 85, 31, 83, 114, 74, 85, 24, 2, 31, 28, 83, 10}));
        map.put(decrypt_string.decrypt(new int[]{21126, 180, 180, 183}), decrypt_string.decrypt(new int[]{6858, 148, 226, 250, 250, 227, 177, 250, 230, 251, 183, 226, 248, 248, 251, 227, 177, 251, 183, 150, 174, 177, 252, 230, 251, 255, 183, 238}));
        map.put(decrypt_string.decrypt(new int[]{15381, 38, 45, 36}), decrypt_string.decrypt(new int[]{26277, 251, 141, 149, 149, 140, 222, 149, 137, 148, 216, 141, 150, 157, 148, 140, 222, 148, 216, 249, 193, 222, 147, 137, 148, 151, 216, 129}));
        map.put(decrypt_string.decrypt(new int[]{48464, 98, 100, 104}), decrypt_string.decrypt(new int[]{43620, 58, 76, 84, 84, 77, 31, 84, 72, 85, 25, 76, 86, 80, 92, 77, 31, 85, 25, 56, 0, 31, 82, 72, 85, 86, 25, 64}));
        map.put(decrypt_string.decrypt(new int[]{28716, 30, 31, 30}), decrypt_string.decrypt(new int[]{20846, 48, 70, 94, 94, 71, 21, 94, 66, 95, 19, 70, 92, 93, 92, 71, 21, 95, 19, 50, 10, 21, 88, 66, 95, 91, 19, 74}));
        map.put(decrypt_string.decrypt(new int[]{27295, 171, 173, 174}), decrypt_string.decrypt(new int[]{51903, 225, 151, 143, 143, 150, 196, 143, 147, 142, 194, 151, 139, 141, 142, 150, 196, 142, 194, 227, 219, 196, 137, 147, 142, 138, 194, 155}));
        map.put(decrypt_string.decrypt(new int[]{43232, 211, 216, 214}), decrypt_string.decrypt(new int[]{833, 31, 105, 113, 113, 104, 58, 113, 109, 112, 60, 105, 114, 121, 119, 104, 58, 112, 60, 29, 37, 58, 119, 109, 112, 116, 60, 101}));
        map.put(decrypt_string.decrypt(new int[]{47759, 189, 184}), decrypt_string.decrypt(new int[]{30510, 112, 6, 30, 30, 7, 85, 30, 2, 31, 83, 6, 28, 25, 7, 85, 31, 83, 114, 74, 85, 24, 2, 31, 28, 83, 10}));
        map.put(decrypt_string.decrypt(new int[]{10603, 88, 95}), decrypt_string.decrypt(new int[]{52193, 191, 201, 209, 209, 200, 154, 209, 205, 208, 156, 201, 210, 213, 200, 154, 208, 156, 189, 133, 154, 215, 205, 208, 211, 156, 197}));
        map.put(decrypt_string.decrypt(new int[]{1102, 119, 122}), decrypt_string.decrypt(new int[]{24365, 115, 5, 29, 29, 4, 86, 29, 1, 28, 80, 5, 20, 25, 4, 86, 28, 80, 113, 73, 86, 27, 1, 28, 31, 80, 9}));
        map.put(decrypt_string.decrypt(new int[]{54163, 166, 170, 164}), decrypt_string.decrypt(new int[]{59253, 43, 93, 69, 69, 92, 14, 69, 89, 68, 8, 93, 64, 76, 66, 92, 14, 68, 8, 41, 17, 14, 67, 89, 68, 64, 8, 81}));
        map.put(decrypt_string.decrypt(new int[]{19434, 216, 220, 210}), decrypt_string.decrypt(new int[]{9143, 233, 159, 135, 135, 158, 204, 135, 155, 134, 202, 159, 133, 129, 143, 158, 204, 134, 202, 235, 211, 204, 129, 155, 134, 130, 202, 147}));
        map.put(decrypt_string.decrypt(new int[]{46153, 125, 127}), decrypt_string.decrypt(new int[]{21500, 162, 212, 204, 204, 213, 135, 204, 208, 205, 129, 212, 200, 202, 213, 135, 205, 129, 167, 205, 206, 200, 209, 203, 161, 212, 160, 152, 135, 196, 129, 128, 160, 152, 135, 205, 204, 129, 128, 160, 152, 135, 205, 206, 129, 213, 216}));
        map.put(decrypt_string.decrypt(new int[]{52521, 29, 24}), decrypt_string.decrypt(new int[]{46380, 114, 4, 28, 28, 5, 87, 28, 0, 29, 81, 4, 24, 29, 5, 87, 29, 81, 112, 72, 87, 26, 0, 29, 30, 81, 8}));
        map.put(decrypt_string.decrypt(new int[]{11877, 92, 92, 87}), decrypt_string.decrypt(new int[]{25125, 123, 13, 21, 21, 12, 94, 21, 9, 20, 88, 13, 28, 28, 23, 12, 94, 20, 88, 121, 65, 94, 19, 9, 20, 16, 88, 1}));
        map.put(decrypt_string.decrypt(new int[]{1629, 111, 104, 104}), decrypt_string.decrypt(new int[]{13789, 131, 245, 237, 237, 244, 166, 237, 241, 236, 160, 245, 239, 232, 232, 244, 166, 236, 160, 129, 185, 166, 235, 241, 236, 232, 160, 249}));
        map.put(decrypt_string.decrypt(new int[]{42508, 58, 58}), decrypt_string.decrypt(new int[]{27854, 144, 230, 254, 254, 231, 181, 254, 226, 255, 179, 230, 248, 248, 231, 181, 255, 179, 149, 255, 253, 250, 251, 248, 249, 246, 247, 147, 146, 170, 181, 249, 226, 246, 179, 234}));
        map.put(decrypt_string.decrypt(new int[]{19968, 50, 50, 56}), decrypt_string.decrypt(new int[]{42886, 216, 174, 182, 182, 175, 253, 182, 170, 183, 251, 174, 180, 180, 190, 175, 253, 183, 251, 218, 226, 253, 176, 170, 183, 179, 251, 162}));
        map.put(decrypt_string.decrypt(new int[]{52045, 124, 117, 123, 117}), decrypt_string.decrypt(new int[]{23332, 122, 12, 20, 20, 13, 95, 20, 8, 21, 89, 12, 21, 28, 18, 28, 13, 95, 21, 89, 120, 64, 95, 18, 8, 21, 17, 89, 0}));
        map.put(decrypt_string.decrypt(new int[]{4944, 98, 97, 102}), decrypt_string.decrypt(new int[]{12709, 251, 141, 149, 149, 140, 222, 149, 137, 148, 216, 141, 151, 148, 147, 140, 222, 148, 216, 249, 193, 222, 147, 137, 148, 151, 216, 129}));
        map.put(decrypt_string.decrypt(new int[]{46062, 215, 222}), decrypt_string.decrypt(new int[]{51325, 35, 85, 77, 77, 84, 6, 77, 81, 76, 0, 85, 68, 77, 84, 6, 76, 0, 33, 25, 6, 75, 81, 76, 79, 0, 89}));
        map.put(decrypt_string.decrypt(new int[]{29515, 114, 114, 120}), decrypt_string.decrypt(new int[]{55773, 131, 245, 237, 237, 244, 166, 237, 241, 236, 160, 245, 228, 228, 238, 244, 166, 236, 160, 129, 185, 166, 235, 241, 236, 232, 160, 249}));
        map.put(decrypt_string.decrypt(new int[]{51296, 82, 85, 86}), decrypt_string.decrypt(new int[]{10648, 198, 176, 168, 168, 177, 227, 168, 180, 169, 229, 176, 170, 173, 174, 177, 227, 169, 229, 196, 252, 227, 174, 180, 169, 173, 229, 188}));
        map.put(decrypt_string.decrypt(new int[]{44632, 107, 96, 104}), decrypt_string.decrypt(new int[]{7434, 84, 34, 58, 58, 35, 113, 58, 38, 59, 119, 34, 57, 50, 58, 35, 113, 59, 119, 81, 57, 39, 61, 51, 87, 86, 110, 113, 50, 38, 51, 119, 46}));
        map.put(decrypt_string.decrypt(new int[]{42124, 181, 187, 189}), decrypt_string.decrypt(new int[]{25885, 67, 53, 45, 45, 52, 102, 45, 49, 44, 96, 53, 36, 42, 44, 52, 102, 44, 96, 65, 121, 102, 43, 49, 44, 47, 96, 57}));
        map.put(decrypt_string.decrypt(new int[]{59054, 154, 154}), decrypt_string.decrypt(new int[]{17848, 230, 144, 136, 136, 145, 195, 136, 148, 137, 197, 144, 140, 140, 145, 195, 137, 197, 227, 139, 140, 143, 149, 129, 229, 144, 228, 220, 195, 128, 148, 129, 197, 196, 228, 220, 195, 137, 137, 148, 137, 138, 197, 145, 156}));
        map.put(decrypt_string.decrypt(new int[]{32909, 184, 180, 181}), decrypt_string.decrypt(new int[]{54410, 212, 162, 186, 186, 163, 241, 186, 166, 187, 247, 162, 191, 179, 178, 163, 241, 187, 247, 214, 238, 241, 188, 166, 187, 191, 247, 174}));
        map.put(decrypt_string.decrypt(new int[]{4342, 207, 207, 206}), decrypt_string.decrypt(new int[]{18395, 133, 243, 235, 235, 242, 160, 235, 247, 234, 166, 243, 226, 226, 227, 242, 160, 234, 166, 135, 191, 160, 237, 247, 234, 238, 166, 255}));
        map.put(decrypt_string.decrypt(new int[]{18967, 34, 47}), decrypt_string.decrypt(new int[]{56017, 143, 249, 225, 225, 248, 170, 225, 253, 224, 172, 249, 228, 233, 248, 170, 224, 172, 141, 181, 170, 231, 253, 224, 227, 172, 245}));
        map.put(decrypt_string.decrypt(new int[]{31517, 37, 41}), decrypt_string.decrypt(new int[]{23362, 28, 106, 114, 114, 107, 57, 114, 110, 115, 63, 106, 122, 118, 107, 57, 115, 63, 25, 115, 111, 123, 31, 30, 38, 57, 116, 110, 123, 63, 102}));
        map.put(decrypt_string.decrypt(new int[]{28279, 70, 69, 79, 67}), decrypt_string.decrypt(new int[]{15543, 233, 159, 135, 135, 158, 204, 135, 155, 134, 202, 159, 134, 133, 143, 131, 158, 204, 134, 202, 235, 211, 204, 129, 155, 134, 133, 202, 147}));
        map.put(decrypt_string.decrypt(new int[]{2517, 236, 227, 226}), decrypt_string.decrypt(new int[]{16861, 131, 245, 237, 237, 244, 166, 237, 241, 236, 160, 245, 228, 235, 234, 244, 166, 236, 160, 129, 185, 166, 235, 241, 236, 232, 160, 249}));
        map.put(decrypt_string.decrypt(new int[]{59331, 241, 245, 243}), decrypt_string.decrypt(new int[]{40910, 144, 230, 254, 254, 231, 181, 254, 226, 255, 179, 230, 252, 248, 254, 231, 181, 255, 179, 146, 170, 181, 248, 226, 255, 251, 179, 234}));
        map.put(decrypt_string.decrypt(new int[]{54216, 250, 254, 251}), decrypt_string.decrypt(new int[]{13743, 241, 135, 159, 159, 134, 212, 159, 131, 158, 210, 135, 157, 153, 156, 134, 212, 158, 210, 243, 203, 212, 153, 131, 158, 154, 210, 139}));

        // Returns on the first case-insensitive key match. A null countryId matches nothing,
        // because equalsIgnoreCase(null) returns false, so it reaches the fallback below.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(countryId)) {
                return entry.getValue();
            }
        }
        // This decoded default is returned whenever no key matches, including for null or unknown
        // codes.
        return decrypt_string.decrypt(new int[]{51340});
    }


    /**
     * 根据当前支付渠道，获取具体的支付方式
     */
    public static String getPayMethod(String payWay) {
        // payWay is compared with case-sensitive equals against decoded channel codes in a fixed
        // order, and the first match picks the decoded method name. Because equals is called on
        // payWay itself, the argument must not be null. Any code outside the chain falls to the
        // channel pay method that YDSDK reports.
        String payMethod;
        if (payWay.equals(decrypt_string.decrypt(new int[]{52064, 81}))) {
            payMethod = decrypt_string.decrypt(new int[]{6035, 229, 250, 229, 252, 204, 240, 251});
        } else if (payWay.equals(decrypt_string.decrypt(new int[]{61544, 93}))) {
            payMethod = decrypt_string.decrypt(new int[]{26937, 65, 80, 88, 86, 84, 80, 102, 90, 81});
        } else if (payWay.equals(decrypt_string.decrypt(new int[]{41748, 34}))) {
            payMethod = decrypt_string.decrypt(new int[]{29857, 206, 209, 209, 206, 254, 194, 201});
        } else if (payWay.equals(decrypt_string.decrypt(new int[]{36286, 137}))) {
            payMethod = decrypt_string.decrypt(new int[]{6600, 160, 189, 169, 191, 173, 161, 151, 171, 160});
        } else if (payWay.equals(decrypt_string.decrypt(new int[]{60466, 0, 4}))) {
            payMethod = decrypt_string.decrypt(new int[]{49789, 73, 78, 68, 68, 34, 30, 21});
        } else if (payWay.equals(decrypt_string.decrypt(new int[]{60505, 106, 106}))) {
            payMethod = decrypt_string.decrypt(new int[]{55874, 112, 113, 113, 29, 33, 42});
        } else if (payWay.equals(decrypt_string.decrypt(new int[]{37811, 128, 133}))) {
            payMethod = decrypt_string.decrypt(new int[]{23399, 12, 18, 6, 14, 20, 15, 8, 18, 56, 4, 15});
        } else if (payWay.equals(decrypt_string.decrypt(new int[]{13585, 37, 35}))) {
            payMethod = decrypt_string.decrypt(new int[]{39404, 155, 148, 179, 141, 156, 156, 179, 143, 132});
        } else if (payWay.equals(decrypt_string.decrypt(new int[]{30193, 197, 194}))) {
            payMethod = decrypt_string.decrypt(new int[]{9606, 231, 234, 239, 217, 231, 246, 246, 217, 229, 238});
        } else if (payWay.equals(decrypt_string.decrypt(new int[]{22417, 164, 160}))) {
            payMethod = decrypt_string.decrypt(new int[]{57976, 18, 1, 23, 22, 20, 17, 22, 29, 39, 27, 16});
        } else {
            // This default branch makes the result depend on YDSDK's configured channel for every
            // code that is not listed above.
            payMethod = YDSDK.getInstance().getChannelPayMethod();
        }
        return payMethod;
    }


    /**
     * 显示单按钮提示弹窗
     */
    public static void showWarnDialog(Context mContext, String title, String msg, String positiveBtMsg, boolean isForce) {
        // Returns without showing anything while another tip dialog holds isShowing. The flag is
        // set here, before the post, so a second call made before the first dialog appears is also
        // refused.
        if (isShowing) {
            return;
        }
        isShowing = true;
        // Dialog construction runs on the main thread through YDSDK.runOnMainThread, so this
        // method returns before the dialog exists, and the caller can be on any thread.
        YDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Resolves a resource id by decoded name and type against mContext through
                // ResourceHelper. It is passed as the second CommomTipsDialog constructor
                // argument, and the dialog is built on mContext too.
                int id = ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{5453, 52, 41, 18, 57, 36, 61, 62, 18, 41, 36, 44, 33, 34, 42}), decrypt_string.decrypt(new int[]{14162, 33, 38, 43, 62, 55}));
                new CommomTipsDialog(mContext, id, msg, new CommomTipsDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // On confirm, the flag is cleared first so that a later dialog can open
                        // even if the process is about to end. Then the positive label is
                        // compared, ignoring case, with two decoded labels.
                        if (confirm) { //选确定
                            isShowing = false;
                            if (positiveBtMsg.equalsIgnoreCase(decrypt_string.decrypt(new int[]{15853,110061,93207,86997,90082})) || positiveBtMsg.equalsIgnoreCase(decrypt_string.decrypt(new int[]{34743, 242, 239, 254, 227}))) {
                                // When the label matches either decoded exit label, the game
                                // process is ended through YDSDK's context, not mContext, and the
                                // dialog is not dismissed first.
                                exitGameProcess(YDSDK.getInstance().getContext());
                            } else {
                                dialog.dismiss();
                            }
                        } else {
                            // A non-confirm click only clears the flag; this path makes no dismiss
                            // call of its own.
                            isShowing = false;
                        }
                    }
                }).setTitle(title)
                        .setPositiveButton(positiveBtMsg)
                        .isForce(isForce)
                        .show();
            }
        });
    }

    /**
     * 显示双按钮提示弹窗
     */
    public static void showExitGameWarnDialog(String title, String msg, String positiveBtMsg, String nativeBtMsg, boolean isForce) {
        // Uses the same isShowing guard as the single-button overloads, written as a wrapping if:
        // the flag is set before the post, and nothing happens while it is already true.
        if (!isShowing) {
            isShowing = true;
            YDSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Both the dialog and its resource lookup use YDSDK's current context, because
                    // this variant takes no Context argument.
                    final CommomTipsDialog dialog = new CommomTipsDialog(YDSDK.getInstance().getContext(), ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{4030, 199, 218, 225, 202, 215, 206, 205, 225, 218, 215, 223, 210, 209, 217}), decrypt_string.decrypt(new int[]{6589, 206, 201, 196, 209, 216})),
                            msg, new CommomTipsDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // The flag is cleared before any branch. If the positive label
                                // equals the first decoded label, login starts, the dialog is
                                // dismissed, and the return skips the negative-label check below.
                                isShowing = false;
                                if (positiveBtMsg.equalsIgnoreCase(decrypt_string.decrypt(new int[]{49030, 117245,123091})))
                                {
                                    YDUser.getInstance().login();
                                    dialog.dismiss();
                                    return;
                                } else {
                                    // A second decoded label triggers restartApplication. When the
                                    // restart succeeds the process is killed there. If it throws,
                                    // the exception is caught inside restartApplication and
                                    // control falls through to the negative-label check.
                                    if (positiveBtMsg.equalsIgnoreCase(decrypt_string.decrypt(new int[]{48261, 77128,125098,119485,122506})))
                                    {
                                        restartApplication(YDSDK.getInstance().getContext());
                                    }
                                }
                                // Every confirm that did not return above ends up here, so the
                                // negative label decides: one decoded label ends the game process,
                                // and any other label just dismisses. The result of a confirm
                                // therefore depends on both button labels.
                                if (nativeBtMsg.equalsIgnoreCase(decrypt_string.decrypt(new int[]{51247, 105465, 107943}))) {
                                    exitGameProcess(YDSDK.getInstance().getContext());
                                } else {
                                    dialog.dismiss();
                                }
                            } else {
                                // Unlike the single-button overloads, a non-confirm click here
                                // always ends the game process after clearing the flag.
                                isShowing = false;
                                exitGameProcess(YDSDK.getInstance().getContext());
                            }
                        }
                    });
                    // Only this variant adds a negative button. The positive button colour is a
                    // decoded string passed to setPositiveBtColor, and show runs last, after all
                    // settings are applied.
                    dialog.setTitle(title)
                            .setPositiveButton(positiveBtMsg)
                            .setPositiveBtColor(decrypt_string.decrypt(new int[]{45215, 188, 249, 254, 168, 254, 175, 249}))
                            .isForce(isForce)
                            .setNegativeButton(nativeBtMsg)
                            .show();
                }
            });
        }
    }

    /**
     * 显示单按钮提示弹窗
     */
    public static void showWarnDialog(String title, String msg, String positiveBtMsg, boolean isForce) {
        // Follows the same flow as the Context overload but takes YDSDK's current context for both
        // the resource lookup and the dialog. The isShowing flag is still set before the post.
        if (isShowing) {
            return;
        }
        isShowing = true;
        YDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new CommomTipsDialog(YDSDK.getInstance().getContext(), ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{27279, 246, 235, 208, 251, 230, 255, 252, 208, 235, 230, 238, 227, 224, 232}), decrypt_string.decrypt(new int[]{18371, 176, 183, 186, 175, 166})), msg, new CommomTipsDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) { //选确定
                            isShowing = false;
                            // Two decoded labels, compared ignoring case, end the game process.
                            // Any other confirm label just dismisses.
                            if (positiveBtMsg.equalsIgnoreCase(decrypt_string.decrypt(new int[]{19735,122135,72941,74543,77592})) || positiveBtMsg.equalsIgnoreCase(decrypt_string.decrypt(new int[]{50270, 27, 6, 23, 10})))
                            {
                                exitGameProcess(YDSDK.getInstance().getContext());
                            } else {
                                dialog.dismiss();
                            }
                        } else {
                            isShowing = false;
                        }
                    }
                }).setTitle(title)
                        .setPositiveButton(positiveBtMsg)
                        .isForce(isForce)
                        .show();
            }
        });
    }


    /**
     * 显示单按钮提示弹窗，带回调
     */
    public static void showWarnDialog(String title, String msg, String positiveBtMsg, boolean isForce, final DialogListener mListener) {
        // Confirm labels are checked in a fixed order: the exit labels first, then a decoded label
        // that calls mListener.onSuccess before dismissing, then a restart label, and otherwise a
        // plain dismiss. mListener is read only on the onSuccess branch, and onFailure is never
        // called by this method. A non-confirm click only clears the flag.
        if (isShowing) {
            return;
        }
        isShowing = true;
        YDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new CommomTipsDialog(YDSDK.getInstance().getContext(), ResourceHelper.getIdentifier(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{52126, 231, 250, 193, 234, 247, 238, 237, 193, 250, 247, 255, 242, 241, 249}), decrypt_string.decrypt(new int[]{22442, 217, 222, 211, 198, 207})), msg, new CommomTipsDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) { //选确定
                            isShowing = false;
                            if (positiveBtMsg.equalsIgnoreCase(decrypt_string.decrypt(new int[]{47390,76062,125156,120614,121617})) || positiveBtMsg.equalsIgnoreCase(decrypt_string.decrypt(new int[]{40809, 44, 49, 32, 61})))
                            {
                                exitGameProcess(YDSDK.getInstance().getContext());
                            } else {
                                if (positiveBtMsg.equalsIgnoreCase(decrypt_string.decrypt(new int[]{3088,96875,86853})))
                                {
                                    // onSuccess runs before dismiss, so the listener sees the
                                    // dialog still open and must not rely on it being gone.
                                    mListener.onSuccess();
                                    dialog.dismiss();
                                }
                                else
                                {
                                    if (positiveBtMsg.equalsIgnoreCase(decrypt_string.decrypt(new int[]{19404,121345,73699,75252,76227})))
                                    {
                                        // restartApplication ends the process when it succeeds. If
                                        // it fails, its catch only prints the error, and because
                                        // this branch has no dismiss the dialog stays up.
                                        restartApplication(YDSDK.getInstance().getContext());
                                    }
                                    else
                                    {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        } else {
                            isShowing = false;

                        }
                    }
                }).setTitle(title)
                        .setPositiveButton(positiveBtMsg)
                        .setPositiveBtColor(decrypt_string.decrypt(new int[]{29844, 183, 242, 245, 163, 245, 164, 242}))
                        .isForce(isForce)
                        .show();
            }
        });

    }


    /**
     * 显示单按钮提示弹窗，带回调
     */
    public static void showWarnDialog(Context mContext, String title, String msg, String positiveBtMsg, boolean isForce, final DialogListener mListener) {
        // Behaves like the listener overload without a Context, except that mContext drives the
        // resource lookup and the dialog. Exit and restart still use YDSDK's context. The flag is
        // set before posting, and this overload never calls onFailure.
        if (isShowing) {
            return;
        }
        isShowing = true;
        YDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                int id = ResourceHelper.getIdentifier(mContext, decrypt_string.decrypt(new int[]{47320, 161, 188, 135, 172, 177, 168, 171, 135, 188, 177, 185, 180, 183, 191}), decrypt_string.decrypt(new int[]{16366, 157, 154, 151, 130, 139}));
                new CommomTipsDialog(mContext, id, msg, new CommomTipsDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) { //选确定
                            isShowing = false;
                            // Exit labels take priority, so a label matching both an exit label
                            // and the success label would end the process without calling
                            // onSuccess.
                            if (positiveBtMsg.equalsIgnoreCase(decrypt_string.decrypt(new int[]{32322,126530,77752,69754,72781})) || positiveBtMsg.equalsIgnoreCase(decrypt_string.decrypt(new int[]{40467, 86, 75, 90, 71})))
                            {
                                exitGameProcess(YDSDK.getInstance().getContext());
                            } else {
                                if (positiveBtMsg.equalsIgnoreCase(decrypt_string.decrypt(new int[]{30441,65682,76220})))
                                {
                                    mListener.onSuccess();
                                    dialog.dismiss();
                                }
                                else
                                {
                                    if (positiveBtMsg.equalsIgnoreCase(decrypt_string.decrypt(new int[]{15903,110546,92720,86055,89104})))
                                    {
                                        restartApplication(YDSDK.getInstance().getContext());
                                    }
                                    else
                                    {
                                        dialog.dismiss();
                                    }
                                }

                            }
                        } else {
                            isShowing = false;
                        }
                    }
                }).setTitle(title)
                        .setPositiveButton(positiveBtMsg)
                        .setPositiveBtColor(decrypt_string.decrypt(new int[]{51286, 117, 48, 55, 97, 55, 102, 48}))
                        .isForce(isForce)
                        .show();
            }
        });
    }


    /**
     * dialog点击回调响应，定义一个静态接口
     */
    public interface DialogListener {
        /**
         * Callback used by the two listener overloads of showWarnDialog. Inside this class only
         * onSuccess is ever called, so an implementation should not wait on onFailure from here.
         */
        void onFailure();

        void onSuccess();
    }


    /**
     * Stores the reference as given, with no copy and no null check; passing null clears the
     * shared value.
     */
    public static void setPayParams(YDPayParams payParams) {
        mPayParams = payParams;
    }

    /**
     * Returns whatever setPayParams stored last, or null if it has never been called.
     */
    public static YDPayParams getmPayParams() {
        return mPayParams;
    }



    /**
     * 获取Assets目录文件中的字符串。使用默认的编码格式。
     *
     * @param fileName assets中的文件名,包括扩展名。
     * @return 获取的字符串。
     */
    public static String getFromAssets(String fileName) {
        // Starts from a decoded default, which is also the return value when any exception occurs,
        // including a missing asset. readLine drops line terminators, so lines are joined without
        // newlines: a file holding a, newline, b returns ab. The reader uses the platform default
        // charset.
        String Result = decrypt_string.decrypt(new int[]{48890});
        try {
            // Reads through YDSDK's context, which must be set before this is called.
            InputStreamReader inputReader = new InputStreamReader(YDSDK.getInstance().getContext().getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            try {
                String line;
                StringBuffer sb = new StringBuffer();
                while ((line = bufReader.readLine()) != null)
                    sb.append(line);
                Result = sb.toString();
            } finally {
                // Closing the InputStreamReader also closes the asset stream it wraps, and finally
                // runs even when readLine throws.
                inputReader.close();
            }
        } catch (Exception ex) {
        }
        return Result;
    }

    /**
     * 单个中文字符的判断
     */
    public static boolean isChinese(char c) {
        // Classification is by Unicode block, so every character in General Punctuation counts,
        // for example the em dash U+2014, and so do halfwidth and fullwidth forms. Ideographs in
        // CJK extension blocks beyond A return false. A char is one UTF-16 unit, so half of a
        // surrogate pair falls in a surrogate block and also returns false.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // 汉字及中文标点所在的 Unicode 区块
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * 针对一段话里面是否有中文字符的判断
     */
    public static boolean isChinese(String uniString) {
        // Null and empty strings both return false. The scan stops at the first character the char
        // overload accepts, so one such character anywhere gives true.
        if (uniString == null) {
            return false;
        }
        char[] chars = uniString.toCharArray();
        for (char c : chars) {
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前进程名
     */
    public static String getCurrentProcessName(Context mContext) {
        // Starts from a decoded default, which is returned when mContext is null or when no
        // running entry has this process's pid. The loop does not break, so if several entries
        // shared the pid, the last one's name would win.
        String processName = decrypt_string.decrypt(new int[]{54891});
        if (mContext == null) {
            return processName;
        }
        int pid = android.os.Process.myPid();
        // The service is looked up by a decoded name and cast to ActivityManager before its
        // running-process list is read.
        ActivityManager manager = (ActivityManager) mContext.getSystemService(decrypt_string.decrypt(new int[]{58661, 68, 70, 81, 76, 83, 76, 81, 92}));
        for (ActivityManager.RunningAppProcessInfo appProcess : manager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
            }
        }
        return processName;
    }


    /**
     * Android 进行重启
     */
    public static void restartApplication(Context mContext) {
        try {
            // Launches the package's own launch intent with flags that clear the existing task,
            // then kills this process and calls System.exit, so the launched activity starts in a
            // fresh process. If the package has no launch intent, getLaunchIntentForPackage
            // returns null and the exception from addFlags is caught and printed, leaving the app
            // running.
            final Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将回调信息转为结构化String
     */
    public static String getResultJson(int errorNo, String errMsg) {
        // Starts from a decoded default, used if building the JSON throws. errorNo and errMsg go
        // under two decoded keys. Android's JSONObject.put with a null value removes that key, so
        // a null errMsg yields an object holding only the number.
        String resultJson = decrypt_string.decrypt(new int[]{14993});
        try {
            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put(decrypt_string.decrypt(new int[]{33273, 156, 139, 139, 150, 139, 186, 150, 157, 156}), errorNo);
            mJSONObject.put(decrypt_string.decrypt(new int[]{34670, 11, 28, 28, 1, 28, 35, 29, 9}), errMsg);
            resultJson = mJSONObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultJson;
    }

    /**
     * 读取 assets 中的加密数据并解码
     */
    public static String getEncodeProperty(Context context, String fileName) {
        // Reads the whole asset into memory in 1024-byte chunks, decodes it once as UTF-8 and
        // passes the text through getEString. An IOException, for example a missing asset, is
        // logged and printed, and the method returns null, so callers must handle null.
        InputStream in = null;
        ByteArrayOutputStream os = null;
        try {
            AssetManager assetManager = context.getAssets();
            in = assetManager.open(fileName);
            os = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int length;
            while ((length = in.read(temp)) != -1) {
                os.write(temp, 0, length);
            }
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
            // across two 1024-byte reads still decodes correctly.
            return getEString(new String(os.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(decrypt_string.decrypt(new int[]{1341, 90, 88, 73, 120, 83, 94, 79, 68, 77, 73, 109, 79, 82, 77, 88, 79, 73, 68}), decrypt_string.decrypt(new int[]{24793, 181, 182, 184, 189, 249, 191, 176, 181, 188, 249, 188, 183, 186, 182, 189, 188, 249, 188, 183, 189, 247, 247, 247}) + e.toString());
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally whether the read succeeded or not. A failed close
            // is only printed and does not change the return value.
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 字符串解密方法
     */
    private static String getEString(String eString) {
        // Subtracts a position-based offset i % 6 from each char, cycling 0, 1, 2, 3, 4, 5 and
        // back to 0. Seven letters b (98) become 98, 97, 96, 95, 94, 93 and 98, that is b, a,
        // backquote, underscore, caret, close bracket, b. The int result is cast to char, so a
        // value below the offset wraps to a high code unit.
        StringBuilder result = new StringBuilder();
        long e = eString.length();
        for (int i = 0; i < e; i++) {
            result.append((char) (eString.charAt(i) - i % 6));
        }
        return result.toString();
    }

    /**
     * 判断assets目录下是否存在某个文件
     */
    public static boolean isAssetExists(String fileName) {
        // Opening the asset is the existence test: open throws IOException when the file is
        // absent, which is printed and turned into false. The stream opened on success is closed
        // in finally. This reads through YDSDK's Application rather than a passed context.
        AssetManager assetManager = YDSDK.getInstance().getApplication().getResources().getAssets();
        InputStream in = null;
        try {
            in = assetManager.open(fileName);
            if (in != null) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Base64 编码
     */
    public static String getEncodeValue(String value) {
        // A null or empty value returns the decoded default. Otherwise the string's bytes, in the
        // platform default charset, go to the Base64.encode helper in this package.
        String filedValue = decrypt_string.decrypt(new int[]{25792});
        if (!TextUtils.isEmpty(value)) {
            filedValue = Base64.encode(value.getBytes());
        }
        return filedValue;
    }

    /**
     * 判断字符串是否全部由数字字符组成
     */
    public static boolean isNumeric(String str) {
        // Scans from the last char to the first and stops at the first non-digit. An empty string
        // returns true because the loop body never runs, and str must not be null.
        // Character.isDigit accepts any Unicode decimal digit, so Arabic-Indic digits pass, while
        // a sign or a decimal point makes the result false.
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断程序是否在后台运行
     */
    public boolean isAppInBackground() {
        // The only instance method here. It casts YDSDK's Application to YDApplication, so the
        // host app's Application class must be that type or a ClassCastException is thrown.
        return ((YDApplication) YDSDK.getInstance().getApplication()).isAppInBackground();
    }

    /**
     * Sends custom events chosen by reportType. Types 1 and 2 send one event under TDReportTag and
     * a second under sdkCustomKey. Type 4 stores a flag and then sends only the second. Type 5
     * sends only the second, carrying reportData. Any other value sends nothing. Each event map is
     * fresh per call.
     */
    public static void doTDReport(int reportType, String reportData) {
        String TDReportTag = decrypt_string.decrypt(new int[]{4405, 91165, 94978, 106, 1, 106, 102753, 106213, 98069, 98662, 70, 81, 94, 82728, 84222, 82467});
        final String defaultValue = decrypt_string.decrypt(new int[]{56406});

        String sdkCustomKey = decrypt_string.decrypt(new int[]{58203, 104051, 98668, 4, 110, 4, 103712, 113678});
        Map<String, Object> sdkComEvent = new HashMap<>();
        Map<String, Object> tdComEven = new HashMap<>();
        String reportKey = decrypt_string.decrypt(new int[]{55952, 207});
        String decryptType = decrypt_string.decrypt(new int[]{19286, 52, 52, 35, 9});

        // 按上报类型分别上报
        switch (reportType) {
            // The second event's key joins decryptType, the boolean from AdUtils.isBbu() as text,
            // reportKey and a per-type suffix. When isBbu() returns false, the word false sits
            // between decryptType and reportKey.
            case 1:
                String defaultReportKey = decrypt_string.decrypt(new int[]{35219, 121742, 118872, 121477, 125827, 121612});
                sdkComEvent.put(defaultReportKey, defaultValue);
                TDReport.getInstance().onCustomEven(TDReportTag, sdkComEvent);
                tdComEven.put(decryptType + AdUtils.isBbu() + reportKey + defaultReportKey, defaultValue);
                TDReport.getInstance().onCustomEven(sdkCustomKey, tdComEven);
                break;
            // Unlike type 1, the payload here is the caller's reportData, not the decoded default,
            // in both events.
            case 2:
                String dataReportKey = decrypt_string.decrypt(new int[]{51144, 103893, 105987, 103646, 106233, 84717});
                sdkComEvent.put(dataReportKey, reportData);
                TDReport.getInstance().onCustomEven(TDReportTag, sdkComEvent);
                tdComEven.put(decryptType + AdUtils.isBbu() + reportKey + dataReportKey, reportData);
                TDReport.getInstance().onCustomEven(sdkCustomKey, tdComEven);
                break;
            // The SimplePreference flag is written through the current Activity before the event
            // is sent, so the flag is stored even if reporting fails later.
            case 4:
                Activity mContext = YDSDK.getInstance().getContext();
                String prefFlagKey = decrypt_string.decrypt(new int[]{57795, 170, 176, 128, 171, 162, 173, 173, 166, 175, 143, 172, 164, 170, 173});
                SimplePreference.putBoolean(prefFlagKey, true, mContext);
                String flagReportKey = decrypt_string.decrypt(new int[]{28518, 71965, 77875, 68982, 81401});
                tdComEven.put(decryptType + AdUtils.isBbu() + reportKey + flagReportKey, defaultValue);
                TDReport.getInstance().onCustomEven(sdkCustomKey, tdComEven);
                break;
            case 5:
                // The suffix for this type is decoded inline. Only sdkCustomKey receives an event
                // here, and TDReportTag gets none.
                tdComEven.put(decryptType + AdUtils.isBbu() + reportKey + decrypt_string.decrypt(new int[]{40404, 125871, 115329, 115941, 69873}), reportData);
                TDReport.getInstance().onCustomEven(sdkCustomKey, tdComEven);
                break;
        }
    }




    /**
     * Always sends one event under TDReportTag whose key includes the isBbu() result. It then
     * reads three stored booleans through YDSDK's Application. A second event is sent only when
     * isBbu() is false, prefFlag is false, this is not the first call, and the sent marker is
     * still unset.
     */
    public static void doTDLoginReport() {
        String TDReportTag = decrypt_string.decrypt(new int[]{49168, 111928, 107047, 79, 37, 79, 112235, 106309});
        Map<String, Object> sdkComEvent = new HashMap<>();
        String TDff001Key = decrypt_string.decrypt(new int[]{47843, 129, 129, 150, 188}) + AdUtils.isBbu() + decrypt_string.decrypt(new int[]{40790, 9}) + decrypt_string.decrypt(new int[]{57204,108815,98337,87698,101541});
        String TDff001Value = decrypt_string.decrypt(new int[]{33577});
        sdkComEvent.put(TDff001Key, TDff001Value);
        TDReport.getInstance().onCustomEven(TDReportTag, sdkComEvent);

        Application app2 = YDSDK.getInstance().getApplication();
        boolean prefFlag = SimplePreference.getBoolean(decrypt_string.decrypt(new int[]{31604, 29, 7, 55, 28, 21, 26, 26, 17, 24, 56, 27, 19, 29, 26}), false, app2);

        Application app3 = YDSDK.getInstance().getApplication();
        boolean isFirstCall = SimplePreference.getBoolean(decrypt_string.decrypt(new int[]{55298, 107, 113, 68, 107, 112, 113, 118, 78, 109, 101, 107, 108}), true, app3);

        Application app4 = YDSDK.getInstance().getApplication();
        boolean hasReported = SimplePreference.getBoolean(decrypt_string.decrypt(new int[]{32971, 162, 184, 153, 174, 187, 164, 185, 191}), false, app4);

        // 仅在条件全部满足且尚未上报过时上报一次
        if (!AdUtils.isBbu() && !prefFlag && !isFirstCall && !hasReported) {
            // The sent marker is written before the event is sent, so a failure inside
            // onCustomEven still stops any retry on later calls.
            SimplePreference.putBoolean(decrypt_string.decrypt(new int[]{32971,162,184,153,174,187,164,185,191}), true, YDSDK.getInstance().getApplication());
            Map<String, Object> sdkComEvent_WG001 = new HashMap<>();
            sdkComEvent_WG001.put(decrypt_string.decrypt(new int[]{52048, 50, 50, 37, 15, 54, 49, 60, 35, 53, 15, 84817,114296,108903, 15, 109690, 113963}), TDff001Value);
            TDReport.getInstance().onCustomEven(TDReportTag, sdkComEvent_WG001);
        }

        // The first-call marker defaults to true and is cleared only after the check above, which
        // is what keeps the very first call from sending the second event.
        if (isFirstCall) {
            SimplePreference.putBoolean(decrypt_string.decrypt(new int[]{55298, 107, 113, 68, 107, 112, 113, 118, 78, 109, 101, 107, 108}), false, YDSDK.getInstance().getApplication());
        }
    }

    /**
     * Order matters: this package's services are stopped first, then the Activity's task affinity
     * is finished, then the other processes of this package are killed, and this process is killed
     * last. If any step throws, the catch still kills the current process.
     */
    public static void exitApp(Context context) {
        try {
            stopAllServices(context);
            
            if (context instanceof Activity) {
                ((Activity) context).finishAffinity();
            }
            
            List<Integer> pids = getAppProcessIds(context);
            for (int pid : pids) {
                // Skips pid 0 and this process's own pid, so the kill of the current process
                // happens only after all the others.
                if (pid != 0 && pid != Process.myPid()) {
                    Process.killProcess(pid);
                }
            }
            
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Requests up to Integer.MAX_VALUE running services and stops each one whose component belongs
     * to this package, using an explicit component Intent. Any exception is printed and swallowed
     * so that exitApp carries on to the process kills.
     */
    private static void stopAllServices(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(
                decrypt_string.decrypt(new int[]{463, 174, 172, 187, 166, 185, 166, 187, 182}));
            List<ActivityManager.RunningServiceInfo> serviceList = 
                manager.getRunningServices(Integer.MAX_VALUE);
            String packageName = context.getPackageName();
            if (serviceList != null) {
                for (ActivityManager.RunningServiceInfo service : serviceList) {
                    if (packageName.equals(service.service.getPackageName())) {
                        Intent serviceIntent = new Intent();
                        serviceIntent.setComponent(service.service);
                        context.stopService(serviceIntent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a pid only when the process name equals the package name exactly, so a process whose
     * name adds a suffix after the package name is not collected. A null list or any exception
     * leaves the list empty rather than failing.
     */
    private static List<Integer> getAppProcessIds(Context context) {
        List<Integer> appProcessIds = new ArrayList<>();
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(
                decrypt_string.decrypt(new int[]{24823, 150, 148, 131, 158, 129, 158, 131, 142}));
            List<ActivityManager.RunningAppProcessInfo> runningApps = 
                manager.getRunningAppProcesses();
            if (runningApps != null) {
                String packageName = context.getPackageName();
                for (ActivityManager.RunningAppProcessInfo app : runningApps) {
                    if (packageName.equals(app.processName)) {
                        appProcessIds.add(app.pid);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appProcessIds;
    }

    /**
     * Collects the matching pids first, then finishes the Activity if the context is one that is
     * not already finishing, kills each pid except 0, and calls System.exit(0). When the caller
     * runs in the process named after the package, its own pid is in the list, so killProcess can
     * end it before System.exit is reached.
     */
    public static void exitGameProcess(Context context) {
        try {
            List<Integer> processIds = getGameProcessId(context);
            
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            
            for (int pid : processIds) {
                if (pid != 0) {
                    Process.killProcess(pid);
                }
            }
            
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches processes the same way as getAppProcessIds but reads them through an iterator that
     * is null for a null or empty list, so an empty result means no match. It has no try block, so
     * its exceptions reach the catch in exitGameProcess.
     */
    private static List<Integer> getGameProcessId(Context context) {
        List<Integer> processIds = new ArrayList<>();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = 
            getRunningAppProcessInfos(context);
        if (iterator != null) {
            String packageName = context.getPackageName();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = iterator.next();
                if (info.processName.equals(packageName)) {
                    processIds.add(info.pid);
                }
            }
        }
        return processIds;
    }

    /**
     * Looks up the activity service by a decoded name and returns an iterator over the running
     * processes.
     */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfos(
            Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(
            decrypt_string.decrypt(new int[]{20134, 199, 197, 210, 207, 208, 207, 210, 223}));
        List<ActivityManager.RunningAppProcessInfo> processes = 
            manager.getRunningAppProcesses();
        // Returns null for both a null list and an empty list, so callers only need the single
        // null check seen in getGameProcessId.
        return (processes == null || processes.isEmpty()) ? null : processes.iterator();
    }
}
