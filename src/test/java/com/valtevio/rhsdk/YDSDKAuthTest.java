/*
 * Two checks on YDSDK. authenticateID refuses an empty or malformed id-card number with code 28
 * through its callback. onLoginResult with an openid tries the auth server, and when the server
 * cannot be reached it reports code 5 to the listener, puts the state back to 4 and counts one
 * more login error.
 */
package com.valtevio.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valtevio.rhsdk.bean.IdentityInfo;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.plugin.IYDEventResponse;
import com.valtevio.rhsdk.verify.URealNameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The real-name input check and the channel server login. */
@RunWith(RobolectricTestRunner.class)
public class YDSDKAuthTest {

    @Test
    public void malformedIdCardIsRefusedBeforeAnyRequest() {
        // 0 stands for an unexpected success, so a success would show up among the failure codes.
        final List<Integer> failures = new ArrayList<>();
        IYDEventResponse<URealNameInfo> callback = new IYDEventResponse<URealNameInfo>() {
            @Override
            public void onSucceed(URealNameInfo result) {
                failures.add(0);
            }

            @Override
            public void onFailed(int code, String desc) {
                failures.add(code);
            }
        };
        YDSDK.getInstance().authenticateID(new IdentityInfo("u1", "Name", ""), callback);
        YDSDK.getInstance().authenticateID(new IdentityInfo("u1", "Name", "12345"), callback);
        // Both refusals arrive synchronously with code 28, with no waiting needed.
        assertEquals(List.of(28, 28), failures);
    }

    @Test
    public void serverLoginThatCannotReachTheServerReportsLoginFailed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YDSDK.getInstance().setContext(activity);
        VIVOSDKTest.Heard heard = new VIVOSDKTest.Heard();
        YDSDK.getInstance().setSDKListener(heard);
        // loginErrorNum is static and kept across tests, so the check compares against the count
        // taken before the login.
        int errors = UConfigs.loginErrorNum;
        // the auth server's address is a hidden name, so the request fails
        YDSDK.getInstance().onLoginResult("{\"openid\":\"o1\"}");
        // Sleeps and idles the main looper until code 5 is heard, for at most 200 × 50 ms = 10 s.
        for (int i = 0; i < 200 && !heard.codes.contains(5); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(heard.codes.contains(5));
        assertEquals(4, UConfigs.state);
        assertEquals(errors + 1, UConfigs.loginErrorNum);
    }
}
