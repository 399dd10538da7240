/*
 * Static entry points that a scripted run calls by name with String arguments, each driving one
 * SDK from the game side and printing what happens. The first group builds helpers directly: the
 * ANR checker, the ad-destroy helper, the app state listener and the id client. The second group
 * goes through the channel SDK's singleton facades. These share one listener that listen()
 * installs lazily, and a counter that every listener callback raises through hear(), so run() can
 * tell whether a facade call produced any callback. The dialog steps depend on call order: pay()
 * leaves a dialog showing that unpaid() answers later.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import app.ids.client.IdentifierClient;
import app.ids.support.IdentifierSupport;
import com.applovin.mediation.unity.MaxUnityPlugin;
import com.belrolin.apputility.ActivityUtility;
import com.belrolin.apputility.AppStateCallback;
import com.belrolin.apputility.AppStateListener;
import com.custom.adhelper.max.IMaxAdDestroyResultData;
import com.custom.adhelper.max.MaxAdHelper;
import com.lanlevel.anrchecker.AnrChecker;
import com.ralnevan.insight.server.UploadReceiver;
import com.unity3d.player.UnityPlayer;
import com.valtevio.rhsdk.ActivityCallbackAdapter;
import com.valtevio.rhsdk.CustomListener;
import com.valtevio.rhsdk.IYDActivitySDKListener;
import com.valtevio.rhsdk.UserExtraData;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.IdentityInfo;
import com.valtevio.rhsdk.permission.YDPermissionDialog;
import com.valtevio.rhsdk.permission.YDPermissionInfo;
import com.valtevio.rhsdk.plugin.IYDEventResponse;
import com.valtevio.rhsdk.plugin.YDPay;
import com.valtevio.rhsdk.plugin.YDUser;
import com.valtevio.rhsdk.utils.YDHttpUtils;
import com.valtevio.rhsdk.utils.phone.PhoneInfoUtil;
import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;
import com.valtevio.smarttask.base.ISmartCallback;
import com.valtevio.smarttask.report.ReportTaskClient;
import com.valtevio.smarttask.report.SmartResponse;
import com.valtevio.ydtxcore.net.MiniNetResponse;
import com.valtevio.ydtxcore.net.okhttp.OkHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public final class GameScripts {
    // The game scripts' objects and callbacks

    /**
     * Makes and starts the ANR checker as the game's scripts do (test every 100 ms, late after
     * 500 ms, failed after 2000 ms), then keeps the main thread busy for ms, as a long frame would.
     */
    public static void anrCheck(String ms) throws InterruptedException {
        // fileList below dereferences this activity, so a started activity is a precondition of
        // this step.
        Activity activity = UnityPlayer.currentActivity;
        // Both callbacks receive the trace as a string and print only its length, so output stays
        // one short line however deep the captured stack is.
        AnrChecker checker = new AnrChecker(100, 2000, 500, 1, false, false, false, 5,
                trace -> System.out.println("[scripts] possible ANR, trace of " + trace.length() + " chars"),
                trace -> System.out.println("[scripts] false ANR, trace of " + trace.length() + " chars"));
        checker.setContext(activity);
        // The checker is started before the sleep so it is already watching while this thread is
        // blocked. A non-numeric ms makes parseLong throw after the checker has started.
        checker.start();
        Thread.sleep(Long.parseLong(ms));
        // Both prints come after the sleep, so they show the files and the cached trace as they
        // stand once the busy period is over.
        System.out.println("[scripts] app files after " + ms + " ms: " + Arrays.toString(activity.fileList()));
        System.out.println("[scripts] cached trace: " + checker.getCashedStackTrace());
    }

    /** Loads an interstitial through the MAX plugin, then has MaxAdHelper destroy it twice and a rewarded ad once. */
    public static void maxAdDestroy(String adUnitId) {
        // The interstitial is loaded first so the helper has an ad to destroy. The second destroy
        // repeats it on the same id so the two results can be compared, and the rewarded destroy
        // uses an id that was only loaded as an interstitial.
        MaxUnityPlugin.getAdManager().loadInterstitial(adUnitId);
        MaxAdHelper helper = new MaxAdHelper();
        helper.TryDestroyInterstitialAd(adUnitId, destroyResult("interstitial"));
        helper.TryDestroyInterstitialAd(adUnitId, destroyResult("interstitial again"));
        helper.TryDestroyRewardedAd(adUnitId, destroyResult("rewarded"));
    }

    /**
     * Each callback is labelled with name, so the three destroy results can be told apart in the
     * mixed output.
     */
    private static IMaxAdDestroyResultData destroyResult(String name) {
        return new IMaxAdDestroyResultData() {
            public void SetAdUnitId(String adUnitId) {
                System.out.println("[scripts] destroy " + name + " " + adUnitId);
            }

            public void SetErrorMessage(String errorMessage) {
                // Only the first line of the error message is kept, so a multi-line message prints
                // as one line.
                System.out.println("[scripts] destroy " + name + ": error " + errorMessage.split("\n")[0]);
            }

            public void SetIsSuccess(boolean isSuccess) {
                System.out.println("[scripts] destroy " + name + ": success " + isSuccess);
            }

            public void SetIsCriticalError(boolean isCriticalError) {
                System.out.println("[scripts] destroy " + name + ": critical " + isCriticalError);
            }
        };
    }

    /** Starts the app utilities and the app state listener, and hands it the scripts' callback. */
    public static void appState() {
        // The utilities are initialized before being asked for the last foreground activity, and
        // the listener is initialized before its callback is set.
        ActivityUtility.Initialize();
        System.out.println("[scripts] foreground activity " + ActivityUtility.GetLastForegroundActivity());
        AppStateListener.Initialize();
        AppStateListener.setCallback(new AppStateCallback() {
            public void onForeground() {
                System.out.println("[scripts] app state: foreground");
            }

            public void onBackground() {
                System.out.println("[scripts] app state: background");
            }
        });
        System.out.println("[scripts] app state callback set");
    }

    /** Checks for the vendor's id service, then asks the id client for an id on the main thread and off it. */
    public static void identifiers(String reason) {
        Activity activity = UnityPlayer.currentActivity;
        // checkSupport runs first so the two static flags printed next show its outcome.
        IdentifierSupport.checkSupport(activity);
        System.out.println("[scripts] id support checked " + IdentifierSupport.initialized + ", service " + IdentifierSupport.hasService);
        IdentifierClient client = IdentifierClient.Holder.INSTANCE;
        // The same client and reason are used on the main thread and on a new thread, so the two
        // answers can be compared. The thread's line prints whenever it finishes, which may be
        // after this method has returned.
        System.out.println("[scripts] id on the main thread: " + client.getIdentifier(activity, reason));
        new Thread(() -> System.out.println("[scripts] id off the main thread: " + client.getIdentifier(activity, reason))).start();
    }

    // The channel SDK's calls

    private static IYDActivitySDKListener listener;
    /**
     * The number of callbacks the listener has received so far. run() compares it before and after
     * a call.
     */
    private static int heard;

    private static void channel(String line) {
        System.out.println("[channel] " + line);
    }

    private static void hear(String line) {
        heard++;
        channel("heard " + line);
    }

    /** The game's SDK listener (YDSDK.setSDKListener), set once; prints what it hears. */
    private static void listen() {
        // This guard keeps one listener per process, so later calls neither replace it nor restart
        // the shared count.
        if (listener != null) {
            return;
        }
        listener = new IYDActivitySDKListener() {
            @Override
            public void onResult(int resultCode, String message) {
                hear("onResult " + resultCode + " " + message);
            }

            @Override
            public void onLogout() {
                hear("onLogout");
            }

            @Override
            public void onSureQuitResult() {
                hear("onSureQuitResult");
            }

            @Override
            public void onCancelQuitResult() {
                hear("onCancelQuitResult");
            }

            @Override
            public void onSwitchAccount(String message) {
                hear("onSwitchAccount " + message);
            }

            @Override
            public void onLoginResult(String message) {
                hear("onLoginResult " + message);
            }

            @Override
            public void onAuthResult(UToken uToken) {
                hear("onAuthResult " + uToken);
            }

            @Override
            public void onRealNameResult(URealNameInfo realNameInfo) {
                hear("onRealNameResult " + realNameInfo);
            }

            @Override
            public void onSwitchAccount() {
                hear("onSwitchAccount");
            }
        };
        YDSDK.getInstance().setSDKListener(listener);
        channel("SDK listener set");
    }

    /** Runs one facade call and says when the listener heard nothing from it. */
    private static void run(String name, Runnable call) {
        // The listener is installed before the call so that a callback fired during the call is
        // caught.
        listen();
        int before = heard;
        call.run();
        // Only callbacks delivered while call.run() is on the stack are counted. A callback that
        // arrives later, from another thread or a posted task, still prints through hear() but
        // leaves this line saying "heard nothing".
        channel(name + " returned" + (heard == before ? "; the listener heard nothing" : ""));
    }

    public static void login() {
        run("login", () -> YDUser.getInstance().login());
    }

    public static void switchAccount() {
        run("switchLogin", () -> YDUser.getInstance().switchLogin());
    }

    public static void logout() {
        run("logout", () -> YDUser.getInstance().logout());
    }

    public static void accountCenter() {
        run("showAccountCenter", () -> YDUser.getInstance().showAccountCenter());
    }

    public static void exit() {
        run("exit", () -> YDUser.getInstance().exit());
    }

    /** The role data, e.g. extraData:3,hero,12 (type 3: level up). */
    public static void extraData(String type, String roleName, String level) {
        // For "extraData:3,hero,12", the type is parsed to the int 3, the role name is hero, and
        // the level stays the string "12". A non-numeric type throws before the facade is called.
        UserExtraData data = new UserExtraData();
        data.setDataType(Integer.parseInt(type));
        data.setRoleName(roleName);
        data.setRoleLevel(level);
        run("submitExtraData", () -> YDUser.getInstance().submitExtraData(data));
        // The latest toast is read after the call to show what the SDK displayed while the data
        // was being submitted.
        channel("toast: " + ShadowToast.getTextOfLatestToast());
    }

    public static void custom(String type, String params) {
        // The listener overrides nothing, so an answer given through it is not printed. Only
        // callbacks to the shared SDK listener are counted.
        run("customInterface", () -> YDUser.getInstance().customInterface(type, params, new CustomListener() {
        }));
    }

    public static void realName() {
        run("realNameRegister", () -> YDUser.getInstance().realNameRegister());
    }

    public static void antiAddiction() {
        run("queryAntiAddiction", () -> YDUser.getInstance().queryAntiAddiction());
    }

    public static void bind(String uid, String token) {
        run("thirdAccountBind", () -> YDUser.getInstance().thirdAccountBind(uid, token));
    }

    /** Pays for the product at the price (in fen): the SDK's pay dialog shows (for a shot:) until unpaid answers it. */
    public static void pay(String product, String price) {
        YDPayParams params = new YDPayParams();
        params.setProductId(product);
        // The price is an integer count of fen, for example "600" for 6.00 yuan. A non-integer
        // string throws before anything is paid.
        params.setPrice(Integer.parseInt(price));
        run("pay", () -> YDPay.getInstance().pay(params));
        // This assumes the call left an AlertDialog as the latest dialog, with a standard message
        // view to read the text from.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        channel("pay dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    /** Answers the showing pay dialog unpaid, as a user who does not pay. */
    public static void unpaid() {
        run("pay dialog answered unpaid", () -> {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    /** Real-name check of an id card, e.g. authenticate:u1,NAME,ID_CARD. */
    public static void authenticate(String userId, String name, String idCard) {
        // The shared listener is installed here too, but the authentication result arrives through
        // the response object below and does not raise the count.
        listen();
        YDSDK.getInstance().authenticateID(new IdentityInfo(userId, name, idCard), new IYDEventResponse<URealNameInfo>() {
            @Override
            public void onSucceed(URealNameInfo result) {
                channel("authenticateID: " + result);
            }

            @Override
            public void onFailed(int code, String desc) {
                channel("authenticateID failed " + code + " " + desc);
            }
        });
    }

    /** The game's activity callback (YDSDK.setActivityCallback); prints each lifecycle step it hears. */
    public static void activityCallback() {
        // Each of the six lifecycle steps is overridden to print, so any step the SDK forwards
        // shows in the output.
        YDSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override public void onStart() { channel("activity onStart"); }
            @Override public void onResume() { channel("activity onResume"); }
            @Override public void onPause() { channel("activity onPause"); }
            @Override public void onStop() { channel("activity onStop"); }
            @Override public void onRestart() { channel("activity onRestart"); }
            @Override public void onDestroy() { channel("activity onDestroy"); }
        });
        channel("activity callback set");
    }

    /** The OAID that the start fetched for the SDK's requests. */
    public static void oaid() {
        channel("OAID: " + PhoneInfoUtil.getOaid());
    }

    /** The privacy dialog with its two addresses; its listener prints the user's agreement. */
    public static void privacy(String protocolUrl, String agreementUrl) {
        try {
            // A RuntimeException from showing the dialog is printed instead of thrown, so the
            // script goes on with its next action.
            YDPermissionDialog.showPrivacyDialog(UnityPlayer.currentActivity, protocolUrl, agreementUrl,
                    () -> channel("privacy: agreed"));
        } catch (RuntimeException e) {
            channel("privacy dialog stopped: " + e);
        }
    }

    /** The permission dialog for a permission group (none if empty); its listener prints the agreement. */
    public static void permissions(String agreementUrl, String group) {
        List<YDPermissionInfo> list = new ArrayList<>();
        // An empty group gives an empty list, as in "permissions:URL," which prints size 0 on
        // agreement. Otherwise the list holds one info whose two fields are both the group string.
        if (!group.isEmpty()) {
            list.add(new YDPermissionInfo(group, group));
        }
        try {
            YDPermissionDialog.showPermissionDialog(UnityPlayer.currentActivity, agreementUrl, list,
                    () -> channel("permissions " + list.size() + ": agreed"));
        } catch (RuntimeException e) {
            channel("permission dialog stopped: " + e);
        }
    }

    /** A report posted through the report client to the receiver stand-in. */
    public static void report(String json) throws Exception {
        // The report client gets false and a base address ending in "/report/". The header map
        // passed with it is empty.
        ReportTaskClient.getInstance(false, UploadReceiver.url() + "/report/").doReport(new HashMap<>(), json,
                new ISmartCallback<SmartResponse>() {
                    @Override
                    public void onSucceed(SmartResponse result) {
                        channel("report answered " + result.getCode() + " " + result.getMessage());
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        channel("report failed " + t);
                    }
                });
    }

    /**
     * Shared answer callback for the HTTP helpers, labelled so that asynchronous and synchronous
     * answers can be told apart.
     */
    private static MiniNetResponse answer(String name) {
        return new MiniNetResponse() {
            @Override
            public void onSuccess(String response) {
                channel(name + " answered " + response);
            }

            @Override
            public void onFailure(String error) {
                channel(name + " failed " + error);
            }
        };
    }

    /** The sign check of two ids with the key, posted to the receiver stand-in. */
    public static void checkSign(String firstId, String secondId, String signKey) throws Exception {
        try {
            // parseInt throws NumberFormatException, which is a RuntimeException, so a non-numeric
            // id is caught below and printed as "stopped", just as a failure inside checkSign
            // would be.
            YDHttpUtils.checkSign(UploadReceiver.url() + "/sign", Integer.parseInt(firstId), Integer.parseInt(secondId),
                    signKey, answer("checkSign"));
        } catch (RuntimeException e) {
            channel("checkSign stopped: " + e);
        }
    }

    /** A JSON post, asynchronous and synchronous, to the receiver stand-in. */
    public static void post(String json) throws Exception {
        // The asynchronous post is sent first, but its answer may print after the synchronous one,
        // or after this method returns.
        OkHttpUtil.asyncPost(UploadReceiver.url() + "/async", json, null, answer("asyncPost"));
        OkHttpUtil.syncPost(UploadReceiver.url() + "/sync", json, null, answer("syncPost"));
    }
}
