/*
 * Builds a small virtual-view tree by hand and checks that LightComponentPresenter finds its views
 * by name and sets their visibility through bind, show and showEndCard. The root, end and card
 * layouts and the title text take their names from decrypt_string, while page itself has no name.
 * Visibility is compared as one space-joined string of the raw values.
 */
package com.vivo.mobilead.unified.base.lightcomponent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.AdSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LightComponentPresenterTest {

    @Test
    public void presenterBindsTheTemplatesNamedViewsAndShowsThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VafContext vaf = new VafContext(activity);
        ViewCache cache = new ViewCache();
        // The template's view names are hidden strings: the views carry the tokens they become.
        final String rootName = decrypt_string.decrypt(new int[]{46152, 45, 38, 44, 4, 41, 49});
        // These names must match the ones the presenter looks up, or binding will not find the
        // views.
        final String endName = decrypt_string.decrypt(new int[]{12254, 187, 176, 186, 157, 191, 172, 186});
        final String titleName = decrypt_string.decrypt(new int[]{59822, 218, 199, 222});
        final String cardName = decrypt_string.decrypt(new int[]{51561, 13, 0, 26, 5, 0, 2, 12, 37, 8, 16, 91});
        Layout page = new Layout(vaf, cache);
        // Each anonymous subclass assigns mName in its initializer block, because the view is
        // found by that name.
        Layout root = new Layout(vaf, cache) {{ mName = rootName; }};
        Layout end = new Layout(vaf, cache) {{ mName = endName; }};
        Layout card = new Layout(vaf, cache) {{ mName = cardName; }};
        NativeText title = new NativeText(vaf, cache) {{ mName = titleName; }};
        // title sits inside root, while end and card are direct children of page.
        root.addView(title);
        page.addView(root);
        page.addView(end);
        page.addView(card);

        LightComponentPresenter presenter = new LightComponentPresenter(activity);
        AdSession session = new AdSession(vaf, null, 1f);
        // The test calls setupData before bindViews and passes the same session to both.
        presenter.setupData(new AdConfig(), "pos", null, 5, 3, null, null, session, null, null);
        presenter.bindViews(session, page);
        // After binding, root and end share one visibility value and card has a different one.
        assertEquals("0 0 2", root.getVisibility() + " " + end.getVisibility() + " " + card.getVisibility());
        // No SDK params: the title keeps the template's default text.
        assertEquals(decrypt_string.decrypt(new int[]{22455}), ((TextView) title.getNativeView()).getText().toString());

        // show gives all three views the same value.
        presenter.show();
        assertEquals("1 1 1", root.getVisibility() + " " + end.getVisibility() + " " + card.getVisibility());
        // showEndCard changes end but leaves root at the value show set.
        presenter.showEndCard();
        assertEquals("1 2", root.getVisibility() + " " + end.getVisibility());
    }
}
