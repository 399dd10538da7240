package com.valtevio.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The application start reads the SDK's asset config and runs the manifest's proxies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YDApplication.class)
public class YDApplicationTest {

    @Test
    public void appStartReadsConfigAndCreatesNamedProxies() {
        // the channel comes from the asset config PluginFactory read at attach time
        assertEquals("vivo", YDSDK.getInstance().getChannel());
        // UMengApplication (named in the manifest meta-data) was created and told onCreate
        assertTrue(UMengSDK.getInstance().isDEBUG_MODES());
        assertEquals("vivo", UMengSDK.getInstance().getChannel());
    }
}
