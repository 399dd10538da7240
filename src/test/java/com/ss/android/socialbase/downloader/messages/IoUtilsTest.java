package com.ss.android.socialbase.downloader.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.android.socialbase.downloader.model.Header2;
import com.ss.android.socialbase.downloader.network.HttpResponse2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The header rules a resumed download rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IoUtilsTest {

    private static HttpResponse2 response(final Map<String, String> headers) {
        return new HttpResponse2() {
            public String getHeader(String key) {
                return headers.get(key);
            }

            public int getStatusCode() {
                return 206;
            }
        };
    }

    @Test
    public void resumeRequestCarriesRangeAndEtagAndDropsCallersRange() {
        List<Header2> extra = Collections.singletonList(new Header2("Range", "bytes=5-"));
        List<Header2> headers = IoUtils.buildRequestHeaders(extra, "\"v1\"", 1000, 0);
        Map<String, String> byName = new HashMap<>();
        for (Header2 h : headers) {
            byName.put(h.getName(), h.getValue());
        }
        assertEquals(2, headers.size());
        assertEquals("bytes=1000-", byName.get("Range"));
        assertEquals("\"v1\"", byName.get("If-Match"));
        assertEquals("bytes=0-99", IoUtils.buildRequestHeaders(null, null, 0, 99).get(0).getValue());
    }

    @Test
    public void totalLengthComesFromContentRangeBeforeContentLength() {
        Map<String, String> h = new HashMap<>();
        h.put("Content-Range", "bytes 1000-65535/65536");
        h.put("Content-Length", "64536");
        assertEquals(65536, IoUtils.parseTotalLength(response(h)));
        assertEquals(64536, IoUtils.parseRangeLength("bytes 1000-65535/65536"));
        h.remove("Content-Range");
        assertEquals(64536, IoUtils.parseTotalLength(response(h)));
        h.put("Transfer-Encoding", "chunked");
        assertTrue(IoUtils.isUnknownLength(response(h)));
    }

    @Test
    public void rangeSupportAndRetryRules() {
        assertTrue(IoUtils.isRangeSupported(206, null));
        assertTrue(IoUtils.isRangeSupported(200, "bytes"));
        assertFalse(IoUtils.isRangeSupported(200, "none"));
        assertFalse(IoUtils.isResponseCodeValid(416));
        assertTrue(IoUtils.shouldRetry(new com.ss.android.socialbase.downloader.exception.BaseException(1049, "no network")));
        assertFalse(IoUtils.shouldRetry(new com.ss.android.socialbase.downloader.exception.BaseException(1006, "no space")));
    }
}
