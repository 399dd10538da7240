package com.bytedance.url.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlSignerTest {

    @Test
    public void urlsThatCannotBeSignedComeBackUnchanged() {
        String url = "https://127.0.0.1/api/ad?os=android&ts=1";
        List<Pair<String, String>> params = new ArrayList<>();
        // Without options nothing is signed.
        assertEquals(url, UrlSigner.signUrl(url, params));
        assertEquals("", UrlSigner.signUrl("", params));
    }

    @Test
    public void parseQueryRejectsAMissingUri() {
        try {
            UrlSigner.parseQuery(null, new HashMap<>());
            fail("a null uri is an error");
        } catch (IOException expected) {
        }
    }
}
