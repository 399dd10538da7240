/*
 * Wraps the analytics library as a lazily created singleton. parseSDKParams fills a boolean flag
 * and two strings from an SDKParams object. initSDK starts the library only when YDSDK reports the
 * policy grant, and it sets the flag that loginEvent and logoutEvent check before forwarding to
 * MobclickAgent. initSDK also registers an activity callback with YDSDK whose handlers log each
 * lifecycle step and, on destroy, call MobclickAgent.onKillProcess. initSDK must run before
 * loginEvent or logoutEvent, or those calls return without effect.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.common.decrypt_string;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.uyumao.sdk.UYMManager;

public class UMengSDK {
    private boolean DEBUG_MODES = false;
    private String appKey;
    private String channel;
    private static final String TAG = "YDSDK";
    private static UMengSDK instance;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static UMengSDK getInstance() {
        if (instance == null) {
            instance = new UMengSDK();
        }
        return instance;
    }

    /**
     * Each field is read from params under a key built by decrypt_string, and each call overwrites
     * all three fields.
     */
    public void parseSDKParams(SDKParams params) {
        DEBUG_MODES = params.getBoolean(decrypt_string.decrypt(new int[]{63873, 216, 197, 211, 201, 222, 197, 196, 195,
                212, 198, 222, 204, 206, 197, 196, 210}));
        appKey = params.getString(decrypt_string.decrypt(new int[]{17711, 122, 98, 74, 65, 72, 112, 110, 127, 127, 100,
                106, 118}));
        channel = params.getString(decrypt_string.decrypt(new int[]{27584, 149, 141, 165, 174, 167, 159, 131, 136, 129,
                142, 142, 133, 140}));
    }

    /**
     * Set to true only inside the policy-granted branch of initSDK, and never reset here; it gates
     * loginEvent and logoutEvent.
     */
    private boolean isSDKInit = false;
    public void initSDK(Activity context) {
        // Without the grant the library is not started and isSDKInit stays false, but the activity
        // callback below is still registered.
        if (YDSDK.getInstance().getPolicyGrantResult()) {
            // Both UYMManager switches are turned off on the application object before
            // UMConfigure.init runs.
            UYMManager.enableYm3(YDSDK.getInstance().getApplication(), false);
            UYMManager.enableYm4(YDSDK.getInstance().getApplication(), false);
            UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, decrypt_string.decrypt(new int[]{53129}));
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            // Reports the grant as true, which matches the check that guards this block.
            UMConfigure.submitPolicyGrantResult(context.getApplicationContext(),true);
            isSDKInit = true;
        }

        // This registration runs whether or not the grant branch ran, so onDestroy reaches
        // onKillProcess even when init was skipped.
        YDSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onCreate() {
                Log.d(decrypt_string.decrypt(new int[]{3002, 227, 254, 233, 254, 241}), decrypt_string.decrypt(new int[]{31740, 147, 146, 191, 142, 153, 157, 136, 153, 210, 210, 210}));
            }

            @Override
            public void onStart() {
                Log.d(decrypt_string.decrypt(new int[]{48874, 179, 174, 185, 174, 161}), decrypt_string.decrypt(new int[]{21951, 208, 209, 236, 203, 222, 205, 203, 145, 145, 145}));
            }

            @Override
            public void onRestart() {
                Log.d(decrypt_string.decrypt(new int[]{4770, 251, 230, 241, 230, 233}), decrypt_string.decrypt(new int[]{53379, 236, 237, 209, 230, 240, 247, 226, 241, 247, 173, 173, 173}));
            }

            @Override
            public void onPause() {
                Log.d(decrypt_string.decrypt(new int[]{17072, 233, 244, 227, 244, 251}), decrypt_string.decrypt(new int[]{53052, 83, 82, 108, 93, 73, 79, 89, 18, 18, 18}));
            }

            @Override
            public void onResume() {
                Log.d(decrypt_string.decrypt(new int[]{21180, 229, 248, 239, 248, 247}), decrypt_string.decrypt(new int[]{47019, 196, 197, 249, 206, 216, 222, 198, 206, 133, 133, 133}));
            }

            @Override
            public void onNewIntent(Intent intent) {
                Log.d(decrypt_string.decrypt(new int[]{28100, 157, 128, 151, 128, 143}), decrypt_string.decrypt(new int[]{34749, 210, 211, 243, 216, 202, 244, 211, 201, 216, 211, 201, 147, 147, 147}));
            }

            @Override
            public void onDestroy() {
                Log.d(decrypt_string.decrypt(new int[]{6305, 248, 229, 242, 229, 234}), decrypt_string.decrypt(new int[]{9030, 41, 40, 2, 35, 53, 50, 52, 41, 63, 104, 104, 104}));
                // This is the only handler that does more than log: it tells the analytics agent
                // that the process is ending.
                MobclickAgent.onKillProcess(YDSDK.getInstance().getContext());
            }

            @Override
            public void onBackPressed() {
                Log.d(decrypt_string.decrypt(new int[]{19240, 113, 108, 123, 108, 99}), decrypt_string.decrypt(new int[]{46987, 228, 229, 201, 234, 232, 224, 219, 249, 238, 248, 248, 238, 239, 165, 165, 165}));
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.d(decrypt_string.decrypt(new int[]{36848, 169, 180, 163, 180, 187}), decrypt_string.decrypt(new int[]{48043, 196, 197, 234, 200, 223, 194, 221, 194, 223, 210, 249, 206, 216, 222, 199, 223, 133, 133, 133}));
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults){
                Log.d(decrypt_string.decrypt(new int[]{4861, 164, 185, 174, 185, 182}), decrypt_string.decrypt(new int[]{17789, 18, 19, 47, 24, 12, 8, 24, 14, 9, 45, 24, 15, 16, 20, 14, 14, 20, 18, 19, 47, 24, 14, 8, 17, 9, 83, 83, 83}));
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig){
                Log.d(decrypt_string.decrypt(new int[]{61229, 116, 105, 126, 105, 102}), decrypt_string.decrypt(new int[]{55683, 236, 237, 192, 236, 237, 229, 234, 228, 246, 241, 226, 247, 234, 236, 237, 192, 235, 226, 237, 228, 230, 231, 173, 173, 173}));
            }
        });
    }

    /**
     * The channel parameter shadows the field of the same name, and it is passed to
     * onProfileSignIn first, with id second.
     */
    public void loginEvent(String id, String channel) {
        if (!isSDKInit) return;
        MobclickAgent.onProfileSignIn(channel, id);
    }

    public void logoutEvent() {
        if (!isSDKInit) return;
        MobclickAgent.onProfileSignOff();
    }

    /**
     * Returns null until parseSDKParams has run.
     */
    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDEBUG_MODES() { return DEBUG_MODES; }
}
