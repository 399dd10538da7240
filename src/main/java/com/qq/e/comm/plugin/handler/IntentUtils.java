/*
 * Checks whether some installed activity can handle an intent. canOpenUrl builds an intent for a
 * URL read from the plugin config and returns true only when resolveIntent finds a handler for it.
 */
package com.qq.e.comm.plugin.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;

public class IntentUtils {
    /**
     * 尝试解析Intent
     * 
     * @param context
     *            用于获取PackageManager
     * @param intent
     *            待解析的Intent
     * @return null代表解析失败 / {@link ResolveInfo}的实例用于表述对应intent的解析结果
     */
    public static ResolveInfo resolveIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }
        // MATCH_DEFAULT_ONLY limits the match to activities that accept the default category,
        // which are the ones an implicit startActivity can reach; null means none was found.
        return pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    /**
     * 检查是否有Activity能处理配置中的url
     */
    public static boolean canOpenUrl(Context context) {
        // The config helper is given a decoded key and a second decoded string, which is passed as
        // the fallback value.
        String testUrl = PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(new int[]{2643,34,50,53,63}), decrypt_string.decrypt(new int[]{51304,0,9,24,82,71,71,9,24,24,71}));
        Intent viewIntent = new Intent(decrypt_string.decrypt(new int[]{60172,109,98,104,126,99,101,104,34,101,98,120,105,98,120,34,109,111,120,101,99,98,34,90,69,73,91}));
        if (!(context instanceof Activity)) {
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any exception from parsing or resolving is swallowed, so a bad URL yields false instead
        // of an error.
        try {
            viewIntent.setData(Uri.parse(testUrl));
            ResolveInfo resolveInfo = IntentUtils.resolveIntent(context, viewIntent);
            if (resolveInfo != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
