package com.qq.e.comm.plugin.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.plugin.addata.LoadResult;
import com.qq.e.comm.plugin.http.BodyRequest;
import com.qq.e.comm.plugin.http.Method;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The click chain's landing-page step (the chain's own entry, ReportDispatcher, is a gdtadv
 * body): a page load that does not answer in time ends as error -5004 once, and a load that gives
 * no response as -5006.
 */
@RunWith(RobolectricTestRunner.class)
public class PageLoadFutureTest {
    @Test
    public void pageLoadFailuresBecomeErrorResults() {
        GDTAdSdk.init(RuntimeEnvironment.getApplication(), "1101");
        AdContext click = new AdContext.Builder(null).build();
        BodyRequest request = new BodyRequest("http://127.0.0.1:9/land", Method.GET, null);

        PageLoadHandler.PageLoadFuture slow = new PageLoadHandler.PageLoadFuture(new PageLoadHandler(),
                new CompletableFuture<Object>(), click, request);
        LoadResult first = slow.get(10, TimeUnit.MILLISECONDS);
        assertEquals(-5004, first.code);
        assertSame(first, slow.get(10, TimeUnit.MILLISECONDS));

        PageLoadHandler.PageLoadFuture empty = new PageLoadHandler.PageLoadFuture(new PageLoadHandler(),
                CompletableFuture.completedFuture(null), click, request);
        assertEquals(-5006, empty.get(10, TimeUnit.MILLISECONDS).code);
    }
}
