/*
 * Gives every IActivityCallback step an empty body, so a listener can extend this class and
 * override only the steps it handles. Any step left alone does nothing when called, and the class
 * keeps no state.
 */
package com.valtevio.rhsdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * IActivityCallback with every step doing nothing, so a caller overrides only the steps it needs.
 */
public class ActivityCallbackAdapter implements IActivityCallback {
    /**
     * Ignores the request and result codes and the returned Intent; a listener that starts
     * activities for a result must override this to see them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
