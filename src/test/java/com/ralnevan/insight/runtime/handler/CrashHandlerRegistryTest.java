/*
 * Runs CrashHandlerRegistry.processCallback for a JAVA crash with a callback that records each
 * save step. It checks that steps 0 through 5 were saved in order. It also checks that the header
 * carries the crash type, the current process id and a non-empty third field. The fill callback
 * asserts that a header exists, so each step's handler output must be in place before the callback
 * sees the entity.
 */
package com.ralnevan.insight.runtime.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;
import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerRegistryTest {
    @Test
    public void aJavaCrashRecordIsBuiltAndSavedStepByStep() {
        ApmContext.setContext(RuntimeEnvironment.getApplication());
        // Steps are collected in a list so that their order and count show in the single string
        // comparison below.
        final List<Integer> saved = new ArrayList<>();
        CrashEntity entity = CrashHandlerRegistry.getInstance().processCallback(CrashType.JAVA,
                new EntityAssembler.EntityCallback() {
                    @Override
                    public CrashEntity fillStep(int step, CrashEntity entity) {
                        // The handler's part of the step is already in.
                        assertTrue(entity.getHeader() != null);
                        return entity;
                    }

                    @Override
                    public CrashEntity saveStep(int step, CrashEntity entity) {
                        saved.add(step);
                        return entity;
                    }
                });

        // An ArrayList holding 0 to 5 prints exactly this text, so a missing, repeated or
        // reordered save step fails here.
        assertEquals("[0, 1, 2, 3, 4, 5]", saved.toString());
        JSONObject header = entity.getHeader().getJson();
        assertEquals("JAVA", header.optString(decrypt_string.decrypt(new int[]{4897, 66, 83, 64, 82, 73, 126, 85, 88, 81, 68})));
        // The pid must equal the test process's own, so the header describes the process the
        // callback ran in.
        assertEquals(android.os.Process.myPid(), header.optInt(decrypt_string.decrypt(new int[]{4722, 2, 27, 22})));
        assertTrue(header.optString(decrypt_string.decrypt(new int[]{25056, 140, 129, 149, 142, 131, 136, 191, 132, 137, 132})).length() > 0);
    }
}
