/*
 * Registers one listener for a.pkg on a new StateObservable and records each callback as
 * package:state:progress. The expected list therefore fixes both which updates arrive and their
 * order.
 */
package com.qq.e.comm.plugin.apkmanager.status;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A package listener hears the package's updates until it is removed (what
 * ApkManagerClient.unregisterListener does), and never another package's.
 */
@RunWith(RobolectricTestRunner.class)
public class StateObservableTest {

    @Test
    public void removedListenerHearsNoMore() {
        final List<String> heard = new ArrayList<String>();
        ApkDownloadListener listener = new ApkDownloadListener() {
            @Override
            public void onStatusChanged(String packageName, int state, int progress, long time) {
                heard.add(packageName + ":" + state + ":" + progress);
            }
        };
        StateObservable observable = new StateObservable();
        observable.addListener("a.pkg", listener);

        // Only the first of these three dispatches reaches the listener: b.pkg has no listener,
        // and the a.pkg update with state 8 comes after the listener is removed.
        observable.dispatchUpdate("a.pkg", 4, 30, 0L);
        observable.dispatchUpdate("b.pkg", 4, 50, 0L);
        observable.removeListener("a.pkg", listener);
        observable.dispatchUpdate("a.pkg", 8, 100, 0L);

        assertEquals(1, heard.size());
        assertEquals("a.pkg:4:30", heard.get(0));
    }
}
