/*
 * Checks that showPermissionDialog calls its agree callback right away when the permission list is
 * empty or null.
 */
package com.valtevio.rhsdk.permission;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** With no permission to ask for, the permission dialog counts as agreed at once. */
@RunWith(RobolectricTestRunner.class)
public class YDPermissionDialogTest {

    @Test
    public void noPermissionsMeansAgreedWithoutADialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] agreed = {0};
        // The empty list and then null each run the callback once with no looper run in between,
        // for a total of 2.
        YDPermissionDialog.showPermissionDialog(activity, "https://127.0.0.1/agreement", new ArrayList<YDPermissionInfo>(), () -> agreed[0]++);
        YDPermissionDialog.showPermissionDialog(activity, "https://127.0.0.1/agreement", null, () -> agreed[0]++);
        assertEquals(2, agreed[0]);
    }
}
