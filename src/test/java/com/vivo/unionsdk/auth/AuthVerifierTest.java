package com.vivo.unionsdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vivo.unionsdk.open.AuthenticCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The verify chain's first step (login check) asks the client app for its ability; without
 * the client app it opens the client's login page and the verify waits, neither passed nor failed.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthVerifierTest {

    @Test
    public void withoutTheClientAppTheVerifyStopsAtTheLoginCheck() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        AuthVerifier.getInstance().verify(new AuthenticCallback() {
            @Override
            public void verifyOk() {
                heard.add("ok");
            }

            @Override
            public void verifyFailed(int code) {
                heard.add("failed:" + code);
            }
        }, activity, "app-1");
        assertTrue(heard.isEmpty());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(activity.getPackageName(), page.getPackage());
    }
}
