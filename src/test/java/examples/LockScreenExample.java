package examples;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;
import com.wrapper.ZkViewSDK;
import com.zk.adengine.lk_sdkwrapper.SplashAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The lock-screen ad engine, as its host uses it: a splash ad view over an ad package, shown in
 * the game activity, loaded and clicked, with a callback that prints what it hears.
 * Run with call:examples.LockScreenExample.show:AD_ID,SKIP_SECONDS (then shot: and touch:).
 */
public class LockScreenExample {
    /** The hidden separator the view appends to the package path and its image's hidden name, as tokens. */
    private static final String SEPARATOR = "sc5d02d0a090462b8";
    private static final String IMAGE = "s64879f0597603240";

    public static void show(String adId, String skipSeconds) throws Exception {
        Activity activity = UnityPlayer.currentActivity;
        // The ad package (downloaded by the host in the field): one placeholder image with the ad id.
        File dir = Files.createTempDirectory("zkad").toFile();
        Bitmap image = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.rgb(200, 80, 40));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(32);
        canvas.drawText("ad " + adId, 20, 100, paint);
        try (FileOutputStream out = new FileOutputStream(new File(dir, SEPARATOR + IMAGE))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        HashMap<ZkViewSDK.KEY, Object> params = new HashMap<>();
        params.put(ZkViewSDK.KEY.KEY_AD_ID, adId);
        params.put(ZkViewSDK.KEY.KEY_SKIP_TIME, Integer.parseInt(skipSeconds));
        SplashAdView view = new SplashAdView(activity, activity, 0, dir.getPath() + File.separator, params, 0,
                new HashMap(), new Printer());
        System.out.println("[lock] view built from " + dir + ": " + view.getChildCount() + " child, image "
                + (new File(view.basePath + IMAGE).exists() ? "found" : "missing"));
        activity.addContentView(view, view.getLayoutParams());
        // 0 x 0: the engine takes the screen size.
        view.load(0, 0);
        // Clicked once laid out in the window; the engine's page turns touches into the callback's actions.
        view.post(() -> {
            int before = heard;
            long now = SystemClock.uptimeMillis();
            float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            System.out.println("[lock] clicked at " + x + "," + y + ": " + (heard - before) + " callbacks heard");
        });
    }

    private static int heard;

    /** Prints each call the view makes to its host. */
    private static class Printer implements ZkViewSDK.ActionCallBack {
        private static void say(String line) {
            heard++;
            System.out.println("[lock] heard " + line);
        }

        @Override public void preLoadInfo(Map extras, Map properties) { say("preLoadInfo " + properties); }
        @Override public void onLoadSuccess(Map extras, String sessionId, int actionType, Map params) { say("onLoadSuccess " + sessionId); }
        @Override public void onLoadFailed(Map extras, String reason, Map params) { say("onLoadFailed: " + reason); }
        @Override public void doAdClick(Map extras, String actionType, ZkViewSDK.Event event, int index, String data, int type, Map params) { say("doAdClick " + actionType + " at " + event.upX + "," + event.upY); }
        @Override public void doAction(Map extras, String actionType, ZkViewSDK.Event event, String data, int type, Map params) { say("doAction " + actionType); }
        @Override public void doOtherAction(Map extras, String actionType, ZkViewSDK.Event event, int type, Map params) { say("doOtherAction " + actionType); }
        @Override public void onSceneExpose(Map extras, String scene, String subScene, int type, Map params) { say("onSceneExpose " + scene); }
        @Override public void onVideoStart(Map extras, String sessionId, int actionType, int position, Map info) { }
        @Override public void onVideoProgress(Map extras, String sessionId, int actionType, int position, int duration, Map info) { }
        @Override public void onVideoPause(Map extras, String sessionId, int actionType, int position, int duration, Map info) { }
        @Override public void onVideoPlayEnd(Map extras, String sessionId, int actionType, int position, int duration, Map info) { }
    }
}
