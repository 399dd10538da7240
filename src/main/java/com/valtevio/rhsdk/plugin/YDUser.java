/*
 * Routes the game's account operations to an IUser plugin held by one lazily created instance of
 * this class. init() must run first to fetch that plugin from PluginFactory; until then, or if it
 * yields null, most entry points return quietly or take a fallback instead of delegating. Several
 * operations first ask YDSDK.getInstance().isUserSupport and, when it answers no, finish locally
 * by updating UConfigs.state and firing YDSDK callbacks. Static fields in UConfigs (loginErrorNum,
 * state, isHWNewLogin) decide which path login takes. In test mode, an unsupported login opens a
 * dialog where a login id can be typed in by hand.
 */
package com.valtevio.rhsdk.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.common.decrypt_string;
import com.valtevio.rhsdk.CustomListener;
import com.valtevio.rhsdk.IUser;
import com.valtevio.rhsdk.PluginFactory;
import com.valtevio.rhsdk.UserExtraData;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.YDUtils;

/**
 * Singleton front for user-account calls. The private constructor means getInstance() is the only
 * way to get an object, so every caller shares the same userPlugin.
 */
public class YDUser {


    /**
     * Stays null until init() runs, and stays null if the factory returns null. Each public entry
     * point checks it before delegating, but some paths go to YDSDK callbacks without checking it.
     */
    private IUser userPlugin;
    /**
     * Created on the first getInstance() call and never replaced afterwards.
     */
    private static YDUser instance;

    private YDUser() {
    }

