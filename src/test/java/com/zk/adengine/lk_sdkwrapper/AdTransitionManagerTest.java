/*
 * Places an AdContainerView built over an empty temp folder inside a FrameLayout slot. It then
 * shows it through the shared AdTransitionManager with the default type and checks that the view's
 * parent is now the activity's decor view.
 */
package com.zk.adengine.lk_sdkwrapper;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The default click transition moves the ad view from its slot into the window's decor
 * view, where the reveal plays.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTransitionManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void defaultTransitionMovesTheViewIntoTheDecorView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String path = tmp.newFolder("ad").getPath();
        // The path is an empty folder, so no ad page content is needed to test the move.
        AdContainerView view = new AdContainerView(activity, activity, 0, path, new HashMap<>(), 0, new HashMap(), null);
        FrameLayout slot = new FrameLayout(activity);
        // The view starts in its own slot so that a later parent change can be seen.
        slot.addView(view);
        AdTransitionManager.AdConfig config = new AdTransitionManager.AdConfig();
        config.path = path;
        // TYPE_DEFAULT selects the default transition; the same path is given to the config as to
        // the view.
        config.type = AdTransitionManager.TYPE_DEFAULT;
        AdTransitionManager.getInstance().show(view, activity, activity, config);
        // A view has a single parent, so the decor view being the parent also shows the view left
        // its slot.
        assertSame(activity.getWindow().getDecorView(), view.getParent());
        // destroy releases the view so the shared manager's work does not leak into later tests.
        view.destroy();
    }
}
