/*
 * Builds a prompt with AlertDialogFactory's builder on an activity that has been set up, and
 * checks that the result is showing. It then clicks the platform dialog's positive and negative
 * buttons and checks that each listener got the matching DialogInterface code. The two listeners
 * write into a shared two-slot array, one slot per button.
 */
package com.ss.android.downloadlib.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.ss.android.socialbase.appdownloader.depend.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The downloader's prompt goes through the library's dialog model to the default factory, which
 * shows a platform alert; its buttons reach the prompt's listeners with the standard codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertDialogFactoryTest {

    @Test
    public void promptShowsAndButtonsReportStandardCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both slots start at 0, a value that neither BUTTON_POSITIVE (-1) nor BUTTON_NEGATIVE
        // (-2) takes, so a listener that never ran fails its check.
        final int[] which = {0, 0};
        TipDialog tip = new AlertDialogFactory().createDialogBuilder(activity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage("free space is low")
                .setPositiveButton(android.R.string.ok, (d, w) -> which[0] = w)
                .setNegativeButton(android.R.string.cancel, (d, w) -> which[1] = w)
                .create();
        assertTrue(tip.isShowing());

        // getLatestDialog returns the last dialog shown, which has to be the one create displayed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A platform alert delivers button clicks to listeners through a main-thread message, so
        // idling the looper runs them before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertEquals(DialogInterface.BUTTON_NEGATIVE, which[1]);
    }
}
