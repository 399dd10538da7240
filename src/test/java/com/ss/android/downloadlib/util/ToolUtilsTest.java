package com.ss.android.downloadlib.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The signature check of the install path: an installed app's signatures are read and compared
 * element by element with another set; a different or reordered set does not match, and a
 * package that is not installed has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolUtilsTest {

    @Test
    public void installedSignaturesAreComparedInOrder() {
        Application app = RuntimeEnvironment.getApplication();
        Signature a = new Signature(new byte[]{1, 2, 3});
        Signature b = new Signature(new byte[]{4, 5, 6});
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.signatures = new Signature[]{a, b};
        shadowOf(app.getPackageManager()).installPackage(info);

        Signature[] installed = ToolUtils.getInstalledSignatures(app, "com.example.game");
        assertTrue(ToolUtils.areSignaturesEqual(installed, new Signature[]{a, b}));
        assertFalse(ToolUtils.areSignaturesEqual(installed, new Signature[]{b, a}));
        assertFalse(ToolUtils.areSignaturesEqual(installed, new Signature[]{a}));
        assertFalse(ToolUtils.areSignaturesEqual(installed, null));
        assertNull(ToolUtils.getInstalledSignatures(app, "com.example.absent"));
    }
}
