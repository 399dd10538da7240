/*
 * Tests the VIVOSDK and VIVOUser paths as heard by the game's listener, with UConfigs.state as the
 * shared login state that every test reads and resets. Values seen here: 0 after the reset, 2 once
 * an init has started, 4 while logged out and 5 once the login has begun. The listener codes seen
 * are 1 when init is reported and 11 when a pay does not go through. setUp gives YDSDK both a
 * context and the listener before any channel call.
 */
package com.valtevio.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The vivo channel's init, login start and pay checks, heard by the game's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YDApplication.class)
public class VIVOSDKTest {

    /**
     * Keeps only the onResult codes and leaves the other callbacks empty; other tests reuse it or
     * subclass it.
     */
    public static class Heard implements IYDActivitySDKListener {
        public final List<Integer> codes = new ArrayList<>();

        @Override
        public void onResult(int resultCode, String message) {
            codes.add(resultCode);
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onSureQuitResult() {
        }

        @Override
        public void onCancelQuitResult() {
        }

        @Override
        public void onSwitchAccount(String message) {
        }

        @Override
        public void onLoginResult(String message) {
        }

        @Override
        public void onAuthResult(UToken uToken) {
        }

        @Override
        public void onRealNameResult(URealNameInfo realNameInfo) {
        }

        @Override
        public void onSwitchAccount() {
        }
    }

    private Activity activity;
    private final Heard heard = new Heard();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        YDSDK.getInstance().setContext(activity);
        YDSDK.getInstance().setSDKListener(heard);
        // The state is static and shared across tests in one process, so it is reset to 0 each
        // time.
        UConfigs.state = 0;
    }

    @Test
    public void channelUserInitReportsInitThenStartsTheVivoLogin() {
        new VIVOUser(activity);
        // Constructing VIVOUser already moves the state to 2, yet nothing is reported until the
        // main looper runs.
        assertEquals(2, UConfigs.state);
        assertTrue(heard.codes.isEmpty());
        // 600 ms of main-looper time lets the delayed init report (code 1) arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of(1), heard.codes);
        // the login has begun: a second login now is held back until it ends
        assertEquals(5, UConfigs.state);
    }

    @Test
    public void payBeforeInitReportsUnpaidAndStartsInit() {
        // At state 0, pay reports 11 at once and starts the init, which leaves the state at 2.
        VIVOSDK.getInstance().pay(activity, new YDPayParams());
        assertEquals(List.of(11), heard.codes);
        assertEquals(2, UConfigs.state);
    }

    @Test
    public void payWhileLoggedOutReportsUnpaid() {
        UConfigs.state = 4;
        VIVOSDK.getInstance().pay(activity, new YDPayParams());
        // At state 4, the first code heard is 11 and the state stays 4, so no init is started.
        assertEquals(11, (int) heard.codes.get(0));
        assertEquals(4, UConfigs.state);
    }
}
