/*
 * User adapter that hands login, exit and custom-interface calls to the VIVOSDK singleton, keeping
 * the constructor's activity for login. The constructor calls VIVOSDK.initSDK, so that step runs
 * before any delegated call. isSupportMethod answers by matching a tag against three decrypted
 * method names.
 */
package com.valtevio.rhsdk;

import android.app.Activity;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.Arrays;

public class VIVOUser extends YDUserAdapter {

    /**
     * These three names are the only tags isSupportMethod accepts.
     */
    private String[] supportedMethods = {
            decrypt_string.decrypt(new int[]{33934, 226, 225, 233, 231, 224}),
            decrypt_string.decrypt(new int[]{26294, 213, 195, 197, 194, 217, 219, 255, 216, 194, 211, 196, 208, 215, 213, 211}),
            decrypt_string.decrypt(new int[]{4081, 148, 137, 152, 133})
    };

    private Activity context;

    public VIVOUser(Activity context) {
        this.context = context;
        VIVOSDK.getInstance().initSDK();
    }

    @Override
    public void login() {
        VIVOSDK.getInstance().login(context);
    }

    @Override
    public void exit() {
        VIVOSDK.getInstance().exitSDK();
    }

    @Override
    public void customInterface(String tag, String params, CustomListener listener) {
        VIVOSDK.getInstance().customInterface(tag, params, listener);
    }

    @Override
    public boolean isSupportMethod(String tag) {
        // Uses the project's utils Arrays helper, not java.util.Arrays, to test tag against
        // supportedMethods.
        return Arrays.contain(supportedMethods, tag);
    }
}
