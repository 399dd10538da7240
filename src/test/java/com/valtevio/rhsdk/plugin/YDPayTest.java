/*
 * Runs YDPay after YDSDK.init with no pay plugin. pay shows an AlertDialog, the test presses its
 * neutral button, idles the main looper, and the listener must hear code 11 and nothing else.
 */
package com.valtevio.rhsdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.valtevio.rhsdk.VIVOSDKTest;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** With no pay plugin the order is shown locally, and answering unpaid reports the pay failure (11). */
@RunWith(RobolectricTestRunner.class)
public class YDPayTest {

    @Test
    public void unpaidAnswerReportsPayFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init comes before pay, and the listener is set before the dialog is answered.
        YDSDK.getInstance().init(activity);
        VIVOSDKTest.Heard heard = new VIVOSDKTest.Heard();
        YDSDK.getInstance().setSDKListener(heard);
        YDPayParams params = new YDPayParams();
        params.setProductId("gem-10");
        params.setPrice(600);
        YDPay.getInstance().pay(params);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button is the unpaid answer; the idle that follows lets any posted result
        // reach the listener.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only 11 is heard, with no other result code.
        assertEquals(List.of(11), heard.codes);
    }
}
