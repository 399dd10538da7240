/*
 * Registers one ActivityCallbackAdapter on the YDSDK singleton, then calls the SDK's lifecycle
 * methods in order. Each step must reach the callback once, right away, in the same order and with
 * its argument (the intent action, the request code).
 */
package com.valtevio.rhsdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The activity's lifecycle steps reach the registered activity callbacks. */
@RunWith(RobolectricTestRunner.class)
public class YDSDKLifecycleTest {

    @Test
    public void lifecycleStepsReachActivityCallbacks() {
        // Steps are recorded as strings so that order and arguments can be checked with one
        // toString comparison.
        final List<String> steps = new ArrayList<>();
        YDSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onCreate() {
                steps.add("create");
            }

            @Override
            public void onResume() {
                steps.add("resume");
            }

            @Override
            public void onPause() {
                steps.add("pause");
            }

            @Override
            public void onNewIntent(Intent intent) {
                steps.add("intent:" + intent.getAction());
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                steps.add("permission:" + requestCode);
            }

            @Override
            public void onDestroy() {
                steps.add("destroy");
            }
        });
        YDSDK sdk = YDSDK.getInstance();
        sdk.onCreate();
        sdk.onResume();
        sdk.onPause();
        // The action "go" and the request code 7 are what the callback must be handed.
        sdk.onNewIntent(new Intent("go"));
        sdk.onRequestPermissionResult(7, new String[0], new int[0]);
        sdk.onDestroy();
        // The list matches the call order with nothing missing or repeated, and no looper run was
        // needed.
        assertEquals("[create, resume, pause, intent:go, permission:7, destroy]", steps.toString());
        // resume/pause also switch whether the game is running
        assertEquals(false, sdk.isContinueGame());
    }
}
