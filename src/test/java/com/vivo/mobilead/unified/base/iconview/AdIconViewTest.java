/*
 * Checks AdIconView under Robolectric. A click on the view must reach its AdEventListener as a
 * single AdClickInfo with autoClick set and click source 1. Binding must either hide the label
 * child or set its text. Both tests set the manufacturer before binding, so the label result
 * depends on the ad and on the installed apps rather than on the device maker.
 */
package com.vivo.mobilead.unified.base.iconview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdSdkParams;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.bridge.AdEventListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdIconViewTest {

    @Test
    public void aClickReachesTheListenerAsAnAutomaticClickAndNoAdHidesTheLabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdIconView view = new AdIconView(activity);
        final List<AdClickInfo> clicks = new ArrayList<>();
        view.setDownloadListener(new AdEventListener() {
            @Override
            public void onClick(View v, AdClickInfo clickInfo) {
                clicks.add(clickInfo);
            }
        });
        // No looper idling follows the click, so the listener is expected to hear it
        // synchronously.
        view.performClick();
        assertEquals(1, clicks.size());
        assertTrue(clicks.get(0).autoClick);
        assertEquals(1, clicks.get(0).clickSource);

        // On a vivo phone, so that the label is hidden for the missing ad, not for the maker.
        ShadowBuild.setManufacturer("vivo");
        // A null ad is allowed, and binding it must hide both the label group at child 1 and that
        // group's first child.
        view.bindAd(null, activity);
        ViewGroup label = (ViewGroup) view.getChildAt(1);
        assertEquals(View.GONE, label.getVisibility());
        assertEquals(View.GONE, label.getChildAt(0).getVisibility());
    }

    @Test
    public void anInstalledAppDoesNotTakeTheInstallText() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.advertised";
        // Registering the package with the shadow PackageManager makes the advertised app look
        // installed to the activity's package manager.
        Shadows.shadowOf(activity.getPackageManager()).installPackage(installed);
        // The ad carries the installed package's name inside a nested object, keyed by the names
        // decrypt_string yields.
        AdConfig ad = new AdConfig(new JSONObject().put(decrypt_string.decrypt(new int[]{9321, 8, 25, 25}),
                new JSONObject().put(decrypt_string.decrypt(new int[]{57993, 232, 249, 249, 230, 224, 231, 253, 228, 236, 231, 253, 217, 232, 234, 226, 232, 238, 236}), "com.example.advertised")));
        // The label text is stored in the SDK params as a JSON string, nested one level further
        // inside the params object.
        String label = new JSONObject().put(decrypt_string.decrypt(new int[]{38167, 94, 89, 68, 67, 86, 91, 91}), "Install").toString();
        ad.setSdkParams(new AdSdkParams(new JSONObject().put(decrypt_string.decrypt(new int[]{744, 138, 157, 156, 156, 135, 134, 188, 141, 144, 156}), label), 0, false));
        ShadowBuild.setManufacturer("vivo");
        AdIconView view = new AdIconView(activity);
        view.bindAd(ad, activity);
        // Installed, so the label does not take the text of the SDK params.
        TextView text = (TextView) ((ViewGroup) view.getChildAt(1)).getChildAt(0);
        // The expected text comes from decrypt_string and is not the Install label set in the
        // params.
        assertEquals(decrypt_string.decrypt(new int[]{0xF444}), text.getText().toString());
    }
}