    /**
     * Takes the plugin registered under selector 1 and casts it to IUser. A null result passes the
     * cast and leaves userPlugin null. An object of another type throws ClassCastException here.
     * Calling init() again replaces the held plugin.
     */
    public void init() {
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);
    }

    /**
     * Lazy creation: the first call builds the instance and later calls return that same object.
     * There is no synchronization, so the null check and the assignment are not atomic.
     */
    public static YDUser getInstance() {
        if (instance == null) {
            instance = new YDUser();
        }
        return instance;
    }

    /**
     * Returns false without a plugin, so callers can read false as either "not supported" or "not
     * initialised".
     */
    public boolean isSupport(String method) {
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(method);
    }

    /**
     * The checks run in a fixed order: test-mode shortcut, missing plugin, error-count limit, then
     * the state-5 confirmation. The first one that matches ends the call.
     */
    public void login() {
        // Decoded once and used both for the log line and as the message of result code 5, so the
        // two always carry the same text.
        final String curActivities = decrypt_string.decrypt(new int[]{33166, 129013, 122587, 121023, 68779, 162, 251, 253, 235, 252, 222, 226, 251, 233, 231, 224, 118708, 130036});

        try {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{64994, 142, 141, 133, 139, 140, 104539, 102711, 95561, 161, 178, 94689, 100554}));

            // 判断是否有该方法
            if (!YDSDK.getInstance().isUserSupport(
                    decrypt_string.decrypt(new int[]{10620, 16, 19, 27, 21, 18}))) {

                // The test login runs only when support is denied and test mode is on. When
                // support is denied outside test mode, execution falls through to the plugin
                // checks below.
                if (YDSDK.getInstance().isIsTest()) {

                    doTestLogin(false);
                    return;
                }

            }
            // Unlike the login(String) overload, a missing plugin here reports code 5 through
            // onResult instead of returning silently.
            if (userPlugin == null) {
                YDLogger.getInstance().t(curActivities);
                YDSDK.getInstance().onResult(5, curActivities);
                return;
            }

            // Counts of 3 or below proceed. For example, loginErrorNum 3 calls the plugin, while 4
            // skips it and only shows a warning dialog.
            if (UConfigs.loginErrorNum <= 3) {
                YDLogger.getInstance()
                        .i(decrypt_string.decrypt(new int[]{4092, 209, 209, 209, 209, 209, 209, 209, 209, 209, 209, 209, 165, 184, 169, 143, 153, 142, 220, 144, 147, 155, 149, 146, 212, 213, 209, 209, 209, 209, 209, 209, 209, 209, 209, 209, 209}));
                // When state is 5, the user must confirm in a warning dialog before the plugin is
                // called. Any other state logs in straight away.
                if (UConfigs.state != 5) {
                    userPlugin.login();
                } else {
                    YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{8795, 85106, 113651, 82315, 88929}),
                            decrypt_string.decrypt(new int[]{60741, 96837, 90782, 91401, 99173, 97558, 111445, 114354, 105278, 111120, 102152, 93624, 90782, 113696, 99197, 102218}),
                            decrypt_string.decrypt(new int[]{62352, 99819, 109765}), true, new YDUtils.DialogListener() {
                                @Override
                                public void onSuccess() {
                                    try {
                                        // state and isHWNewLogin are set before userPlugin.login()
                                        // so the plugin sees the updated values while it runs. An
                                        // exception from the plugin is caught here because this
                                        // callback runs outside the outer try block.
                                        UConfigs.state = 4;
                                        UConfigs.isHWNewLogin = true;
                                        userPlugin.login();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                // Declining the dialog does nothing, so no login result is
                                // reported in that case.
                                @Override
                                public void onFailure() {

                                }
                            });
                }
            } else {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{25365, 80940, 78575, 71022, 80960, 80919, 81197, 65733, 72239, 68435}));
                // Only the dialog text differs between the overseas and domestic branches. Neither
                // branch retries login or reports a result through onResult.
                if (YDUtils.isOverseas()) {
                    YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{35452, 57, 14, 14, 19, 14}),
                            decrypt_string.decrypt(new int[]{64201, 144, 166, 188, 233, 161, 168, 191, 172, 233, 175, 168, 160, 165, 172, 173, 233, 189, 166, 233, 165, 166, 174, 233, 160, 167, 233, 164, 188, 165, 189, 160, 185, 165, 172, 233, 189, 160, 164, 172, 186, 229, 233, 185, 165, 172, 168, 186, 172, 233, 170, 161, 172, 170, 162, 233, 189, 161, 172, 233, 167, 172, 189, 190, 166, 187, 162, 233, 172, 167, 191, 160, 187, 166, 167, 164, 172, 167, 189, 233, 168, 167, 173, 233, 172, 177, 160, 189, 233, 189, 161, 172, 233, 174, 168, 164, 172, 233, 168, 167, 173, 233, 189, 187, 176, 233, 168, 174, 168, 160, 167, 231}),
                            decrypt_string.decrypt(new int[]{27237, 32, 61, 44, 49}), true);
                } else {
                    YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{24391, 76092, 65554, 65605, 65919}),
                            decrypt_string.decrypt(new int[]{23760, 81016, 66435, 69277, 67018, 79857, 76459, 66437, 67041, 119285, 107484, 120615, 78864, 80693, 74625, 74252, 77695, 66643, 66214, 117968, 68906, 78568, 81631, 67806, 118045, 120581, 93394}),
                            decrypt_string.decrypt(new int[]{9248, 111648, 95706, 84504, 83503}), true);
                }
            }
        } catch (Exception e) {
            // Any exception ends the call after printing its stack trace. The caller gets no
            // result callback.
            e.printStackTrace();
        }
    }

    /**
     * Follows the same gating as login(), with three differences: a missing plugin returns without
     * reporting any result, there is no state-5 confirmation, and customData goes to loginCustom
     * instead of login.
     */
    public void login(String customData) {
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{40386, 174, 173, 165, 171, 172, 234, 145, 182, 176, 171, 172, 165, 226, 161, 183, 177, 182, 173, 175, 134, 163, 182, 163, 235, 129147, 127255, 71017, 129, 146, 70081, 125162}));

        // 判断是否有该方法
        if (!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{26029, 193, 194, 202, 196, 195}))) {

            if (YDSDK.getInstance().isIsTest()) {

                // Uses the same support and test-mode shortcut as login(). customData is not
                // passed to the test login.
                doTestLogin(false);
                return;
            }
        }
        if (userPlugin == null) {
            return;
        }

        // Same threshold as login(): a loginErrorNum of 3 or less reaches the plugin, and higher
        // values show only the warning dialog.
        if (UConfigs.loginErrorNum <= 3) {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{15382, 59, 59, 59, 59, 59, 59, 59, 59, 59, 59, 59, 79, 82, 67, 101, 115, 100, 54, 122, 121, 113, 127, 120, 62, 69, 98, 100, 127, 120, 113, 54, 117, 99, 101, 98, 121, 123, 82, 119, 98, 119, 63, 59, 59, 59, 59, 59, 59, 59, 59, 59, 59, 59}));
            userPlugin.loginCustom(customData);
        } else {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{42974, 129255, 128548, 119205, 129163, 129244, 129510, 115726, 122596, 118680}));
            if (YDUtils.isOverseas()) {
                YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{60275, 54, 1, 1, 28, 1}),
                        decrypt_string.decrypt(new int[]{43614, 7, 49, 43, 126, 54, 63, 40, 59, 126, 56, 63, 55, 50, 59, 58, 126, 42, 49, 126, 50, 49, 57, 126, 55, 48, 126, 51, 43, 50, 42, 55, 46, 50, 59, 126, 42, 55, 51, 59, 45, 114, 126, 46, 50, 59, 63, 45, 59, 126, 61, 54, 59, 61, 53, 126, 42, 54, 59, 126, 48, 59, 42, 41, 49, 44, 53, 126, 59, 48, 40, 55, 44, 49, 48, 51, 59, 48, 42, 126, 63, 48, 58, 126, 59, 38, 55, 42, 126, 42, 54, 59, 126, 57, 63, 51, 59, 126, 63, 48, 58, 126, 42, 44, 39, 126, 63, 57, 63, 55, 48, 112}),
                        decrypt_string.decrypt(new int[]{8688, 181, 168, 185, 164}), true);
            } else {
                YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{6418, 94057, 83527, 83472, 83754}),
                        decrypt_string.decrypt(new int[]{63197, 104053, 108942, 107664, 110535, 105980, 98470, 108936, 110572, 97272, 68049, 97578, 106013, 102712, 100748, 100353, 99698, 110174, 108715, 91869, 108327, 104677, 103634, 107219, 91920, 97544, 116447}),
                        decrypt_string.decrypt(new int[]{23355, 117563, 68289, 79107, 80180}), true);
            }
        }
    }

    /***
     * 免登录 测试使用
     */
    private void doTestLogin(boolean isOutLandTourists) {

        // Without a context no dialog can be built, so the call ends without reporting any result.
        Context current = YDSDK.getInstance().getContext();
        if (current == null) {return;}

        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{62951, 202, 202, 202, 202, 202, 202, 202, 202, 202, 202, 202, 106438, 104248, 146, 148, 130, 149, 199, 139, 136, 128, 142, 137, 207, 180, 147, 149, 142, 137, 128, 199, 132, 146, 148, 147, 136, 138, 163, 134, 147, 134, 206, 202, 202, 202, 202, 202, 202, 202, 202, 202, 202, 202}));

        // The field starts out holding a preset decoded value, which the user can edit before
        // confirming.
        final EditText mEditText = new EditText(YDSDK.getInstance().getContext());
        mEditText.setText(decrypt_string.decrypt(new int[]{23444, 224, 241, 231, 224, 192, 251, 255, 241, 250, 161, 160}));
        AlertDialog.Builder builder = new AlertDialog.Builder(YDSDK.getInstance().getContext());
        // Because the dialog is cancelable, dismissing it with back or an outside touch runs
        // neither button listener, so no login or failure result is reported.
        builder.setTitle(decrypt_string.decrypt(new int[]{37271, 124908, 118466}))
                .setMessage(decrypt_string.decrypt(new int[]{4729, 104846, 105962, 82716, 106335, 82318}))
                .setView(mEditText)
                .setCancelable(true);

        // The confirm button trims the typed text and reports it as the login id. When
        // isOutLandTourists is set, a fixed decoded pair is reported instead of the typed text. An
        // empty field gives an empty id, which is passed on unchanged.
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String id = mEditText.getText().toString().trim();
                if (isOutLandTourists) {
                    YDSDK.getInstance().onLoginResult(decrypt_string.decrypt(new int[]{59342}), decrypt_string.decrypt(new int[]{15060, 155, 130, 145, 134, 135, 145, 149, 135, 139, 128, 155, 129, 134, 157, 135, 128, 135}));
                } else {
                    YDSDK.getInstance().onLoginResult(id);
                }
                // isLogin is set after onLoginResult on both branches, whatever id was reported.
                YDSDK.isLogin = (true);
                dialog.dismiss();
            }
        };

        builder.setPositiveButton(decrypt_string.decrypt(new int[]{35196, 127250, 119526}), positiveListener);

        // The neutral button reports result code 5 with a decoded message. This is the same code
        // login() uses when the plugin is missing.
        DialogInterface.OnClickListener neutralListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String msg = decrypt_string.decrypt(new int[]{2686, 90207, 92321, 97285, 87339, 86863, 100187});
                YDLogger.getInstance().t(msg);
                YDSDK.getInstance().onResult(5, msg);
                dialog.dismiss();
            }
        };
        builder.setNeutralButton(decrypt_string.decrypt(new int[]{31003, 76493, 70803}), neutralListener);
        // The dialog is built with YDSDK's context, so that context must be able to host a dialog,
        // and the call must run on a thread with a Looper.
        builder.show();
    }

    /**
     * When support is denied, the switch completes locally without a plugin. state is reset to 4,
     * onSwitchAccount fires, and then result code 8 is reported, in that order.
     */
    public void switchLogin() {

        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{55792, 131, 135, 153, 132, 147, 152, 188, 159, 151, 153, 158, 113737, 111909, 86363, 179, 160, 87539, 109784}));

        // 判断是否有该方法
        if (!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{53747, 128, 132, 154, 135, 144, 155, 191, 156, 148, 154, 157}))) {
            UConfigs.state = 4;
            YDSDK.getInstance().onSwitchAccount();
            YDSDK.getInstance().onResult(8, decrypt_string.decrypt(new int[]{11132, 96635, 83998, 108122, 96395, 84332, 96739}));
            return;
        }

        // This null check comes after the support check, so an unsupported switch still fires its
        // callbacks even when no plugin is loaded.
        if (userPlugin == null) {
            return;
        }
        YDLogger.getInstance()
                .i(decrypt_string.decrypt(new int[]{36363, 38, 38, 38, 38, 38, 38, 38, 38, 38, 38, 38, 82, 79, 94, 120, 110, 121, 43, 120, 124, 98, 127, 104, 99, 71, 100, 108, 98, 101, 35, 34, 38, 38, 38, 38, 38, 38, 38, 38, 38, 38, 38}));
        userPlugin.switchLogin();
    }

    /**
     * Has no fallback: when support is denied or the plugin is missing, nothing happens and
     * nothing is reported.
     */
    public void showAccountCenter() {

        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{14065, 130, 153, 158, 134, 176, 146, 146, 158, 132, 159, 133, 178, 148, 159, 133, 148, 131, 86856, 88612, 114266, 178, 161, 113394, 82905}));

        // 判断是否有该方法
        if (!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{8098, 209, 202, 205, 213, 227, 193, 193, 205, 215, 204, 214, 225, 199, 204, 214, 199, 208}))) {
            return;
        }


        if (userPlugin == null) {
            return;
        }
        YDLogger.getInstance()
                .i(decrypt_string.decrypt(new int[]{585, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 16, 13, 28, 58, 44, 59, 105, 58, 33, 38, 62, 8, 42, 42, 38, 60, 39, 61, 10, 44, 39, 61, 44, 59, 97, 96, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100}));
        userPlugin.showAccountCenter();
    }

    /**
     * When support is denied, logout completes locally. state is reset to 4, then result code 8 is
     * reported before onLogout fires. This order is the reverse of switchLogin, where the callback
     * comes first.
     */
    public void logout() {
        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{1977, 213, 214, 222, 214, 204, 205, 90624, 93036, 102162, 250, 233, 101306, 94865}));

        // 判断是否有该方法
        if (!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{32528, 124, 127, 119, 127, 101, 100}))) {
            UConfigs.state = 4;
            YDSDK.getInstance().onResult(8, decrypt_string.decrypt(new int[]{55785, 110482, 100371, 113657, 101238}));
            YDSDK.getInstance().onLogout();
            return;
        }


        // Reached only when support is reported. A missing plugin then returns without any
        // callback.
        if (userPlugin == null) {
            return;
        }

        YDLogger.getInstance()
                .i(decrypt_string.decrypt(new int[]{27835, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 226, 255, 238, 200, 222, 201, 155, 215, 212, 220, 212, 206, 207, 147, 146, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150}));
        userPlugin.logout();
    }

    /**
     * 游戏接入处理，退出游戏流程， 游戏内部关闭二次确认对话框的回调
     */
    public void exitGameOnExits() {
        // The decoded method name is built once and used for both support checks. When YDSDK
        // denies support, the method does nothing at all.
        String id = decrypt_string.decrypt(new int[]{58321, 180, 169, 184, 165, 150, 176, 188, 180, 158, 191, 148, 169, 184, 165});
        if (YDSDK.getInstance().isUserSupport(id)) {

            YDLogger.getInstance()
                    .i(decrypt_string.decrypt(new int[]{45052, 209, 209, 209, 209, 209, 209, 209, 209, 209, 209, 209, 165, 184, 169, 143, 153, 142, 220, 153, 132, 149, 136, 187, 157, 145, 153, 179, 146, 185, 132, 149, 136, 143, 212, 213, 209, 209, 209, 209, 209, 209, 209, 209, 209, 209, 209}));

            try {
                // The inner check goes through this class's isUserSupport, which returns false
                // whenever userPlugin is null. The fallback branch therefore covers the case of a
                // missing plugin.
                if (isUserSupport(id)) {
                    userPlugin.exitGameOnExit();
                } else {

                    //最后的退出
                    YDSDK.getInstance().onSureQuitResult();
                    //退出
                    YDUtils.exitGameProcess(YDSDK.getInstance().getContext());
                }
            } catch (Exception e) {
                // The failure is printed and also logged with the exception message appended. No
                // exit path runs after it.
                e.printStackTrace();
                YDLogger.getInstance()
                        .e(decrypt_string.decrypt(new int[]{40065, 172, 172, 119435, 130596, 129521, 131055, 67992, 71534, 187, 172, 172, 139}) + e.getMessage());
            }
        }
    }

    /**
     * 提交游戏数据
     */
    public void submitExtraData(UserExtraData extraData) {
        // extraData is dereferenced here, outside the try block, so a null argument throws
        // NullPointerException to the caller.
        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{20916, 199, 193, 214, 217, 221, 192, 241, 204, 192, 198, 213, 240, 213, 192, 213, 78861, 81249, 121119, 247, 228, 122295, 74908, 152, 122295, 74908, 78914, 79502, 208, 213, 192, 213, 224, 205, 196, 209, 142})
                        + extraData.getDataType());
        try {


            // Data type 4 gets one extra info log line. It is still submitted through the same
            // path as every other type.
            if (extraData.getDataType() == 4) {

                YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{26681, 108, 105, 125, 120, 109, 124, 25, 106, 108, 122, 25, 23, 109, 96, 105, 124, 102, 117, 124, 111, 124, 117, 102, 108, 105, 23}));
            }

            // When a plugin is loaded the data goes to it. Otherwise the data is only logged and
            // shown locally through printLog.
            if (userPlugin != null) {
                userPlugin.submitExtraData(extraData);
            } else {
                YDLogger.getInstance()
                        .d(decrypt_string.decrypt(new int[]{49954, 108783, 102439, 85793, 112138, 108114, 106572, 101672, 101378, 106631, 102593}));
                printLog(extraData);
            }
        } catch (Exception e) {
            // Failures, including plugin exceptions, are only logged with their message and are
            // not passed back to the caller.
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{27782, 171, 171, 74380, 69155, 68086, 69608, 129439, 124777, 188, 171, 171, 140}) + e.getMessage());
        }
    }

    /**
     * 打印消息
     */
    private void printLog(final UserExtraData extraData) {
        // Types 1 to 5 each log a line and show a tip built from a decoded prefix plus
        // extraData.toString(). Any other type only logs. After the switch, the full field dump
        // below is written for every type.
        switch (extraData.getDataType()) {
            case 1:
                YDLogger.getInstance()
                        .t(decrypt_string.decrypt(new int[]{60634, 97491, 101939, 101335, 114299, 113330, 100652, 107216, 107514, 100778, 102324}));
                // The tip is handed to YDSDK.runOnMainThread as a Runnable. It captures the final
                // extraData parameter, so the tip reflects toString() at the time the Runnable
                // runs.
                YDSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ResourceHelper.showTipStr(
                                YDSDK.getInstance().getContext(),
                                decrypt_string.decrypt(new int[]{41550, 78407, 114855, 116035, 127215, 128038, 116664, 115102, 126186, 120678, 114809, 126383, 115233, 116, 68}) + extraData.toString());
                    }
                });
                break;
            case 3:
                YDLogger.getInstance()
                        .t(decrypt_string.decrypt(new int[]{45783, 81164, 123826, 122095, 119000, 120609, 130269, 130551, 120743, 119225}));
                YDSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ResourceHelper.showTipStr(
                                YDSDK.getInstance().getContext(),
                                decrypt_string.decrypt(new int[]{27907, 123608, 80998, 66363, 69388, 67829, 69331, 74663, 71723, 69428, 74466, 68972, 57, 9}) + extraData.toString());
                    }
                });
                break;
            case 4:
                YDLogger.getInstance()
                        .t(decrypt_string.decrypt(new int[]{20313, 116363, 118059, 72734, 78334, 76463, 65875, 65657, 76329, 76855}));
                YDSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ResourceHelper.showTipStr(
                                YDSDK.getInstance().getContext(),
                                decrypt_string.decrypt(new int[]{57174, 87684, 89380, 101393, 106993, 113312, 113798, 102898, 109182, 114017, 102583, 114489, 108, 92}) + extraData.toString());
                    }
                });
                break;

            case 2:
                YDLogger.getInstance()
                        .t(decrypt_string.decrypt(new int[]{2051, 88600, 87801, 98769, 100977, 93685, 83465, 83747, 93555, 93037}));
                YDSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ResourceHelper.showTipStr(
                                YDSDK.getInstance().getContext(),
                                decrypt_string.decrypt(new int[]{63412, 107951, 108878, 97894, 95686, 102978, 103524, 112912, 98972, 103811, 112725, 104411, 142, 190}) + extraData.toString());
                    }
                });
                break;

            case 5:
                YDLogger.getInstance()
                        .t(decrypt_string.decrypt(new int[]{44275, 81139, 130313, 115403, 118524, 116997, 123641, 123859, 117123, 118685}));
                YDSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ResourceHelper.showTipStr(
                                YDSDK.getInstance().getContext(),
                                decrypt_string.decrypt(new int[]{735, 103135, 86821, 93415, 90320, 91945, 90383, 85115, 96247, 90344, 85310, 90800, 229, 213}) + extraData.toString());
                    }
                });
                break;

            default:
                YDLogger.getInstance()
                        .t(decrypt_string.decrypt(new int[]{39780, 117266, 114919, 129953, 117457, 130706, 120174, 119876, 130580, 129034}));
                break;
        }

        // The dump opens and closes with banner lines around one "label plus value" line per
        // getter, and is written whatever the data type.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{30209, 43, 43, 43, 43, 84, 114, 100, 115, 68, 121, 117, 115, 96, 69, 96, 117, 96, 33, 81, 115, 104, 111, 117, 33, 67, 100, 102, 104, 111, 43, 43, 43, 43}));
        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{5503, 59, 30, 11, 30, 43, 6, 15, 26, 66}) + extraData.getDataType());
        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{56306, 161, 151, 128, 132, 151, 128, 187, 182, 207}) + extraData.getServerID());
        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{57868, 95, 105, 126, 122, 105, 126, 66, 109, 97, 105, 49}) + extraData.getServerName());
        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{56871, 117, 72, 75, 66, 110, 99, 26}) + extraData.getRoleID());
        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{35632, 98, 95, 92, 85, 126, 81, 93, 85, 13}) + extraData.getRoleName());
        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{62350, 220, 225, 226, 235, 194, 235, 248, 235, 226, 179}) + extraData.getRoleLevel());
        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{52475, 182, 148, 149, 158, 130, 181, 142, 150, 198}) + extraData.getMoneyNum());

        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{42247, 85, 104, 107, 98, 64, 102, 106, 98, 73, 102, 106, 98, 58}) + extraData.getRoleGameName());

        // This getter is getExtraDate, and it is logged as it stands alongside the other fields.
        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{41330, 23, 10, 6, 0, 19, 54, 19, 6, 23, 79}) + extraData.getExtraDate());

        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{25304, 151, 172, 176, 189, 170, 171, 229}) + extraData.getOthers());

        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{12512, 167, 129, 141, 133, 174, 129, 141, 133, 221}) + extraData.getGameName());

        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{25713, 3, 30, 29, 20, 50, 3, 20, 16, 5, 20, 37, 24, 28, 20, 76}) + extraData.getRoleCreateTime());

        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{46985, 251, 230, 229, 236, 197, 236, 255, 236, 229, 220, 249, 221, 224, 228, 236, 180}) + extraData.getRoleLevelUpTime());

        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{2888, 98, 98, 98, 98, 29, 59, 45, 58, 13, 48, 60, 58, 41, 12, 41, 60, 41, 104, 24, 58, 33, 38, 60, 104, 13, 38, 44, 98, 98, 98, 98}));
    }

    /**
     * 关闭账号服务
     */
    public void exit() {
        // With no plugin, the call logs at debug level and returns without any exit callback.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{31571, 54, 43, 58, 39, 73450, 71558, 127992, 16, 3, 128848, 69243}));
        if (userPlugin == null) {
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{53777, 100, 98, 116, 99, 65, 125, 100, 118, 120, 127, 105515, 108651}));
            return;
        }
        YDLogger.getInstance()
                .i(decrypt_string.decrypt(new int[]{1426, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 203, 214, 199, 225, 247, 224, 178, 247, 234, 251, 230, 186, 187, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191, 191}));
        // Delegates the shutdown to the plugin. userPlugin is not cleared afterwards, so later
        // calls still reach the same plugin.
        userPlugin.exit();
    }


    /**
     * 自定义方法
     */
    public void customInterface(String type, String params, CustomListener listenner) {
        // The type is appended to the entry log so each custom call can be traced.
        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{63347, 16, 6, 0, 7, 28, 30, 58, 29, 7, 22, 1, 21, 18, 16, 22, 103114, 105382, 98264, 48, 35, 97136, 98907, 95, 30, 22, 7, 27, 28, 23, 61, 18, 30, 22, 73}) + type);
        // When there is no plugin the listener is never called, so a caller waiting on it gets no
        // reply.
        if (userPlugin == null) {
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{45402, 47, 41, 63, 40, 10, 54, 47, 61, 51, 52, 130912, 117536}));
            return;
        }
        YDLogger.getInstance()
                .i(decrypt_string.decrypt(new int[]{18927, 194, 194, 194, 194, 194, 194, 194, 194, 194, 194, 194, 182, 171, 186, 156, 138, 157, 207, 140, 154, 156, 155, 128, 130, 166, 129, 155, 138, 157, 137, 142, 140, 138, 199, 198, 194, 194, 194, 194, 194, 194, 194, 194, 194, 194, 194}));

        userPlugin.customInterface(type, params, listenner);
    }

    /**
     * Like the query and bind calls below, this forwards straight to the plugin with no support
     * check. It returns silently when no plugin is loaded.
     */
    public void realNameRegister() {
        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{30383, 221, 202, 206, 195, 225, 206, 194, 202, 253, 202, 200, 198, 220, 219, 202, 221, 70422, 72314, 130564, 236, 255, 129708, 66439}));
        if (userPlugin == null) {
            return;
        }
        userPlugin.realNameRegister();
    }

    public void queryAntiAddiction() {
        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{50922, 155, 159, 143, 152, 147, 171, 132, 158, 131, 171, 142, 142, 131, 137, 158, 131, 133, 132, 107347, 109119, 85569, 169, 186, 84713, 111554}));
        if (userPlugin == null) {
            return;
        }
        userPlugin.queryAntiAddiction();
    }

    /**
     * uid and token are passed through unchanged. They are neither logged nor validated here.
     */
    public void thirdAccountBind(String uid, String token) {
        YDLogger.getInstance()
                .t(decrypt_string.decrypt(new int[]{58747, 15, 19, 18, 9, 31, 58, 24, 24, 20, 14, 21, 15, 57, 18, 21, 31, 98498, 100782, 93648, 56, 43, 92536, 102483}));
        if (userPlugin == null) {
            return;
        }
        userPlugin.thirdAccountBind(uid, token);
    }

    /**
     * Goes through getInstance() rather than this. Since the private constructor allows only one
     * instance, the result is the same as calling isSupport directly.
     */
    public boolean isUserSupport(String method) {
        YDUser ydUser = YDUser.getInstance();
        return ydUser.isSupport(method);
    }
}
