/*
 * Lets one process read flags and values held in another by encoding each answer in the MIME type
 * that ContentResolver.getType returns. The static helpers build a content URI from
 * MultiProcessConfig.getUriPrefix, a fixed path and a key, call getType, and either compare the
 * result with a fixed constant or return it as is. The instance side implements ITTProvider, and
 * its getType picks a branch from the URI path and answers from the NativeConfig or
 * NativeSettingsManager singleton. Every static helper returns false or null when AppContext has
 * no context, the resolver is null, or anything throws.
 */
package com.bytedance.sdk.openadsdk.core.multipro.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.ITTProvider;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessConfig;
import com.bytedance.sdk.openadsdk.core.monitor.NativeConfig;
import com.bytedance.sdk.openadsdk.core.monitor.NativeSettingsManager;
import com.common.decrypt_string;

/**
 * 借助 ContentResolver#getType 在进程间读取配置
 */
public class MultiProcessProvider implements ITTProvider {

    /**
     * Set through injectContext; getContext falls back to AppContext.getContext() while this is
     * null.
     */
    private Context injectedContext;

    /**
     * Returns null when AppContext has no context or getContentResolver throws, so every caller
     * must check for null before using the result.
     */
    private static ContentResolver getResolver(){
        ContentResolver contentResolver = null;
        try {
            if (AppContext.getContext() == null){
                return null;
            }
            contentResolver = AppContext.getContext().getContentResolver();
        }catch (Throwable th){

        }
        return contentResolver;
    }

    public static boolean hasDataFlag(String type){
        return queryFlag(type, decrypt_string.decrypt(new int[]{24497, 210, 217, 212, 210, 218, 247, 195, 212, 192, 196, 212, 223, 210, 200}));
    }

    public static boolean hasOtherFlag(String type){
        return queryFlag(type, decrypt_string.decrypt(new int[]{26277, 198, 205, 192, 198, 206, 228, 194, 194, 227, 215, 192, 212, 208, 192, 203, 198, 220}));
    }

    /**
     * Builds the URI as base, then strType, then a fixed separator constant, then flagType;
     * String.valueOf turns a null flagType into the text "null". Returns true only when the
     * provider's type string equals one fixed constant exactly.
     */
    public static boolean queryFlag(String flagType, String strType){
        boolean result = false;
        if (AppContext.getContext() == null){
            return false;
        }else {
            try {
                Uri uri;
                ContentResolver contentResolver = getResolver();
                if (contentResolver != null) {
                    uri = Uri.parse(getUriBase() + strType + decrypt_string.decrypt(new int[]{22496, 223, 146, 137, 148, 221}) + String.valueOf(flagType));
                } else {
                    return false;
                }
                // The answer comes back in the MIME type field, and getType may return null, which
                // fails the equals check below.
                String finalType = contentResolver.getType(uri);
                if (decrypt_string.decrypt(new int[]{9350, 242, 244, 243, 227}).equals(finalType)) {
                    return true;
                }
            } catch (Throwable th){
                // A failed lookup, a non-matching type and a thrown error all end as false.
                result = false;
            }
        }
        return result;
    }


    public static boolean isRemoteEnabled() {
        return queryBoolean(decrypt_string.decrypt(new int[]{20808, 33, 59, 27, 33, 36, 45, 38, 60}));
    }

    public static boolean isLocalEnabled() {
        return queryBoolean(decrypt_string.decrypt(new int[]{5633, 104, 114, 64, 102, 102, 82, 104, 109, 100, 111, 117}));
    }

    /**
     * The initial true is always overwritten, so the result is true only when getType returns the
     * fixed constant compared below. Because the constant is on the left of equals, a null type
     * gives false instead of throwing.
     */
    public static boolean queryBoolean(String type) {
        boolean result = true;
        if (AppContext.getContext() == null) {
            result = false;
        } else {
            try {
                ContentResolver contentResolver = getResolver();
                if (contentResolver == null) {
                    return false;
                }
                String finalType = contentResolver.getType(Uri.parse(getUriBase() + type));
                if (decrypt_string.decrypt(new int[]{3149, 57, 63, 56, 40}).equals(finalType)) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Throwable th) {
                result = false;
            }
        }
        return result;
    }


    public static String getDefaultType(){
        return queryType(decrypt_string.decrypt(new int[]{29017, 52, 56, 33, 11, 48, 45}));
    }

    public static String getAltType(){
        return queryType(
            decrypt_string.decrypt(new int[]{25672, 37, 41, 48, 9, 47, 47, 26, 33, 60}));
    }

