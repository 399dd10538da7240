package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the SDK's client pages and the game center's pages by their deep links. A client page opens
 * in the package given (the game's own, whose PluginActivity hosts the SDK's pages).
 */
public class JumpUtils {

    private static final String TAG = "JumpUtils";
    /** The game center app: its package is not in the tree, so game center jumps stop. */
    static final String GAME_CENTER_PACKAGE = null;
    /** The deep link of a client page by its jump type: not in the tree, so jumps by type stop. */
    static final String CLIENT_JUMP_URL = null;

    /**
     * Opens the client page url (with the params) in the package.
     */
    public static boolean jumpToClientActivity(Activity activity, String url, String packageName, Map<String, String> params) {
        return start(activity, packageName, url, params);
    }

    public static boolean jumpTo(Activity activity, String url, String packageName, HashMap<String, String> params) {
        return start(activity, packageName, url, params);
    }

    /**
     * Opens the client page of the jump type (the tree names no key for the type; the page's link
     * is not in the tree either, so the jump stops).
     */
    public static boolean jumpTo(Activity activity, int jumpType, String packageName, HashMap<String, String> params) {
        return start(activity, packageName, CLIENT_JUMP_URL, params);
    }

    public static boolean jumpToGameCenter(Activity activity, String url, String callerPackage, HashMap<String, String> params) {
        return start(activity, GAME_CENTER_PACKAGE, url, params);
    }

    private static boolean start(Activity activity, String targetPackage, String url, Map<String, String> params) {
        if (activity == null || url == null || targetPackage == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params == null ? url : UrlHelpers.appendParams(url, params)));
        intent.setPackage(targetPackage);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LOG.w(TAG, targetPackage + " cannot open " + url);
            return false;
        }
    }
}
