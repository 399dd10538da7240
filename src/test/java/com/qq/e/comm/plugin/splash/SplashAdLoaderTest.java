package com.qq.e.comm.plugin.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.NativeAdItem;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.request.AdMode;
import com.qq.e.comm.plugin.result.AdResult;
import com.qq.e.comm.plugin.splash.load.Callback;
import com.qq.e.comm.plugin.splash.store.AdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With an empty preload cache the splash loader picks nothing; its preload start is
 * refused while the splash preload switch is off (1012002) and goes on to the preload request
 * when it is on (1012001); the fetch stops at the ad request itself (report.AdLoader.loadAd runs
 * in yaq.gdtadv), so nothing is delivered and the loader waits until released. The timer calls
 * the show callback at the show delay and the timeout at the expire delay, and the material
 * loader reports one error when the ad has neither image nor video to load.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdLoaderTest {
    private final List<NativeAdItem> ads = Collections.synchronizedList(new ArrayList<NativeAdItem>());
    private final AtomicReference<AdResult> error = new AtomicReference<>();

    @Before
    public void setUp() {
        GDTAdSdk.init(RuntimeEnvironment.getApplication(), "1101");
        StatReporter.drain();
    }

    private SplashAdLoader attached() {
        SplashRequest r = new SplashRequest();
        r.mediaId = "m1";
        r.posId = "p1";
        r.appId = "a1";
        r.adType = "splash";
        SplashAdLoader loader = new SplashAdLoader();
        loader.attach(r, new AdListener<NativeAdItem>() {
            @Override
            public void onAdLoaded(NativeAdItem ad) {
                ads.add(ad);
            }

            @Override
            public void onError(AdResult result) {
                error.set(result);
            }
        });
        return loader;
    }

    private static List<Integer> ids() {
        List<Integer> out = new ArrayList<>();
        for (JSONObject j : StatReporter.drain()) {
            out.add(j.optInt(decrypt_string.decrypt(new int[]{35978, 239, 227, 238})));
        }
        return out;
    }

    @Test
    public void emptyCachePicksNothingAndTheFetchStopsAtTheRequest() throws Exception {
        SplashAdLoader loader = attached();
        assertNull(loader.pickAd());

        loader.loadAd();
        assertTrue(ids().contains(1012002)); // switch off: no preload request

        PluginManager.getInstance().getHelper().put(decrypt_string.decrypt(new int[]{18571, 248, 251, 231, 234,
                248, 227, 199, 228, 234, 239, 238, 239, 206, 229, 250, 254, 238, 254, 238, 195, 238, 234, 239}), 1);
        loader.loadAd();
        List<Integer> on = ids();
        assertTrue(on.contains(1012001));
        assertFalse(on.contains(1012002));

        loader.fetchAds();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.isEmpty());
        assertNull(error.get());
        assertFalse(loader.isCacheEmpty());
        loader.release();
        assertTrue(loader.isCacheEmpty());
    }

    @Test
    public void materialWithoutImageOrVideoEndsInOneError() throws Exception {
        SplashRequest r = new SplashRequest();
        r.posId = "p1";
        r.adItem = new NativeAdItem("m1", "p1", "a1", "splash", new JSONObject(), AdMode.DEFAULT);
        final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
        SplashMaterialLoader material = new SplashMaterialLoader(false);
        material.bind(r, new Callback() {
            @Override
            public void onSuccess() {
                codes.add(0);
            }

            @Override
            public void onError(DownloadError e) {
                codes.add(e.getCode());
            }
        });
        material.startLoad();
        material.startLoad(); // one start per bind

        // no icon url and no video url: both loads end empty, the item is not visible: 5008
        assertEquals(Collections.singletonList(5008), codes);
        assertNull(material.getImageFile());
        assertNull(material.getVideoPath());
    }

    @Test
    public void timerShowsAtShowDelayAndTimesOutAtExpireDelay() throws Exception {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        SplashRequest r = new SplashRequest();
        r.posId = "p1";
        r.showDelay = 20;
        r.expireDelay = 120;
        SplashTimer timer = new SplashTimer();
        SplashTimer.SplashTimerListener listener = new SplashTimer.SplashTimerListener() {
            @Override
            public void onShowTimeout() {
                calls.add("timeout");
            }

            @Override
            public void onExpire() {
                calls.add("show");
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start(r, listener);
        timer.checkExpire();
        for (int i = 0; i < 100 && calls.size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("show", "timeout"), calls);

        timer.cancelAll();
        assertTrue(timer.isInvalid());

        // cancelled before they are due, neither callback comes
        calls.clear();
        r.showDelay = 60;
        timer.start(r, listener);
        timer.checkExpire();
        timer.cancelAll();
        Thread.sleep(250);
        assertTrue(calls.isEmpty());
    }
}
