package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of the SDK shown full screen in its host activity (PluginActivity): it gets the host's
 * creation, back key, permission answers and destruction.
 */
public abstract class BaseDialog {

    protected final Activity activity;
    protected final Map<String, String> params;
    protected final String packageName;

    public BaseDialog(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params == null ? new HashMap<String, String>() : params;
        this.packageName = activity.getPackageName();
    }

    /**
     * Closes the page with its host activity.
     */
    public void closeDialog() {
        activity.finish();
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    /** The host created the page. */
    public final void create() {
        forcePortrait();
        onCreate();
    }

    /** The back key: true if the page used it. */
    public final boolean handleBack() {
        return onBackPressed();
    }

    public final void permissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void destroy() {
        onDestroy();
    }

    protected void onCreate() {
    }

    /**
     * Closes the page (finishes the host) unless a subclass uses the key.
     */
    public boolean onBackPressed() {
        activity.finish();
        return true;
    }

    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    protected void forcePortrait() {
    }

    protected void onDestroy() {
    }
}
