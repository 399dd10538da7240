/*
 * Feeds AdSelectTask hand-built sources and responses and records the listener's callbacks as
 * strings. The recorded output shows which source wins and in what order onResult and onSelected
 * fire. The helper select wires two sources whose second responder either succeeds or fails. The
 * last test checks that three sources tied on priority with zero weight still yield exactly one
 * choice.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;

import com.vivo.ad.model.ReportData;
import com.vivo.mobilead.model.AdResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdSelectTaskTest {

    /**
     * Only id and priority are set; every other ReportData field keeps its default, which the tie
     * test then changes for weight.
     */
    private static ReportData source(int id, int priority) {
        ReportData data = new ReportData();
        data.id = id;
        data.priority = priority;
        return data;
    }

    /**
     * Id 2 has priority 1 and id 3 has priority 2. Id 3 answers first with success, then id 2
     * succeeds or fails with 4001. When both succeed, id 2 wins even though it answered last,
     * because 1 is the lower priority value. When id 2 fails, id 3 is chosen.
     */
    private static List<String> select(boolean secondSucceeds) {
        HashMap<Integer, ReportData> infos = new HashMap<>();
        infos.put(2, source(2, 1));
        infos.put(3, source(3, 2));
        HashMap<Integer, String> inputs = new HashMap<>();
        inputs.put(2, "b");
        inputs.put(3, "c");
        final List<String> out = new ArrayList<>();
        AdSelectTask<String> task = new AdSelectTask<>(infos, inputs, "token", "1.0");
        task.setListener(new AdSelectTask.Listener() {
            public void onResult(AdResultModel result) { out.add("result " + result.selectedId); }
            public void onSelected(Integer adId) { out.add("selected " + adId); }
            public void onFailed(int code, String message) { out.add("failed " + code); }
        });
        // No output appears after this first success, since the expected strings hold only one
        // result, so the task waits for id 2's answer before it reports.
        task.onResponse(new AdResponse(3, true, 0, "ok"));
        task.onResponse(new AdResponse(2, secondSucceeds, secondSucceeds ? 0 : 4001, "no fill"));
        return out;
    }

    @Test
    public void lowerPriorityValueWins() {
        assertEquals("[result 2, selected 2]", select(true).toString());
    }

    @Test
    public void failedSourceIsPassedOver() {
        assertEquals("[result 3, selected 3]", select(false).toString());
    }

    @Test
    public void tiedSourcesWithoutWeightStillSelectOne() {
        HashMap<Integer, ReportData> infos = new HashMap<>();
        HashMap<Integer, String> inputs = new HashMap<>();
        // Ids 2 and 3 get priority 1 and id 4 gets priority 2, all with weight 0. Id 4 fails, and
        // ids 3 and 2 then succeed in that order. The test expects id 3, the first of the tied
        // pair to answer, and exactly one result.
        for (int id = 2; id <= 4; id++) {
            infos.put(id, source(id, id == 4 ? 2 : 1));
            infos.get(id).weight = 0;
            inputs.put(id, "s" + id);
        }
        final List<String> out = new ArrayList<>();
        AdSelectTask<String> task = new AdSelectTask<>(infos, inputs, "token", "1.0");
        task.setListener(new AdSelectTask.Listener() {
            public void onResult(AdResultModel result) { out.add("result " + result.selectedId); }
            public void onSelected(Integer adId) { out.add("selected " + adId); }
            public void onFailed(int code, String message) { out.add("failed " + code); }
        });
        task.onResponse(new AdResponse(4, false, 4001, "no fill"));
        task.onResponse(new AdResponse(3, true, 0, "ok"));
        task.onResponse(new AdResponse(2, true, 0, "ok"));
        assertEquals("[result 3, selected 3]", out.toString());
    }
}
