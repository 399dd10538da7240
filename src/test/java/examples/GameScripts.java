package examples;

import android.app.Activity;

import app.ids.client.IdentifierClient;
import app.ids.support.IdentifierSupport;

import com.applovin.mediation.unity.MaxUnityPlugin;
import com.belrolin.apputility.ActivityUtility;
import com.belrolin.apputility.AppStateCallback;
import com.belrolin.apputility.AppStateListener;
import com.custom.adhelper.max.IMaxAdDestroyResultData;
import com.custom.adhelper.max.MaxAdHelper;
import com.lanlevel.anrchecker.AnrChecker;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

public final class GameScripts {
    // The game scripts' objects and callbacks

    /**
     * Makes and starts the ANR checker as the game's scripts do (test every 100 ms, late after
     * 500 ms, failed after 2000 ms), then keeps the main thread busy for ms, as a long frame would.
     */
    public static void anrCheck(String ms) throws InterruptedException {
        Activity activity = UnityPlayer.currentActivity;
        AnrChecker checker = new AnrChecker(100, 2000, 500, 1, false, false, false, 5,
                trace -> System.out.println("[scripts] possible ANR, trace of " + trace.length() + " chars"),
                trace -> System.out.println("[scripts] false ANR, trace of " + trace.length() + " chars"));
        checker.setContext(activity);
        checker.start();
        Thread.sleep(Long.parseLong(ms));
        System.out.println("[scripts] app files after " + ms + " ms: " + Arrays.toString(activity.fileList()));
        System.out.println("[scripts] cached trace: " + checker.getCashedStackTrace());
    }

    /** Loads an interstitial through the MAX plugin, then has MaxAdHelper destroy it twice and a rewarded ad once. */
    public static void maxAdDestroy(String adUnitId) {
        MaxUnityPlugin.getAdManager().loadInterstitial(adUnitId);
        MaxAdHelper helper = new MaxAdHelper();
        helper.TryDestroyInterstitialAd(adUnitId, destroyResult("interstitial"));
        helper.TryDestroyInterstitialAd(adUnitId, destroyResult("interstitial again"));
        helper.TryDestroyRewardedAd(adUnitId, destroyResult("rewarded"));
    }

    private static IMaxAdDestroyResultData destroyResult(String name) {
        return new IMaxAdDestroyResultData() {
            public void SetAdUnitId(String adUnitId) {
                System.out.println("[scripts] destroy " + name + " " + adUnitId);
            }

            public void SetErrorMessage(String errorMessage) {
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
        IdentifierSupport.checkSupport(activity);
        System.out.println("[scripts] id support checked " + IdentifierSupport.initialized + ", service " + IdentifierSupport.hasService);
        IdentifierClient client = IdentifierClient.Holder.INSTANCE;
        System.out.println("[scripts] id on the main thread: " + client.getIdentifier(activity, reason));
        new Thread(() -> System.out.println("[scripts] id off the main thread: " + client.getIdentifier(activity, reason))).start();
    }
}
