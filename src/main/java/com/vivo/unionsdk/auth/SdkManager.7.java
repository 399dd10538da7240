package com.vivo.unionsdk.auth;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.SdkContext;
import com.vivo.unionsdk.cache.ConfigStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.GameTaskNotifyCommand;
import com.vivo.unionsdk.cmd.QueryFaceVerifyCommand;
import com.vivo.unionsdk.net.Downloader2;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.GameTaskInfo;
import com.vivo.unionsdk.open.ResourceUtils;
import com.vivo.unionsdk.shortcut.ShortcutItem;
import com.vivo.unionsdk.shortcut.ShortcutListParser;
import com.vivo.unionsdk.shortcut.ShortcutUtils;
import com.vivo.unionsdk.shortcuts.ui.ShortcutsRouterActivity;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry points for dynamic shortcuts, game-task callbacks and face-verification queries. The
 * game-task and face-verify callbacks are kept in fields, so one registered callback serves all
 * later events.
 */
public class SdkManager {
    Context context;
    private Handler handler;
    private GameTaskCallback gameTaskCallback;
    private FaceVerifyCallback faceVerifyCallback;

    /**
     * 向服务端请求快捷方式数据，结果交由监听器处理
     *
     * @param context  上下文
     */
    private void reportShortcutInfo(Context context, int cacheKey, DynamicShortcutsCallback callback) {
        // The request parameters are built in full before the validity check below, so the early
        // return discards them.
        Map<String, String> params = new HashMap<>();
        String pkg = context.getPackageName();
        params.put(decrypt_string.decrypt(new int[]{3068, 140, 157, 159, 151, 157, 155, 153, 178, 157, 145, 153}), pkg);
        String pkgName = String.valueOf(4870);
        params.put(decrypt_string.decrypt(new int[]{29591, 228, 243, 252, 193, 242, 229, 228, 254, 248, 249}), pkgName);
        int versionCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{32750, 141, 129, 131, 192, 152, 135, 152, 129, 192, 137, 143, 131, 139}));
        String pkgVersion = String.valueOf(versionCode);
        params.put(decrypt_string.decrypt(new int[]{6774, 17, 23, 27, 19, 53, 19, 24, 2, 19, 4, 32, 19, 4, 5, 31, 25, 24, 53, 25, 18, 19}), pkgVersion);
        SdkConfig config = SdkConfig.getInstance(context);
        String pkgKey = config.getClientParam();
        params.put(decrypt_string.decrypt(new int[]{17460, 91, 68, 81, 90, 93, 80}), pkgKey);
        // The two id fields are added only when the device supports them. Both read from the
        // config store with the same default, so a missing value is sent as that default rather
        // than left out.
        if (Device.isSupportVaid()) {
            ConfigStore cacheStore = new ConfigStore(this.context);
            String vaid = decrypt_string.decrypt(new int[]{8379, 205, 218, 210, 223});
            String volid = decrypt_string.decrypt(new int[]{32718});
            params.put(vaid, cacheStore.getString(vaid, volid));
            String otherIdKey = decrypt_string.decrypt(new int[]{46556, 179, 189, 181, 184});
            params.put(otherIdKey, cacheStore.getString(otherIdKey, volid));
        }
        if (ShortcutUtils.isSdkValid(context)) {
            return;
        }
        String sdkActive = decrypt_string.decrypt(new int[]{8403, 134, 189, 186, 188, 189, 158, 178, 189, 178, 180, 182, 161});
        String sdkActiveMsg = decrypt_string.decrypt(new int[]{35767, 208, 210, 195, 243, 206, 217, 214, 218, 222, 212, 228,  223, 216, 197, 195, 212, 194, 195, 196, 243, 214, 195, 214});
        LOG.d(sdkActive, sdkActiveMsg);
        String url = SdkContext.SHORTCUTS_URL;
        // cacheKey and callback travel with the listener, so the reply is handled against the key
        // given by the caller.
        ShortcutLoadListener listener = new ShortcutLoadListener(this, context, callback, cacheKey);
        ShortcutListParser parser = new ShortcutListParser();
        Downloader2.request(url, params, listener, parser);
    }

    /**
     * 添加动态快捷方式
     *
     * @param context  上下文
     * @param dataList 数据列表
     */
    private void addDynamicShortcuts(Context context, List<ShortcutItem> dataList, DynamicShortcutsCallback callback) {
        String tag = decrypt_string.decrypt(new int[]{159, 202, 241, 246, 240, 241, 210, 254, 241, 254, 248, 250, 237});
        // ShortcutManager exists only from API 25. Older systems log and return without calling
        // the callback.
        if (Build.VERSION.SDK_INT < 25) {
            String msg = decrypt_string.decrypt(new int[]{58743, 22, 19, 19, 51, 14, 25, 22, 26, 30, 20, 36, 31, 24, 5, 3, 20, 2, 3, 4, 87, 36, 46, 36, 35, 50, 58, 40, 33, 50, 37, 36, 62, 56, 57, 40, 57, 56, 35, 40, 36, 34, 39, 39, 56, 37, 35});
            LOG.e(tag, msg);
            return;
        }
        List<ShortcutInfo> shortCutInfoList = new ArrayList<>();
        // The rank is the position in dataList, not in the built list. If items 0 and 2 are kept
        // and item 1 is skipped, the ranks are 0 and 2.
        for (int i = 0; i < dataList.size(); i++) {
            ShortcutItem data = dataList.get(i);
            int type = data.getType();
            // Type 1 items are kept only where the vendor check passes. Any item with an empty
            // title or id is dropped.
            if (1 == type && !ShortcutUtils.isVivoSupported(context)) {
                continue;
            }
            if (TextUtils.isEmpty(data.getTitle()) || TextUtils.isEmpty(data.getId())) {
                continue;
            }
            Intent intent = new Intent(context, ShortcutsRouterActivity.class);
            String action = decrypt_string.decrypt(new int[]{15930, 91, 84, 94, 72, 85, 83, 94, 20, 83, 84, 78, 95, 84, 78, 20, 91, 89, 78, 83, 85, 84, 20, 108, 115, 127, 109});
            intent.setAction(action);
            // NEW_TASK together with CLEAR_TASK makes a launch from the launcher start the router
            // in a fresh task and drop the activities already in it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Setting the package keeps the intent resolved inside this app only.
            intent.setPackage(context.getPackageName());
            String id = data.getId();
            String shortcutId = decrypt_string.decrypt(new int[]{60782, 2, 7, 0, 5, 47, 10, 10, 28});
            intent.putExtra(shortcutId, id);
            String label = data.getLabel();
            String shortcutLabel = decrypt_string.decrypt(new int[]{41825, 6, 0, 12, 4, 34, 4, 15, 21, 4, 19, 55, 4, 19, 18, 8, 14, 15, 51, 0, 15, 6, 4});
            intent.putExtra(shortcutLabel, label);
            String uri = data.getUri();
            String deeplinkRoute = decrypt_string.decrypt(new int[]{62733, 106, 108, 96, 104, 78, 104, 99, 121, 104, 127, 91, 104, 127, 126, 100, 98, 99, 72, 117, 110, 97, 120, 105, 104});
            intent.putExtra(deeplinkRoute, uri);
            long firstUseTime = data.getFirstUseTime();
            String actionTimeKey = decrypt_string.decrypt(new int[]{32323, 38, 37, 37, 38, 32, 55, 42, 53, 38, 2, 37, 55, 38, 49});
            intent.putExtra(actionTimeKey, firstUseTime);
            long lastUseTime = data.getLastUseTime();
            String lastUseTimeKey = decrypt_string.decrypt(new int[]{50206, 123, 120, 120, 123, 125, 106, 119, 104, 123, 92, 123, 120, 113, 108, 123});
            intent.putExtra(lastUseTimeKey, lastUseTime);
            Icon icon;
            Bitmap bitmap = data.getBitmap();
            // With no bitmap, the default icon resource is chosen by the item's title.
            if (bitmap != null) {
                icon = Icon.createWithBitmap(bitmap);
            } else {
                int resId = ResourceUtils.getIconDefaultResId(context, data.getTitle());
                icon = Icon.createWithResource(context, resId);
            }
            String idStr = decrypt_string.decrypt(new int[]{56151, 33, 62, 33, 56, 8, 34, 57, 62, 56, 57, 8, 36, 63, 56, 37, 35, 52, 34, 35, 8});
            // The shortcut id is a fixed prefix plus the item code. Two items with the same code
            // get the same id, and the system treats the later one as an update of the same
            // shortcut.
            idStr += data.getCode();
            String title = data.getTitle();
            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, idStr).setShortLabel(title).setLongLabel(title).setRank(i).setIcon(icon).setIntent(intent).build();
            shortCutInfoList.add(shortcutInfo);
        }
        try {
            // If every item was filtered out, the system service is never called and the callback
            // gets nothing.
            if (shortCutInfoList.isEmpty()) {
                return;
            }
            String shortcut = decrypt_string.decrypt(new int[]{10649, 234, 241, 246, 235, 237, 250, 236, 237});
            final ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(shortcut);
            boolean success = shortcutManager.addDynamicShortcuts(shortCutInfoList);
            // On failure the add is tried once more after 3000 ms. That retry's result is ignored
            // and no callback is sent, so the caller hears nothing on either path.
            if (!success) {
                // 添加失败时延迟重试一次
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shortcutManager.addDynamicShortcuts(shortCutInfoList);
                    }
                }, 3000L);
                return;
            }
            String shortcutNums = decrypt_string.decrypt(new int[]{11924, 245, 240, 240, 208, 237, 250, 245, 249, 253, 247, 199, 252, 251, 230, 224, 247, 225, 224, 231, 180, 199, 225, 247, 247, 241, 231, 231, 180});
            LOG.d(tag, shortcutNums + shortCutInfoList.size());
            // Status 1 is reported only after a successful first add.
            if (null != callback) {
                callback.onDynamicShortcutsStatus(1);
            }
        } catch (Exception e) {
            String failMsg = decrypt_string.decrypt(new int[]{7978, 75, 78, 78, 110, 83, 68, 75, 71, 67, 73, 121, 66, 69, 88, 94, 73, 95, 94, 89, 10, 79, 88, 88, 69, 88});
            LOG.e(tag, failMsg, e);
        }
    }

    /**
     * 禁用并移除筛选出的动态快捷方式
     */
    private void clearDynamicShortcuts(Context context) {
        String tag = decrypt_string.decrypt(new int[]{40666, 143, 180, 179, 181, 180, 151, 187, 180, 187, 189, 191, 168});
        // Below API 25 there is no ShortcutManager, so there is nothing to clear.
        if (Build.VERSION.SDK_INT < 25)
            return;
        try {
            String shortcut = decrypt_string.decrypt(new int[]{45041, 130, 153, 158, 131, 133, 146, 132, 133});
            final ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(shortcut);
            List<ShortcutInfo> shortcutlist = shortcutManager.getDynamicShortcuts();
            // Only ids picked by the filter are touched. Other dynamic shortcuts of the app stay
            // in place.
            List<String> ids = ShortcutUtils.filterShortcutIds(context, shortcutlist);
            if (ids.isEmpty()) {
                return;
            }
            // Disabling comes before removal because removing dynamic shortcuts does not affect
            // copies the user has pinned. Disabling also makes those pinned copies unusable.
            shortcutManager.disableShortcuts(ids);
            shortcutManager.removeDynamicShortcuts(ids);
            String delSuccess = decrypt_string.decrypt(new int[]{18180, 98, 109, 104, 112, 97, 118, 72, 101, 119, 112, 64, 125, 106, 101, 105, 109, 103, 87, 108, 107, 118, 112, 103, 113, 112, 119, 36, 87, 81, 71, 71, 65, 87, 87});
            LOG.d(tag, delSuccess);
        } catch (Exception e) {
            String delFail = decrypt_string.decrypt(new int[]{50303, 25, 22, 19, 11, 26, 13, 51, 30, 12, 11, 59, 6, 17, 30, 18, 22, 28, 44, 23, 16, 13, 11, 28, 10, 11, 12, 95, 26, 13, 13, 16, 13});
            LOG.e(tag, delFail, e);
        }
    }

    /**
     * 游戏任务-注册回调，仅在尚未注册时生效
     */
    public void startGameTask(final Context context, final GameTaskCallback callback) {
        // Runs on the UI thread, so the callback field is read and written from a single thread.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Only the first non-null callback is kept. Later calls return at once and get no
                // result, even when they pass a different callback.
                if (SdkManager.this.gameTaskCallback != null) {
                    return;
                }
                // The callback is stored before the checks. If a check fails, it stays registered,
                // and later calls will not run the checks again.
                SdkManager.this.gameTaskCallback = callback;
                String tag = decrypt_string.decrypt(new int[]{41146, 239, 212, 211, 213, 212, 247, 219, 212, 219, 221, 223, 200});
                String NO_CALLBACK_MESSAGE = decrypt_string.decrypt(new int[]{22065, 67, 84, 86, 88, 66, 69, 84, 67, 118, 80, 92, 84, 101, 80, 66, 90, 114, 80, 93, 93, 83, 80, 82, 90, 11, 17, 98, 117, 122, 17, 88, 66, 17, 95, 94, 69, 17, 88, 95, 88, 69});
                String taskId = decrypt_string.decrypt(new int[]{56352});
                if (context == null) {
                    LOG.e(tag, NO_CALLBACK_MESSAGE);
                    // Failure codes: -1 null context, -2 setup not enabled, -3 device check
                    // failed, -4 negative version code from the lookup below.
                    SdkManager.this.gameTaskCallback.onGameTaskFail(taskId, -1);
                    return;
                }
                boolean showRedPoint = ShortcutSetup.getInstance().getEnabled();
                if (!showRedPoint) {
                    String showRedPointMessage = decrypt_string.decrypt(new int[]{33498, 168, 191, 189, 179, 169, 174, 191, 168, 157, 187, 183, 191, 142, 187, 169, 177, 153, 187, 182, 182, 184, 187, 185, 177, 224, 250, 148, 149, 142, 250, 187, 189, 168, 191, 191, 250, 189, 187, 183, 191, 250, 170, 181, 182, 179, 185, 163, 246, 250, 169, 178, 181, 175, 182, 190, 250, 185, 187, 182, 182, 250, 187, 188, 174, 191, 168, 250, 140, 179, 172, 181, 143, 180, 179, 181, 180, 137, 158, 145, 244, 181, 180, 138, 168, 179, 172, 187, 185, 163, 155, 189, 168, 191, 191, 190, 242, 243});
                    LOG.e(tag, showRedPointMessage);
                    SdkManager.this.gameTaskCallback.onGameTaskFail(taskId, -2);
                    return;
                }
                if (!Helpers.isVivoMobile()) {
                    String replaceHintMessage = decrypt_string.decrypt(new int[]{62231, 101, 114, 112, 126, 100, 99, 114, 101, 80, 118, 122, 114, 67, 118, 100, 124, 84, 118, 123, 123, 117, 118, 116, 124, 45, 55, 126, 100, 55, 121, 120, 99, 55, 97, 126, 97, 120, 55, 103, 127, 120, 121, 114});
                    LOG.e(tag, replaceHintMessage);
                    SdkManager.this.gameTaskCallback.onGameTaskFail(taskId, -3);
                    return;
                }
                String packageName = decrypt_string.decrypt(new int[]{5765, 230, 234, 232, 171, 243, 236, 243, 234, 171, 246, 225, 238, 245, 233, 240, 226, 236, 235});
                int versionCode = Helpers.getAppVersionCode(context, packageName);
                // On success nothing is sent to the callback. Only a debug line is logged.
                if (versionCode < 0) {
                    SdkManager.this.gameTaskCallback.onGameTaskFail(taskId, -4);
                } else {
                    String GAME_VERSION_MESSAGE = decrypt_string.decrypt(new int[]{49406, 140, 155, 153, 151, 141, 138, 155, 140, 185, 159, 147, 155, 170, 159, 141, 149, 189, 159, 146, 146, 156, 159, 157, 149, 196, 222, 137, 159, 151, 138, 151, 144, 153, 222, 152, 145, 140, 222, 153, 159, 147, 155, 222, 138, 159, 141, 149, 222, 157, 159, 146, 146, 156, 159, 157, 149, 222, 152, 140, 145, 147, 222, 139, 144, 151, 145, 144, 222, 159, 142, 149});
                    LOG.d(tag, GAME_VERSION_MESSAGE);
                }
            }
        });
    }

    /**
     * Does nothing while no callback is registered. An event matching none of the three names is
     * ignored. errorCode is not passed on for the start event.
     */
    public void dispatchGameTaskEvent(String event, String taskId, int errorCode) {
        if (gameTaskCallback == null) {
            return;
        }
        String TASK_START = decrypt_string.decrypt(new int[]{8596, 251, 250, 211, 245, 249, 241, 192, 245, 231, 255, 199, 224, 245, 230, 224});
        String TASK_FAIL = decrypt_string.decrypt(new int[]{634, 21, 20, 61, 27, 23, 31, 46, 27, 9, 17, 60, 27, 19, 22});
        String TASK_END = decrypt_string.decrypt(new int[]{35234, 205, 204, 229, 195, 207, 199, 246, 195, 209, 201, 231, 204, 198});
        if (TextUtils.equals(event, TASK_START)) {
            gameTaskCallback.onGameTaskStart(taskId);
        } else if (TextUtils.equals(event, TASK_FAIL)) {
            gameTaskCallback.onGameTaskFail(taskId, errorCode);
        } else if (TextUtils.equals(event, TASK_END)) {
            gameTaskCallback.onGameTaskEnd(taskId, errorCode);
        }
    }


    /**
     * 通知游戏任务消息
     */
    public void notifyGameTask(Context context, GameTaskInfo gameTaskInfo) {
        // Calls arriving too soon after the previous one are dropped silently, with no callback.
        if (UIUtils.isFastClick()) {
            return;
        }
        boolean check = checkSdkEnvironment(false);
        String tag = decrypt_string.decrypt(new int[]{58146, 119, 76, 75, 77, 76, 111, 67, 76, 67, 69, 71, 80});
        if (check) {
            // The command is sent only if the service side reports the matching ability. Otherwise
            // the failure code is -5.
            boolean canSupport = CommandClient.getInstance().checkApkAbility(decrypt_string.decrypt(new int[]{64870, 1, 7, 11, 3, 50, 7, 21, 13}));
            if (canSupport) {
                GameTaskNotifyCommand cmd = new GameTaskNotifyCommand();
                cmd.setCommandParams(gameTaskInfo);
                // Success is not reported here. Any later result depends on the service side.
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
            } else {
                String unsupportMessage = decrypt_string.decrypt(new int[]{60523, 4, 5, 44, 10, 6, 14, 63, 10, 24, 0, 37, 4, 31, 2, 13, 18, 75, 14, 25, 25, 4, 25, 81, 75, 30, 5, 2, 4, 5, 75, 10, 27, 0, 75, 29, 14, 25, 24, 2, 4, 5, 75, 5, 4, 31, 75, 24, 30, 27, 27, 4, 25, 31});
                LOG.e(tag, unsupportMessage);
                if (gameTaskCallback != null) {
                    gameTaskCallback.onGameTaskFail(gameTaskInfo.getId(), -5);
                }
            }
        } else {
            // A failed environment check gives failure code -6.
            String sdkErrorMessage = decrypt_string.decrypt(new int[]{30228, 123, 122, 83, 117, 121, 113, 64, 117, 103, 127, 90, 123, 96, 125, 114, 109, 52, 113, 102, 102, 123, 102, 46, 52, 71, 80, 95, 52, 125, 103, 52, 122, 123, 96, 52, 125, 122, 125, 96});
            LOG.e(tag, sdkErrorMessage);
            if (gameTaskCallback != null) {
                // Failure codes reach the game-task callback only if one was registered earlier
                // through startGameTask.
                gameTaskCallback.onGameTaskFail(gameTaskInfo.getId(), -6);
            }
        }
    }

    //人脸核验
    public void queryFaceVerify(final Context context, final FaceVerifyCallback callback) {
        // Runs on the UI thread, in the same way as startGameTask.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                String tag = decrypt_string.decrypt(new int[]{43529, 92, 103, 96, 102, 103, 68, 104, 103, 104, 110, 108, 123});
                // Every early exit reports status 2 with retry time 0, and a null callback is
                // tolerated on these paths.
                if (context == null) {
                    String CALLBACK_NULL_HINT = decrypt_string.decrypt(new int[]{14406, 55, 51, 35, 52, 63, 0, 39, 37, 35, 16, 35, 52, 47, 32, 63, 20, 35, 53, 51, 42, 50, 124, 102, 37, 41, 40, 50, 35, 62, 50, 102, 47, 53, 102, 40, 51, 42, 42});
                    LOG.e(tag, CALLBACK_NULL_HINT);
                    if (callback != null) {
                        int status = 2;
                        long retryTime = 0;
                        callback.onGetFaceVerifyResult(status, retryTime);
                    }
                    return;
                }
                // The checks run in a fixed order: context, device, SDK environment, service
                // ability. Only the first failure is logged and reported.
                if (!Helpers.isVivoMobile()) {
                    String REPLACE_HINT_MSG = decrypt_string.decrypt(new int[]{3237, 212, 208, 192, 215, 220, 227, 196, 198, 192, 243, 192, 215, 204, 195, 220, 247, 192, 214, 208, 201, 209, 159, 133, 204, 214, 133, 203, 202, 209, 133, 211, 204, 211, 202, 133, 213, 205, 202, 203, 192});
                    LOG.e(tag, REPLACE_HINT_MSG);
                    if (callback != null) {
                        int status = 2;
                        long retryTime = 0;
                        callback.onGetFaceVerifyResult(status, retryTime);
                    }
                    return;
                }
                boolean sdkReady = checkSdkEnvironment(false);
                if (!sdkReady) {
                    String SDK_INIT_HINT_MSG = decrypt_string.decrypt(new int[]{47442, 35, 39, 55, 32, 43, 20, 51, 49, 55, 4, 55, 32, 59, 52, 43, 0, 55, 33, 39, 62, 38, 104, 114, 59, 33, 114, 60, 61, 38, 114, 59, 60, 59, 38});
                    LOG.e(tag, SDK_INIT_HINT_MSG);
                    if (callback != null) {
                        int status = 2;
                        long retryTime = 0;
                        callback.onGetFaceVerifyResult(status, retryTime);
                    }
                    return;
                }
                String QUERY_FACE_VERIFY = decrypt_string.decrypt(new int[]{8616, 206, 201, 203, 205, 249, 221, 205, 218, 209});
                boolean canSupport = CommandClient.getInstance().checkApkAbility(QUERY_FACE_VERIFY);
                if (!canSupport) {
                    String SERVER_UNSUPPORT_HINT_MSG = decrypt_string.decrypt(new int[]{19503, 94, 90, 74, 93, 86, 105, 78, 76, 74, 121, 74, 93, 70, 73, 86, 125, 74, 92, 90, 67, 91, 21, 15, 76, 90, 93, 93, 74, 65, 91, 15, 90, 65, 70, 64, 65, 15, 78, 95, 68, 15, 65, 64, 91, 15, 92, 90, 95, 95, 64, 93, 91});
                    LOG.e(tag, SERVER_UNSUPPORT_HINT_MSG);
                    if (callback != null) {
                        int status = 2;
                        long retryTime = 0;
                        callback.onGetFaceVerifyResult(status, retryTime);
                    }
                    return;
                }
                // The callback is stored only after every check passes, so a failed call never
                // replaces a callback kept by an earlier call.
                SdkManager.this.faceVerifyCallback = callback;
                QueryFaceVerifyCommand cmd = new QueryFaceVerifyCommand();
                // No result is delivered here. The stored callback is what is left for a later
                // reply.
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
            }
        });
    }
}
