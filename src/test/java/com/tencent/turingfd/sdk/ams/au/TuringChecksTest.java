/*
 * Checks two separate pieces. Hydra's location listener is expected to describe nothing until a
 * fix flagged as mock arrives, and then to mention that fix's provider. The Grape singleton must
 * read a saved value back after its in-memory copy is dropped. The second test sets
 * AppContextHolder.context before any Grape call.
 */
package com.tencent.turingfd.sdk.ams.au;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Turing checks: mock-location fixes are kept (real ones are not), and the values cache survives
 * a write and read of its file.
 */
@RunWith(RobolectricTestRunner.class)
public class TuringChecksTest {
    /**
     * Builds a bare fix whose only set state is the provider name and the mock flag; the provider
     * name is what describe() is later searched for.
     */
    private static Location fix(String provider, boolean mock) {
        Location l = new Location(provider);
        l.setMock(mock);
        return l;
    }

    @Test
    public void onlyMockFixesAreRecorded() {
        Hydra hydra = new Hydra();
        assertNull(hydra.describe());
        // A real fix (mock false) must leave describe() still null, so only mock fixes are kept.
        hydra.onLocationChanged(fix("gps", false));
        assertNull(hydra.describe());
        hydra.onLocationChanged(fix("fake", true));
        assertTrue(hydra.describe().contains("fake"));
    }

    @Test
    public void cachedValuesRoundTripThroughTheFile() {
        // The shared static context is written under the holder class's monitor.
        synchronized (AppContextHolder.class) {
            AppContextHolder.context = RuntimeEnvironment.getApplication();
        }
        CachedValues info = new CachedValues();
        info.values.put("k", "5");
        Grape.INSTANCE.save(info, true);
        // Clearing cached makes getValue go back to the saved file instead of the copy that save
        // left in memory; without this the file round trip would not be exercised.
        Grape.INSTANCE.cached = null;
        assertEquals("5", Grape.INSTANCE.getValue("k"));
        // The stored string "5" is expected to read as true, so getBoolean does not fall back to
        // its false default here.
        assertTrue(Grape.INSTANCE.getBoolean("k", false));
    }
}
