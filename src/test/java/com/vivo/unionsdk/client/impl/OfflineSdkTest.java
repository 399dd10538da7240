/*
 * Drives two OfflineSdk entry points against a Robolectric activity. exit shows a dialog; pressing
 * its negative button must report onExitCancel only and leave the activity running.
 * getRealNameInfo, with no account signed in, must report failure at once, without any looper run.
 */
package com.vivo.unionsdk.client.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** In the offline client: the exit dialog and the real-name query without an account. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSdkTest {

    @Test
    public void exitDialogCancelKeepsTheGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        new OfflineSdk().exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                heard.add("cancel");
            }

            @Override
            public void onExitConfirm() {
                heard.add("confirm");
            }
        });
        // The cast assumes exit shows an AlertDialog; getLatestDialog returns the most recently
        // shown dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click may post its work to the main looper, so it is drained before the callback
        // list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel"), heard);
        // Cancelling must not finish the activity; a confirm path that finishes it would turn this
        // true.
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void realNameQueryWithoutAnAccountFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        new OfflineSdk().getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isVerified, int age) {
                heard.add("ok");
            }

            @Override
            public void onGetRealNameInfoFailed() {
                heard.add("failed");
            }
        });
        // The looper is not run here, so the failure must arrive during the getRealNameInfo call
        // itself.
        assertEquals(List.of("failed"), heard);
    }
}
