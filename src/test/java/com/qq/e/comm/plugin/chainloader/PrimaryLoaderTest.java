package com.qq.e.comm.plugin.chainloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.qq.e.comm.managers.GDTAdSdk;
import com.common.decrypt_string;
import com.qq.e.comm.plugin.config.AdItem;
import com.qq.e.comm.plugin.config.AdPosition;
import com.qq.e.comm.plugin.config.AdRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A primary bidding load over a position with a sequential item and two bidding items asks
 * the listener for all three ads, takes their results, and hands exactly one winner to the
 * listener: the sequential ad, whose rank beats the competition's best bid.
 * The position's keys are the hidden-string stand-in's tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class PrimaryLoaderTest {
    private static String key(int... code) {
        return decrypt_string.decrypt(code);
    }

    private static JSONObject item(String adId, int sequence) throws Exception {
        return new JSONObject()
                .put(key(38385, 129, 157, 144, 146, 148, 156, 148, 159, 133, 174, 152, 149), adId)
                .put(key(58738, 19, 22, 28, 23, 6, 45, 27, 22), 1)
                .put(key(34021, 149, 151, 140, 134, 128), sequence);
    }

    /** A loaded ad's answer at a price, as the mediation loader fills it. */
    private static AdRequest<Object> bid(Object ad, int price) {
        AdRequest<Object> request = new AdRequest<>();
        request.setAd(ad);
        request.setType(3);
        request.setPrice(price);
        return request;
    }

    @Test
    public void oneWinnerAcrossTheChains() throws Exception {
        GDTAdSdk.init(RuntimeEnvironment.getApplication(), "1101");
        JSONObject json = new JSONObject()
                .put(key(23152, 4, 31, 4, 17, 28, 47, 4, 25, 29, 21, 31, 5, 4), 1000)
                .put(key(49213, 95, 84, 89, 89, 84, 83, 90, 98, 73, 84, 80, 88, 82, 72, 73), 1000)
                // one ad a batch for the sequential chain
                .put(key(18182, 117, 52, 117, 89, 106, 105, 103, 98, 89, 103, 98, 89, 114, 111, 107, 99, 105, 115, 114), 1)
                // the sequential chain's item, then the competition chain's (bidding) items
                .put(key(4090, 141, 155, 142, 159, 136, 156, 155, 150, 150, 165, 153, 149, 148, 156, 147, 157),
                        new JSONArray().put(item("c", 90)))
                .put(key(58985, 11, 0, 13, 13, 0, 7, 14, 54, 10, 6, 7, 15, 0, 14),
                        new JSONArray().put(item("a", 1)).put(item("b", 2)));
        AdPosition position = new AdPosition(json);

        final Map<AdItem, Object> ads = new HashMap<>();
        final List<Object> loaded = new ArrayList<>();
        final Object[] result = new Object[2];
        PrimaryLoader<Object> loader = new PrimaryLoader<>(position, new LoadListener<Object>() {
            @Override
            public Object bid(AdItem item) {
                Object ad = new Object();
                ads.put(item, ad);
                return ad;
            }

            @Override
            public void onLoss(Object ad, int type) {
                loaded.add(ad);
            }

            @Override
            public void onLossWithReason(Object ad, int type, String label) {
            }

            @Override
            public void onBidResult(Object winner, AdItem item, List<AdItem> allAds, AdItem runnerUp) {
                result[0] = winner;
                result[1] = item;
            }
        });
        loader.start();
        assertEquals(3, loaded.size());

        AdItem c = position.getItems().get(0);
        AdItem a = position.getExtraItems().get(0);
        AdItem b = position.getExtraItems().get(1);
        loader.register(bid(ads.get(c), 0));
        loader.register(bid(ads.get(a), 50));
        assertNull(result[0]);
        loader.register(bid(ads.get(b), 80));

        // the competition's best bid is 80 (b), the sequential chain's ad ranks 90: it wins
        assertEquals(80, b.getPriority());
        assertSame(ads.get(c), result[0]);
        assertSame(c, result[1]);
    }
}
