/*
 * Wraps an IShare plugin in a lazily created singleton that forwards calls only after init has
 * fetched the plugin from PluginFactory. Until init runs, or if the factory returns null,
 * isSupport answers false and share writes log lines without sharing.
 */
package com.valtevio.rhsdk.plugin;

import com.common.decrypt_string;
import com.valtevio.rhsdk.IShare;
import com.valtevio.rhsdk.PluginFactory;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDShareParams;

/**
 * 分享
 */
public class YDShare {
    private static YDShare instance = null;
    private IShare sharePlugin;
    private YDShare() {

    }

    public static YDShare getInstance() {
        if(instance == null) {
            instance = new YDShare();
        }
        return instance;
    }

    /**
     * 初始化插件
     */
    public void init() {
        // Must run before isSupport or share. Calling it again replaces the stored plugin with
        // whatever the factory returns for 4, which may be null.
        sharePlugin = (IShare) PluginFactory.getInstance().initPlugin(4);
    }

    /**
     * 功能支持
     */
    public boolean isSupport(String funcName){
        if (isPluginInited())
            return sharePlugin.isSupportMethod(funcName);
        else
            return false;
    }

    public void share(YDShareParams params){
        if (isPluginInited())
            sharePlugin.share(params);
        // This log line is written whether or not the plugin was present, after any forwarded
        // share call has returned.
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{25184, 77, 77, 77, 77, 77, 77, 77, 77, 77, 77, 77, 57, 36, 51, 8, 1, 18, 5, 64, 19, 8, 1, 18, 5, 72, 73, 77, 77, 77, 77, 77, 77, 77, 77, 77, 77, 77}));
    }

    /**
     * Logs each time the plugin is missing, so every isSupport or share call made before init adds
     * a log entry.
     */
    private boolean isPluginInited(){
        if (sharePlugin == null){
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{6844, 232, 212, 217, 156, 207, 212, 221, 206, 217, 156, 204, 208, 201, 219, 213, 210, 156, 213, 207, 156, 210, 211, 200, 156, 213, 210, 213, 200, 217, 216, 156, 211, 206, 156, 213, 210, 213, 200, 217, 216, 156, 218, 221, 213, 208, 217, 216, 146}));
            return false;
        }
        return true;
    }
}
