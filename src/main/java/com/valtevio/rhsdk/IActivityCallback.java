/*
 * Mirrors the Activity callbacks of the same names for channel code. ActivityCallbackAdapter gives
 * each step a no-op body, so implementers can pick the steps they need.
 */
package com.valtevio.rhsdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's lifecycle steps as YDSDK forwards them to the channel code.
 */
public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    /**
     * Takes no Bundle, unlike Activity.onCreate, so saved state never reaches listeners through
     * this step.
     */
    void onCreate();

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
