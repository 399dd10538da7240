/*
 * Feeds hand-made bid results into a CompetitionChain of three items and records what the loader's
 * onChainResult receives. getAd creates one plain Object per item and remembers it in ads, so each
 * bid can be tied to its item through the ad it carries. The loader's other callbacks do nothing.
 */
package com.qq.e.comm.plugin.ad.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.qq.e.comm.managers.GDTAdSdk;
import com.common.decrypt_string;
import com.qq.e.comm.plugin.bidding.load.chain.AbstractChain;
import com.qq.e.comm.plugin.config.AdItem;
import com.qq.e.comm.plugin.config.AdRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The competition's rules: only loaded (status 3) bids compete, a tie keeps the earlier bid, the
 * chain reports once, and a result that comes after the end is not counted again.
 */
@RunWith(RobolectricTestRunner.class)
public class CompetitionChainTest {
    /**
     * ads.get(item) stays null until the chain has called getAd for that item.
     */
    private final Map<AdItem, Object> ads = new HashMap<>();
    private final List<Object[]> results = new ArrayList<>();

    private final AdLoader<Object> loader = new AdLoader<Object>() {
        @Override
        public Object getAd(AdItem item) {
            Object ad = new Object();
            ads.put(item, ad);
            return ad;
        }

        @Override
        public void onStatus(Object ad, int type) {
        }

        @Override
        public void onFailure(Object ad, int type, String label) {
        }

        @Override
        public void onSecondaryResult(boolean success) {
        }

        @Override
        public void onChainResult(AbstractChain<Object> source, Object result, AdItem item) {
            results.add(new Object[]{result, item});
        }
    };

    /**
     * Builds an AdItem from a one-key JSON object holding the id; the other constructor arguments
     * are the same for every item.
     */
    private static AdItem item(String id) throws Exception {
        return new AdItem(new JSONObject().put(decrypt_string.decrypt(
                new int[]{38385, 129, 157, 144, 146, 148, 156, 148, 159, 133, 174, 152, 149}), id), "pl", true, 0, 0);
    }

    private static AdRequest<Object> bid(Object ad, int type, int price) {
        AdRequest<Object> request = new AdRequest<>();
        request.setAd(ad);
        request.setType(type);
        request.setPrice(price);
        return request;
    }

    @Test
    public void tieKeepsTheEarlierBidAndReportsOnce() throws Exception {
        GDTAdSdk.init(RuntimeEnvironment.getApplication(), "1101");
        AdItem a = item("a");
        AdItem b = item("b");
        AdItem c = item("c");
        CompetitionChain<Object> chain = new CompetitionChain<>(Arrays.asList(a, b, c), 1000, loader);
        chain.start();

        // a and c both bid 70 with type 3, while b's 99 has type 1. The winner therefore depends
        // only on arrival order, and a arrived first.
        chain.onBidResult(bid(ads.get(a), 3, 70));
        // not loaded: does not compete, however high
        chain.onBidResult(bid(ads.get(b), 1, 99));
        chain.onBidResult(bid(ads.get(c), 3, 70));

        assertEquals(1, results.size());
        // Both parts of the report are compared by identity, so the chain must pass on the same
        // objects that getAd returned and the list held.
        assertSame(ads.get(a), results.get(0)[0]);
        assertSame(a, results.get(0)[1]);

        // a late result changes the price fields but not the outcome
        chain.onBidResult(bid(ads.get(c), 3, 90));
        assertEquals(1, results.size());
        assertEquals(90, c.getPriority());
    }
}
