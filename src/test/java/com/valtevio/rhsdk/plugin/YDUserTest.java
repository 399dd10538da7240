/*
 * Tests YDUser's fallbacks when the channel has no user plugin. listen() sets a fresh activity as
 * context and a listener that logs results, logout and switch as strings in order. Logout and
 * switchLogin, each started from state 6, both end at state 4. exit adds nothing and
 * isSupport("exit") is false, and submitExtraData shows the data in a toast.
 */
package com.valtevio.rhsdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.valtevio.rhsdk.UserExtraData;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.VIVOSDKTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Logout, switch account and extra data when the channel has no user plugin of its own. */
@RunWith(RobolectricTestRunner.class)
public class YDUserTest {

    private final List<String> heard = new ArrayList<>();

    private void listen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YDSDK.getInstance().setContext(activity);
        // Subclasses VIVOSDKTest.Heard so only three callbacks need overriding and the rest stay
        // empty.
        YDSDK.getInstance().setSDKListener(new VIVOSDKTest.Heard() {
            @Override
            public void onResult(int resultCode, String message) {
                heard.add("result:" + resultCode);
            }

            @Override
            public void onLogout() {
                heard.add("logout");
            }

            @Override
            public void onSwitchAccount() {
                heard.add("switch");
            }
        });
    }

    @Test
    public void logoutAndSwitchAreAnsweredLocallyAndEndTheLogin() {
        listen();
        // Setting state 6 before each call means the drop to 4 shows that this call ended the
        // login.
        UConfigs.state = 6;
        YDUser.getInstance().logout();
        assertEquals(4, UConfigs.state);
        UConfigs.state = 6;
        YDUser.getInstance().switchLogin();
        assertEquals(4, UConfigs.state);
        // Logout gives result 8 and then onLogout, while switch gives onSwitchAccount and then
        // result 8, so the order differs between the two.
        assertEquals(List.of("result:8", "logout", "switch", "result:8"), heard);
        // without a user plugin, exit asks nothing and the game goes on
        YDUser.getInstance().exit();
        assertEquals(4, heard.size());
        assertFalse(YDUser.getInstance().isSupport("exit"));
    }

    @Test
    public void extraDataWithoutAPluginIsShownNotSent() {
        listen();
        UserExtraData data = new UserExtraData();
        data.setDataType(3);
        data.setRoleName("hero");
        YDUser.getInstance().submitExtraData(data);
        // The main looper is idled before the latest toast's text is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The toast text carries the role name in the form roleName=hero.
        assertEquals(true, ShadowToast.getTextOfLatestToast().contains("roleName=hero"));
    }
}
