/*
 * Exercises the PermissionManager singleton with two pending requests from one Robolectric
 * activity, then feeds it two result callbacks, each naming the permission it answers. The manager
 * has to route each result to the listener whose request included that permission. The test idles
 * the main looper before checking, so any listener calls posted there have already run when the
 * list is read.
 */
package com.bytedance.sdk.openadsdk.core.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Permission requests: the answers the activity hands back reach the listener of the request that
 * asked for them.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    private static PermissionListener listener(final String name, final List<String> heard) {
        return new PermissionListener() {
            @Override
            public void onDenied(String permission) {
                heard.add(name + " denied " + permission);
            }

            @Override
            public void onAllGranted() {
                heard.add(name + " granted");
            }
        };
    }

    @Test
    public void eachRequestHearsOnlyItsOwnResults() throws Exception {
        // The context is set before the singleton is rebuilt below, because the fresh instance
        // needs it.
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // Built afresh, so it knows the permissions of this app's manifest.
        Field field = PermissionManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        // Nulling the static field makes getInstance create a new manager, rather than reuse one
        // left by an earlier test in the same process.
        field.set(null, null);
        PermissionManager manager = PermissionManager.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String notify = Manifest.permission.POST_NOTIFICATIONS;
        String install = Manifest.permission.REQUEST_INSTALL_PACKAGES;
        List<String> heard = new ArrayList<>();
        PermissionListener first = listener("first", heard);
        PermissionListener second = listener("second", heard);

        // Both requests are pending at once: the first asks only for the notification permission,
        // the second only for the install permission.
        manager.requestPermissions(activity, new String[]{notify}, first);
        manager.requestPermissions(activity, new String[]{install}, second);
        // A denied result reaches onDenied with the permission name. A granted result, with
        // nothing denied, reaches onAllGranted.
        manager.onRequestPermissionsResult(activity, new String[]{notify}, new int[]{PackageManager.PERMISSION_DENIED});
        manager.onRequestPermissionsResult(activity, new String[]{install}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // Entries follow the order of the results: first's denial, then second's grant. Neither
        // listener hears the other's permission.
        assertEquals("[first denied " + notify + ", second granted]", heard.toString());
    }
}
