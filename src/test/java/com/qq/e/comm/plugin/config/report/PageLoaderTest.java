/*
 * Races a cached ad against a network load that never answers. The loader's private page cache is
 * filled by reflection with one ad entry, a guarded load is started, and the main looper's clock
 * is stepped forward to check that nothing arrives by 100 ms and exactly one parsed AdData arrives
 * by 600 ms. Both callbacks write into the same list, so one size check covers success and error
 * alike.
 */
package com.qq.e.comm.plugin.config.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.pagecache.PositionPageCache;
import com.qq.e.comm.plugin.report.ReportInfo;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.result.AdResult;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cache race: the network load (report.AdLoader.loadAd, a yaq.gdtadv body) never
 * answers, so when the page time runs out the cached ad is delivered, once.
 */
@RunWith(RobolectricTestRunner.class)
public class PageLoaderTest {
    @Test
    public void cacheWinsWhenNetworkIsSilent() throws Exception {
        GDTAdSdk.init(RuntimeEnvironment.getApplication(), "1101");
        ReportContext context = new ReportContext();
        // The loader is fetched per position id, context and ad type; the same id "race1" is used
        // for the config and the report info below so all three refer to one position.
        PageLoader<AdData> loader = PageLoader.getInstance("race1", context, AdType.REWARDVIDEOAD);
        // The looper steps below, 100 ms and then 500 ms more, fall on either side of this value
        // of 200.
        loader.setPageSize(200);
        // the cache's only filler in the code is the network answer (a yaq.gdtadv body): seed it
        Field field = PageLoader.class.getDeclaredField("loader");
        field.setAccessible(true);
        // the ad's fetch time, under the decoder stand-in's token for its key
        JSONObject ad = new JSONObject().put(decrypt_string.decrypt(new int[]{57610, 107, 110, 73, 107, 105, 98, 111, 110, 94, 99, 103, 111}),
                System.currentTimeMillis());
        ((PositionPageCache) field.get(loader)).replacePages(new CacheSnapshot(new CopyOnWriteArrayList<>(Collections.singletonList(ad))));

        AdRequestConfig config = new AdRequestConfig();
        config.setPosId("race1");
        final List<Object> got = new ArrayList<>();
        // The report info carries the same type and position id as the loader, matching the
        // position set on the config.
        loader.loadWithGuard(config, new ReportInfo(AdType.REWARDVIDEOAD, "race1"), null, context,
                new PageLoader.LoadCallback<AdData>() {
                    @Override
                    public void onSuccess(AdData item) {
                        got.add(item);
                    }

                    @Override
                    public void onError(AdResult result) {
                        // Errors go into the same list as successes, which is why the final class
                        // check is needed to tell them apart.
                        got.add(result);
                    }

                    @Override
                    public AdData parse(JSONObject json) {
                        // Parse wraps the cached JSON unchanged into an AdData with the same
                        // position id and type.
                        return new AdData("r1", "race1", "rv", "pl1", AdType.REWARDVIDEOAD, json, null);
                    }
                });
        // Robolectric's main looper runs only when advanced; idleFor moves its clock 100 ms and
        // runs what is due, and nothing has been delivered yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, got.size());
        // After 600 ms in total exactly one entry is there, so the cached ad was delivered once
        // and not repeated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, got.size());
        // The class check rules out an AdResult, i.e. the error path.
        assertEquals(AdData.class, got.get(0).getClass());
    }
}
