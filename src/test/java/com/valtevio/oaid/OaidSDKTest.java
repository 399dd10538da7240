package com.valtevio.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valtevio.rhsdk.YDApplication;
import com.valtevio.rhsdk.utils.phone.PhoneInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The application's start fetches the OAID for the SDK's requests and takes one result only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YDApplication.class)
public class OaidSDKTest {

    @Test
    public void startSetsTheOaidOnce() throws Exception {
        String oaid = PhoneInfoUtil.getOaid();
        assertFalse(oaid.isEmpty());
        // the fallback timer fires after a second; its answer comes too late
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(oaid, PhoneInfoUtil.getOaid());
    }
}
