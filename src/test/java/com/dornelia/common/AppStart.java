package com.dornelia.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app under Robolectric (its host here). The manifest's Application,
 * then the launcher activity, then the host actions of -Dactions, separated by spaces:
 * key:BACK, touch:X,Y, pause, resume, stop, wait:MS, call:pkg.Class.method:arg1,arg2 (each argument
 * converted to its parameter's type), shot:FILE.png.
 * Run it with: mvn -q test -Dtest=AppStart -Drobolectric.logging=stdout -Dactions="..."
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class AppStart {
    private ActivityController<? extends Activity> top;
    private boolean stopped;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        // The manifest's content providers, which the system makes as the process starts.
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        String actions = System.getProperty("actions", "").trim();
        for (String action : actions.isEmpty() ? new String[0] : actions.split("\\s+")) {
            System.out.println("[start] action " + action);
            run(action);
            follow();
        }
        System.out.println("[start] top activity " + top.get().getClass().getName());
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("[start] open " + cls.getName());
        top = Robolectric.buildActivity(cls, intent).setup();
        stopped = false;
        follow();
    }

    /** Opens each activity that the top one started, as the system would. */
    private void follow() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(top.get()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            // As the system does: the old one pauses, the new one comes up, then the old one
            // stops, and is destroyed if it finished.
            ActivityController<? extends Activity> previous = top.pause();
            open(next);
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
        }
    }

    private void run(String action) throws Exception {
        Activity activity = top.get();
        String arg = action.contains(":") ? action.substring(action.indexOf(':') + 1) : "";
        switch (action.split(":")[0]) {
            case "key":
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg);
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                break;
            case "touch":
                float x = Float.parseFloat(arg.split(",")[0]), y = Float.parseFloat(arg.split(",")[1]);
                long now = SystemClock.uptimeMillis();
                activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                break;
            case "pause":
                top.pause();
                break;
            case "resume":
                if (stopped) {
                    top.restart();
                    stopped = false;
                }
                top.resume();
                break;
            case "stop":
                top.stop();
                stopped = true;
                break;
            case "wait":
                for (long left = Long.parseLong(arg); left > 0; left -= 50) {
                    Thread.sleep(Math.min(50, left));
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
                }
                break;
            case "call":
                String target = arg.contains(":") ? arg.substring(0, arg.indexOf(':')) : arg;
                String list = arg.contains(":") ? arg.substring(arg.indexOf(':') + 1) : "";
                String[] args = arg.contains(":") ? list.split(",", -1) : new String[0];
                Class<?> cls = Class.forName(target.substring(0, target.lastIndexOf('.')));
                // Declared methods, any access: the game's scripts call through JNI, which also
                // reaches package-private statics such as Docking.ShowRewardVideo.
                for (Method m : cls.getDeclaredMethods()) {
                    Object[] values = m.getName().equals(target.substring(target.lastIndexOf('.') + 1))
                            ? convert(args, m.getParameterTypes()) : null;
                    if (values != null) {
                        m.setAccessible(true);
                        System.out.println("[start] returned " + m.invoke(null, values));
                        return;
                    }
                }
                System.out.println("[start] no method " + target + " takes (" + list + ")");
                break;
            case "shot":
                View root = activity.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                root.draw(canvas);
                // A dialog showing over the activity is the top window: drawn over it, centred.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    View window = dialog.getWindow().getDecorView();
                    canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                    window.draw(canvas);
                }
                try (FileOutputStream out = new FileOutputStream(arg)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("[start] saved " + arg);
                break;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    /** The call's arguments as its parameters' types (int, long, float, double, boolean, String); null if they don't fit. */
    private static Object[] convert(String[] args, Class<?>[] types) {
        if (types.length != args.length) {
            return null;
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            try {
                switch (types[i].getName()) {
                    case "int": values[i] = Integer.valueOf(args[i]); break;
                    case "long": values[i] = Long.valueOf(args[i]); break;
                    case "float": values[i] = Float.valueOf(args[i]); break;
                    case "double": values[i] = Double.valueOf(args[i]); break;
                    case "boolean": values[i] = args[i].matches("true|false") ? Boolean.valueOf(args[i]) : null; break;
                    case "java.lang.String": values[i] = args[i]; break;
                }
            } catch (NumberFormatException e) {
                return null;
            }
            if (values[i] == null) {
                return null;
            }
        }
        return values;
    }
}