    /**
     * Unlike queryBoolean, hands back the provider's raw type string. The result is null when
     * there is no context or resolver, or when the call throws.
     */
    public static String queryType(String type) {
        if (AppContext.getContext() == null) {
            return null;
        }

        try {
            ContentResolver contentResolver = getResolver();
            return contentResolver != null ? contentResolver.getType(Uri.parse(getUriBase() + type)) : null;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * The same two-element constant sits on both sides of the middle path segment. Every static
     * query appends its key to this base.
     */
    private static String getUriBase() {
        return MultiProcessConfig.getUriPrefix() + decrypt_string.decrypt(new int[]{4281, 150}) + decrypt_string.decrypt(new int[]{39514, 46, 5, 60, 40, 63, 43, 47, 63, 52, 46}) + decrypt_string.decrypt(new int[]{4281, 150});
    }

    @Override
    public void injectContext(Context context){
        injectedContext = context;
    }

    private Context getContext(){
        return injectedContext != null ? injectedContext : AppContext.getContext();
    }

    @Override
    public void init() {
    }

    @Override
    public String getTableName() {
        return decrypt_string.decrypt(new int[]{39714, 86, 125, 68, 80, 71, 83, 87, 71, 76, 86});
    }

    /**
     * Always returns null; data crosses processes only through getType.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {

        String message = decrypt_string.decrypt(new int[]{2248, 175, 173, 188, 232, 188, 177, 184, 173, 232, 189, 186, 161, 242, 232});
        message += uri;
        Logger.debug(decrypt_string.decrypt(new int[]{21942, 240, 196, 211, 199, 195, 211, 216, 194, 245, 215, 218, 218, 230, 196, 217, 192, 223, 210, 211, 196, 255, 219, 198, 218}), message);

        // Takes the third piece of the path after splitting on a constant. A path that yields
        // fewer than three pieces throws ArrayIndexOutOfBoundsException here, and nothing in this
        // method catches it.
        String getspkey = uri.getPath().split(decrypt_string.decrypt(new int[]{39737, 22}))[2];
        String type = decrypt_string.decrypt(new int[]{41323, 8, 3, 14, 8, 0, 45, 25, 14, 26, 30, 14, 5, 8, 18});
        String paramName = decrypt_string.decrypt(new int[]{61361, 195, 216, 197});
        String enableFlag = decrypt_string.decrypt(new int[]{55918, 26, 28, 27, 11});
        String disableFlag = decrypt_string.decrypt(new int[]{57451, 13, 10, 7, 24, 14});
        String ret = null;
        // Six keys are matched in order, three answered by NativeConfig and three by
        // NativeSettingsManager. A key that matches none of them returns null.
        if (type.equals(getspkey)) {
            String value = uri.getQueryParameter(paramName);
            // tryRequest receives the URI's query parameter, which is null if the URI lacks it. A
            // null Boolean result would throw NullPointerException when unboxed on the next line.
            Boolean checked = NativeConfig.getInstance().tryRequest(value);
            if (!checked) {
                ret = disableFlag;
            } else {
                ret = enableFlag;
            }
        } else if (decrypt_string.decrypt(new int[]{4124, 117, 111, 79, 117, 112, 121, 114, 104}).equals(getspkey)) {
            // A true result from isBlocked maps to enableFlag and false maps to disableFlag.
            Boolean enabled = NativeConfig.getInstance().isBlocked();
            if (!enabled) {
                ret = disableFlag;
            } else {
                ret = enableFlag;
            }
        } else if (decrypt_string.decrypt(new int[]{24458, 231, 235, 242, 216, 227, 254}).equals(getspkey)) {
            // Returns the key string itself, not one of the two flags.
            ret = NativeConfig.getInstance().getMostFrequentKey();
        } else if (decrypt_string.decrypt(new int[]{58740, 23, 28, 17, 23, 31, 53, 19, 19, 50, 6, 17, 5, 1, 17, 26, 23, 13}).equals(
                getspkey)) {
            String value = uri.getQueryParameter(paramName);
            Boolean checked = NativeSettingsManager.getInstance().tryRequest(value);
            if (!checked) {
                ret = disableFlag;
            } else {
                ret = enableFlag;
            }
        } else if (decrypt_string.decrypt(new int[]{11747, 138, 144, 162, 132, 132, 176, 138, 143, 134, 141, 151}).equals(
                getspkey)) {
            Boolean enabled = NativeSettingsManager.getInstance().isBlocked();
            if (!enabled) {
                ret = disableFlag;
            } else {
                ret = enableFlag;
            }
        } else if (decrypt_string.decrypt(new int[]{61308, 17, 29, 4, 61, 27, 27, 46, 21, 8}).equals(getspkey)) {
            ret = NativeSettingsManager.getInstance().getMostFrequentKey();
        }
        return ret;

    }

    /**
     * Writes are not supported: insert returns null, and delete and update below return 0.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
